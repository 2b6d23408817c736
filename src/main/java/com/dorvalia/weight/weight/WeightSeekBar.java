/*
 * Draws three scale labels and three white square ticks on a seek bar at one quarter, one half and
 * three quarters of its width. The label set depends on the stored weight unit: 40/60/80 when it
 * is 1, otherwise 80/120/160. onMeasure creates both paints and caches the measured size, so
 * drawing relies on a measure pass having run first.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import lib.shared.app.AppData;

public class WeightSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    public Paint whitePaint;

    public Paint textPaint;

    public int measuredWidth;

    public int measuredHeight;

    public WeightSeekBar(Context context) {
        super(context);
    }

    public WeightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Labels sit at a quarter of the height; with width 400 they are centered at x 100, 200
        // and 300, since the text paint aligns center.
        if (AppData.getWeightUnit() == 1) {
            canvas.drawText("40", measuredWidth / 4, measuredHeight / 4, textPaint);
            canvas.drawText("60", measuredWidth / 2, measuredHeight / 4, textPaint);
            canvas.drawText("80", measuredWidth * 3 / 4, measuredHeight / 4, textPaint);
        } else {
            canvas.drawText("80", measuredWidth / 4, measuredHeight / 4, textPaint);
            canvas.drawText("120", measuredWidth / 2, measuredHeight / 4, textPaint);
            canvas.drawText("160", measuredWidth * 3 / 4, measuredHeight / 4, textPaint);
        }
        // Labels are drawn before the bar so the track and thumb paint over them; the squares come
        // after and sit on top.
        super.onDraw(canvas);
        int w = (int) getResources().getDimension(2131100223);
        // Each square is 2w wide, centered on the label's x and on the vertical middle, e.g. w 4
        // at x 100 spans 96 to 104.
        canvas.drawRect(measuredWidth / 4 - w, measuredHeight / 2 - w,
                measuredWidth / 4 + w, measuredHeight / 2 + w, whitePaint);
        canvas.drawRect(measuredWidth / 2 - w, measuredHeight / 2 - w,
                measuredWidth / 2 + w, measuredHeight / 2 + w, whitePaint);
        canvas.drawRect(measuredWidth * 3 / 4 - w, measuredHeight / 2 - w,
                measuredWidth * 3 / 4 + w, measuredHeight / 2 + w, whitePaint);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Paints are rebuilt on every measure pass.
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(2131034178));
        textPaint.setTextSize(getResources().getDimension(2131101087));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }
}
