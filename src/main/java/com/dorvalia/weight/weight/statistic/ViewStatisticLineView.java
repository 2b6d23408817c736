package com.dorvalia.weight.weight.statistic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvalia.weight.R;

import common.lib.base.util.DateUtils;
import common.lib.core.Constants;
import common.lib.core.util.LocaleUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Draws a line chart of dataList against yLabels, with weekday or day-of-month labels on the x
 * axis. Until setDateList runs, yLabels is empty and no points are plotted.
 */
public class ViewStatisticLineView extends View {

    public Context context;
    //数据点marker大小
    public int markerSize = (int) getResources().getDimension(R.dimen.dp_14);
    //Y轴文字字号
    public int yLabelTextSize = (int) getResources().getDimension(R.dimen.dp_12);
    //X轴文字字号
    public int xLabelTextSize = (int) getResources().getDimension(R.dimen.dp_12);
    //数据字号
    public int valueTextSize = (int) getResources().getDimension(R.dimen.dp_16);
    //左边留空
    public int leftPadding = (int) getResources().getDimension(R.dimen.dp_76);
    //右边留空
    public int rightPadding = 0;
    //底部留空
    public int bottomPadding = (int) getResources().getDimension(R.dimen.dp_30);

    public Canvas canvas;

    //x轴数据
    public String[] dateLabels;
    //x坐标每increment的幅度
    public float xStep;
    //y坐标每increment的幅度
    public float yStep;

    //画笔
    public Paint markerPaint;
    public Paint gridPaint;
    public Paint yLabelPaint;
    public Paint xLabelPaint;
    public Paint linePaint;
    public Paint fillPaint;
    public Paint valuePaint;

    //Y轴坐标值
    public List<Float> yLabels = new ArrayList<>();
    //折线数据
    public List<Float> dataList;
    //View宽高
    public int viewHeight;
    public int viewWidth;
    //第一个有效的点，第一个有数据并且不为0需要在最低的位置显示
    public Point firstPoint;
    //最后一个有效的点，最后一个有数据并且不为0需要在最低的位置结束，不在画多余的线或数据
    public Point lastValidPoint;
    //日期类型
    public int dateType = 1;

    //渐变颜色
    public int[] gradientColors = {getResources().getColor(R.color.shader_line_color_f5f5f5), getResources().getColor(R.color.shader_line_color_f5f5f5)};
    // Y轴coordinate format, with US symbols so parseFloat reads it back
    public String decimalPattern = "#.##";
    // date of the chosen period, kept for the labels rebuilt on each measure
    public String dateText = DateUtils.getCurrentDate();

    public ViewStatisticLineView(Context context) {
        super(context);
        this.context = context;
    }

