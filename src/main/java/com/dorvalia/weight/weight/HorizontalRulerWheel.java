/*
 * A horizontal ruler the user drags to pick a number between minValue and maxValue, drawn around
 * currentValue at the view's centre. Drag pixels build up in scrollOffset; applyScroll turns each
 * whole tick width into a step of currentValue, and snapToValue rounds the remainder to the
 * nearest tick when the finger lifts or a fling ends. A fling is run by the Scroller and fed back
 * through computeScroll into the same applyScroll path. onValueChanging fires on every whole-tick
 * step and on each snap, and onValueChanged fires after each snap.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorvalia.weight.R;

import common.app.config.Constants;

/**
 * 水平滚动滑块刻度尺
 */
public class HorizontalRulerWheel extends View {


    /**
     * Tick spacing is kept in dp and multiplied by this factor wherever it becomes pixels.
     */
    public float density;
    public float currentValue = 60; // 当前选中的值
    public int minValue = Constants.RULER_MIN_VALUE; // 最小值
    public int maxValue = Constants.RULER_MAX_VALUE; // 最大值
    public int labelInterval = 10; // 标签间隔
    public int tickSpacing = 10; // 刻度间隔
    /**
     * Static, so every instance shares these heights; onDraw reloads them from resources on each
     * draw.
     */
    public static int longTickHeight; // 长刻度高度
    public static int shortTickHeight; // 短刻度高度
    /**
     * Static: setTextSize changes it for all instances but updates only the calling instance's
     * paint.
     */
    public static float textSize = 18;

    public Paint majorTickPaint;// 长刻度画笔
    public Paint minorTickPaint;// 短刻度画笔
    public TextPaint textPaint;// 画笔

    public int lastTouchX;//上次触摸点
    public VelocityTracker velocityTracker;// 速度追踪
    public Scroller scroller;// 滑动器
    /**
     * Dragged pixels not yet turned into whole ticks. A positive value means the finger moved
     * left: ticks are drawn shifted left by it, and the value grows.
     */
    public int scrollOffset;
    /**
     * Platform threshold; startFling only starts a fling when the measured speed exceeds it.
     */
    public int minFlingVelocity;

    public ValueChangeListener valueChangeListener;// 滑动监听

    public int viewWidth;
    public int viewHeight;

    public HorizontalRulerWheel(Context context) {
        this(context, null);

    }

