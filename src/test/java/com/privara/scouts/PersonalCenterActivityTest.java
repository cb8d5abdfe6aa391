/*
 * Tests the personal center for a pupil and for a teacher: the fields shown, uploading an avatar,
 * clearing the cache and logging out. center logs the account in and waits for the next screen
 * before building PersonalCenterActivity, so the stored user is ready when the screen reads it.
 * confirm taps a button and then the ok button of the dialog it opens, for the actions that ask
 * first.
 */
package com.privara.scouts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.scouts.activity.LoginActivity;
import com.privara.scouts.activity.PersonalCenterActivity;
import com.privara.scouts.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends AppTestCase {

    private static PersonalCenterActivity center(String account) throws Exception {
        nextScreen(login(account, PASSWORD));
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm(Activity center, int button) {
        center.findViewById(button).performClick();
        // The dialog is looked up right after the click, so the button must open it before
        // performClick returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void pupilSeesAllFieldsAndAvatar() throws Exception {
        PersonalCenterActivity center = center(NICKNAME);
        assertEquals(NICKNAME, text(center, R.id.tv_nickname));
        assertEquals("李小红", text(center, R.id.tv_name));
        assertEquals("2016100100000000002", text(center, R.id.tv_stu_no));
        assertEquals("4年级1班", text(center, R.id.tv_class));
        ImageView icon = (ImageView) center.findViewById(R.id.icon);
        // The avatar arrives after the screen is built, so its drawable is awaited rather than
        // checked at once.
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void avatarFromAlbumReachesServer() throws Exception {
        PersonalCenterActivity center = center(NICKNAME);
        File avatar = chooseAvatarFromAlbum(center, R.id.icon);
        // The saved message shows once the upload reply is in; only after that is the server's
        // copy compared.
        waitFor(() -> "保存成功".equals(hud(center)));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), avatarOnServer("2016100100000000002"));
    }

    @Test
    public void teacherDoesNotSeePupilFields() throws Exception {
        PersonalCenterActivity center = center(TEACHER);
        // For a teacher the account label reads phone number, and the name field holds the phone
        // account.
        assertEquals("手机号", text(center, R.id.tv_account));
        assertEquals(TEACHER, text(center, R.id.tv_name));
        // The pupil number row, the class row and the medals entry must all be gone for a teacher.
        for (int id : new int[]{R.id.stuNoLayout, R.id.clzLayout, R.id.medals}) {
            assertEquals(View.GONE, center.findViewById(id).getVisibility());
        }
    }

    @Test
    public void clearCacheEmptiesSchoolFolder() throws Exception {
        // Built here rather than through center because the picture data must be installed between
        // login and building the screen, so the school folder has content when it opens.
        nextScreen(login(NICKNAME, PASSWORD));
        installPicData();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        confirm(center, R.id.clear_cache);
        waitFor(() -> !new File(schoolFolder()).exists());
        // After clearing, the cache size is shown as zero megabytes with one decimal.
        assertEquals("0.0MB", text(center, R.id.tv_cache_size));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        PersonalCenterActivity center = center(NICKNAME);
        confirm(center, R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), nextScreen(center));
        assertFalse(Util.getLoginStatus(center));
    }
}
