/*
 * Confirmation dialog showing confirm_clear_cache that sends message 1 to the handler on OK.
 */
package com.privara.scouts.widget;

import android.content.Context;
import android.os.Handler;

import com.privara.scouts.R;

/**
 * 清除缓存确认框，确定时发送消息1
 */
public class ClearCacheDialog extends ConfirmDialog {

    public ClearCacheDialog(Context context, Handler handler) {
        super(context, handler, 1, R.string.confirm_clear_cache);
    }
}
