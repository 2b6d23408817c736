/*
 * Seek bar that paints three scale labels and three white square markers at a quarter, half and
 * three quarters of its width. onMeasure builds the paints and caches the measured size, and
 * onDraw uses that size for all positions, so drawing depends on a measure pass having run first.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.R;

public class WeightSeekBar extends AppCompatSeekBar {

    // 白点
    private Paint spanPaint;
    private Paint textPaint;
    private int mWidth, mHeight;

    public WeightSeekBar(Context context) {
        super(context);
    }

    public WeightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The paints are rebuilt on each measure pass, together with the cached size.
        spanPaint = new Paint();
        spanPaint.setColor(Color.WHITE);
        spanPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(getResources().getDimension(R.dimen.y30));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Unit type 1 labels the marks 40, 60 and 80; any other type labels them 80, 120 and 160.
        // For a width of 400, the labels sit at x 100, 200 and 300, a quarter of the height down.
        if(AppConfig.getWeightUnitType() == 1){
            canvas.drawText("40", mWidth / 4, mHeight / 4, textPaint);
            canvas.drawText("60", mWidth / 2, mHeight / 4, textPaint);
            canvas.drawText("80", mWidth * 3 / 4, mHeight / 4, textPaint);
        }else{
            canvas.drawText("80", mWidth / 4, mHeight / 4, textPaint);
            canvas.drawText("120", mWidth / 2, mHeight / 4, textPaint);
            canvas.drawText("160", mWidth * 3 / 4, mHeight / 4, textPaint);
        }
        // Labels are drawn before the bar so the bar paints over them; the squares come after and
        // sit on top.
        super.onDraw(canvas);
        // Each marker is a square of side 2 × padding, centred on the vertical middle at the same
        // x as its label.
        int padding = (int) getResources().getDimension(R.dimen.x5);
        canvas.drawRect(mWidth / 4 - padding, mHeight / 2 - padding, mWidth / 4 + padding, mHeight / 2 + padding, spanPaint);
        canvas.drawRect(mWidth / 2 - padding, mHeight / 2 - padding, mWidth / 2 + padding, mHeight / 2 + padding, spanPaint);
        canvas.drawRect(mWidth * 3 / 4 - padding, mHeight / 2 - padding, mWidth * 3 / 4 + padding, mHeight / 2 + padding, spanPaint);
    }
}
