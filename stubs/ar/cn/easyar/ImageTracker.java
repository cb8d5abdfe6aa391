/*
 * Stand-in for the AR engine (EasyAR's camera and image tracker), which no package registry serves.
 * It loads its targets from the school's picture json and, when the camera shows it a frame that
 * matches a target's image, reports that target's name. No camera here: a run calls showFrame with
 * the picture the camera would see. See README.md, "Stand-ins".
 */
package cn.easyar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageTracker {

    public interface Listener {
        void onTargetFound(String name);
    }

    private static ImageTracker running; // the tracker that the camera shows its frames to

    private final Map<String, byte[]> targets = new LinkedHashMap<>();
    private final Listener listener;

    public ImageTracker(Listener listener) {
        this.listener = listener;
    }

    /** Each of the json's "images" is a target: the "image" file beside the json, named by its "name". */
    public void loadTargets(String jsonPath) throws IOException, JSONException {
        File json = new File(jsonPath);
        JSONArray images = new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8")).getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            File file = new File(json.getParentFile(), image.getString("image"));
            if (file.isFile()) {
                targets.put(image.getString("name"), Files.readAllBytes(file.toPath()));
            }
        }
    }

    public void start() {
        running = this;
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
    }

    /** The camera shows a frame (the picture it sees) to the running tracker. */
    public static void showFrame(byte[] frame) {
        if (running == null) {
            return;
        }
        for (Map.Entry<String, byte[]> target : running.targets.entrySet()) {
            // A frame matches only when byte-for-byte equal to the target file, unlike EasyAR's
            // visual matching; a resized or re-encoded picture is never found.
            if (Arrays.equals(target.getValue(), frame)) {
                running.listener.onTargetFound(target.getKey());
                return;
            }
        }
    }
}
