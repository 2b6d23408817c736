/*
 * Draws a horizontal scale whose ticks slide under a fixed centre indicator, and turns drags and
 * flings into a value counted in ticks. Touch events move a pixel position through moveTo, which
 * clamps it to the range and reports each new tick. On release, either a Scroller fling takes
 * over, played out in computeScroll, or endScroll settles at once; endScroll snaps to the tick, or
 * to a whole unit if asked, and sends the end result. onDraw works only from position and
 * currentTick, so the setters just store their value and invalidate.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Horizontal ruler dragged with the finger. One tick is 1 / scaleLimit of a unit, so results are
 * reported as the value multiplied by scaleLimit: with scaleLimit 10, 65.5 is reported as "655".
 */
public class RulerView extends View {

    /**
     * Ticks per unit, and also the factor between the shown value and the reported string; a
     * labelled major tick falls on every multiple of it.
     */
    private int scaleLimit = 10;
    /**
     * minScale and maxScale are in units; the scroll range in px is each of them times scaleLimit
     * times tickSpace, e.g. 0 to 200 × 10 × 8 dp.
     */
    private int minScale = 0;
    private int maxScale = 200;
    private String unit = "";
    private boolean velocityTracker2Int;

    // Current value in ticks (value × scaleLimit), and the matching scroll position in px.
    private int currentTick;
    private float position;
    /**
     * Pixel width of one tick (8 dp); position / tickSpace, rounded, is the tick under the
     * indicator.
     */
    private float tickSpace;

    private float lastX;
    /**
     * True from the first touch down until endScroll, so onStartScroll fires once per gesture even
     * when a new touch interrupts a fling.
     */
    private boolean scrolling;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private Paint linePaint;
    private Paint indicatorPaint;
    private Paint textPaint;
    private Paint valuePaint;

    private OnChooseResulterListener onChooseResulterListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpace = 8 * density;
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#BBBBBB"));
        linePaint.setStrokeWidth(1 * density);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(Color.parseColor("#2EB872"));
        indicatorPaint.setStrokeWidth(3 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint(textPaint);
        valuePaint.setColor(Color.parseColor("#2EB872"));
        valuePaint.setTextSize(14 * density);
    }

    /**
     * Ticks per unit; results are the value multiplied by this.
     */
    public void setScaleLimit(int scaleLimit) {
        this.scaleLimit = scaleLimit;
        invalidate();
    }

