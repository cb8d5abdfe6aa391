package com.privara.scouts;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.privara.scouts.activity.LoginActivity;
import com.privara.scouts.common.Constants;
import com.privara.scouts.utils.Util;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.function.BooleanSupplier;

/** Each test starts on a fresh install, against the stand-in server with its seed data. */
public abstract class AppTestCase {

    /**
     * PUPIL logs in to the info screen and NICKNAME to the data check. TEACHER is a phone-number
     * account.
     */
    static final String PUPIL = "2016100100000000001"; // 还没有昵称
    static final String NICKNAME = "xiaohong";
    static final String TEACHER = "13800000001";
    static final String PASSWORD = "123456";

    /**
     * Every test resets the app. Constants.ACTIVITIES is a static held on the class, so it is
     * emptied here as well.
     */
    @Before
    public void freshInstall() throws Exception {
        AppStart.phone();
        Constants.ACTIVITIES.clear();
    }

    /**
     * Fails with "timed out" instead of hanging if the condition never holds within the 10000
     * limit.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", AppStart.runUntil(condition, 10000));
    }

    /** The screen that the activity opens next. */
    static String nextScreen(Activity activity) throws InterruptedException {
        // fail throws, so getComponent is only reached once a screen was started.
        Intent next = AppStart.nextScreen(activity, 10000);
        if (next == null) {
            fail("no screen opened");
        }
        return next.getComponent().getClassName();
    }

    /** The message that the progress box shows, or null. */
    static String hud(Activity activity) {
        // This is null when the activity's layout has no progress box.
        TextView msg = (TextView) activity.findViewById(R.id.sv_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Logs in on the login screen, as the user would. */
    static LoginActivity login(String account, String password) {
        // The click starts the login but does not wait for it. Callers wait through nextScreen or
        // hud.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_stu_no)).setText(account);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    static String schoolFolder() {
        // Picture data is kept per school under the SD path. 1001 is the school_id the seeded data
        // uses.
        return Util.getSDPath() + Constants.PIC_DATA_FILE + "1001";
    }

    /** Puts the school's current picture data on the SD card, as a first download leaves it. */
    static void installPicData() throws Exception {
        // The zip is saved inside the school folder and unpacked in place. Files.copy throws if
        // the zip already exists, so this runs at most once per test.
        File zip = new File(schoolFolder(), "pic_data.zip");
        zip.getParentFile().mkdirs();
        // The first-package URL takes the school id as its only placeholder.
        String url = MessageFormat.format(RuntimeEnvironment.getApplication().getString(R.string.url_first_package), "1001");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, zip.toPath());
        }
        Util.upZipFile(zip, schoolFolder());
    }

    /** Picks a picture from the album and crops it, as the user would; returns the avatar file that the app saved. */
    static File chooseAvatarFromAlbum(Activity activity, int icon) {
        activity.findViewById(icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity screen = shadowOf(activity);
        // Two results are fed in order: the album returns an image URI, then the crop returns a
        // 20x20 bitmap in the "data" extra.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        screen.clearNextStartedActivities(); // the album and the crop are not the app's screens
        // This is the fixed path where the app keeps the cropped avatar.
        return new File(Util.getSDPath() + Constants.PIC_DATA_FILE + "icon/avatar.jpg");
    }

    /** The avatar that the school's server serves for the user. */
    static byte[] avatarOnServer(String id) throws Exception {
        // The service URL's placeholder gets the get_avatar path with the user id.
        String url = MessageFormat.format(RuntimeEnvironment.getApplication().getString(R.string.url_service), "get_avatar/" + id + "/0/s");
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
