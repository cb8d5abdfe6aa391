/*
 * Draws a ring as a full light-grey track. A coloured arc over it starts at the top, runs
 * clockwise and covers progress/max of the circle. setProgress redraws through postInvalidate,
 * which may be called off the UI thread. setMax does not redraw by itself.
 */
package com.privara.scouts.widget.SVProgressHUD;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：已完成的部分为progress/max
 */
public class SVCircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public SVCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the 8-pixel stroke stays inside the view. A
        // 100×100 view gives the oval 4 to 96 on each axis.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF8B00"));
        // -90 degrees is the top. progress 25 with max 100 sweeps 360 × 25 / 100 = 90 degrees. The
        // 360f keeps the math in float. max at 0 or below draws no arc instead of dividing by
        // zero.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
