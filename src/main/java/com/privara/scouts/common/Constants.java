package com.privara.scouts.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用常量集合
 */
public class Constants {

    /**
     * When true, code reading this flag takes its test path; being a compile-time constant,
     * branches on it can be compiled out.
     */
    public final static boolean TEST = false; // 测试模式

    public final static String SP_NAME = "StickMen_SP"; // StickMen SharedPreferences
    public final static String SP_KEY_UID = "uid"; // SP UID
    public final static String SP_KEY_NICKNAME = "nickname"; // SP NICKNAME
    public final static String SP_KEY_NAME = "name"; // SP NAME
    public final static String SP_KEY_USERTYPE = "userType"; // SP USERTYPE
    public final static String SP_KEY_LOGIN_STATUS = "loginStatus"; // SP LOGIN STATUS
    public final static String SP_KEY_ISFIRSTLOGIN = "isFirstLogin"; // SP IS FIRST LOGIN
    public final static String SP_KEY_JSON_PATH = "jsonPath"; // SP JSON PATH
    public final static String SP_KEY_SCHOOL = "school"; // SP SCHOOL
    public final static String SP_KEY_LEVEL = "level"; // SP LEVEL
    public final static String SP_KEY_CLASSNO = "classNo"; // SP CLASS NO

    public final static String PIC_DATA_FILE = "/StickMen/Data/"; // 人物数据存放目录
    public static final String DOWNLOAD_LABEL = "StickMen_picData_label";
    /**
     * A static list keeps every added Activity reachable for the whole process, so entries must be
     * removed when they finish.
     */
    public final static List<Activity> ACTIVITIES = new ArrayList<>(); // 全局activity变量
    /**
     * Request codes must stay distinct so onActivityResult can tell the results apart.
     */
    public static final int REQUEST_CODE_FILE = 1; // 文件选择request code
    public static final int REQUEST_CODE_TAKE_VIDEO = 2; // 拍视频request code
    public static final int REQUEST_CODE_CROP = 3; // 裁剪视频request code
    public static final int REQUEST_CODE_CAPTURE = 4; // 定点截屏request code

    public static final String app_id = "YOUR_WECHAT_APP_ID";

    public static final String UPYUN_KEY = "YOUR_UPYUN_KEY"; // 又拍云的key
    public static final String EASYAR_KEY = "YOUR_EASYAR_KEY";

}
