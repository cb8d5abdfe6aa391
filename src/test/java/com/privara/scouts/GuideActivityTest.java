/*
 * Checks which screen the guide screen opens for four starting states: nothing stored, a login
 * without a nickname, picture data matching the server, and an older version file. guide builds
 * GuideActivity and returns the class name of the screen it starts.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;

import com.privara.scouts.activity.CheckJsonVersionActivity;
import com.privara.scouts.activity.GuideActivity;
import com.privara.scouts.activity.InformationActivity;
import com.privara.scouts.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestCase {

    private static String guide() throws Exception {
        return nextScreen(Robolectric.buildActivity(GuideActivity.class).setup().get());
    }

    @Test
    public void freshInstallOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), guide());
    }

    @Test
    public void loggedInWithoutNicknameCompletesInfo() throws Exception {
        // PUPIL has no nickname yet, so after this login the guide sends the user to complete
        // their info.
        nextScreen(login(PUPIL, PASSWORD));
        assertEquals(InformationActivity.class.getName(), guide());
    }

    @Test
    public void currentPicDataOpensAr() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        installPicData();
        assertEquals(ARActivity.class.getName(), guide());
    }

    @Test
    public void olderPicDataOpensUpdate() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        // Login has already created the school folder, so the file can be written without mkdirs.
        // A 1.json older than the server's version makes the guide open the update screen.
        Files.write(new File(schoolFolder(), "1.json").toPath(), "{\"images\":[]}".getBytes());
        assertEquals(CheckJsonVersionActivity.class.getName(), guide());
    }
}
