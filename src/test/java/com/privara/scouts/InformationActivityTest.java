/*
 * Completes a pupil's info on the screen that login opens for an account with no nickname. Both
 * tests launch the intent that login started, enter a nickname and confirm. One test checks that
 * the nickname is stored and works for logging in. The other checks that an avatar picked from the
 * album is what the server then serves for the pupil.
 */
package com.privara.scouts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.privara.scouts.activity.CheckJsonVersionActivity;
import com.privara.scouts.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest extends AppTestCase {

    @Test
    public void nicknameIsSavedThenDataIsChecked() throws Exception {
        Activity info = AppStart.launch(AppStart.nextScreen(login(PUPIL, PASSWORD), 10000));
        ((TextView) info.findViewById(R.id.et_nickname)).setText("xiaoming");
        info.findViewById(R.id.btn_ok).performClick();

        assertEquals(CheckJsonVersionActivity.class.getName(), nextScreen(info));
        assertEquals("xiaoming", Util.getUserFromSP(info).getNickName());
        // Logging in with the new nickname instead of the pupil number shows the server saved it.
        // With the nickname set, login goes straight to the update check.
        assertEquals(CheckJsonVersionActivity.class.getName(), nextScreen(login("xiaoming", PASSWORD)));
    }

    @Test
    public void avatarFromAlbumReachesServer() throws Exception {
        Activity info = AppStart.launch(AppStart.nextScreen(login(PUPIL, PASSWORD), 10000));
        File avatar = chooseAvatarFromAlbum(info, R.id.set_icon);
        ((TextView) info.findViewById(R.id.et_nickname)).setText("xiaoming");
        info.findViewById(R.id.btn_ok).performClick();

        assertEquals(CheckJsonVersionActivity.class.getName(), nextScreen(info));
        // The bytes saved on the SD card must equal the server's copy, so the upload carried the
        // cropped file unchanged.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), avatarOnServer(PUPIL));
    }
}
