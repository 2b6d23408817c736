/*
 * Draws a horizontal weight ruler whose centre marks the current value, and lets the user drag or
 * fling it to change that value. Touch moves and scroller frames both feed a pixel offset, mMove,
 * into changeMoveAndValue. That method turns whole tick widths into value steps and keeps only the
 * leftover offset for drawing. When a gesture ends or a fling settles, countMoveEnd rounds the
 * leftover to the nearest tick, clamps the value to the weight range and reports it. onDraw paints
 * ticks relative to the centre and then lays a white edge fade over them.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;

public class HorizontalRulerWheel extends View {

    private TextPaint textPaint;
    private Paint linePaint;
    private Paint majorTickPaint;
    private Scroller mScroller;
    /**
     * Last x seen from touch or from the scroller; each move adds the difference from it to mMove.
     */
    private int mLastX;
    /**
     * Pixel offset not yet turned into whole value steps; positive when the content has been
     * dragged left, which raises the value.
     */
    private int mMove;
    private int mWidth;
    private int mHeight;

    private float mValue = 60.0f;
    private int mMinValue = Constant.MIN_WEIGHT_VALUE;
    private int mMaxValue = Constant.MAX_WEIGHT_VALUE;


    /**
     * Static, so setTextSize on any instance changes the size that later-created instances start
     * with.
     */
    private static float TEXT_SIZE = 18f;
    private int labelInterval = 10;
    private int mTickSpacing = 10;

    /**
     * Display density; tick spacing and tick heights are multiplied by it.
     */
    private float mDensity;

    private static int ITEM_MIN_HEIGHT;
    private static int ITEM_MAX_HEIGHT;

    /**
     * Release speed is compared with this in countVelocityTracker; slower releases only snap to
     * the nearest tick.
     */
    private int mMinVelocity;
    private VelocityTracker mVelocityTracker;
    private OnValueChangeListener mListener;


    public HorizontalRulerWheel(Context context) {
        this(context, null);
    }

    public HorizontalRulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(getContext());
        mDensity = getContext().getResources().getDisplayMetrics().density;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(TEXT_SIZE);

        linePaint = new Paint();
        majorTickPaint = new Paint();
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.x2));
        majorTickPaint.setStrokeWidth(getResources().getDimension(R.dimen.x3));
        linePaint.setColor(getResources().getColor(R.color.gray));
        majorTickPaint.setColor(getResources().getColor(R.color.gray));

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setTextSize(float textSize){
        TEXT_SIZE = textSize;
        textPaint.setTextSize(TEXT_SIZE);
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener mListener) {
        this.mListener = mListener;
    }

    public float getValue() {
        return mValue;
    }

    /**
     * Stores the value as given, with no range clamp and no listener call, and leaves mMove as it
     * is.
     */
    public void setValue(float value) {
        this.mValue = value;
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cached for drawing and for the right-edge check in drawScaleLine.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Heights and spacing are reloaded every frame, so the initial mTickSpacing of 10 applies
        // only to touches before the first draw.
        ITEM_MAX_HEIGHT = (int) getResources().getDimension(R.dimen.y8);
        ITEM_MIN_HEIGHT = (int) getResources().getDimension(R.dimen.y4);
        mTickSpacing = (int) getResources().getDimension(R.dimen.x4);

        // Ticks first, then the mask, so the gradient covers them.
        drawScaleLine(canvas);
        drawMask(canvas);

    }

    private void drawMask(Canvas canvas) {
        // White at both edges and transparent at the centre, so ticks fade out toward the sides
        // while the middle stays clear.
        int[] colors = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.transparent), getResources().getColor(R.color.white)};
        Paint paint = new Paint();
        float[] positions = new float[]{0f, 0.5f, 1f};
        Shader shader = new LinearGradient(0, 0, mWidth, 0, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRoundRect(0, 0, mWidth, mHeight, getResources().getDimension(R.dimen.x20), getResources().getDimension(R.dimen.x20), paint);
    }

    private void drawWheel(Canvas canvas) {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_wheel);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    // Draws ticks outward from the center in both directions; every labelInterval-th tick is long and labelled
    private void drawScaleLine(Canvas canvas) {
        canvas.save();

        int width = mWidth;
        // Width of one digit; a label is centred by treating each of its characters as that wide.
        float digitWidth = Layout.getDesiredWidth("0",textPaint);
        // x steps two tick pitches per pass up to four view widths: with width 400 and a 20 px
        // pitch, x goes 0, 40, ... 1600, which is 41 passes, i from 0 to 40.
        for (int i = 0, x = 0; x <= width * 4; x += 2 * mTickSpacing * mDensity, i++) {
            // Counts the decimal point too, e.g. 4 for 60.0.
            int length = String.valueOf(mValue + i).length();

            // Centre minus the leftover offset plus i pitches: with width 400, mMove 5 and a 20 px
            // pitch, tick 2 sits at 200 - 5 + 40 = 235.
            float right = width / 2 - mMove + mTickSpacing * i * mDensity;
            if (right + getPaddingRight() < mWidth) {
                // Tick i right of centre stands for mValue + i; only multiples of labelInterval
                // get a long tick and label.
                if ((mValue + i) % labelInterval == 0) {
                    canvas.drawLine(right, getPaddingTop(), right, ITEM_MAX_HEIGHT * mDensity, majorTickPaint);
                    // Baseline at half the view height.
                    canvas.drawText(String.valueOf(mValue + i), right - length * digitWidth / 2, getHeight() / 2, textPaint);

                } else {
                    canvas.drawLine(right, getPaddingTop(), right, ITEM_MIN_HEIGHT * mDensity, linePaint);
                }
            }

            float left = width / 2 - mMove - mTickSpacing * i * mDensity;
            if (left > getPaddingLeft()) {
                // Tick i left of centre stands for mValue - i: with mValue 63 and i 3 this is 60,
                // drawn long and labelled 60.0.
                if ((mValue - i) % labelInterval == 0) {
                    canvas.drawLine(left, getPaddingTop(), left, ITEM_MAX_HEIGHT * mDensity, majorTickPaint);
                    canvas.drawText(String.valueOf(mValue - i), left - length * digitWidth/2, getHeight() / 2, textPaint);
                } else {
                    canvas.drawLine(left, getPaddingTop(), left, ITEM_MIN_HEIGHT * mDensity, linePaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        // One tracker is obtained lazily and reused for later gestures.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling and drops its leftover offset so the finger takes over
                // from zero.
                mScroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mMove += (mLastX - x);
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_UP:
                // Snap before starting any fling, so the fling adds to an already rounded value.
                countMoveEnd();
                countVelocityTracker(event);
                // Returning here skips the mLastX update below.
                return false;
            case MotionEvent.ACTION_CANCEL:
                countMoveEnd();
                countVelocityTracker(event);
                return false;
        }
        // The next move is measured from this x.
        mLastX = x;
        return true;
    }

    private void countVelocityTracker(MotionEvent event) {
        // Velocity comes out in pixels per 300 ms; it is compared with the per-second threshold
        // and passed to fling as is.
        mVelocityTracker.computeCurrentVelocity(300);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            // Unbounded fling on x only, starting at 0; computeScroll turns its positions into
            // value steps.
            mScroller.fling(
                    0,
                    0,
                    (int) xVelocity,
                    0,
                    Integer.MIN_VALUE,
                    Integer.MAX_VALUE,
                    0,
                    0);
        }
    }

    /**
     * Sets the value and reports it through onValueChange, unlike setValue; the listener must
     * already be set.
     */
    public void setMoveValue(int value) {
        mValue = value;
        mListener.onValueChange(mValue);
        postInvalidate();
    }

    private void changeMoveAndValue() {
        // Whole ticks in mMove, truncated toward zero: with a 20 px pitch, mMove 45 gives 2 and
        // mMove -45 gives -2.
        int tempValue = (int) (mMove / (mTickSpacing * mDensity));
        if (Math.abs(tempValue) > 0) {
            mValue += tempValue;
            // Keep only the remainder, 45 - 40 = 5 in that example, as the drawing offset.
            mMove -= tempValue * mTickSpacing * mDensity;
            // Reaching the minimum or passing the maximum pins the value, drops the offset and
            // stops a fling, so the ruler cannot scroll past the range.
            if (mValue <= mMinValue || mValue > mMaxValue) {
                mValue = (mValue <= mMinValue) ? mMinValue : mMaxValue;
                mMove = 0;
                mScroller.forceFinished(true);
            }
            // Reached only when at least one whole tick was crossed, so listeners are not called
            // for every pixel.
            notifyValueChange();
        }
        // Redraws even for sub-tick moves so the ruler follows the finger.
        postInvalidate();
    }

    private void countMoveEnd() {
        // Nearest whole tick: with a 20 px pitch, mMove 12 rounds to 1 and mMove 8 to 0.
        int roundedValues = Math.round(mMove / (mTickSpacing * mDensity));
        mValue += roundedValues;
        if (mValue <= mMinValue) {
            mValue = mMinValue;
        } else if (mValue > mMaxValue) {
            mValue = mMaxValue;
        }
        // A following fling starts at x 0.
        mLastX = 0;
        // With the offset cleared the centre tick lines up exactly with mValue.
        mMove = 0;
        notifyValueChange();
        postInvalidate();
        if (mListener != null) {
            mListener.onScrollEnd(mValue);
        }
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // At the final x the fling is over, so the value is snapped and reported.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                countMoveEnd();
            } else {
                int currX = mScroller.getCurrX();
                // Same sign as a touch move: a rightward fling raises the scroller's x, which
                // lowers mMove and so the value.
                mMove += (mLastX - currX);
                changeMoveAndValue();
                mLastX = currX;
            }
        }
    }

    /**
     * onValueChange fires on whole-tick changes during drags and flings and on each settle;
     * onScrollEnd comes from countMoveEnd, on release or cancel and again when a fling reaches its
     * end.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);

        void onScrollEnd(float value);
    }

}
