/*
 * Shows the stored user's profile and account tools. The layout depends on user type: type "0"
 * shows student number, class and badges, and any other type hides them and relabels the account
 * as mobile. The avatar is downloaded on a worker thread and handed to the shared handler. The
 * handler also carries out cache clearing (message 1) and logout (message 2) for the dialogs it is
 * passed to. A new avatar goes through pick or capture, then crop, save and upload in
 * onActivityResult.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privara.scouts.R;
import com.privara.scouts.common.Constants;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.FileSizeUtil;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.CircleImageView;
import com.privara.scouts.widget.ClearCacheDialog;
import com.privara.scouts.widget.LogoutDialog;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;
import com.privara.scouts.widget.SelectDialog;

import java.io.File;
import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class PersonalCenterActivity extends Activity implements View.OnClickListener {

    /* 控件 */
    private CircleImageView icon;
    private TextView tvNickname, tvName, tvStuNo, tvClass, tvCacheSize;

    /* 对话框 */
    private SelectDialog selectDialog;
    private ClearCacheDialog clearCacheDialog;
    private LogoutDialog logoutDialog;

    private View stuNoLayout, clzLayout, medalsLayout;

    private User user;
    private Context ctx;

    private SVProgressHUD svProgressHUD;
    private Callback.Cancelable cancelable;
    /**
     * filePath is the per-school data folder shown as cache. iconPath is the local file of the
     * last cropped avatar, read back after a successful upload.
     */
    private String filePath, iconPath;
    /**
     * Written by the avatar thread and read by the handler on message 0.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Constants.ACTIVITIES.add(this);

        // Loaded before initWidget, which reads the user's fields to fill the views and choose the
        // layout.
        user = Util.getUserFromSP(this);

        setContentView(R.layout.activity_center);
        initWidget();

        svProgressHUD = new SVProgressHUD(this);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(getString(R.string.center));
        // This is the same folder LoginActivity creates. Its size is measured here and again after
        // clearing, and shows as, say, "1.25MB".
        filePath = Util.getSDPath() + "/StickMen/Data/" + user.getSchool();
        // 3：以MB为单位
        double fileSize = FileSizeUtil.getFileOrFilesSize(filePath, 3);
        tvCacheSize.setText(fileSize + "MB");
    }

    private void initWidget() {
        ctx = this;

        icon = (CircleImageView) findViewById(R.id.icon);
        TextView tvAccount = (TextView) findViewById(R.id.tv_account);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvStuNo = (TextView) findViewById(R.id.tv_stu_no);
        tvClass = (TextView) findViewById(R.id.tv_class);

        stuNoLayout = findViewById(R.id.stuNoLayout);
        clzLayout = findViewById(R.id.clzLayout);
        medalsLayout = findViewById(R.id.medals);

        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);

        tvNickname.setText(user.getNickName());
        tvName.setText(user.getName());
        // Type "0" fills in student number and class as level + level label + class number + class
        // label; other types hide those rows, their divider lines and the badges entry.
        if (user.getUserType().equals("0")) {
            tvStuNo.setText(user.getUid());
            tvClass.setText(user.getLevel() + getString(R.string.level) + user.getClassNo() + getString(R.string.class_no));
        } else {
            stuNoLayout.setVisibility(View.GONE);
            clzLayout.setVisibility(View.GONE);
            medalsLayout.setVisibility(View.GONE);
            tvAccount.setText(getText(R.string.mobile));

            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
        }

        icon.setOnClickListener(this);
        findViewById(R.id.medals).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.update_pwd).setOnClickListener(this);

        // Type "0" users look up their avatar by uid and other types by name; the type and the
        // fixed "s" fill the other two slots.
        if (user.getUserType().equals("0")) {
            getAvatar(user.getUid(), user.getUserType(), "s");
        } else {
            getAvatar(user.getName(), user.getUserType(), "s");
        }
    }

    /**
     * Expects at least three values, in the order id, user type, size flag; fewer throws when args
     * is indexed.
     */
    private void getAvatar(String... args) {
        LogUtil.i("getAvatar");

        String arg = MessageFormat.format(ctx.getString(R.string.url_get_avatar), args[0], args[1], args[2]);
        // The avatar path is formatted into its own template first, then wrapped by the service
        // URL template.
        final String url = MessageFormat.format(ctx.getString(R.string.url_service), arg);

        // The download runs off the main thread; message 0 is sent only when a bitmap came back,
        // and a failure is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = Util.getBitmapByUrl(url);
                if (bitmap != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    LogUtil.e("bitmap is null");
                }
            }
        }).start();
    }

    /**
     * Built on the main thread at field setup, so handleMessage runs there and may touch views;
     * other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    icon.setImageBitmap(bitmap);
                    break;
                case 1:
                    // Clears the data folder, shows its new size and closes the clear-cache
                    // dialog.
                    Util.deleteFile(new File(filePath));
                    double fileSize = FileSizeUtil.getFileOrFilesSize(filePath, 3);
                    tvCacheSize.setText(fileSize + "MB");
                    clearCacheDialog.dismiss();
                    break;
                case 2:
                    // Marks the user logged out, runs clearActivityTask, opens the login screen,
                    // finishes this screen and closes the logout dialog.
                    Util.setLoginStatus(ctx, false, null);
                    Util.clearActivityTask(PersonalCenterActivity.this);
                    Util.startActivity(ctx, LoginActivity.class);
                    finish();
                    logoutDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon:
                // Dialogs are created on first use and then reused; the clear-cache and logout
                // dialogs get the handler.
                if (selectDialog == null) {
                    selectDialog = new SelectDialog(this, 1);
                }
                selectDialog.show();
                break;
            case R.id.medals:
                Util.startActivity(this, MedalsActivity.class);
                break;
            case R.id.update_pwd:
                Util.startActivity(this, ResetPasswordActivity.class);
                break;
            case R.id.clear_cache:
                if (clearCacheDialog == null) {
                    clearCacheDialog = new ClearCacheDialog(this, handler);
                }
                clearCacheDialog.show();
                break;
            case R.id.btn_logout:
                if (logoutDialog == null) {
                    logoutDialog = new LogoutDialog(this, handler);
                }
                logoutDialog.show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A picked image's Uri goes straight to cropping; a null Uri does nothing.
                case Constants.REQUEST_CODE_FILE:
                    Uri uri = data.getData();
                    if (uri != null) {
                        Util.cropRawPhoto(this, uri);
                    }
                    break;
                case Constants.REQUEST_CODE_CROP:
                    // The crop result bitmap comes back under the "data" extra and is saved
                    // locally before upload.
                    Bundle extras = data.getExtras();
                    final Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        // 将bitmap存储为本地文件，并返回存储的路径
                        iconPath = Util.savePhoto(bitmap);
                        // 完善个人信息（修改头像）
                        if (StringUtils.isNotEmpty(iconPath)) {
                            // Sends the profile with the new icon path; the on-screen icon changes
                            // only after the parser accepts the reply.
                            cancelable = HttpUtil.completeInfo(this, svProgressHUD, new CommonCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    if (ParseUtil.parseCompleteInfoResp(svProgressHUD, result)) {
                                        Bitmap bitmap = Util.getLoacalBitmap(iconPath);
                                        if (bitmap != null) {
                                            icon.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            }, user.getUid(), user.getUserType(), user.getNickName(), user.getName(), iconPath);
                        }
                    }
                    break;
                case Constants.REQUEST_CODE_CAPTURE:
                    // A photo taken with the camera is read from this fixed file and sent to
                    // cropping.
                    String path = Util.getSDPath() + "/StickMen/Data//icon/icon.jpg";
                    Uri u = Uri.fromFile(new File(path));
                    if (u != null) {
                        Util.cropRawPhoto(this, u);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Constants.ACTIVITIES.remove(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen; any pending upload is then cancelled.
        super.onBackPressed();
        Util.cancel(svProgressHUD, cancelable);
    }
}
