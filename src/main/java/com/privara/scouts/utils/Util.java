/*
 * Holds static helpers shared by the screens. They cover the network and activity launching,
 * formatting strings from resources, and files on the SD card: deleting, reading, unzipping and
 * locating a school's picture-data JSON. They also store the login flag and User in one private
 * SharedPreferences file, close the screens tracked in Constants.ACTIVITIES, and crop, save and
 * load avatar bitmaps. SD paths are built by joining getSDPath with Constants.PIC_DATA_FILE.
 */
package com.privara.scouts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.privara.scouts.common.Constants;
import com.privara.scouts.model.JsonInfo;
import com.privara.scouts.model.User;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 通用工具方法
 */
public class Util {

    /** 网络是否可用 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network (info is null).
        return info != null && info.isConnected();
    }

    public static void startActivity(Context context, @SuppressWarnings("rawtypes") Class clzz) {
        context.startActivity(new Intent(context, clzz));
    }

    /** 以patternRes为格式、argRes为参数拼接字符串 */
    public static String format(Context context, int patternRes, int argRes) {
        // argRes fills {0} in the pattern. For example, pattern "a/{0}" with argument "b" gives
        // "a/b". MessageFormat strips single quotes from the pattern.
        return MessageFormat.format(context.getString(patternRes), context.getString(argRes));
    }

    /** SD卡根目录，未挂载时为null */
    public static String getSDPath() {
        // Returns null when the card is not mounted. A caller that concatenates it then gets a
        // path starting with "null".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    public static void createFolder(String path) {
        // The mkdirs result is ignored, and an existing folder is left as it is.
        new File(path).mkdirs();
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty directory. A plain file has
        // null children and is deleted directly. Failures are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** 读取文本文件，不存在时为null */
    public static String readTxtFile(String path) {
        try {
            // Reads the whole file into memory as UTF-8. Returns null on any IOException,
            // including a missing file.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("readTxtFile", e);
            return null;
        }
    }

    /** 解压zip到folderPath */
    public static boolean upZipFile(File zipFile, String folderPath) throws IOException {
        // try-with-resources closes the zip even on failure. Errors propagate as IOException, so
        // the method either returns true or throws.
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names resolve under folderPath, so "a/b.txt" lands at folderPath/a/b.txt.
                File out = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry can come without a directory
                // entry before it.
                out.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(entry)) {
                    // Existing files are overwritten.
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return true;
    }

    /** 输入框是否为空 */
    public static boolean checkEditText(EditText editText) {
        // Returns true when the text is empty or only whitespace.
        return editText.getText().toString().trim().isEmpty();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getLoginStatus(Context context) {
        return sp(context).getBoolean(Constants.SP_KEY_LOGIN_STATUS, false);
    }

    public static void setLoginStatus(Context context, boolean status, User user) {
        // apply writes asynchronously. With a null user, only the flag changes and the stored
        // profile fields stay.
        sp(context).edit().putBoolean(Constants.SP_KEY_LOGIN_STATUS, status).apply();
        if (user != null) {
            saveUserToSP(context, user);
        }
    }

    public static User getUserFromSP(Context context) {
        SharedPreferences sp = sp(context);
        User user = new User();
        // A missing key gives null, so before any save this returns a User with all-null fields,
        // never null.
        user.setUid(sp.getString(Constants.SP_KEY_UID, null));
        user.setNickName(sp.getString(Constants.SP_KEY_NICKNAME, null));
        user.setName(sp.getString(Constants.SP_KEY_NAME, null));
        user.setUserType(sp.getString(Constants.SP_KEY_USERTYPE, null));
        user.setSchool(sp.getString(Constants.SP_KEY_SCHOOL, null));
        user.setLevel(sp.getString(Constants.SP_KEY_LEVEL, null));
        user.setClassNo(sp.getString(Constants.SP_KEY_CLASSNO, null));
        return user;
    }

    public static void saveUserToSP(Context context, User user) {
        // All seven keys go through one editor and one apply. A null value removes its key, so it
        // reads back as null.
        sp(context).edit()
                .putString(Constants.SP_KEY_UID, user.getUid())
                .putString(Constants.SP_KEY_NICKNAME, user.getNickName())
                .putString(Constants.SP_KEY_NAME, user.getName())
                .putString(Constants.SP_KEY_USERTYPE, user.getUserType())
                .putString(Constants.SP_KEY_SCHOOL, user.getSchool())
                .putString(Constants.SP_KEY_LEVEL, user.getLevel())
                .putString(Constants.SP_KEY_CLASSNO, user.getClassNo())
                .apply();
    }

    /** 学校的本地图片数据json，没有时为null */
    public static JsonInfo getJsonInfoBySchool(String school) {
        // Folder is SD root, then PIC_DATA_FILE, then school. Returns the first regular ".json"
        // file in listFiles order, which the platform does not fix. With no folder or no such
        // file, it returns null.
        File[] files = new File(getSDPath() + Constants.PIC_DATA_FILE + school).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && name.endsWith(".json")) {
                    // Strips the 5-character suffix, so "3.json" gives version "3".
                    return new JsonInfo(name.substring(0, name.length() - ".json".length()), file.getPath());
                }
            }
        }
        return null;
    }

    /** 取消请求并关闭进度框 */
    public static void cancel(SVProgressHUD svProgressHUD, Callback.Cancelable cancelable) {
        // Each step is guarded, so repeat calls are harmless. A null cancelable only closes the
        // HUD.
        if (svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    /** 关闭除activity外的所有界面 */
    public static void clearActivityTask(Activity activity) {
        // Iterates over a copy because a finished screen may remove itself from
        // Constants.ACTIVITIES, as ARActivity does in onDestroy. Changing the live list mid-loop
        // would throw.
        for (Activity a : new ArrayList<>(Constants.ACTIVITIES)) {
            if (a != activity) {
                a.finish();
            }
        }
    }

    /** 裁剪图片，结果以"data"返回 */
    public static void cropRawPhoto(Activity activity, Uri uri) {
        // Asks for a 1:1 crop scaled to 200×200. The bitmap comes back in the "data" extra to the
        // activity's onActivityResult with REQUEST_CODE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_CROP);
    }

    /** 保存头像，返回文件路径 */
    public static String savePhoto(Bitmap bitmap) {
        // Fixed path, overwritten on every save. Parent folders are created first.
        File file = new File(getSDPath() + Constants.PIC_DATA_FILE + "icon/avatar.jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100. Returns the path, or null if opening or writing the file fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            LogUtil.e("savePhoto", e);
            return null;
        }
    }

    public static Bitmap getLoacalBitmap(String path) {
        // decodeFile returns null for a missing or undecodable file.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapByUrl(String url) {
        try {
            // Blocks on the network, so it must run off the main thread, which Android forbids
            // network use on. Returns null on IOException or undecodable data. The connection is
            // closed in finally.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            LogUtil.e("getBitmapByUrl", e);
            return null;
        }
    }
}