    public HorizontalRulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drives flings; computeScroll reads its position on every frame while it runs.
        scroller = new Scroller(getContext());
        density = getContext().getResources().getDisplayMetrics().density;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.black_1));
        textPaint.setTextSize(textSize);

        minorTickPaint = new Paint();
        majorTickPaint = new Paint();

        minorTickPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1));
        majorTickPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1_5));

        minorTickPaint.setColor(getResources().getColor(R.color.black_1));
        majorTickPaint.setColor(getResources().getColor(R.color.black_1));

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();


    }

    /**
     * 背景颜色
     */
    public final void drawBackground(Canvas canvas) {
        //水平线性渐变，从(0,0)至(viewWidth,0)
        int[] colors = {getResources().getColor(R.color.white_2), getResources().getColor(R.color.white_1), getResources().getColor(R.color.white_2)};
        // White_2 at both edges fading to white_1 at the centre, clamped outside 0..viewWidth.
        Shader shader = new LinearGradient(
                0, 0,
                viewWidth, 0, colors, new
                float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setShader(shader);
        // Fills the whole view with corners of dp_4 radius.
        canvas.drawRoundRect(
                0, 0,
                viewWidth,
                viewHeight,
                getResources().getDimension(R.dimen.dp_4), getResources().getDimension(R.dimen.dp_4), paint);//绘制渲染矩形
    }

    public final void drawScale(Canvas canvas) {
        canvas.save();
        String tempStr = "0";//线条数字的宽度
        int offset = 0;
        float digitWidth = Layout.getDesiredWidth(tempStr, textPaint);
        // Each pass draws one tick on each side of the centre and adds two spacings to offset. The
        // loop ends once offset passes four view widths. Example: density 3 and tickSpacing 28
        // give 84 px per tick and 168 per pass, so about 26 passes for a 1080 px view.
        for (int i = 0; offset <= 4 * viewWidth; i++) {
            // Only used to size labels, and its length is reused for the left-hand label too.
            // Example: 61 prints as "61.0", four characters, so the label starts two digit widths
            // left of its tick.
            float rightValue = currentValue + i;
            int labelLength = String.valueOf(rightValue).length();
            // Tick for currentValue + i: the centre, moved back by the pending drag, plus i tick
            // widths.
            float x = viewWidth / 2 - scrollOffset + tickSpacing * i * density;
            // Ticks that would cross the right padding are skipped, but the loop keeps running.
            if (x + getPaddingRight() < viewWidth) {
                // Every labelInterval-th value gets a long tick and a label. Example: with
                // interval 10, 70 and 80 are labelled and 71 to 79 are not.
                if ((currentValue + i) % labelInterval == 0) {
                    canvas.drawLine(x, getPaddingTop(), x, longTickHeight * density, majorTickPaint);
                    // The label's baseline sits at half the view height; x centres it using the
                    // width of "0" times the character count.
                    canvas.drawText(String.valueOf(currentValue + i), x - ((labelLength * digitWidth) / 2), getHeight() / 2, textPaint); // 绘制标签
                } else {
                    canvas.drawLine(x, getPaddingTop(), x, shortTickHeight * density, minorTickPaint);
                }
            }
            // Mirror of the right side for currentValue - i. At i = 0 both sides draw the same
            // centre tick.
            float xLeft = viewWidth / 2 - scrollOffset - tickSpacing * i * density;
            if (xLeft > getPaddingLeft()) {
                if ((currentValue - i) % labelInterval == 0) {
                    canvas.drawLine(xLeft, getPaddingTop(), xLeft, longTickHeight * density, majorTickPaint);
                    canvas.drawText(String.valueOf(currentValue - i), xLeft - ((labelLength * digitWidth) / 2), getHeight() / 2, textPaint); // 绘制标签
                } else {
                    canvas.drawLine(xLeft, getPaddingTop(), xLeft, shortTickHeight * density, minorTickPaint);
                }
            }

            offset += tickSpacing * 2 * density;
        }
        canvas.restore();
    }

    /**
     * Reports an in-progress value; snapToValue also sends the final one through onValueChanged.
     */
    public final void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanging(currentValue);
        }
    }

    /**
     * Runs each frame while a fling is active, and converts the scroller's movement into the same
     * offset a drag would produce.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                // At the fling's end the leftover offset is rounded onto a tick and both callbacks
                // fire.
                snapToValue();
            } else {
                int currX = scroller.getCurrX();
                // Same sign as a drag. Example: currX moving from 0 to 150 adds -150, which
                // applyScroll turns into one step down at 84 px per tick, leaving -66.
                scrollOffset += (lastTouchX - currX);
                applyScroll();
                lastTouchX = currX;
            }
        }
    }

    public float getValue() {
        return currentValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        longTickHeight = (int) getResources().getDimension(2131101641);
        shortTickHeight = (int) getResources().getDimension(2131101197);
        // tickSpacing is kept in dp: drawScale, applyScroll and snapToValue multiply it by density.
        tickSpacing = (int) (getResources().getDimension(R.dimen.dp_28) / density);
        // The opaque background goes first so the ticks and labels stay visible on it.
        drawBackground(canvas);
        drawScale(canvas);// 绘制滑尺刻度
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cached for drawBackground and drawScale, so layout must run before the first draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        // One tracker is kept for the view's life and receives every event, so startFling sees the
        // whole gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true); // 停止滑动
                lastTouchX = x;
                // A new touch discards any sub-tick leftover from before.
                scrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (lastTouchX - x);
                applyScroll();
                break;
            // The value is snapped onto a tick first, so the fling starts from offset 0 and from
            // lastTouchX 0.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToValue(); // 滑动结束，在停止的刻度处对齐
                startFling(event);
                // Returning here skips the lastTouchX update below, keeping the 0 that snapToValue
                // set for the fling.
                return false;
        }
        // The next move event measures its distance from this point.
        lastTouchX = x;
        return true;
    }

    /**
     * Jumps straight to the given value without clamping to the range; only onValueChanging is
     * called.
     */
    public void setMoveValue(int moveValue) {
        currentValue = moveValue;
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanging(currentValue);
        }
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        HorizontalRulerWheel.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    //设置当前选中的值
    public void setValue(float currentValue) {
        // Redraws without calling either listener method.
        this.currentValue = currentValue;
        postInvalidate();
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public final void startFling(MotionEvent event) {
        // The velocity is in pixels per 300 ms and positive when the finger moves right.
        velocityTracker.computeCurrentVelocity(300);
        float velocity = velocityTracker.getXVelocity();
        if (Math.abs(velocity) > minFlingVelocity) {
            // Starts at x 0 with an unbounded x range; computeScroll stops it through
            // applyScroll's range clamp or snaps when it ends.
            scroller.fling(0, 0, (int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    public final void applyScroll() {
        // Whole ticks move into currentValue and the remainder stays in scrollOffset. Example: at
        // 84 px per tick, an offset of 200 adds 2 and leaves 32.
        float diff = scrollOffset / (tickSpacing * density);
        // The cast truncates toward zero, so negative offsets work the same way: -200 gives -2 and
        // leaves -32.
        int delta = (int) diff;
        if (Math.abs(delta) > 0) {
            currentValue += delta;
            scrollOffset -= delta * tickSpacing * density;
            // The value is pinned at minValue or maxValue, the leftover drag is dropped and any
            // fling is stopped.
            if (currentValue <= minValue || currentValue > maxValue) {
                currentValue = currentValue <= minValue ? minValue : maxValue;
                scrollOffset = 0;
                scroller.forceFinished(true);
            }
            notifyValueChanged();
        }
        // Redraws even without a whole step, so the sub-tick shift still shows.
        postInvalidate();
    }

    public final void snapToValue() {
        // Rounds to the nearest tick. Example: an offset of 44 at 84 px per tick is 0.52, which
        // rounds to 1.
        int delta = Math.round(scrollOffset / (tickSpacing * density));
        currentValue += delta;
        // Same range pinning as applyScroll, so the final value always lies within
        // minValue..maxValue.
        currentValue = currentValue <= minValue ? minValue : currentValue;
        currentValue = currentValue > maxValue ? maxValue : currentValue;
        // A following fling starts at x 0.
        lastTouchX = 0;
        scrollOffset = 0;
        notifyValueChanged();
        postInvalidate();
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
        }
    }

    /**
     * onValueChanging fires during drags and flings; onValueChanged fires after each snap.
     */
    public interface ValueChangeListener {
        void onValueChanging(float value);//正在滑动

        void onValueChanged(float value);//滑动完成
    }

}
