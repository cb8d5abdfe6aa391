/*
 * Tests the password change screen with mismatched new passwords, a wrong old password and a
 * successful change. reset logs in with the nickname account, fills the three fields and taps ok,
 * then returns the screen for the checks.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.privara.scouts.activity.CheckJsonVersionActivity;
import com.privara.scouts.activity.LoginActivity;
import com.privara.scouts.activity.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends AppTestCase {

    private static ResetPasswordActivity reset(String oldPwd, String newPwd, String againPwd) throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((TextView) reset.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((TextView) reset.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((TextView) reset.findViewById(R.id.et_again_pwd)).setText(againPwd);
        reset.findViewById(R.id.btn_ok).performClick();
        return reset;
    }

    @Test
    public void differentNewPasswordsAreRefused() throws Exception {
        ResetPasswordActivity reset = reset(PASSWORD, "654321", "654322");
        // The mismatch is caught before any request, so the message is read at once without
        // waiting.
        assertEquals("两次输入的密码不一致", hud(reset));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ResetPasswordActivity reset = reset("000000", "654321", "654321");
        // Only the server's reply can show that the old password is wrong, so the message is
        // awaited.
        waitFor(() -> "原密码错误".equals(hud(reset)));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        ResetPasswordActivity reset = reset(PASSWORD, "654321", "654321");
        // A successful change returns to login. Logging in again with the new password reaches the
        // update check, which shows the server kept it.
        assertEquals(LoginActivity.class.getName(), nextScreen(reset));
        assertEquals(CheckJsonVersionActivity.class.getName(), nextScreen(login(NICKNAME, "654321")));
    }
}
