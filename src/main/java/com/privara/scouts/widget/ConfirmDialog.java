/*
 * Base confirmation dialog. It shows messageRes, and OK sends an empty message with what to the
 * handler. Any other click dismisses it. OK does not dismiss, so the handler's owner decides when
 * to close it. Subclasses fix what: 1 for clearing the cache, 2 for logout.
 */
package com.privara.scouts.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.privara.scouts.R;

/**
 * 确认对话框：确定时向handler发送what，取消时关闭
 */
class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final Handler handler;
    private final int what;
    private final int messageRes;

    ConfirmDialog(Context context, Handler handler, int what, int messageRes) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.what = what;
        this.messageRes = messageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_message)).setText(messageRes);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok sends. btn_cancel, the only other view given this listener, dismisses.
        if (v.getId() == R.id.btn_ok) {
            handler.sendEmptyMessage(what);
        } else {
            dismiss();
        }
    }
}
