/*
 * Stand-in for the school's server, which cannot be had here. It answers, on localhost, every URL
 * that the app's jobs call (the url_* strings), keeps its data in memory from seed.json beside it,
 * and computes each reply from that data and the request. See README.md, "Stand-ins".
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fi.iki.elonen.NanoHTTPD;

public class SchoolServer extends NanoHTTPD {

    /** The port that the app's url_service and url_first_package strings name. */
    public static final int PORT = 8765;

    private static SchoolServer instance;

    private JSONObject seed;
    private final Map<String, JSONObject> users = new HashMap<>();   // uid or mobile -> user
    private final Map<String, byte[]> avatars = new HashMap<>();     // uid or mobile -> picture
    private final Map<String, String> answers = new HashMap<>();     // student|qid -> first answer
    private final Map<String, Integer> medals = new HashMap<>();     // student|medal id -> count

    private SchoolServer() {
        super(PORT);
    }

    /** Starts the server on its first call; every call brings its data back to the seed. */
    public static synchronized SchoolServer startFresh() throws IOException, JSONException {
        if (instance == null) {
            instance = new SchoolServer();
            instance.start(SOCKET_READ_TIMEOUT, true);
        }
        instance.load();
        return instance;
    }

    private synchronized void load() throws IOException, JSONException {
        seed = new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        users.clear();
        avatars.clear();
        answers.clear();
        medals.clear();
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            String id = id(user);
            users.put(id, user);
            if (user.has("avatar")) {
                avatars.put(id, resource("seed/" + user.getString("avatar")));
            }
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new IOException("no " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static String id(JSONObject user) {
        return user.optString(user.has("uid") ? "uid" : "mobile");
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            Map<String, String> p = session.getParms();
            // NanoHTTPD files every multipart part with a Content-Type as an upload; a part without a file name is a text field
            for (Map.Entry<String, String> part : files.entrySet()) {
                if (p.get(part.getKey()) == null) {
                    p.put(part.getKey(), new String(Files.readAllBytes(Paths.get(part.getValue())), StandardCharsets.UTF_8));
                }
            }
            String[] path = session.getUri().substring(1).split("/");
            switch (path[0]) {
                case "login":
                    return json(login(p));
                case "complete_info":
                    return json(completeInfo(p, files.get("Image")));
                case "reset_password":
                    return json(resetPassword(p));
                case "check_version":
                    return json(checkVersion(p));
                case "first_package":
                    return school(path[1]) ? file(firstPackage(), "application/zip") : notFound();
                case "json":
                    return school(path[1]) && path[2].equals(version() + ".json")
                            ? file(picData().toString().getBytes(StandardCharsets.UTF_8), "application/json") : notFound();
                case "get_img":
                case "get_quest_image":
                    JSONObject image = image(path[1]);
                    return image == null ? notFound() : file(resource("seed/" + image.getString("image")), "image/png");
                case "get_medal_image":
                    JSONObject medal = medal(path[1]);
                    return medal == null ? notFound() : file(resource("seed/" + medal.getString("image")), "image/png");
                case "get_avatar":
                    byte[] avatar = avatars.get(path[1]);
                    return avatar == null ? notFound() : file(avatar, "image/png");
                case "get_quest_or_activity":
                    return json(questOrActivity(p.get("qid")));
                case "submit_answer":
                    return json(submitAnswer(p));
                case "join_activity":
                    return json(joinActivity(p));
                case "get_student_medal":
                    return json(studentMedal(p.get("student_id")));
                default:
                    return notFound();
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = null;
        if (p.containsKey("mobile") || p.containsKey("uid")) {
            user = users.get(p.containsKey("uid") ? p.get("uid") : p.get("mobile"));
        } else if (p.containsKey("nickname")) {
            user = byNickname(p.get("nickname"));
        }
        if (user == null) {
            return reply(10, "用户不存在");
        }
        if (!user.getString("password").equals(p.get("password"))) {
            return reply(11, "密码错误");
        }
        JSONObject r = reply(0, "登录成功")
                .put("usertype", user.getString("usertype"))
                .put("nickname", user.optString("nickname", "None"))
                .put("school", seed.getString("school"));
        if ("0".equals(user.getString("usertype"))) {
            r.put("name", user.getString("name")).put("uid", user.getString("uid"))
                    .put("classno", user.getString("classno")).put("level", user.getString("level"));
        } else {
            r.put("name", user.getString("mobile")); // 老师的name即手机号
        }
        return r;
    }

    private JSONObject byNickname(String nickname) throws JSONException {
        for (JSONObject user : users.values()) {
            if (nickname.equals(user.optString("nickname", null))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject completeInfo(Map<String, String> p, String image) throws IOException, JSONException {
        JSONObject user = users.get("0".equals(p.get("usertype")) ? p.get("uid") : p.get("mobile"));
        if (user == null) {
            return reply(1, "用户不存在");
        }
        if (p.containsKey("nickname")) {
            user.put("nickname", p.get("nickname"));
        }
        if (image != null) {
            avatars.put(id(user), Files.readAllBytes(Paths.get(image)));
        }
        return reply(0, "保存成功");
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        JSONObject user = "1".equals(p.get("usertype")) ? users.get(p.get("mobile")) : byNickname(String.valueOf(p.get("nickname")));
        if (user == null) {
            return reply(1, "用户不存在");
        }
        if (!user.getString("password").equals(p.get("oldpassword"))) {
            return reply(2, "原密码错误");
        }
        user.put("password", p.get("newpassword"));
        return reply(0, "密码修改成功");
    }

    private JSONObject checkVersion(Map<String, String> p) throws JSONException {
        String given = p.get("version");
        if (school(p.get("schoolId")) && (given == null || !given.matches("\\d+")
                || Long.parseLong(given) < Long.parseLong(version()))) {
            return reply(1, "发现新版本").put("url",
                    "http://localhost:" + PORT + "/json/" + seed.getString("school") + "/" + version() + ".json");
        }
        return reply(0, "已是最新版本");
    }

    private byte[] firstPackage() throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(version() + ".json"));
            zip.write(picData().toString().getBytes(StandardCharsets.UTF_8));
            JSONArray images = seed.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                String name = images.getJSONObject(i).getString("image");
                zip.putNextEntry(new ZipEntry(name));
                zip.write(resource("seed/" + name));
            }
        }
        return bytes.toByteArray();
    }

    /** The school's picture json: its images, each with the school's id. */
    private JSONObject picData() throws JSONException {
        JSONArray images = new JSONArray(seed.getJSONArray("images").toString());
        for (int i = 0; i < images.length(); i++) {
            images.getJSONObject(i).put("school_id", seed.getString("school"));
        }
        return new JSONObject().put("images", images);
    }

    private JSONObject questOrActivity(String qid) throws JSONException {
        JSONObject q = seed.getJSONObject("questions").optJSONObject(String.valueOf(qid));
        if (q == null) {
            return reply(1, "没有该题目");
        }
        JSONObject data = new JSONObject(q.toString());
        data.remove("medal");
        if (q.has("medal")) {
            JSONObject medal = medal(q.getString("medal"));
            data.put("medals", new JSONArray().put(new JSONObject().put("id", medal.getString("id")).put("name", medal.getString("name"))));
        }
        return reply(0, "ok").put("data", data);
    }

    private JSONObject submitAnswer(Map<String, String> p) throws JSONException {
        String key = p.get("student_id") + "|" + p.get("qid");
        String first = answers.get(key);
        if (first != null) {
            return reply(1, "已经回答过").put("answer", first);
        }
        JSONObject q = seed.getJSONObject("questions").optJSONObject(String.valueOf(p.get("qid")));
        if (q == null) {
            return reply(2, "没有该题目");
        }
        answers.put(key, p.get("answer"));
        if (q.getString("answer").equals(p.get("answer")) && q.has("medal")) {
            medals.merge(p.get("student_id") + "|" + q.getString("medal"), 1, Integer::sum);
        }
        return reply(0, "提交成功").put("answer", p.get("answer"));
    }

    private JSONObject joinActivity(Map<String, String> p) throws JSONException {
        String key = p.get("student_id") + "|" + p.get("qid");
        if (answers.containsKey(key)) {
            return reply(1, "已经参加过");
        }
        answers.put(key, "join");
        return reply(0, "参加成功");
    }

    private JSONObject studentMedal(String student) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray all = seed.getJSONArray("medals");
        for (int i = 0; i < all.length(); i++) {
            JSONObject medal = all.getJSONObject(i);
            Integer count = medals.get(student + "|" + medal.getString("id"));
            if (count != null) {
                data.put(new JSONObject().put("id", medal.getString("id")).put("name", medal.getString("name")).put("count", count));
            }
        }
        return reply(0, "ok").put("data", data);
    }

    private JSONObject image(String qid) throws JSONException {
        return find(seed.getJSONArray("images"), "qid", qid);
    }

    private JSONObject medal(String id) throws JSONException {
        return find(seed.getJSONArray("medals"), "id", id);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private boolean school(String school) throws JSONException {
        return seed.getString("school").equals(school);
    }

    private String version() throws JSONException {
        return seed.getString("version");
    }

    private static JSONObject reply(int type, String msg) throws JSONException {
        return new JSONObject().put("type", type).put("code", type == 0 ? "200" : "400").put("msg", msg);
    }

    private static Response json(JSONObject body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body.toString());
    }

    private static Response file(byte[] data, String mime) {
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
    }

    private static Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
    }
}
