/*
 * Paints a background rectangle and then cuts see-through notches into it: a quarter circle at
 * each corner and a row of half-circle dots along the top and bottom edges. The cuts use SRC_OUT,
 * which clears pixels where the rectangle is already drawn, and the software layer makes those
 * cleared pixels transparent in this view. Paints and dot spacing are made in onMeasure, so
 * drawing depends on measure having run.
 */
package com.dorvalia.weight.weight.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ViewShareBg extends View {

    public Context context;

    public Paint backgroundPaint;
    public Paint circlePaint;
    public Paint dotPaint;

    /**
     * Read while fields are set up, after the View constructor has run, so getResources() is
     * available.
     */
    public float cornerRadius = getResources().getDimension(2131099946);
    public float dotSpacing;

    public ViewShareBg(Context context) {
        super(context);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ViewShareBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint); // 壳的背景

        // 在四个角上绘制圆角
        canvas.drawCircle(0, 0, cornerRadius, circlePaint);
        canvas.drawCircle(getWidth(), 0, cornerRadius, circlePaint);
        canvas.drawCircle(0, getHeight(), cornerRadius, circlePaint);
        canvas.drawCircle(getWidth(), getHeight(), cornerRadius, circlePaint);

        // 在上下两边绘制圆点
        int numDots = (int) ((getWidth() - cornerRadius * 2) / dotSpacing);
        for (int i = 1; i < numDots - 1; i++) {
            if (i % 3 == 0) {
                // Dot radius equals the spacing, and centers sit on the edge, so each notch is a
                // half circle.
                canvas.drawCircle(cornerRadius + i * dotSpacing, 0, dotSpacing, dotPaint);
                canvas.drawCircle(cornerRadius + i * dotSpacing, getHeight(), dotSpacing, dotPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(2131034328)); // 背景
        backgroundPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);



        // SRC_OUT keeps source only where the destination is empty, so over the opaque rectangle
        // the result is fully transparent.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // Spacing is a quarter of the corner radius, rounded to four decimals. The point is fixed
        // so that parseFloat reads it in every locale.
        dotSpacing = Float.parseFloat(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(cornerRadius / 4));
    }
}
