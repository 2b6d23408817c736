/*
 * Draws a white card that has quarter circles cut out of its four corners and a row of small round
 * notches along its top and bottom edges. onMeasure builds the paints and the small radius, and
 * onDraw uses them. A draw therefore depends on a measure pass having run first, which the normal
 * layout order provides. Software layering lets the SRC_OUT circles clear pixels already painted
 * in this view.
 */
package com.dorvalia.weight.widght.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.weight.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ViewShareBg extends View {

    private Context context;

    private Paint rectPaint;
    /**
     * The corner radius is read once from the x25 dimension when the view is created.
     */
    private float defaultRadiusLarge = getResources().getDimension(R.dimen.x25);
    private float defaultRadius;

    private Paint circleLargePaint;
    private Paint circlePaint;

    public ViewShareBg(Context context) {
        super(context);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ViewShareBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rectPaint = new Paint();
        rectPaint.setColor(getResources().getColor(R.color.white));
        rectPaint.setAntiAlias(true);

        circleLargePaint = new Paint();
        circleLargePaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        // With SRC_OUT and the default opaque paint color, each circle leaves transparent pixels
        // wherever it overlaps the white rectangle already drawn, which produces the cut-outs.
        circleLargePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // The small radius is a quarter of the large one, rounded to four decimals. A large radius
        // of 25 gives 6.25. The point is fixed so that parseFloat reads it in every locale.
        defaultRadius = Float.parseFloat(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(defaultRadiusLarge / 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle must be drawn before the circles, because the circles only clear pixels
        // that are already there.
        canvas.drawRect(0, 0, getWidth(), getHeight(), rectPaint);
        // Circles centered on the four corners are clipped by the view bounds, so each leaves a
        // quarter-circle notch.
        canvas.drawCircle(0, 0, defaultRadiusLarge, circleLargePaint);
        canvas.drawCircle(getWidth(), 0, defaultRadiusLarge, circleLargePaint);
        canvas.drawCircle(0, getHeight(), defaultRadiusLarge, circleLargePaint);
        canvas.drawCircle(getWidth(), getHeight(), defaultRadiusLarge, circleLargePaint);

        // The count is how many small radii fit between the two corner notches. With a corner
        // radius of 25, a small radius of 6.25 and a width of 600, it is (600 - 50) / 6.25 = 88.
        int circleCount = (int) ((getWidth() - 2 * defaultRadiusLarge) / defaultRadius);

        // Only every third step from 1 to circleCount - 2 gets a notch. With 88 that is i = 3, 6
        // and so on up to 84, giving 28 notches per edge. They sit at x = 25 + 6.25 * i, 18.75 px
        // apart, each 12.5 px wide.
        for (int i = 1; i < circleCount - 1; i++) {
            if(i % 3 == 0){
                canvas.drawCircle(defaultRadiusLarge + defaultRadius * i, 0, defaultRadius, circlePaint);
                canvas.drawCircle(defaultRadiusLarge + defaultRadius * i, getHeight(), defaultRadius, circlePaint);
            }
        }
    }

    public void setHeightAndWidth(){


    }
}
