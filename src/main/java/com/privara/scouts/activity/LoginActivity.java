/*
 * Runs the sign-in screen. On a button press it checks that both fields are filled in, then sends
 * the account and password through HttpUtil.login. On success it saves the parsed user as logged
 * in, creates a per-school data folder and opens either the profile-completion screen or the next
 * start-up screen. A layout listener shifts the whole form up while the soft keyboard covers it.
 * Back either cancels a pending request or needs two presses to exit.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privara.scouts.R;
import com.privara.scouts.common.Constants;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;

public class LoginActivity extends Activity implements View.OnClickListener {

    /* 控件 */
    private LinearLayout root;
    private EditText etAccount, etPwd;
    private Button btnLogin;
    private SVProgressHUD svProgressHUD;

    private Context ctx;
    /**
     * Handle of the login request in flight, kept so that a back press while the HUD is showing
     * can cancel it through Util.cancel.
     */
    private Callback.Cancelable cancelable;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joins the shared Constants.ACTIVITIES list; onDestroy removes it again, so the list only
        // holds screens that have not been destroyed.
        Constants.ACTIVITIES.add(this);

        setContentView(R.layout.activity_login);

        initWidget();
        // Must follow initWidget, because root and btnLogin stay null until findViewById has run.
        controlKeyboardLayout(root, btnLogin);
    }

    private void initWidget() {
        ctx = this;

        svProgressHUD = new SVProgressHUD(this);

        root = (LinearLayout) findViewById(R.id.root);
        etAccount = (EditText) findViewById(R.id.et_stu_no);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The fields are checked in order, account then password; only the first failure
                // is shown and no request is sent.
                if (Util.checkEditText(etAccount)) {
                    svProgressHUD.showInfoWithStatus(Util.format(this, R.string.not_blank, R.string.account));
                } else if (Util.checkEditText(etPwd)) {
                    svProgressHUD.showInfoWithStatus(Util.format(this, R.string.not_blank, R.string.password));
                } else {
                    final String account = etAccount.getText().toString();
                    final String password = etPwd.getText().toString();
                    // The returned handle replaces any earlier one in cancelable; account and
                    // password are passed after the callback.
                    cancelable = HttpUtil.login(this, svProgressHUD, new CommonCallback() {
                        @Override
                        public void onSuccess(String result) {
                            User user = ParseUtil.parseLoginResp(svProgressHUD, result);
                            // A null user from the parser leaves this screen open with nothing
                            // saved.
                            if (user != null) {
                                Util.setLoginStatus(ctx, true, user);

                                // The folder is created only when getSDPath gives a non-empty
                                // path; PersonalCenterActivity later measures and clears this same
                                // path as the cache.
                                if (StringUtils.isNotEmpty(Util.getSDPath())) {
                                    Util.createFolder(Util.getSDPath() + "/StickMen/Data/" + user.getSchool());
                                }

                                // An empty nickname sends the user to InformationActivity to fill
                                // in details first; the login screen finishes either way, so back
                                // does not return here.
                                if (StringUtils.isEmpty(user.getNickName())) {
                                    Util.startActivity(ctx, InformationActivity.class);
                                } else {
                                    Util.startActivity(ctx, CheckJsonVersionActivity.class);
                                }

                                finish();
                            }
                        }
                    }, account, password);
                }
                break;
            case R.id.test:
                Util.startActivity(this, TestActivity.class);
                break;
        }
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: the root view is 1920 px high and the visible frame ends at 1100, so
                // 820 px are hidden; 820 > 100 counts as the keyboard being shown.
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView()
                        .getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // Example: the button's top is at 1200 in the window and it is 120 px tall, so
                    // 1320 - 1100 = 220; scrolling root by 220 lifts the button's bottom to the
                    // visible edge.
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the HUD is up, back only cancels the request and keeps the screen open.
        if (svProgressHUD.isShowing()) {
            Util.cancel(svProgressHUD, cancelable);
        } else {
            Util.clearActivityTask(this);
            // Example: with exitTime 0 the difference is far above 2000 ms, so the toast shows; a
            // second press within 2 s finishes the screen.
            if (System.currentTimeMillis() - exitTime >= 2000) {
                exitTime = System.currentTimeMillis();
                Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.ACTIVITIES.remove(this);
    }
}
