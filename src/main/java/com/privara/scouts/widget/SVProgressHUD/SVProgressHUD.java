/*
 * Shows an overlay by adding one inflated view to the activity's content view and removing it
 * again; isShowing just checks whether that view has a parent. showWithStatus shows the spinner
 * until dismiss is called. The info, success and error calls show text only and schedule
 * dismissRunnable after DISMISS_DELAY. Error with GradientCancel also closes on tap. All view work
 * goes through runOnMain. Each show or dismiss cancels any pending auto-dismiss.
 */
package com.privara.scouts.widget.SVProgressHUD;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.privara.scouts.R;

/**
 * 显示在界面内容之上的进度/提示框；提示类消息过一会儿自动消失
 */
public class SVProgressHUD {

    /**
     * Milliseconds, so text-only messages close after 1.5 seconds.
     */
    private static final long DISMISS_DELAY = 1500;

    public enum SVProgressHUDMaskType {
        /**
         * The only mode. Any other value, including null, leaves the overlay without tap-to-close.
         */
        GradientCancel // 渐变背景，点击取消
    }

    private final ViewGroup decorView;
    private final View rootView;
    private final View progress;
    private final TextView tvMsg;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        // The context must be an Activity, or the cast throws.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Passing decorView gives layout params without attaching. show attaches the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_svprogresshud, decorView, false);
        progress = rootView.findViewById(R.id.sv_progress);
        tvMsg = (TextView) rootView.findViewById(R.id.sv_msg);
    }

    public void showWithStatus(String status) {
        show(status, true, false);
    }

    public void showInfoWithStatus(String status) {
        show(status, false, false);
    }

    public void showSuccessWithStatus(String status) {
        show(status, false, false);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, false, maskType == SVProgressHUDMaskType.GradientCancel);
    }

    private void show(final String status, final boolean loading, final boolean cancelOnClick) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Suppose an info shows at 0 s and another at 1 s. Without this removal, the first
                // timer would close the second message at 1.5 s.
                handler.removeCallbacks(dismissRunnable);
                // Set on every show, so null clears a tap listener left by an earlier error.
                rootView.setOnClickListener(cancelOnClick ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                } : null);
                progress.setVisibility(loading ? View.VISIBLE : View.GONE);
                tvMsg.setText(status);
                // When already showing, only the text and spinner change. Adding a view that
                // already has a parent would throw.
                if (!isShowing()) {
                    decorView.addView(rootView);
                    rootView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                            SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
                }
                // Loading shows stay until dismiss is called.
                if (!loading) {
                    handler.postDelayed(dismissRunnable, DISMISS_DELAY);
                }
            }
        });
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancels the timer so it does not fire again after a manual dismiss.
                handler.removeCallbacks(dismissRunnable);
                if (isShowing()) {
                    rootView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                            SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, false)));
                    decorView.removeView(rootView);
                }
            }
        });
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    private void runOnMain(Runnable runnable) {
        // Runs at once on the main thread. From other threads it is posted and runs in posting
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
