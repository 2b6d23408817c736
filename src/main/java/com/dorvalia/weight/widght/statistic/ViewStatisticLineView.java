/*
 * Draws a line chart of float values, one per weekday or per day of a month, over a dashed grid
 * labelled with value ticks. setDateList derives the tick labels from the values' minimum and
 * maximum, stores them top first and requests a redraw. onMeasure records the size, rebuilds the
 * day labels through setDateType and recreates the paints. onDraw runs drawAssistLine, which sets
 * the averageWidth slot spacing, before drawLine, whose getPoints maps each value to pixels using
 * that spacing and the tick range. Values that land on the bottom tick become gaps in the line and
 * its fill, and the week view marks each positive point with an icon and its value.
 */
package com.dorvalia.weight.widght.statistic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.LanguageUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ViewStatisticLineView extends View {
    private Context context;

    /**
     * Measured size in pixels, set in onMeasure; the plot area runs from y 0 down to viewHeight -
     * defaultMarginBottom.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Pixel gap between grid lines, recomputed on every draw by drawAssistLine.
     */
    private float averageHeight;
    /**
     * Pixel width of one x slot, set by drawAssistLine and read by getPoints and drawBitmap, so it
     * is current only after drawAssistLine has run in the same draw.
     */
    private float averageWidth;

    /**
     * Pixel sizes read from dimension resources when the view is constructed.
     */
    private int defaultIconSize = (int) getResources().getDimension(R.dimen.y14);
    private int defaultVerticalTextSize = (int) getResources().getDimension(R.dimen.y18);
    private int defaultHorizontalTextSize = (int) getResources().getDimension(R.dimen.y18);
    private int defaultLineTextSize = (int) getResources().getDimension(R.dimen.y22);

    private Paint mBorderLinePaint;
    private Paint mBorderDotLinePaint;
    private Paint mVerticalTextPaint;
    private Paint mHorizontalTextPaint;
    private Paint mLinePaint;
    private Paint mShadowPaint;
    private Paint mLineTextPaint;

    /**
     * Held only so helpers without a canvas parameter can draw during onDraw.
     */
    private Canvas canvas;

    /**
     * The left margin holds the tick labels, centred at half of it; the bottom margin holds the
     * day labels.
     */
    private int defaultMarginLeft = (int) getResources().getDimension(R.dimen.x48);
    private int defaultMarginRight = 0;
    private int defaultMarginBottom = (int) getResources().getDimension(R.dimen.y50);

    /**
     * One value per x slot; value i is drawn in slot i + 1.
     */
    private List<Float> pointValueList;
    /**
     * Tick labels ordered top to bottom after setDateList reverses them, so index 0 is the largest
     * and sits at y 0.
     */
    private List<Float> verticalValue = new ArrayList<>();
    /**
     * Compared only with Constant.Defination.STATISTIC_WEEK; any other value gives the per-day
     * month layout.
     */
    private int dateType = 1;
    /**
     * Both gradient stops use the same color, so the fill under the line has a uniform tint.
     */
    private int[] shadowColor = {getResources().getColor(R.color.purple_light), getResources().getColor(R.color.purple_light)};
    /**
     * The first and the latest point drawn above the baseline; drawLine resets both each time it
     * runs.
     */
    private Point firstPoint;
    private Point lastPoint;

    /**
     * At most two fraction digits with no trailing zeros, so 2.50 formats as 2.5.
     */
    private String decimalPattern = "#.##";
    private String[] horizontalValue;
    /**
     * The date whose month length sizes the month labels; onMeasure passes it back to setDateType.
     */
    private String date = TimeUtil.getDay();

    public ViewStatisticLineView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewStatisticLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each measure rebuilds the horizontal labels for the current date type and the last date set
     * (today's at first). It also recreates the paints. The shadow gradient needs viewHeight, so
     * it must be set first.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = getMeasuredHeight();
        this.viewWidth = getMeasuredWidth();
        setDateType(dateType, date);
        initPaint();
    }

    /**
     * Every measure builds new paints, each set up from scratch.
     */
    private void initPaint() {
        mBorderLinePaint = new Paint();
        mBorderDotLinePaint = new Paint();
        mVerticalTextPaint = new Paint();
        mHorizontalTextPaint = new Paint();
        mLinePaint = new Paint();
        mShadowPaint = new Paint();
        mLineTextPaint = new Paint();

        initPaintDefault(mBorderLinePaint);
        initPaintDefault(mBorderDotLinePaint);
        initPaintLine();
        initPaintShadow();
        initPaintVerticalText();
        initPaintHorizontalText();
        initPaintLineText();

        // Only the grid paint is dashed, 8 pixels drawn and 8 skipped.
        mBorderDotLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
    }


    /**
     * Gray anti-aliased fill shared by the grid paint and by the border paint that drawBitmap uses
     * for icons.
     */
    private void initPaintDefault(Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawAssistLine must run before drawLine because it sets averageWidth, which getPoints
        // needs for x positions.
        this.canvas = canvas;
        drawAssistLine();
        drawLine();
    }

    private void drawAssistLine() {
        // The formats in this view use US symbols, so parseFloat reads back a '.' in every locale.
        DecimalFormat decimalFormat = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
        //画竖直轴线
        averageHeight = Float.parseFloat(decimalFormat.format((float) (viewHeight - defaultMarginBottom) / (verticalValue.size() - 1)));
        // Tick i sits at y = averageHeight * i, so the first is at the top and the last on the
        // baseline; for example, plot height 400 with six ticks gives a gap of 80.
        for (int i = 0; i < verticalValue.size(); i++) {
            //纵轴坐标值刻度
            if (i == 0) {
                // The top label's baseline is pushed a full text size down so it stays inside the
                // view; the others drop half a text size to sit near their line.
                canvas.drawText(verticalValue.get(i) + "", defaultMarginLeft / 2, averageHeight * i + defaultVerticalTextSize, mVerticalTextPaint);
            } else {
                canvas.drawText(verticalValue.get(i) + "", defaultMarginLeft / 2, averageHeight * i + defaultVerticalTextSize / 2, mVerticalTextPaint);
            }
            //纵轴辅助线
            canvas.drawLine(defaultMarginLeft * 2, averageHeight * i, viewWidth - defaultMarginRight, averageHeight * i, mBorderDotLinePaint);
        }
        //水平轴刻度文本
        // The width right of the left margin is split into length+1 slots, so the last label and
        // point stay inside the view.
        averageWidth = Float.parseFloat(decimalFormat.format(((float) (viewWidth - defaultMarginLeft) / (horizontalValue.length + 1))));
        for (int n = 0; n < horizontalValue.length; n++) {
            mHorizontalTextPaint.setTextAlign(Paint.Align.CENTER);

            // Week labels are all drawn; month labels appear only for every fifth day (1, 6, 11,
            // and so on), with a day suffix in Chinese, and their baselines sit in the bottom
            // margin.
            if (dateType == Constant.Defination.STATISTIC_WEEK) {
                drawText(canvas, horizontalValue[n] + "", averageWidth * (n + 1) + defaultMarginLeft, viewHeight - defaultMarginBottom / 3, mHorizontalTextPaint, 0);
            } else {
                if (n % 5 == 0) {
                    drawText(canvas, LanguageUtils.isZh(context) ? horizontalValue[n] + "日" : horizontalValue[n] + "", averageWidth * (n + 1) + defaultMarginLeft, viewHeight - defaultMarginBottom / 3, mHorizontalTextPaint, 0);
                }
            }

        }
    }

    //绘制边框
    private void drawBorder() {
        //绘制纵轴
        canvas.drawLine(defaultMarginLeft, 0, defaultMarginLeft, viewHeight - defaultMarginBottom, mBorderLinePaint);
        //绘制右方的纵轴
        canvas.drawLine(viewWidth - defaultMarginRight, 0, viewWidth - defaultMarginRight, viewHeight - defaultMarginBottom, mBorderLinePaint);
        //绘制水平轴
        canvas.drawLine(defaultMarginLeft, viewHeight - defaultMarginBottom, viewWidth - defaultMarginRight, viewHeight - defaultMarginBottom, mBorderLinePaint);
        //绘制上方水平线
        canvas.drawLine(defaultMarginLeft, 0, viewWidth - defaultMarginRight, 0, mBorderLinePaint);
    }

    //画斜着的文本
    private void drawText(Canvas canvas, String text, float wordCenterX, float textTop, Paint paint, float degree) {
        // The canvas turns about the text anchor and turns back afterwards so later drawing is not
        // tilted; every caller here passes 0, which skips both turns.
        if (degree != 0) {
            canvas.rotate(degree, wordCenterX, textTop);
        }
        canvas.drawText(text, wordCenterX, textTop, paint);
        if (degree != 0) {
            canvas.rotate(-degree, wordCenterX, textTop);
        }
    }

    private void drawLine() {
        // Clearing these restarts the gap tracking below on each draw.
        lastPoint = null;
        firstPoint = null;

        Path path = new Path();
        Path shadowPath = new Path();
        Point[] pointList = getPoints(pointValueList);
        int lastIndex = 0;
        // lastIndex becomes the last point above the baseline; the fill is closed there and later
        // baseline points are skipped.
        for (int i = 0; i < pointList.length; i++) {
            if (pointList[i].y < viewHeight - defaultMarginBottom) {
                lastIndex = i;
            }
        }
        // For values 0, 5, 0, 7, 0 with a bottom tick of 0, the path starts at point 1, runs level
        // at 5's height to x2, then rises to point 3, where the fill closes down to the baseline.
        for (int i = 0; i < pointList.length; i++) {
            Point point = pointList[i];
            // A value equal to the bottom tick maps exactly onto the baseline; within the line it
            // carries the previous height forward instead of dropping to zero.
            if (point.y == viewHeight - defaultMarginBottom) {
                if (firstPoint != null && i <= lastIndex) {
                    path.lineTo(point.x, lastPoint.y);
                    shadowPath.lineTo(point.x, lastPoint.y);
                }
            } else if (firstPoint == null) {
                path.moveTo(point.x, point.y);
                shadowPath.moveTo(point.x, point.y);
                firstPoint = point;
            } else {
                path.lineTo(point.x, point.y);
                shadowPath.lineTo(point.x, point.y);
                // The fill closes only at lastIndex and only in this branch, so a chart with a
                // single point above the baseline draws no fill.
                if (i == lastIndex) {
                    shadowPath.lineTo(point.x, viewHeight - defaultMarginBottom);
                    shadowPath.lineTo(firstPoint.x, viewHeight - defaultMarginBottom);
                    shadowPath.lineTo(firstPoint.x, firstPoint.y);
                    shadowPath.close();
                }
            }

            if (point.y < viewHeight - defaultMarginBottom) {
                lastPoint = point;
            }
        }

        canvas.drawPath(path, mLinePaint);
        canvas.drawPath(shadowPath, mShadowPaint);
        // Point icons and value labels are drawn only in the week layout.
        if (dateType == Constant.Defination.STATISTIC_WEEK) {
            drawBitmap(canvas, pointList);
        }
    }

    private void drawBitmap(Canvas canvas, Point[] pointList) {
        Bitmap scaledBitmap;
        for (int i = 0; i < pointList.length; i++) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Only positive values get an icon, decoded and scaled to defaultIconSize on every
            // call and centred on the point.
            if (pointValueList.get(i) > 0) {
                //往坐标上划线，当有数值时，就打印不同的点
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_statistic_point, opt);
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, defaultIconSize, defaultIconSize, true);

                canvas.drawBitmap(scaledBitmap, pointList[i].x - scaledBitmap.getWidth() / 2, pointList[i].y - scaledBitmap.getHeight() / 2, mBorderLinePaint);
                scaledBitmap.recycle();

                // x repeats the slot formula from getPoints, and the baseline at the icon's top
                // edge places the label above it.
                drawText(canvas, pointValueList.get(i) + "", averageWidth * (i + 1) + defaultMarginLeft, pointList[i].y - scaledBitmap.getHeight() / 2, mLineTextPaint, 0);
            }
        }
    }

    /**
     * An empty list makes Collections.max throw. The labels depend only on the minimum and
     * maximum, and the redraw uses the size from the last measure.
     */
    public void setDateList(List<Float> valueList) {

        pointValueList = valueList;

        float maxValue = Collections.max(valueList);
        float minValue = Collections.min(pointValueList);
        verticalValue.clear();
        // With no positive value the ticks are just the minimum and one; all zeros give 1 over 0,
        // so every point sits on the baseline and no line is drawn.
        if (maxValue == 0) {
            verticalValue.add(0, minValue);
            verticalValue.add(maxValue + 1);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
            // The step is the range over 5 gaps, rounded to two decimals, so the ticks run evenly
            // from min to max. For example, min 50 and max 60 give step 2 and ticks 50..60. Then 48
            // is prepended and 62 appended.
            float range = maxValue - minValue;
            // Ranges under 5 get round(range)+1 gaps. For example, min 1 and max 3 give step 0.67,
            // ticks 1, 1.67, 2.34, 3.01, then 0.33 before and 3.67 after. Equal non-zero min and
            // max give four identical labels.
            int n = range < 5 ? Math.round(range) + 1 : 5;
            float step = Float.parseFloat(decimalFormat.format(range / n));
            // Each tick is formatted and parsed back to two decimals, so float error does not
            // reach the labels.
            for (int i = 0; i <= n; i++) {
                DecimalFormat decimalFormat2 = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
                verticalValue.add(Float.parseFloat(decimalFormat2.format(minValue + step * i)));
            }

            // A minimum of 0 gets no tick below it, so zeros stay on the baseline as gaps; any
            // other minimum gets one step below, lifting its points above the baseline.
            if (minValue != 0) {
                DecimalFormat decimalFormat2 = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
                verticalValue.add(0, Float.parseFloat(decimalFormat2.format(minValue - step)));
            }

            DecimalFormat decimalFormat3 = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
            // One step above the maximum is always appended, so the highest point never touches
            // the top edge.
            verticalValue.add(Float.parseFloat(decimalFormat3.format(maxValue + step)));
        }

        // Reversing puts the largest tick first, matching drawAssistLine, which draws index 0 at y
        // 0.
        Collections.reverse(verticalValue);
        invalidate();
    }

    //根据数值区间来确定点的位置
    private Point[] getPoints(List<Float> pointValueList) {
        // Callers pass the field itself, so this assignment leaves it unchanged.
        this.pointValueList = pointValueList;
        Point[] pointList = new Point[]{};
        if (pointValueList != null && pointValueList.size() > 0) {
            pointList = new Point[pointValueList.size()];
            // y = plotHeight * (1 - (value - bottom)/(top - bottom)), as the grid is labelled.
            // For example, plot height 400, top 10, bottom 0 and value 5 give 200. A value of 0
            // lands on the baseline when the bottom label is 0. A top of 0 is treated as 1, and
            // labels that are all equal keep 0 as the bottom.
            float top = verticalValue.get(0) == 0 ? 1 : verticalValue.get(0);
            float bottom = verticalValue.get(verticalValue.size() - 1) < top ? verticalValue.get(verticalValue.size() - 1) : 0;
            for (int i = 0; i < pointValueList.size(); i++) {
                // x uses the same slot spacing as the day labels, truncated to whole pixels.
                int x = (int) (averageWidth * (i + 1) + defaultMarginLeft);
                int y = (int) ((viewHeight - defaultMarginBottom) * (1 - ((pointValueList.get(i) - bottom) / (top - bottom))));
                // Values above the top or below the bottom are clamped to the range 0..viewHeight.
                y = y < 0 ? 0 : (y > viewHeight ? viewHeight : y);
                pointList[i] = new Point(x, y);
            }
        }
        return pointList;
    }

    public void setDateType(int dateType) {
        // Uses today's date, so month labels follow the current month.
        setDateType(dateType, TimeUtil.getDay());
    }

    /**
     * Only stores state and rebuilds labels; nothing redraws until the next measure or invalidate.
     */
    public void setDateType(int dateType, String date) {
        this.dateType = dateType;
        this.date = date;
        if (dateType == Constant.Defination.STATISTIC_WEEK) {
            horizontalValue = context.getResources().getStringArray(R.array.week3);
        } else {
            // For a 30-day month the labels are "1" to "30".
            int monthDay = TimeUtil.getDaysCountOfMonth(date);
            horizontalValue = new String[monthDay];
            for (int i = 1; i < monthDay + 1; i++) {
                horizontalValue[i - 1] = i + "";
            }
        }
    }

    private void initPaintLine() {
        mLinePaint.setPathEffect(null);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.purple));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.x3));
        mLinePaint.setAntiAlias(true);
    }

    private void initPaintShadow() {
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(getResources().getColor(R.color.purple_light));
        // Vertical gradient from y 0 to viewHeight, so it must be created after viewHeight is
        // measured.
        LinearGradient shader = new LinearGradient(0, 0, 0, viewHeight, shadowColor, null, Shader.TileMode.REPEAT);
        mShadowPaint.setShader(shader);
    }

    //绘制水平文本画笔
    private void initPaintHorizontalText() {
        mHorizontalTextPaint.setAntiAlias(true);
        mHorizontalTextPaint.setStyle(Paint.Style.FILL);
        mHorizontalTextPaint.setTextSize(defaultHorizontalTextSize);
        // Centre alignment makes the x passed to drawText the label's midpoint.
        mHorizontalTextPaint.setTextAlign(Paint.Align.CENTER);
        mHorizontalTextPaint.setColor(getResources().getColor(R.color.black));
    }

    //绘制纵轴文本画笔
    private void initPaintVerticalText() {
        mVerticalTextPaint.setAntiAlias(true);
        mVerticalTextPaint.setStyle(Paint.Style.FILL);
        mVerticalTextPaint.setTextSize(defaultVerticalTextSize);
        mVerticalTextPaint.setTextAlign(Paint.Align.CENTER);
        mVerticalTextPaint.setColor(getResources().getColor(R.color.black));
    }

    /**
     * Bold purple value labels drawn above week-view points.
     */
    private void initPaintLineText() {
        mLineTextPaint.setAntiAlias(true);
        mLineTextPaint.setStyle(Paint.Style.FILL);
        mLineTextPaint.setTextSize(defaultLineTextSize);
        mLineTextPaint.setTextAlign(Paint.Align.CENTER);
        mLineTextPaint.setColor(getResources().getColor(R.color.purple));
        mLineTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

}