    public final void setupPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.black1));
    }

    /**
     * A zero value lands on the baseline (viewHeight - bottomPadding). Baseline points before the
     * first valid point are skipped. Baseline points between valid ones repeat the previous valid
     * height. Nothing is drawn after the last valid point.
     */
    public final void drawDataLine() {
        lastValidPoint = null;
        firstPoint = null;
        //折线线条
        Path linePath = new Path();
        Path fillPath = new Path();
        Point[] points = computePoints(dataList);
        //数据点的y坐标小于bottom最后一个位置（包含该位置）
        int lastValidCircle = 0;
        for (int i = 0; i < points.length; i++) {
            if (points[i].y < viewHeight - bottomPadding) {
                lastValidCircle = i;
            }
        }
        //draw line and fill color
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            if (point.y == viewHeight - bottomPadding) {// y == bottom location
                if (firstPoint != null) {
                    if (i > lastValidCircle) {
                        //no execute this if section
                    } else {
                        // Flat segment at the previous valid height, so a gap keeps the last
                        // reading instead of dropping to zero.
                        linePath.lineTo(point.x, lastValidPoint.y);
                        fillPath.lineTo(point.x, lastValidPoint.y);
                    }
                }
            } else {
                if (firstPoint == null) {// the first valid data
                    linePath.moveTo(point.x, point.y);
                    fillPath.moveTo(point.x, point.y);
                    firstPoint = point;
                } else {
                    linePath.lineTo(point.x, point.y);
                    fillPath.lineTo(point.x, point.y);
                    if (i == lastValidCircle) {
                        //最后一个点在画布最后位置之前（不包含），则需闭合
                        //宽度要从第一个有效点到结束并闭合
                        fillPath.lineTo(point.x, viewHeight - bottomPadding);
                        fillPath.lineTo(firstPoint.x, viewHeight - bottomPadding);
                        fillPath.lineTo(firstPoint.x, firstPoint.y);
                        fillPath.close();
                    }
                }
            }
            if (point.y < viewHeight - bottomPadding) {
                lastValidPoint = point;
            }
        }
        //draw line
        canvas.drawPath(linePath, linePaint);
        //fill
        canvas.drawPath(fillPath, fillPaint);
        //draw markers
        if (dateType == Constants.PartType.WEEK) {
            drawMarkers(canvas, points);
        }
    }


    /**
     * Called from onMeasure on every measure, so the paints are rebuilt each time. The fill
     * gradient spans 0..viewHeight, so viewHeight must already be set.
     */
    public final void initPaints() {
        markerPaint = new Paint();
        gridPaint = new Paint();
        yLabelPaint = new Paint();
        xLabelPaint = new Paint();
        linePaint = new Paint();
        fillPaint = new Paint();
        valuePaint = new Paint();

        setupPaint(markerPaint);
        setupPaint(gridPaint);

        initLinePaint();

        initFillPaint();
        initYLabelPaint();
        initXLabelPaint();
        initValuePaint();

        // 8 px dash then 8 px gap for the grid lines.
        PathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);// 虚线
        gridPaint.setPathEffect(effects);
    }

    public final void initXLabelPaint() {
        xLabelPaint.setAntiAlias(true);
        xLabelPaint.setStyle(Paint.Style.FILL);
        xLabelPaint.setTextSize(xLabelTextSize);
        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        xLabelPaint.setColor(getResources().getColor(R.color.c_7f7f7f));
    }

    public final void initLinePaint() {
        linePaint.setPathEffect(null);// 实线
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.line_color_f5f5f5));
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.line_width));
        linePaint.setAntiAlias(true);
    }

    public final void initValuePaint() {
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(getResources().getColor(R.color.line_color_f5f5f5));//数据字体颜色
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public final void initFillPaint() {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.shader_line_color_f5f5f5));
        // Vertical gradient over the full view height. viewHeight is 0 if this runs before
        // measuring.
        Shader shader = new LinearGradient(0, 0, 0, viewHeight, gradientColors, null, Shader.TileMode.REPEAT);
        fillPaint.setShader(shader);
    }

    public final void initYLabelPaint() {
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setTextSize(yLabelTextSize);
        yLabelPaint.setTextAlign(Paint.Align.CENTER);
        yLabelPaint.setColor(getResources().getColor(R.color.c_7f7f7f));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stored for drawAxes and drawDataLine. drawAxes must run first because it sets xStep,
        // which computePoints uses for x positions.
        this.canvas = canvas;
        drawAxes();
        drawDataLine();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Reloads the date labels for the last date given (today's at first), so month labels keep
        // the chosen month's length.
        loadDateLabels(dateType, dateText);
        initPaints();
    }


    /**
     * sets data, computes the y axis labels and redraws at invalidate()
     */
    public void setDateList(List<Float> list) {
        this.dataList = list;
        // Collections.max and min throw on an empty list and on null.
        float yValueMax = Collections.max(dataList);
        float yValueMin = Collections.min(dataList);
        yLabels.clear();
        // When every value is 0 or less, the labels become [min, max + 1], which is [1, min] after
        // the reverse.
        if (yValueMax == 0) {
            yLabels.add(0, yValueMin);
            yLabels.add(yValueMax + 1);
        } else {
            DecimalFormat yValueFormat = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
            // The step is the range over num steps, rounded to two decimals through
            // decimalPattern, so the labels run evenly from min to max. Example: min 60, max 70
            // gives step 2.
            int num = 5;      // must >= 1
            // A range below 5 uses round(range) + 1 steps, never fewer than 1. Example: min 60,
            // max 62 gives step 0.67 and 60, 60.67, 61.34, 62.01.
            if ((yValueMax - yValueMin) < 5) {
                num = Math.round((yValueMax - yValueMin)) + 1;
            }
            float step = Float.parseFloat(yValueFormat.format((yValueMax - yValueMin) / num));
            for (int i = 0; i <= num; i++) {
                yLabels.add(Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format(yValueMin + i * step)));
            }
            // One step below min is added unless min is 0, and one step above max is always added.
            // For 60..70 the list becomes 58, 60, 62, 64, 66, 68, 70, 72.
            if (yValueMin != 0) {
                yLabels.add(0, Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format(yValueMin - step)));
            }

            yLabels.add(Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format(yValueMax + step)));
        }
        // Descending order: index 0 is the top label, which computePoints uses as the full-scale
        // value.
        Collections.reverse(yLabels);
        this.invalidate();
    }

    public void setDateType(int dateType) {
        loadDateLabels(dateType, DateUtils.getCurrentDate());
    }

    /**
     * load chart graph's date labels
     */
    public void loadDateLabels(int dateType, String dateString) {
        this.dateType = dateType;
        this.dateText = dateString;
        //if week chart,load week labels from strings
        if (dateType == Constants.PartType.WEEK) {
            this.dateLabels = context.getResources().getStringArray(R.array.weekly_array);
        } else {
            // Month labels run from "1" to the day count returned for the given date.
            int lastDayNumber = DateUtils.getDaysOfMonth(dateString);
            dateLabels = new String[lastDayNumber];

            for (int i = 1; i < lastDayNumber + 1; i++) {
                dateLabels[i - 1] = "" + i;
            }
        }
    }

    /**
     * draw y/x axes
     */
    public final void drawAxes() {
        DecimalFormat yFormat = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
        //y axis
        yStep = Float.parseFloat(yFormat.format((float) ((viewHeight - bottomPadding)) / (yLabels.size() - 1)));
        for (int i = 0; i < yLabels.size(); i++) {
            // The top label is shifted down a full text size so it is not clipped at the top edge.
            // The others are shifted by half, near their grid line.
            if (i == 0) {
                canvas.drawText(yLabels.get(i) + "", leftPadding / 2, yStep * i + yLabelTextSize, yLabelPaint);
            } else {
                canvas.drawText(yLabels.get(i) + "", leftPadding / 2, yStep * i + yLabelTextSize / 2, yLabelPaint);
            }
            canvas.drawLine(leftPadding * 2, i * (yStep), viewWidth - rightPadding, i * yStep, gridPaint);
        }
        //x axis
        // The width right of leftPadding is split, so the last label and point stay inside.
        xStep = Float.parseFloat(yFormat.format((float) (viewWidth - leftPadding) / (dateLabels.length + 1)));
        for (int i = 0; i < dateLabels.length; i++) {
            xLabelPaint.setTextAlign(Paint.Align.CENTER);
            if(dateType == Constants.PartType.WEEK){
                drawRotatedText(canvas, "" + dateLabels[i], leftPadding + xStep * (i + 1), viewHeight - bottomPadding / 3, xLabelPaint, 0);
            }else{
                // Month charts label every fifth day only: 1, 6, 11 and so on.
                if(i % 5 == 0){
                    drawRotatedText(canvas, LocaleUtils.isChinese(context) ? dateLabels[i]+"日" : dateLabels[i], leftPadding + xStep * (i + 1), viewHeight - bottomPadding / 3, xLabelPaint, 0);
                }
            }
        }

    }

    public ViewStatisticLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * draw text alone
     *
     * @param rotateAngle make text rotation
     */
    public final void drawRotatedText(Canvas canvas, String text, float textOriginX, float textOriginY, Paint textPaint, float rotateAngle) {
        // Rotate around the text origin, then rotate back, so later drawing on the shared canvas
        // is unaffected. An angle of 0 skips both.
        if (rotateAngle != 0) {
            canvas.rotate(rotateAngle, textOriginX, textOriginY);
        }
        canvas.drawText(text, textOriginX, textOriginY, textPaint);
        if (rotateAngle != 0) {
            canvas.rotate(-rotateAngle, textOriginX, textOriginY);
        }
    }

    /**
     * draw markers
     */
    public final void drawMarkers(Canvas canvas, Point[] points) {
        for (int j = 0; j < points.length; j++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only positive values get a marker and value text. Index j matches dataList because
            // points is built from it.
            if (dataList.get(j) > 0) {
                // The bitmap is decoded and scaled again for every marker on every draw.
                Bitmap marker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cir1, options);
                Bitmap scaledMarker = Bitmap.createScaledBitmap(marker, markerSize, markerSize, true);
                canvas.drawBitmap(scaledMarker, points[j].x - scaledMarker.getWidth() / 2, points[j].y - scaledMarker.getHeight() / 2, markerPaint);
                scaledMarker.recycle();
                // The text baseline sits at the marker's top edge, so the value appears just above
                // the marker.
                drawRotatedText(canvas, "" + dataList.get(j), leftPadding + xStep * (j + 1), points[j].y - scaledMarker.getHeight()/2, valuePaint, 0);

            }
        }
    }

    /**
     * rectify y value and x value to canvas coordinate point
     */
    public final Point[] computePoints(List<Float> list) {
        // Also replaces dataList. A null or empty list gives an empty array.
        this.dataList = list;
        Point[] points = new Point[0];
        if (list != null && list.size() > 0) {
            points = new Point[list.size()];
            // Values scale from the lowest label to the top label, as the grid is labelled. A top
            // label of 0 counts as 1, and labels that are all equal keep 0 as the lowest.
            // Example: plot height 300, top 72, lowest 0 and value 36 give y 150.
            float top = yLabels.get(0) == 0 ? 1 : yLabels.get(0);
            float lowest = yLabels.get(yLabels.size() - 1) < top ? yLabels.get(yLabels.size() - 1) : 0;
            for (int i = 0; i < list.size(); i++) {
                int x = (int) (leftPadding + xStep * (i + 1));
                float yValue = (list.get(i) - lowest) / (top - lowest);
                int y = (int) ((viewHeight - bottomPadding) * (1 - yValue));
                // Values above the top label clamp to 0. Values below the lowest label land below
                // the baseline, at most at viewHeight.
                if (y < 0) {
                    y = 0;
                }
                if (y > viewHeight) {
                    y = viewHeight;
                }
                points[i] = new Point(x, y);
            }
        }
        return points;
    }

}
