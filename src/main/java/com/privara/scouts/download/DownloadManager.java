/*
 * Starts file downloads through xUtils from one shared instance. Each call sends a GET whose
 * response is saved to savePath. The call returns at once, and the later success, error or cancel
 * callback only logs the label. Nothing is reported back to the caller.
 */
package com.privara.scouts.download;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 文件下载管理
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void startDownload(String url, final String label, String savePath, boolean autoResume, boolean autoRename,
                              DownloadViewHolder holder) throws DbException {
        RequestParams params = new RequestParams(url);
        // autoResume and autoRename are passed straight to the xUtils request.
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(savePath);
        // Runs asynchronously; the callbacks below fire after this method has returned.
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                LogUtil.i("download finished: " + label);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("download failed: " + label, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.i("download cancelled: " + label);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
