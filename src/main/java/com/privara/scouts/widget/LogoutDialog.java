/*
 * Confirmation dialog showing confirm_logout whose OK sends message 2. The handler must tell this
 * apart from message 1, which ClearCacheDialog sends.
 */
package com.privara.scouts.widget;

import android.content.Context;
import android.os.Handler;

import com.privara.scouts.R;

/**
 * 退出登录确认框，确定时发送消息2
 */
public class LogoutDialog extends ConfirmDialog {

    public LogoutDialog(Context context, Handler handler) {
        super(context, handler, 2, R.string.confirm_logout);
    }
}
