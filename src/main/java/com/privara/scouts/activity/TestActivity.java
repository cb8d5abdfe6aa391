package com.privara.scouts.activity;

import android.app.Activity;

/**
 * 测试界面：登录界面的R.id.test入口，没有布局中的控件指向它
 */
public class TestActivity extends Activity {
}
