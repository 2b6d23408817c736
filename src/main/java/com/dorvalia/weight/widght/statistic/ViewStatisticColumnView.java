/*
 * Draws a statistics chart as either a filled line chart or rounded bars, over dashed horizontal
 * guides with value labels on the left and date labels along the bottom. Callers set the chart
 * kind with setStatisticType, then call setDateType, which reads that kind to choose the bar width
 * and also fills the bottom labels. A data setter then builds the tick list in verticalValue (top
 * tick first) and invalidates the view. onMeasure stores the size and rebuilds the paints. onDraw
 * runs drawAssistLine first, because it computes the averageWidth and averageHeight that getPoints
 * and getZXPoints use to place each value.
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
import android.graphics.RectF;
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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ViewStatisticColumnView extends View {
    /**
     * Kept for resource lookups and for the language check that adds a day suffix to month labels.
     */
    private Context context;

    // 变量
    private int viewWidth;
    /**
     * Set in onMeasure. The baseline of the plot is viewHeight - defaultMarginBottom, and values
     * at the bottom tick land exactly on it.
     */
    private int viewHeight;
    // 左边刻度线的值
    private List<Float> verticalValue = new ArrayList<>();
    // 底部刻度的值
    private String[] horizontalValue = new String[0];
    // 数组（可动态添加）
    private List<Float> pointValueList;
    // 左边刻度线的值类型
    private int verticalValueType = 1;
    // 日期类型
    private int dateType = 1;
    // 表格类型
    private int statisticType = 3;
    // 两个刻度之间的间距
    private float averageWidth;
    /**
     * Vertical gap between tick guides, recomputed on every drawAssistLine; tick i sits at y =
     * averageHeight * i.
     */
    private float averageHeight;
    /**
     * Set only in setDateType, so it keeps its default of 0 until that method runs.
     */
    private float columnWidth;
    // 颜色
    private int[] columnColor = new int[]{
            getResources().getColor(R.color.orange_light),
            getResources().getColor(R.color.orange_light2)};
    // 数字模板
    private String decimalPattern = "0.0";
    private String integerPattern = "0";
    // 长度数据位置操作
    private float minColumnHeight = getResources().getDimension(R.dimen.y5);
    /**
     * Used as both the x and y corner radius of every bar.
     */
    private float defaultColumnCorner = getResources().getDimension(R.dimen.x5);
    /**
     * Wide bars are for week mode and for statistic types 1 and 5; other monthly charts use the
     * narrow width below.
     */
    private float defaultColumnWidth = getResources().getDimension(R.dimen.x40);
    private float minColumnWidth = getResources().getDimension(R.dimen.x8);
    /**
     * Side length the week-mode point marker is scaled to.
     */
    private int defaultIconSize = (int) getResources().getDimension(R.dimen.y14);
    private int defaultVerticalTextSize = (int) getResources().getDimension(R.dimen.y18);
    private int defaultHorizontalTextSize = (int) getResources().getDimension(R.dimen.y18);
    private int defaultLineTextSize = (int) getResources().getDimension(R.dimen.y22);
    /**
     * Left labels are centred at half this value, dashed guides start at twice it, and every point
     * and bottom label is offset right by it.
     */
    private int defaultMarginLeft = (int) getResources().getDimension(R.dimen.x35); // 左边预留长度
    private int defaultMarginRight = 0; // 右邊預留長度
    /**
     * Band under the baseline that holds the bottom labels.
     */
    private int defaultMarginBottom = (int) getResources().getDimension(R.dimen.y50);   // 底部預留长度
    /**
     * Working state of drawLine only; both are reset at the start of each call.
     */
    private Point firstPoint, lastPoint;
    // 画笔
    private Paint mShadowPaint; // 阴影画笔
    private Paint mLinePaint;
    private Paint mVerticalTextPaint; // 竖直方向文字画笔
    private Paint mHorizontalTextPaint; // 横向文字画笔
    private Paint mLineTextPaint; // 曲线文字画笔
    private Paint mBorderLinePaint; // 实线画笔
    private Paint mBorderDotLinePaint; // 虚线画笔
    private Paint mColumnPaint; // 长度画笔
    /**
     * Stored by onDraw so the helper draw methods can reach it; it is only meaningful during a
     * draw pass.
     */
    private Canvas canvas;

    /**
     * Both constructors only keep the context; paints are built later, in onMeasure.
     */
    public ViewStatisticColumnView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewStatisticColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super records the measured size that is read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*
         * 画笔初始化
         */
        initPaint();
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    /*
     * 画笔初始化
     */
    private void initPaint() {
        // Fresh paints on every measure pass, so the gradient shaders are rebuilt from the current
        // columnColor and viewHeight.
        mBorderLinePaint = new Paint();
        mBorderDotLinePaint = new Paint();
        mVerticalTextPaint = new Paint();
        mHorizontalTextPaint = new Paint();
        mColumnPaint = new Paint();
        mLineTextPaint = new Paint();
        /*
         * 边框
         */
        initPaintDefault(mBorderLinePaint);
        initPaintDefault(mBorderDotLinePaint);

        initPaintColumn();

        /*
         * 左边文字
         */
        initPaintVerticalText();

        /*
         * 底部文字
         */
        initPaintHorizontalText();

        /*
         * 文字
         */
        initPaintLineText();

        mLinePaint = new Paint();
        mShadowPaint = new Paint();
        initPaintLine();
        initPaintShadow();

        // Guides alternate 8 px dash and 8 px gap, starting at phase 0.
        mBorderDotLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        mHorizontalTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 默认参数
     */
    private void initPaintDefault(Paint paint) {
        // Shared setup for the solid and dashed border paints: anti-aliased gray fill.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        // Guides go first: drawAssistLine also sets averageWidth and averageHeight, which the
        // point calculations read.
        drawAssistLine();
        // Type 3 gives the line chart; any other value draws bars.
        if (statisticType == 3) {
            drawLine();
        } else {
            drawColumn();
        }
    }

    /**
     * 画曲线
     */
    private void drawLine() {
        lastPoint = null;
        firstPoint = null;
        Path path = new Path();
        Path shaderPath = new Path();
        Point[] points = getZXPoints(pointValueList);
        int lastShadPos = 0;

        // Finds the last index plotted above the baseline; lastShadPos stays 0 when there is none.
        for (int i = 0; i < points.length; i++) {
            if (points[i].y < viewHeight - defaultMarginBottom) {
                lastShadPos = i;
            }
        }

        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            // Baseline points count as gaps. Between the first data point and lastShadPos, the
            // line runs flat at the previous data height; before or after that range they are
            // skipped. Example with heights [B, 300, B, 200, B]: index 0 is skipped, index 1 moves
            // to 300, index 2 draws flat at 300, index 3 goes to 200 and closes the fill, and
            // index 4 is ignored.
            if (point.y == (viewHeight - defaultMarginBottom)) {
                if (firstPoint != null && i <= lastShadPos) {
                    path.lineTo(point.x, lastPoint.y);
                    shaderPath.lineTo(point.x, lastPoint.y);
                }
            } else {
                // The first data point only starts both paths, so a single data point draws
                // nothing.
                if (firstPoint == null) {
                    path.moveTo(point.x, point.y);
                    shaderPath.moveTo(point.x, point.y);
                    firstPoint = point;
                } else {
                    path.lineTo(point.x, point.y);
                    shaderPath.lineTo(point.x, point.y);
                    // At the last data point the fill drops to the baseline, runs back under the
                    // first point and closes, so the shaded area spans only the data range.
                    if (i == lastShadPos) {
                        shaderPath.lineTo(point.x, viewHeight - defaultMarginBottom);
                        shaderPath.lineTo(firstPoint.x, viewHeight - defaultMarginBottom);
                        shaderPath.lineTo(firstPoint.x, firstPoint.y);
                        shaderPath.close();
                    }
                }
            }
            // Only points above the baseline become lastPoint, so flat bridges hold the last real
            // height.
            if (point.y < (viewHeight - defaultMarginBottom)) {
                lastPoint = point;
            }
        }
        canvas.drawPath(path, mLinePaint);
        canvas.drawPath(shaderPath, mShadowPaint);
        // In week mode, markers and value labels are drawn over the line.
        if (dateType == Constant.Defination.STATISTIC_WEEK) {
            drawBitmap(canvas, points);
        }
    }

    /**
     * 画辅助线
     */
    private void drawAssistLine() {
        // One pattern with US symbols serves both gap calculations below.
        DecimalFormat decimalFormat = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
        // Plot height split by tick gaps, rounded to one decimal. Example: height 550 minus bottom
        // margin 50 with 6 ticks gives 500 / 5 = 100. With 0 or 1 tick the divisor is 1. The
        // formats here use US symbols, so parseFloat reads back a '.' in every locale.
        averageHeight = Float.parseFloat(decimalFormat.format((float) (viewHeight - defaultMarginBottom) / (verticalValue.size() - 1 <= 0 ? 1 : verticalValue.size() - 1)));
        // 画左边文字
        for (int i = 0; i < verticalValue.size(); i++) {
            float yPostion;
            // The top label is pushed down by a full text size so it is not clipped at the top
            // edge; the others drop by half the text size to sit about level with their guide.
            if (i == 0) {
                yPostion = averageHeight * i + defaultVerticalTextSize;
            } else {
                yPostion = averageHeight * i + (defaultVerticalTextSize / 2);
            }
            String value = "";
            // Type 1 prints the float as Java formats it, e.g. "12.0"; otherwise it prints the
            // ceiling, e.g. 11.2 shows as "12".
            if (verticalValueType == 1) {
                value = value + verticalValue.get(i);
            } else {
                value = value + (int) Math.ceil(verticalValue.get(i));
            }
            canvas.drawText(value,
                    defaultMarginLeft / 2,
                    yPostion,
                    mVerticalTextPaint);
            // The last guide falls at averageHeight * (size - 1), which is the baseline.
            canvas.drawLine(defaultMarginLeft * 2,
                    averageHeight * i,
                    viewWidth - defaultMarginRight,
                    averageHeight * i,
                    mBorderDotLinePaint);
        }
        // The width right of the left margin is split into length+1 slots so the first and last
        // labels keep a gap at the edges. Example: width 835, margin 35, 7 labels gives 100, and
        // label i is at 100*(i+1)+marginLeft.
        averageWidth = Float.parseFloat(decimalFormat.format((float) (viewWidth - defaultMarginLeft) / (horizontalValue.length + 1)));
        // 画底部文字
        for (int i = 0; i < horizontalValue.length; i++) {
            // Week mode and types 1 and 5 label every slot. Other monthly charts label only
            // indices 0, 5, 10 and so on, which are days 1, 6, 11, and so on.
            if (dateType == Constant.Defination.STATISTIC_WEEK) {
                drawText(canvas, "" + horizontalValue[i],
                        averageWidth * (i + 1) + defaultMarginLeft,
                        viewHeight - defaultMarginBottom / 3,
                        mHorizontalTextPaint,
                        0);
            } else if (statisticType == 1 || statisticType == 5) {
                drawText(canvas, "" + horizontalValue[i],
                        averageWidth * (i + 1) + defaultMarginLeft,
                        viewHeight - defaultMarginBottom / 3,
                        mHorizontalTextPaint,
                        0);
            } else {
                if (i % 5 == 0) {
                    drawText(canvas, LanguageUtils.isZh(context) ? horizontalValue[i] + "日" : horizontalValue[i],
                            averageWidth * (i + 1) + defaultMarginLeft,
                            viewHeight - defaultMarginBottom / 3,
                            mHorizontalTextPaint,
                            0);
                }
            }
        }
    }

    /**
     * 画边框
     */
    private void drawBorder() {
        // Frames the plot area: left and right edges, then the baseline and the top edge.
        canvas.drawLine(defaultMarginLeft,
                0,
                defaultMarginLeft,
                viewHeight - defaultMarginBottom,
                mBorderLinePaint);
        canvas.drawLine(viewWidth - defaultMarginRight,
                0,
                viewWidth - defaultMarginRight,
                viewHeight - defaultMarginBottom,
                mBorderLinePaint);
        canvas.drawLine(defaultMarginLeft,
                viewHeight - defaultMarginBottom,
                viewWidth - defaultMarginRight,
                viewHeight - defaultMarginBottom,
                mBorderLinePaint);
        canvas.drawLine(defaultMarginLeft,
                0,
                viewWidth - defaultMarginRight,
                0,
                mBorderLinePaint);
    }

    /**
     * 绘制长度地图
     */
    private void drawColumn() {
        // Each value becomes a bar centred on its x, running from the baseline up to its y and
        // filled with the gradient.
        Point[] points = getPoints();
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            RectF rectF;
            // A value exactly on the baseline gets a stub of minColumnHeight, so empty slots still
            // show a mark.
            if (point.y == (viewHeight - defaultMarginBottom)) {
                // 如果没数据
                rectF = new RectF(point.x - columnWidth / 2,
                        viewHeight - defaultMarginBottom,
                        point.x + columnWidth / 2,
                        viewHeight - defaultMarginBottom - minColumnHeight);
            } else {
                rectF = new RectF(point.x - columnWidth / 2,
                        viewHeight - defaultMarginBottom,
                        point.x + columnWidth / 2,
                        point.y);
            }
            canvas.drawRoundRect(rectF, defaultColumnCorner, defaultColumnCorner, mColumnPaint);
        }
    }

    /********************
     * 外部调用接口
     *********************/
    public void setFloatDateList(HashMap<String, Float> dateList) {
        // Keys become bottom labels and values become data, both in HashMap iteration order, which
        // need not follow key order or insertion order.
        pointValueList = new ArrayList<>();
        horizontalValue = new String[dateList.size()];
        int count = 0;
        for (Map.Entry<String, Float> entry : dateList.entrySet()) {
            horizontalValue[count] = entry.getKey();
            pointValueList.add(entry.getValue());
            count++;
        }
        // Builds the ticks as ceiling integers (type 2).
        initVerticalValue(2);
        invalidate();
    }

    /**
     * Keeps the caller's list itself. Ticks are ceiling integers, and the bottom labels stay as
     * setDateType set them.
     */
    public void setIntegerDateList(List<Float> list) {
        this.pointValueList = list;
        initVerticalValue(2);
        invalidate();
    }

    /**
     * Same as setIntegerDateList, but the ticks keep one decimal (type 1).
     */
    public void setFloatDateList(List<Float> list) {
        this.pointValueList = list;
        initVerticalValue(1);
        invalidate();
    }

    /**
     * 初始化纵坐标刻度数据
     *
     * @param verticalValueType 刻度值类型
     */
    private void initVerticalValue(int verticalValueType) {
        // The type is also read by drawAssistLine and getPoints, so labels and scaling follow the
        // last setter used.
        this.verticalValueType = verticalValueType;
        // Collections.max and min throw on an empty list, so every data setter needs at least one
        // value.
        float max = Collections.max(pointValueList);
        float min = Collections.min(pointValueList);
        verticalValue.clear();

        // max == 0 means no value is positive, so the scale is just min and 1. All zeros give
        // ticks 1 and 0 after the reverse below.
        if (max == 0) {
            verticalValue.add(0, min);
            verticalValue.add(max + 1);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
            // Step is the range over 5 gaps, rounded to one decimal, so the ticks run evenly from
            // min to max. Example: min 0, max 10 gives step 2.0, ticks 0,2,4,6,8,10, then 12 (max
            // plus step). No lower tick is added because min is 0. A range under 5 uses
            // round(range)+1 gaps.
            float range = max - min;
            int gapCount = 5;
            if (range < gapCount) {
                gapCount = Math.round(range) + 1;
            }
            float step = Float.parseFloat(decimalFormat.format(range / gapCount));

            // Example for a short range: min 2, max 4 gives 3 gaps, step 0.7, and ticks 2, 2.7,
            // 3.4, 4.1.
            for (int i = 0; i <= gapCount; i++) {
                if (verticalValueType == 1) {
                    verticalValue.add(Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format((i * step) + min)));
                } else {
                    verticalValue.add((float) Math.ceil(Double.parseDouble(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format((i * step) + min))));
                }
            }
            // Example in integer mode: min 3, max 14 gives step 2.2, so the ticks ceil to 3, 6, 8,
            // 10, 12, 14. Then ceil(16.2) = 17 is added, and ceil(0.8) = 1 is added at the front.
            if (verticalValueType == 1) {
                verticalValue.add(Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format(max + step)));
                // The extra lower tick lifts a non-zero minimum above the baseline. With min 0,
                // zero values sit on the baseline, and drawLine and drawColumn treat them as
                // empty.
                if (min != 0) {
                    verticalValue.add(0, Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format(min - step)));
                }
            } else {
                verticalValue.add((float) Math.ceil(max + step));
                if (min != 0) {
                    verticalValue.add(0, (float) Math.ceil(min - step));
                }
            }
        }
        // Index 0 becomes the top tick. getPoints treats get(0) as the scale maximum and the last
        // tick as its minimum, and drawAssistLine draws index i at averageHeight*i from the top.
        Collections.reverse(verticalValue);
        // Drops ticks that coincide. For example, max == min gives step 0 and the same value four
        // times, leaving one tick. Ceiling integer ticks can also collide.
        removeDuplicate(verticalValue);
    }

    /**
     * 去除List中重复数据，保留原有顺序
     *
     * @param list
     */
    private List<Float> removeDuplicate(List<Float> list) {
        // LinkedHashSet keeps the first occurrence of each value in order; the list is refilled in
        // place, so callers may ignore the return value.
        Set set = new LinkedHashSet();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 获取散点
     *
     * @return
     */
    private Point[] getPoints() {
        // A null or empty list yields an empty array, so drawColumn draws nothing.
        Point[] points = new Point[0];
        if (pointValueList != null && pointValueList.size() > 0) {
            points = new Point[pointValueList.size()];
            // A top tick of 0 becomes 1, which keeps the divisor below non-zero. Integer mode
            // takes the ceiling of the top tick.
            float maxYValue = verticalValueType == 1 ? verticalValue.get(0) != 0 ? verticalValue.get(0) : 1 : verticalValue.get(0) != 0 ? (float) Math.ceil(verticalValue.get(0)) : 1;
            // Values are scaled from the bottom tick, as the guides are labelled. A single tick
            // keeps 0 as the bottom.
            float minYValue = verticalValue.get(verticalValue.size() - 1) < maxYValue ? verticalValue.get(verticalValue.size() - 1) : 0;
            // Example: baseline 500, ticks 12 down to 0, value 6 gives y = 500 * (1 - 6/12) = 250.
            for (int i = 0; i < pointValueList.size(); i++) {
                // Same x as bottom label i, so bars line up with the labels only after
                // drawAssistLine has set averageWidth.
                int x = (int) (averageWidth * (i + 1) + defaultMarginLeft);
                // 计算 point y坐标 = canvas高度与单位I y值的积 减去 value对应y的坐标
                int y = (int) ((viewHeight - defaultMarginBottom) * (1 - ((pointValueList.get(i) - minYValue) / (maxYValue - minYValue))));
                // Values above the top tick are pinned to the top edge.
                if (y < 0) {
                    y = 0;
                }
                // Clamped to the whole view, not the plot area, so a value below the bottom tick
                // can land below the baseline, down to viewHeight.
                if (y > viewHeight) {
                    y = viewHeight;
                }
                points[i] = new Point(x, y);
            }
        }
        return points;
    }

    /**
     * 获取散点
     *
     * @param pointValues 线条数据
     * @return
     */
    private Point[] getZXPoints(List<Float> pointValues) {
        // Differs from getPoints only in storing the list and in not taking the ceiling of the top
        // tick.
        this.pointValueList = pointValues;
        Point[] points = new Point[0];
        if (pointValues != null && pointValues.size() > 0) {
            points = new Point[pointValues.size()];
            float maxYValue = verticalValue.get(0) == 0 ? 1 : verticalValue.get(0);
            // Scaled from the bottom tick, as in getPoints.
            float minYValue = verticalValue.get(verticalValue.size() - 1) < maxYValue ? verticalValue.get(verticalValue.size() - 1) : 0;
            for (int i = 0; i < pointValues.size(); i++) {
                int x = (int) (averageWidth * (i + 1) + defaultMarginLeft);
                // 计算 point y坐标 = canvas高度与单位I y值的积 减去 value对应y的坐标
                int y = (int) ((viewHeight - defaultMarginBottom) * (1 - ((pointValues.get(i) - minYValue) / (maxYValue - minYValue))));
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

    private void drawBitmap(Canvas canvas, Point[] points) {
        // Decodes, scales and draws the marker once per positive value on each frame.
        for (int i = 0; i < points.length; i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Values of zero or below get neither a marker nor a label.
            if (pointValueList.get(i) > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_statistic_point, options);
                // The marker is centred on the point by subtracting half its scaled size.
                bitmap = Bitmap.createScaledBitmap(bitmap, defaultIconSize, defaultIconSize, true);
                canvas.drawBitmap(bitmap,
                        points[i].x - bitmap.getWidth() / 2,
                        points[i].y - bitmap.getHeight() / 2,
                        mBorderLinePaint);
                bitmap.recycle();
                // The centred value text has its baseline half an icon height above the point, so
                // it sits over the marker, e.g. "62.5".
                drawText(canvas, "" + String.valueOf(pointValueList.get(i)),
                        averageWidth * (i + 1) + defaultMarginLeft,
                        points[i].y - bitmap.getHeight() / 2,
                        mLineTextPaint,
                        0);
            }
        }
    }

    /**
     * Rotates the canvas about (x, y) by angle degrees and back; every caller here passes 0, so
     * text is never rotated.
     */
    private void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    /**
     * Uses the string from TimeUtil.getDay() as the reference time for the month length.
     */
    public void setDateType(int dateType) {
        setDateType(dateType, TimeUtil.getDay());
    }

    /**
     * Neither overload invalidates, so a data setter should follow to trigger the redraw.
     */
    public void setDateType(int dateType, String time) {
        this.dateType = dateType;
        // Week labels come from the week3 string array. Its length sets the slot count, and with
        // it averageWidth.
        if (dateType == Constant.Defination.STATISTIC_WEEK) {
            horizontalValue = context.getResources().getStringArray(R.array.week3);
            columnWidth = defaultColumnWidth;
        } else {
            if (statisticType == 1 || statisticType == 5) {
                columnWidth = defaultColumnWidth;
            } else {
                columnWidth = minColumnWidth;
            }
            // Month labels are "1" up to the day count; for example, a 30-day month gives "1" to
            // "30".
            int count = TimeUtil.getDaysCountOfMonth(time);
            horizontalValue = new String[count];
            for (int i = 1; i < count + 1; i++) {
                horizontalValue[i - 1] = "" + i;
            }
        }
    }

    /**
     * The shaders are built from columnColor only in initPaint, which runs on measure, so
     * invalidate alone redraws with the old gradient. LinearGradient needs at least two colors.
     */
    public void setColumnColor(int[] columnColor) {
        this.columnColor = columnColor;
        invalidate();
    }

    /**
     * Read by setDateType, drawAssistLine and onDraw, so set it before setDateType.
     */
    public void setStatisticType(int statisticType) {
        this.statisticType = statisticType;

    }

    /**
     * Once the shader is set, the fill comes from the gradient rather than the solid color.
     */
    private void initPaintColumn() {
        mColumnPaint.setAntiAlias(true);
        mColumnPaint.setStyle(Paint.Style.FILL);
        mColumnPaint.setColor(getResources().getColor(R.color.purple_light));
        // A vertical gradient over the view height with evenly spread colors (null positions),
        // repeated beyond that span.
        Shader mShader = new LinearGradient(0, 0, 0, viewHeight, columnColor, null, Shader.TileMode.REPEAT);
        mColumnPaint.setShader(mShader);
    }

    /**
     * 底部文字
     */
    private void initPaintHorizontalText() {
        mHorizontalTextPaint.setAntiAlias(true);
        mHorizontalTextPaint.setStyle(Paint.Style.FILL);
        mHorizontalTextPaint.setTextSize(defaultHorizontalTextSize);
        mHorizontalTextPaint.setTextAlign(Paint.Align.CENTER);
        mHorizontalTextPaint.setColor(getResources().getColor(R.color.black));
    }

    /**
     * 左边文字
     */
    private void initPaintVerticalText() {
        mVerticalTextPaint.setAntiAlias(true);
        mVerticalTextPaint.setStyle(Paint.Style.FILL);
        mVerticalTextPaint.setTextSize(defaultVerticalTextSize);
        mVerticalTextPaint.setTextAlign(Paint.Align.CENTER);
        mVerticalTextPaint.setColor(getResources().getColor(R.color.black));
    }

    /**
     * 线条文字
     */
    private void initPaintLineText() {
        mLineTextPaint.setAntiAlias(true);
        mLineTextPaint.setStyle(Paint.Style.FILL);
        mLineTextPaint.setTextSize(defaultLineTextSize);
        mLineTextPaint.setTextAlign(Paint.Align.CENTER);
        mLineTextPaint.setColor(getResources().getColor(R.color.purple));
        mLineTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 线条
     */
    private void initPaintLine() {
        // A stroke-only paint with no dash, so the line path is outlined rather than filled.
        mLinePaint.setPathEffect(null);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.yellow));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.x3));
        mLinePaint.setAntiAlias(true);
    }

    /**
     * 阴影
     */
    private void initPaintShadow() {
        // The same gradient as the bars, used to fill the closed area under the line.
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(getResources().getColor(R.color.mood21));
        Shader mShader = new LinearGradient(0, 0, 0, viewHeight, columnColor, null, Shader.TileMode.REPEAT);
        mShadowPaint.setShader(mShader);
    }

    /**
     * 获取非零数据的平均数 保留一位小数
     *
     * @return float
     */
    public float getAverageValue() {
        // Sums every value but counts only non-zero ones, so empty days do not pull the mean down.
        // Example: [0, 60, 62] gives 122 / 2 = 61.0, and all zeros give 0. It needs a data setter
        // to have run first.
        float value = 0;
        int count = 0;
        for (int i = 0; i < pointValueList.size(); i++) {
            value = value + pointValueList.get(i);
            if (pointValueList.get(i) != 0) {
                count++;
            }
        }
        // DecimalFormat rounds to one decimal using its default half-even mode, with US symbols.
        return Float.parseFloat(new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value / (count == 0 ? 1 : count)));
    }
}