    /**
     * When true, the ruler settles on a whole unit after a drag; otherwise on any tick.
     */
    public void setVelocityTracker2Int(boolean velocityTracker2Int) {
        this.velocityTracker2Int = velocityTracker2Int;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        invalidate();
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * Moves the ruler to the value (in units) and reports it through onScrollResult. The value is
     * not clamped to the range, because callers may set it before the range; dragging brings it
     * back inside.
     */
    public void setFirstScale(float firstScale) {
        scroller.forceFinished(true);
        // E.g. 65.5 with scaleLimit 10 gives tick 655 and a position of 655 × tickSpace.
        currentTick = Math.round(firstScale * scaleLimit);
        position = currentTick * tickSpace;
        invalidate();
        if (onChooseResulterListener != null) {
            onChooseResulterListener.onScrollResult(String.valueOf(currentTick));
        }
    }

    public void setOnChooseResulterListener(OnChooseResulterListener onChooseResulterListener) {
        this.onChooseResulterListener = onChooseResulterListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker lives from the first event of a gesture until the release, where it is
        // recycled.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = x;
                // Keeps an outer scroll view from taking the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (!scrolling) {
                    scrolling = true;
                    if (onChooseResulterListener != null) onChooseResulterListener.onStartScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging right lowers the position, so the ruler follows the finger and smaller
                // values move into the centre.
                moveTo(position + lastX - x);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated for the same reason as in the drag; the fling is
                    // bounded to the same px range that moveTo clamps to, and computeScroll then
                    // plays it out frame by frame.
                    scroller.fling((int) position, 0, -velocity, 0,
                            (int) (minScale * scaleLimit * tickSpace), (int) (maxScale * scaleLimit * tickSpace), 0, 0);
                    invalidate();
                } else {
                    endScroll();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each frame moves to the scroller's x and asks for
        // another frame until the fling ends, then settles the ruler.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                endScroll();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Moves to the px position inside the range and reports each new tick.
     */
    private void moveTo(float newPosition) {
        // The clamp keeps drags and flings inside the range even when setFirstScale placed the
        // ruler outside it.
        position = Math.max(minScale * scaleLimit * tickSpace, Math.min(maxScale * scaleLimit * tickSpace, newPosition));
        // Rounding picks the nearest tick, so the reported value changes halfway between two
        // ticks.
        int tick = Math.round(position / tickSpace);
        if (tick != currentTick) {
            currentTick = tick;
            if (onChooseResulterListener != null) {
                onChooseResulterListener.onScrollResult(String.valueOf(currentTick));
            }
        }
        invalidate();
    }

    /**
     * Settles on the current tick (or the nearest whole unit) and reports the end result.
     */
    private void endScroll() {
        if (velocityTracker2Int) {
            // E.g. tick 657 with scaleLimit 10: 65.7 rounds to 66, so the ruler settles on 660,
            // and that change is reported before the end result.
            int tick = Math.round((float) currentTick / scaleLimit) * scaleLimit;
            if (tick != currentTick) {
                currentTick = tick;
                if (onChooseResulterListener != null) {
                    onChooseResulterListener.onScrollResult(String.valueOf(currentTick));
                }
            }
        }
        // Snapping the px position to the tick puts the indicator exactly on a line.
        position = currentTick * tickSpace;
        scrolling = false;
        invalidate();
        if (onChooseResulterListener != null) {
            // onEndResult comes before onEndScroll, so a listener reacting to the end already
            // holds the final value.
            onChooseResulterListener.onEndResult(String.valueOf(currentTick));
            onChooseResulterListener.onEndScroll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int height = getHeight();
        // Only ticks within half a view width of the position, and inside the range, are drawn.
        int first = Math.max(minScale * scaleLimit, (int) Math.floor((position - centerX) / tickSpace));
        int last = Math.min(maxScale * scaleLimit, (int) Math.ceil((position + centerX) / tickSpace));
        for (int tick = first; tick <= last; tick++) {
            // The current position maps to centerX, so the tick equal to position / tickSpace lies
            // under the indicator.
            float x = centerX + tick * tickSpace - position;
            float length;
            // There are three lengths: whole units, half units when scaleLimit is even (5, 15, …
            // for 10), and all other ticks.
            if (tick % scaleLimit == 0) {
                length = height * 0.4f;
            } else if (scaleLimit % 2 == 0 && tick % (scaleLimit / 2) == 0) {
                length = height * 0.28f;
            } else {
                length = height * 0.18f;
            }
            canvas.drawLine(x, 0, x, length, linePaint);
            if (tick % scaleLimit == 0) {
                // Labels show whole units only; e.g. tick 650 reads 65.
                canvas.drawText(String.valueOf(tick / scaleLimit), x, length + textPaint.getTextSize() * 1.3f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.5f, indicatorPaint);
        // Division to three places followed by stripping zeros shows 655 as 65.5 and 700 as 70,
        // with the unit appended.
        String value = new BigDecimal(currentTick).divide(new BigDecimal(scaleLimit), 3, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
        canvas.drawText(value + unit, centerX, height - valuePaint.descent(), valuePaint);
    }

    /**
     * Results are the value multiplied by scaleLimit, as integer strings.
     */
    public interface OnChooseResulterListener {
        void onEndResult(String result);

        void onScrollResult(String result);

        void onStartScroll();

        void onEndScroll();
    }
}
