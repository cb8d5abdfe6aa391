/*
 * Tests the screen that compares the school's picture data on the SD card with the server's
 * version and downloads or updates it. update logs in, waits for the update prompt and taps
 * update. The tests then check which screen opens next and what is left in the school folder. One
 * test puts a raw socket on SchoolServer.PORT that breaks off the download, and its finally block
 * starts the school server again so later tests still reach it.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.privara.scouts.activity.CheckJsonVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import fi.iki.elonen.NanoHTTPD;
import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class CheckJsonVersionActivityTest extends AppTestCase {

    /**
     * Builds one entry of a version file's images array as JSON text, with the school id fixed to
     * 1001 and the teacher account. qid, name and image are pasted in unescaped, so they must not
     * contain quotes.
     */
    private static String image(String qid, String name, String image) {
        return "{\"qid\":\"" + qid + "\",\"name\":\"" + name + "\",\"school_id\":\"1001\",\"image\":\"" + image
                + "\",\"teacher\":\"" + TEACHER + "\"}";
    }

    private static CheckJsonVersionActivity update() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        CheckJsonVersionActivity check = Robolectric.buildActivity(CheckJsonVersionActivity.class).setup().get();
        View updateLayout = check.findViewById(R.id.updateLayout);
        // The prompt appears only after the version check has replied, so the update tap waits for
        // it.
        waitFor(() -> updateLayout.getVisibility() == View.VISIBLE);
        check.findViewById(R.id.btn_update).performClick();
        return check;
    }

    @Test
    public void firstDownloadIsUnzippedIntoSchoolFolder() throws Exception {
        CheckJsonVersionActivity check = update();
        assertEquals(ARActivity.class.getName(), nextScreen(check));
        for (String name : new String[]{"2.json", "pic_lion.png", "pic_tree.png", "pic_flag.png"}) {
            assertTrue(name, new File(schoolFolder(), name).isFile());
        }
    }

    @Test
    public void updateReplacesChangedPictures() throws Exception {
        File folder = new File(schoolFolder());
        folder.mkdirs();
        // Seeds an older version 1 that lists lion, tree and an owl picture, plus a one-byte owl
        // file. After the update the owl picture and 1.json must be gone and 2.json present.
        Files.write(new File(folder, "1.json").toPath(), ("{\"images\":[" + image("101", "lion", "pic_lion.png") + ","
                + image("102", "tree", "pic_tree.png") + "," + image("109", "owl", "pic_owl.png") + "]}").getBytes());
        Files.write(new File(folder, "pic_owl.png").toPath(), new byte[]{1});

        CheckJsonVersionActivity check = update();
        assertEquals(ARActivity.class.getName(), nextScreen(check));
        // The flag picture is new in this update, so the test waits until it has bytes before
        // checking the folder.
        waitFor(() -> new File(folder, "pic_flag.png").length() > 0);
        assertFalse(new File(folder, "pic_owl.png").exists());
        assertFalse(new File(folder, "1.json").exists());
        assertTrue(new File(folder, "2.json").isFile());
    }

    @Test
    public void noNewVersionOpensAr() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        installPicData();
        CheckJsonVersionActivity check = Robolectric.buildActivity(CheckJsonVersionActivity.class).setup().get();
        assertEquals(ARActivity.class.getName(), nextScreen(check));
        assertEquals("已是最新版本", hud(check));
    }

    @Test
    public void downloadBrokenOffShowsFailure() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        CheckJsonVersionActivity check = Robolectric.buildActivity(CheckJsonVersionActivity.class).setup().get();
        waitFor(() -> check.findViewById(R.id.updateLayout).getVisibility() == View.VISIBLE);
        // The school server is stopped to free its port for the broken server below; the finally
        // block starts it again.
        SchoolServer server = SchoolServer.startFresh();
        server.stop();
        ServerSocket broken = new ServerSocket(); // sends a piece of the package, then resets the connection
        Thread brokenServer = new Thread(() -> {
            while (true) {
                try (Socket s = broken.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    OutputStream out = s.getOutputStream();
                    // Promises 100000 bytes but sends ten. The zero linger set after the pause
                    // makes the close send a reset rather than a normal end, so the client's read
                    // fails instead of seeing a short body.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n0123456789".getBytes());
                    out.flush();
                    Thread.sleep(200);
                    s.setSoLinger(true, 0);
                } catch (Exception e) {
                    // Any failure ends the thread, including accept throwing once the socket is
                    // closed in the finally block, so join can return.
                    return;
                }
            }
        });
        try {
            // Address reuse lets the bind succeed even if the stopped server's port is still in a
            // wait state.
            broken.setReuseAddress(true);
            broken.bind(new InetSocketAddress(SchoolServer.PORT));
            brokenServer.start();
            check.findViewById(R.id.btn_update).performClick();
            TextView text = (TextView) check.findViewById(R.id.tv_text);
            waitFor(() -> "请求失败".equals(text.getText().toString()));
            // Besides the failure text, layout2 must be shown.
            assertEquals(View.VISIBLE, check.findViewById(R.id.layout2).getVisibility());
        } finally {
            broken.close();
            brokenServer.join(); // the port is free only once its accept has ended
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
    }

    @Test
    public void backDuringCheckOpensNothing() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        installPicData();
        CheckJsonVersionActivity check = Robolectric.buildActivity(CheckJsonVersionActivity.class).setup().get();
        check.findViewById(R.id.back).performClick();
        // Three seconds instead of the usual ten, since no screen should open at all; null means
        // none was started in that time.
        assertNull(AppStart.nextScreen(check, 3000));
    }
}
