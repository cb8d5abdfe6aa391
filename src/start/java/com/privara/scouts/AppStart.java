package com.privara.scouts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import server.SchoolServer;

/**
 * The start, not a test: runs the app as Android would, under Robolectric. It starts the stand-in
 * school server, launches the manifest's launcher on a fresh install, follows the screens that it
 * opens, and prints the screen then shown with its visible texts.
 *
 *     mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Readies the phone: the school's server with its seed data, and a mounted SD card. */
    public static void phone() throws Exception {
        // The server and storage must be ready before the first screen launches, because screens
        // use them on creation.
        SchoolServer.startFresh();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets the app run, as the phone would, until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs the main-thread work posted so far. The sleep below gives background threads,
            // such as network replies, time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The next screen that the activity opens within the time, or null. */
    public static Intent nextScreen(Activity activity, long millis) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent, since captured locals must be effectively
        // final. Each getNextStartedActivity call takes the intent off the queue.
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the screen through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        phone();
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Follows screens until none opens within 3 seconds, then prints the last one. Screens
        // that keep opening each other never stop.
        for (Intent next; (next = nextScreen(screen, 3000)) != null; ) {
            screen = launch(next);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText shows its hint in brackets. For example, hint "Name" prints
            // "[Name]".
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                    : view instanceof EditText && tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
