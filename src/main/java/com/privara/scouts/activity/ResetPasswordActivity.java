/*
 * Lets the logged-in user change their password. The three fields must all be filled in and the
 * two new entries must match before the old and new passwords go to HttpUtil.resetPassword with
 * the stored user's details. On success the login state is cleared and the login screen opens, so
 * the user must sign in again.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privara.scouts.R;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import org.xutils.common.Callback;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {

    /* 控件 */
    private TextView title;
    private EditText etOldPwd, etNewPwd, etAgainPwd;

    private SVProgressHUD svProgressHUD;

    private Callback.Cancelable cancelable;

    /**
     * Used inside the anonymous callback, where this would mean the callback itself.
     */
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        initWidget();
    }

    private void initWidget() {
        ctx = this;
        svProgressHUD = new SVProgressHUD(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.title_update_pwd));

        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etAgainPwd = (EditText) findViewById(R.id.et_again_pwd);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Cancels any pending request before leaving.
                Util.cancel(svProgressHUD, cancelable);
                finish();
                break;
            case R.id.btn_ok:
                // Fields are checked in order (old, new, repeat) and only the first blank one is
                // reported.
                if (Util.checkEditText(etOldPwd)) {
                    svProgressHUD.showInfoWithStatus(Util.format(this, R.string.not_blank, R.string.old_pwd));
                } else if (Util.checkEditText(etNewPwd)) {
                    svProgressHUD.showInfoWithStatus(Util.format(this, R.string.not_blank, R.string.new_pwd));
                } else if (Util.checkEditText(etAgainPwd)) {
                    svProgressHUD.showInfoWithStatus(Util.format(this, R.string.not_blank, R.string.again_pwd));
                } else {
                    String oldPwd = etOldPwd.getText().toString();
                    String newPwd = etNewPwd.getText().toString();
                    String againPwd = etAgainPwd.getText().toString();
                    // An exact, case-sensitive comparison: "abc123" and "abc124" differ, so the
                    // mismatch message shows and break ends the switch with no request sent.
                    if (!newPwd.equals(againPwd)) {
                        svProgressHUD.showInfoWithStatus(getString(R.string.entered_passwords_differ));
                        break;
                    }

                    // The user is read at submit time and supplies the nickname, name and type
                    // sent with the passwords.
                    User user = Util.getUserFromSP(this);
                    cancelable = HttpUtil.resetPassword(ctx, svProgressHUD, new CommonCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Success logs the user out and opens the login screen; otherwise this
                            // screen stays open.
                            if (ParseUtil.parseResetPasswordResp(svProgressHUD, result)) {
                                Util.setLoginStatus(ctx, false, null);
                                Util.startActivity(ctx, LoginActivity.class);
                                finish();
                            }
                        }
                    }, user.getNickName(), user.getName(), user.getUserType(), oldPwd, newPwd);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen; the pending request is then cancelled.
        super.onBackPressed();
        Util.cancel(svProgressHUD, cancelable);
    }

}
