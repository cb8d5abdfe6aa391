/*
 * Wraps every server call of the app. Each public method builds RequestParams from positional
 * String arguments and a URL resource, then hands them to a private get, post or download helper.
 * The helpers first check connectivity and, when offline, return null (or nothing), showing the
 * networt_err string on the HUD if one was given. Online, they start the request and turn the
 * library's callbacks into the app's CommonCallback or ProgressCallback. Meanwhile they keep the
 * optional SVProgressHUD in step: some public methods show a loading status first, and the helpers
 * then dismiss it or swap it for the request_err status.
 */
package com.privara.scouts.utils;

import android.content.Context;

import com.privara.scouts.R;
import com.privara.scouts.common.Constants;
import com.privara.scouts.download.DownloadManager;
import com.privara.scouts.download.DownloadViewHolder;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.interfaces.ProgressCallback;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD.SVProgressHUDMaskType;

import java.io.File;
import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds only static methods and no fields, so each call's HUD and callback live only in the
 * anonymous listener it creates.
 */
public class HttpUtil {

    /**
     * Downloads to the path set by setSaveFilePath and reports progress. When offline it returns
     * null without calling progressCallback, so callers must null-check the returned handle. Once
     * online, progressCallback must be non-null, because onLoading, onSuccess and onError call it
     * without a check.
     */
    private static final Callback.Cancelable get(Context ctx, SVProgressHUD svProgressHUD, RequestParams params, ProgressCallback progressCallback) {
        if (!Util.isNetworkConnected(ctx)) {
            if (svProgressHUD != null) {
                svProgressHUD.showErrorWithStatus(ctx.getString(R.string.networt_err), SVProgressHUDMaskType.GradientCancel);
            }
            return null;
        } else {
            // A new listener is created per call, so the failed flag starts false for every
            // request and never carries over between requests.
            return x.http().get(params, new Callback.ProgressCallback<File>() {
                private boolean failed; // 出错提示不能被 onFinished 关掉

                @Override
                public void onWaiting() {
                    LogUtil.i("onWaiting");
                }

                @Override
                public void onStarted() {
                    LogUtil.i("onStarted");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // This runs on every progress tick, so a loading status shown by the caller
                    // disappears with the first progress report; later ticks simply dismiss again.
                    if (svProgressHUD != null) {
                        svProgressHUD.dismiss();
                    }
                    progressCallback.onLoading(total, current, isDownloading);
                }

                @Override
                public void onSuccess(File result) {
                    if (svProgressHUD != null) {
                        svProgressHUD.dismiss();
                    }
                    progressCallback.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The library calls onFinished after onError, so the sequence onError, then
                    // onFinished ends with failed true and the dismiss in onFinished skipped.
                    failed = true;
                    if (svProgressHUD != null) {
                        svProgressHUD.showErrorWithStatus(ctx.getString(R.string.request_err), SVProgressHUDMaskType.GradientCancel);
                    }
                    // The Throwable is neither logged nor forwarded, so the caller only learns
                    // that the download failed, not why.
                    progressCallback.Error();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.i("onCancelled");
                    if (svProgressHUD != null) {
                        svProgressHUD.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    LogUtil.i("onFinished");
                    // This runs after success, error or cancel. After success or cancel the HUD
                    // was already dismissed and this is a repeat; after an error failed is true
                    // and the error status stays visible.
                    if (svProgressHUD != null && !failed) {
                        svProgressHUD.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Plain form POST whose String response goes to commonCallback.onSuccess. When offline it
     * returns null without touching commonCallback.
     */
    private static final Callback.Cancelable post(Context ctx, SVProgressHUD svProgressHUD, RequestParams params, CommonCallback commonCallback) {
        if (!Util.isNetworkConnected(ctx)) {
            if (svProgressHUD != null) {
                svProgressHUD.showErrorWithStatus(ctx.getString(R.string.networt_err), SVProgressHUDMaskType.GradientCancel);
            }
            return null;
        } else {
            return x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (svProgressHUD != null) {
                        svProgressHUD.dismiss();
                    }
                    commonCallback.onSuccess(result);
                }

                // Only the HUD reports the failure: CommonCallback has no error method, so the
                // caller receives no call at all, and with a null HUD the failure passes silently.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (svProgressHUD != null) {
                        svProgressHUD.showErrorWithStatus(ctx.getString(R.string.request_err), SVProgressHUDMaskType.GradientCancel);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.i("onCancelled");
                    if (svProgressHUD != null) {
                        svProgressHUD.dismiss();
                    }
                }

                // Unlike the progress listeners, this one does not dismiss, so an error status set
                // in onError stays until dismissed elsewhere; the success and cancel paths have
                // already dismissed.
                @Override
                public void onFinished() {
                    LogUtil.i("onFinished");
                }
            });
        }
    }

    /**
     * Overload chosen when a ProgressCallback is passed. It forwards progress reports as they come
     * but, unlike get, does not dismiss the HUD on them, so a loading status stays up during the
     * transfer.
     */
    private static final Callback.Cancelable post(Context ctx, SVProgressHUD svProgressHUD, RequestParams params, ProgressCallback progressCallback) {
        if (!Util.isNetworkConnected(ctx)) {
            if (svProgressHUD != null) {
                svProgressHUD.showErrorWithStatus(ctx.getString(R.string.networt_err), SVProgressHUDMaskType.GradientCancel);
            }
            return null;
        } else {
            return x.http().post(params, new Callback.ProgressCallback<String>() {
                private boolean failed; // 出错提示不能被 onFinished 关掉

                @Override
                public void onWaiting() {
                    LogUtil.i("onWaiting");
                }

                @Override
                public void onStarted() {
                    LogUtil.i("onStarted");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    progressCallback.onLoading(total, current, isDownloading);
                }

                @Override
                public void onSuccess(String result) {
                    // The isShowing check happens only here; when no error occurs, onFinished
                    // dismisses once more anyway.
                    if (svProgressHUD != null && svProgressHUD.isShowing()) {
                        svProgressHUD.dismiss();
                    }
                    progressCallback.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Unlike get, this path does not call progressCallback.Error(), so the caller
                    // learns of a failure only through the HUD.
                    failed = true;
                    if (svProgressHUD != null) {
                        svProgressHUD.showErrorWithStatus(ctx.getString(R.string.request_err), SVProgressHUDMaskType.GradientCancel);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.i("onCancelled");
                    if (svProgressHUD != null) {
                        svProgressHUD.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    LogUtil.i("onFinished");
                    if (svProgressHUD != null && !failed) {
                        svProgressHUD.dismiss();
                    }
                }
            });
        }
    }

    /**
     * When offline it returns silently, with no HUD and no callback. When online it defers to
     * DownloadManager, and a DbException thrown by startDownload is printed and swallowed, so the
     * caller cannot tell that the download never began.
     */
    private static final void download(Context ctx, String url, String label, String savePath, boolean autoResume, boolean autoRename, DownloadViewHolder holder) {
        if (!Util.isNetworkConnected(ctx)) {
            return;
        } else {
            try {
                DownloadManager.getInstance().startDownload(url, label, savePath, autoResume, autoRename, holder);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证json版本
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:json版本 1:school_id
     * @return
     */
    public static Callback.Cancelable checkJsonVersion(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        // Shows no loading status itself, so svProgressHUD may be null here. params needs at least
        // two entries (version, then school id), or indexing throws ArrayIndexOutOfBoundsException
        // before any request is made.
        LogUtil.i("checkJsonVersion");
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_check_version));
        requestParams.addBodyParameter("version", params[0]);
        requestParams.addBodyParameter("schoolId", params[1]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 用户登陆
     *
     * @param ctx
     * @param svProgressHUD
     * @param params
     * @return
     */
    public static Callback.Cancelable login(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("login");
        // showWithStatus is called without a null check, so login requires a non-null HUD; the
        // helper later dismisses it or replaces it with the error status.
        svProgressHUD.showWithStatus(ctx.getString(R.string.logging));
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_login)); // 实例化RequestParams对象
        // The length of params[0] picks the field: 11 characters go as mobile, 19 as uid, and 8 or
        // fewer (empty included) as nickname. Lengths 9, 10, 12 to 18 and 20 or more add no
        // identifier, so only the password is sent. A null params[0] throws NullPointerException.
        if (params[0].length() == 11) {
            requestParams.addBodyParameter("mobile", params[0]);
        } else if (params[0].length() == 19) {
            requestParams.addBodyParameter("uid", params[0]);
        } else if (params[0].length() <= 8) {
            requestParams.addBodyParameter("nickname", params[0]);
        }
        requestParams.addBodyParameter("password", params[1]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 完善用户信息
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:uid 1:usertype 2:nickname 3:mobile 4:portrait
     * @return
     */
    public static Callback.Cancelable completeInfo(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("completeInfo");
        // Requires a non-null HUD and five params. uid and usertype are added unconditionally,
        // while nickname, mobile and the portrait path are each skipped when null or empty.
        svProgressHUD.showWithStatus(ctx.getString(R.string.uploading));
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_complete_info));
        requestParams.addBodyParameter("uid", params[0]);
        requestParams.addBodyParameter("usertype", params[1]);

        if (StringUtils.isNotEmpty(params[2])) {
            requestParams.addBodyParameter("nickname", params[2]);
        }
        if (StringUtils.isNotEmpty(params[3])) {
            requestParams.addBodyParameter("mobile", params[3]);
        }
        if (StringUtils.isNotEmpty(params[4])) {
            // A non-empty portrait path switches the request to multipart and attaches the file
            // under "Image"; an empty params[4] keeps a plain form post. Whether the file exists
            // is not checked here.
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("Image", new File(params[4]));
        }

        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 重置密码
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:nickname param1:mobile param2:usertype param3:oldpassword param4:newpassword
     * @return
     */
    public static Callback.Cancelable resetPassword(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("resetPassword");
        // Nickname and mobile are each optional. usertype and both passwords are added
        // unconditionally, and no loading status is shown, so the HUD may be null.
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_reset_password));
        if (StringUtils.isNotEmpty(params[0])) {
            requestParams.addBodyParameter("nickname", params[0]);
        }
        if (StringUtils.isNotEmpty(params[1])) {
            requestParams.addBodyParameter("mobile", params[1]);
        }
        requestParams.addBodyParameter("usertype", params[2]);
        requestParams.addBodyParameter("oldpassword", params[3]);
        requestParams.addBodyParameter("newpassword", params[4]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 获取首个资源包
     *
     * @param ctx
     * @param svProgressHUD
     * @param callback
     * @param params        schoolId
     */
    public static Callback.Cancelable getFirstPackage(Context ctx, SVProgressHUD svProgressHUD, final ProgressCallback callback, String params) {
        LogUtil.i("getFirstPackage");
        // MessageFormat places the school id into the url_first_package pattern as argument 0.
        // Unlike the POST endpoints, this URL is not wrapped in url_service.
        String url = MessageFormat.format(ctx.getString(R.string.url_first_package), params);
        // Example: school id "12" saves to <SD path>/StickMen/Data/12/pic_data.zip. Each school
        // therefore has one fixed package path, and setAutoResume lets a partial file there be
        // continued.
        String savePath = Util.getSDPath() + Constants.PIC_DATA_FILE + params + "/pic_data.zip";
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(savePath);
        requestParams.setAutoResume(true);
        return get(ctx, svProgressHUD, requestParams, callback);
    }

    /**
     * 下载json文件
     *
     * @param ctx
     * @param svProgressHUD
     * @param params        0:schoolId 1:文件名 2:url
     * @return
     */
    public static Callback.Cancelable getImageJsonFile(Context ctx, SVProgressHUD svProgressHUD, final ProgressCallback callback, String... params) {
        LogUtil.i("getImageJsonFile");
        // The file lands in the same per-school directory as the package. For example, params[0] =
        // "12" and params[1] = "a.json" give <SD path>/StickMen/Data/12/a.json.
        String savePath = Util.getSDPath() + Constants.PIC_DATA_FILE + params[0] + "/" + params[1];
        // params[2] is used as the complete URL, unlike the endpoints built from string resources.
        RequestParams requestParams = new RequestParams(params[2]);
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(savePath);
        return get(ctx, svProgressHUD, requestParams, callback);
    }

    /**
     * 请求班级统计
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:qid 1:schoolId
     * @return
     */
    public static Callback.Cancelable statisticClasses(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("statisticClasses");
        // Requires a non-null HUD, which shows the loading status until the helper dismisses it or
        // switches it to the error status.
        svProgressHUD.showWithStatus(ctx.getString(R.string.loading));
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_statistic_classes));
        requestParams.addBodyParameter("qid", params[0]);
        requestParams.addBodyParameter("schoolId", params[1]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 请求统计结果
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:qid 1:type 2:time 3:level 4:classNo 5:schoolId 6:hobby
     * @return
     */
    public static Callback.Cancelable statisticResult(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("statisticResult");
        // Requires a non-null HUD and all seven params. They are added as qid, type, time, level,
        // classNo, schoolId, hobby; fewer than seven throws after the loading status is already
        // shown.
        svProgressHUD.showWithStatus(ctx.getString(R.string.loading));
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_statistic_result));
        requestParams.addBodyParameter("qid", params[0]);
        requestParams.addBodyParameter("type", params[1]);
        requestParams.addBodyParameter("time", params[2]);
        requestParams.addBodyParameter("level", params[3]);
        requestParams.addBodyParameter("classNo", params[4]);
        requestParams.addBodyParameter("schoolId", params[5]);
        requestParams.addBodyParameter("hobby", params[6]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 下载图片
     *
     * @param ctx
     * @param params 0:qid 1:savePath 2:schoolId
     */
    public static void getImage(Context ctx, String... params) {
        // Fire-and-forget: no HUD, no callback and no returned handle. The qid doubles as the
        // download label, and the save path is passed through as given.
        LogUtil.i("getImage");
        // The URL is built in two steps. First qid and school id (params[0] and params[2],
        // skipping the save path) become arguments 0 and 1 of url_get_img. Then that result
        // becomes argument 0 of the url_service pattern.
        String urlStr = MessageFormat.format(ctx.getString(R.string.url_get_img), params[0], params[2]);
        urlStr = MessageFormat.format(ctx.getString(R.string.url_service), urlStr);
        String label = params[0];
        String savePath = params[1];
        // autoResume is true, autoRename is false, and no view holder is passed.
        download(ctx, urlStr, label, savePath, true, false, null);
    }

    /**
     * 提交试卷
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:qid param1:student_id param2 answer(0101,0011,0000)
     * @return
     */
    public static Callback.Cancelable submitAnswer(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("submitAnswer");
        // The answer string is forwarded unchecked, and no loading status is shown, so the HUD may
        // be null.
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_submit_answer));
        requestParams.addBodyParameter("qid", params[0]);
        requestParams.addBodyParameter("student_id", params[1]);
        requestParams.addBodyParameter("answer", params[2]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 查看视频
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:qid 1:uid
     */
    public static void getVideo(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("getVideo");
        // Built like getImage: qid and uid become arguments 0 and 1 of url_get_video, and the
        // result is then wrapped by url_service. The request carries no body parameters.
        String urlStr = MessageFormat.format(ctx.getString(R.string.url_get_video), params[0], params[1]);
        urlStr = MessageFormat.format(ctx.getString(R.string.url_service), urlStr);
        RequestParams requestParams = new RequestParams(urlStr);
        // The Cancelable returned by post is discarded, so the caller can neither cancel this
        // request nor tell whether it was skipped for being offline.
        post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         qid
     * @return
     */
    public static Callback.Cancelable getQuestOrActivity(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String params) {
        LogUtil.i("getQuestOrActivity");
        // The HUD is used here only for the offline, error and dismiss handling inside post; no
        // loading status is shown first.
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_get_quest_or_activity));
        requestParams.addBodyParameter("qid", params);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 参加活动
     *
     * @param params 0:qid 1:student_id
     * @return
     */
    public static Callback.Cancelable joinActivity(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("joinActivity");
        // Needs qid and student id. Like submitAnswer, it shows no loading status of its own.
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_join_activity));
        requestParams.addBodyParameter("qid", params[0]);
        requestParams.addBodyParameter("student_id", params[1]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 通知服务端app上传视频到又拍云完成、校验、存储
     *
     * @param ctx
     * @param svProgressHUD
     * @param commonCallback
     * @param params         0:school_id 1:qid 2:mobile
     * @return
     */
    public static Callback.Cancelable appUpyunUploadNotify(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("appUpyunUploadNotify");
        // Posts school id, qid and mobile. judgePid below sends the same three fields to a
        // different URL resource.
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_app_upyun_upload_notify));
        requestParams.addBodyParameter("school_id", params[0]);
        requestParams.addBodyParameter("qid", params[1]);
        requestParams.addBodyParameter("mobile", params[2]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 审批pid
     *
     * @param params 0:school_id 1:qid 2:mobile
     * @return
     */
    public static Callback.Cancelable judgePid(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String... params) {
        LogUtil.i("judgePid");
        // Unlike appUpyunUploadNotify, this method requires a non-null HUD because it shows the
        // loading status first.
        svProgressHUD.showWithStatus(ctx.getString(R.string.loading));
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url__judge_pid));
        requestParams.addBodyParameter("school_id", params[0]);
        requestParams.addBodyParameter("qid", params[1]);
        requestParams.addBodyParameter("mobile", params[2]);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * @param params qid
     * @return
     */
    public static Callback.Cancelable getSharedUrl(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback,
                                                   String params) {
        LogUtil.i("getSharedUrl");
        // Posts only the qid; the response string reaches commonCallback unchanged.
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_get_share_html));
        requestParams.addBodyParameter("qid", params);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }

    /**
     * 获取所有勋章信息
     *
     * @param commonCallback
     * @return
     */
    public static Callback.Cancelable getMedals(Context ctx, CommonCallback commonCallback, String schoolId) {
        LogUtil.i("getMedals");
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_get_medals));
        requestParams.addBodyParameter("schoolId", schoolId);
        // Passing a null HUD makes the call silent. When offline it returns null, and on error
        // nothing is shown and commonCallback is not called.
        return post(ctx, null, requestParams, commonCallback);

    }

    /**
     * 获取勋章图片
     *
     * @param commonCallback
     * @param params         medalId
     * @return
     */
    public static Callback.Cancelable getMedalImage(Context ctx, CommonCallback commonCallback, String params) {
        LogUtil.i("getMedalsImage");
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_get_medal_image));
        // Same silent pattern as getMedals; the medal id goes under the key medal_id.
        requestParams.addBodyParameter("medal_id", params);
        return post(ctx, null, requestParams, commonCallback);
    }

    /**
     * 获取学生勋章信息
     *
     * @param ctx
     * @param svProgressHUD
     * @param params        studendId
     * @return
     */
    public static Callback.Cancelable getStudentMedal(Context ctx, SVProgressHUD svProgressHUD, CommonCallback commonCallback, String params) {
        LogUtil.i("getStudentMedal");
        // Requires a non-null HUD; the single params value is sent as student_id.
        svProgressHUD.showWithStatus(ctx.getString(R.string.loading));
        RequestParams requestParams = new RequestParams(Util.format(ctx, R.string.url_service, R.string.url_get_student_medal));
        requestParams.addBodyParameter("student_id", params);
        return post(ctx, svProgressHUD, requestParams, commonCallback);
    }
}
