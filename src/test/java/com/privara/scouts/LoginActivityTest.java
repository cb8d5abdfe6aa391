/*
 * Tests the login screen with a right password, an empty account and a wrong password. Each case
 * checks the screen that opens, whether login finishes, the stored login state and user, and the
 * progress box message.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.privara.scouts.activity.CheckJsonVersionActivity;
import com.privara.scouts.activity.InformationActivity;
import com.privara.scouts.activity.LoginActivity;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

    @Test
    public void rightPasswordGoesOn() throws Exception {
        LoginActivity login = login(PUPIL, PASSWORD);
        // An account with no nickname goes to the information screen, while the nickname account
        // below goes straight to the update check.
        assertEquals(InformationActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
        assertTrue(Util.getLoginStatus(login));
        User user = Util.getUserFromSP(login);
        assertEquals(PUPIL, user.getUid());
        assertEquals("张小明", user.getName());
        // Login also creates the school folder that later holds the picture data.
        assertTrue(new File(schoolFolder()).isDirectory());

        assertEquals(CheckJsonVersionActivity.class.getName(), nextScreen(login(NICKNAME, PASSWORD)));
    }

    @Test
    public void emptyAccountIsNotSent() throws Exception {
        LoginActivity login = login("", PASSWORD);
        assertEquals("账号不能为空", hud(login));
        // runUntil returns false because no screen opens within half a second; the empty account
        // is refused before any request, so a short wait is enough.
        assertFalse(AppStart.runUntil(() -> shadowOf(login).getNextStartedActivity() != null, 500));
    }

    @Test
    public void wrongPasswordStays() throws Exception {
        LoginActivity login = login(TEACHER, "000000");
        // This message depends on the server's reply, so it is awaited, unlike the empty-account
        // message that is read at once.
        waitFor(() -> "密码错误".equals(hud(login)));
        assertFalse(login.isFinishing());
        assertFalse(Util.getLoginStatus(login));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
