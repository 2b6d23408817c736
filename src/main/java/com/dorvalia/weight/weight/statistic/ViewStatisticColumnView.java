/*
 * Draws a bar chart of values over day or month labels, on a y scale built from the data. Callers
 * pick the period with setStatisticType and then setDateType or loadXLabels, which fill xLabels
 * and choose columnWidth. They then pass data through one of the setters, which rebuilds yLabels
 * and requests a redraw. onMeasure rebuilds the paints and stores the size. onDraw runs drawAxes
 * before drawColumns because drawAxes computes stepX, which getPoints uses to place the columns.
 * yLabels run from top to bottom, and getPoints maps each value between the first and last entries
 * onto the height above bottomPadding.
 */
package com.dorvalia.weight.weight.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvalia.weight.R;

import lib.core.app.Constants;
import lib.core.app.util.LocaleUtils;
import lib.core.base.util.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ViewStatisticColumnView extends View {

    public Context context;

    public Canvas canvas;
    public int leftPadding;//左边内间距，数值显示的空间
    public int rightPadding;//右边内间距
    public int bottomPadding;//底部内间距,日期显示的空间

    public Paint axisPaint;
    public Paint gridPaint;
    public Paint yLabelPaint;
    public Paint xLabelPaint;
    public Paint boldLabelPaint;// 粗体文字画笔
    public Paint columnPaint;

    public int yLabelSize;// 左边布局中显示数值的字体大小
    public int xLabelSize;// 底部日期显示文字大小
    public int boldLabelSize;// 粗体文字大小

    public int viewHeight;// 布局的高度
    public int viewWidth;// 布局的宽度

    /**
     * Null until a data setter runs; getPoints then yields no points, but getAverageValue needs it
     * set.
     */
    public List<Float> values;// 数据值
    /**
     * After computeYLabels this runs top to bottom with no repeats. getPoints reads index 0 as the
     * top and the last entry as the bottom, so it must hold an entry whenever values is non-empty.
     */
    public List<Float> yLabels;// Y轴坐标数据

    public String[] xLabels;// X轴日期数据。
    /**
     * Assigned in drawAxes, rounded to one decimal, and read by getPoints later in the same draw.
     */
    public float stepX;// 在X轴上两点间的距离:(viewWidth - leftPadding) / (xLabels.length + 1);
    /**
     * Plot height divided by the number of label gaps, rounded to one decimal in drawAxes.
     */
    public float stepY;// 在Y轴上两刻度间的距离

    public int dateType; // 显示日期类别：周、月、年
    public int statisticType;// 统计类型

    public int[] columnColors;// 柱状图颜色
    public float columnTopOffset;// 数值在底部时柱状图的最小高度
    public float columnCorner;// 圆角弧度
    public float columnWidthDefault;// 柱状图默认宽度
    public float columnWidthSmall;// 柱状图窄宽度
    /**
     * Assigned only in loadXLabels, to either the default or the small width.
     */
    public float columnWidth;// 柱状图宽度


    /**
     * Every DecimalFormat here uses this pattern in both modes, so steps and most labels are first
     * rounded to one decimal; integer mode then rounds up.
     */
    public String decimalPattern;
    public int decimalMode;// 一位小数 ： 1     整数 ： 2

    /**
     * Loads sizes and colours from resources and sets the defaults dateType 1 and statisticType 3
     * until the setters run; the paints are created later, in onMeasure.
     */
    public ViewStatisticColumnView(Context context) {
        super(context);
        float scaledDensity = getResources().getDimension(R.dimen.dp_0_09);
        yLabelSize = (int) getResources().getDimension(R.dimen.sp_13);
        xLabelSize = (int) getResources().getDimension(R.dimen.sp_13);
        boldLabelSize = (int) getResources().getDimension(R.dimen.sp_17);
        leftPadding = (int) getResources().getDimension(R.dimen.dp_50);
        rightPadding = 0;
        bottomPadding = (int) getResources().getDimension(R.dimen.dp_30);
        yLabels = new ArrayList();
        xLabels = new String[0];

        dateType = 1;
        statisticType = 3;

        columnColors = new int[]{
                getResources().getColor(R.color.color_5B80FF),
                getResources().getColor(R.color.color_8895FB)
        };
        columnTopOffset = getResources().getDimension(R.dimen.dp_8);
        columnCorner = getResources().getDimension(R.dimen.dp_3);
        columnWidthDefault = getResources().getDimension(R.dimen.dp_14);
        columnWidthSmall = getResources().getDimension(R.dimen.dp_7);

        decimalPattern = "0.0";
        decimalMode = 1;

        this.context = context;
    }

    /**
     * Used for layout inflation; attrs go only to the superclass, and the same defaults are
     * loaded.
     */
    public ViewStatisticColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDimension(R.dimen.dp_0_09);
        yLabelSize = (int) getResources().getDimension(R.dimen.sp_13);
        xLabelSize = (int) getResources().getDimension(R.dimen.sp_13);
        boldLabelSize = (int) getResources().getDimension(R.dimen.sp_17);
        leftPadding = (int) getResources().getDimension(R.dimen.dp_50);
        rightPadding = 0;
        bottomPadding = (int) getResources().getDimension(R.dimen.dp_30);
        yLabels = new ArrayList();
        xLabels = new String[0];

        dateType = 1;
        statisticType = 3;

        columnColors = new int[]{
                getResources().getColor(R.color.color_5B80FF),
                getResources().getColor(R.color.color_8895FB)
        };
        columnTopOffset = getResources().getDimension(R.dimen.dp_8);
        columnCorner = getResources().getDimension(R.dimen.dp_3);
        columnWidthDefault = getResources().getDimension(R.dimen.dp_14);
        columnWidthSmall = getResources().getDimension(R.dimen.dp_7);

        decimalPattern = "0.0";
        decimalMode = 1;

        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Paints are rebuilt on every measure pass, so changes made directly to them between
        // passes are replaced.
        initPaints();
        // 动态得到View的宽高
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    /** 初始化画笔 */
    public final void initPaints() {
        axisPaint = new Paint();
        gridPaint = new Paint();
        yLabelPaint = new Paint();
        xLabelPaint = new Paint();
        columnPaint = new Paint();
        boldLabelPaint = new Paint();

        setupPaint(axisPaint);
        setupPaint(gridPaint);

        initColumnPaint();//初始化柱状图
        initYLabelPaint();//初始化y轴文字
        initXLabelPaint();//初始化x轴日期
        initBoldPaint();
        // Dashes and gaps of 8 px each for the horizontal grid lines.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        xLabelPaint.setTextAlign(Paint.Align.CENTER);

    }

    /** 初始化画笔 */
    public final void setupPaint(Paint p) {
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(R.color.color_D2D8DF));
    }

    /** 初始化柱状图画笔 */
    public final void initColumnPaint() {
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.FILL);
        columnPaint.setColor(getResources().getColor(R.color.color_5C7FFF));
        //设置渐变
        Shader shader = new LinearGradient(
                0, 0,
                0, viewHeight,
                columnColors, null, Shader.TileMode.REPEAT);
        // The gradient runs vertically from y 0 to viewHeight through columnColors, spread evenly
        // because positions is null, and repeats past that span.
        columnPaint.setShader(shader);
    }

    /** 初始化X轴标注文字画笔 */
    public final void initXLabelPaint() {
        xLabelPaint.setAntiAlias(true);
        xLabelPaint.setStyle(Paint.Style.FILL);
        xLabelPaint.setTextSize(xLabelSize);
        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        xLabelPaint.setColor(getResources().getColor(R.color.font_color_gray));
    }

    /** 初始化粗体文字画笔 */
    public final void initBoldPaint() {
        boldLabelPaint.setAntiAlias(true);
        boldLabelPaint.setStyle(Paint.Style.FILL);
        boldLabelPaint.setTextSize(boldLabelSize);
        boldLabelPaint.setTextAlign(Paint.Align.CENTER);
        boldLabelPaint.setColor(getResources().getColor(R.color.color_bold_label));
        boldLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** 初始化Y轴标注文字画笔 */
    public final void initYLabelPaint() {
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setTextSize(yLabelSize);
        yLabelPaint.setTextAlign(Paint.Align.CENTER);
        yLabelPaint.setColor(getResources().getColor(R.color.font_color_gray));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept so drawAxes and drawColumns can draw without a parameter; it is only valid during
        // this call.
        this.canvas = canvas;
        // 画坐标轴文字和网格
        drawAxes();
        // 画柱状图
        drawColumns();
    }

    /**画柱状图*/
    public final void drawColumns() {

        Point[] points = getPoints();

        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            RectF rectF;
            // A point on the baseline, such as a value equal to the bottom label, gets a stub of
            // columnTopOffset height so it stays visible. All-zero data gives labels 1 and 0, so
            // every value lands here.
            if (point.y == (viewHeight - bottomPadding)) {
                rectF = new RectF(point.x - columnWidth / 2, viewHeight - bottomPadding, point.x + columnWidth / 2,viewHeight - bottomPadding -columnTopOffset );
            }else {
                // Other columns reach from the baseline up to point.y, centred on point.x and
                // columnWidth wide.
                rectF = new RectF(point.x - columnWidth / 2, viewHeight - bottomPadding, point.x + columnWidth / 2, point.y );
            }
            canvas.drawRoundRect(rectF, columnCorner, columnCorner, columnPaint);
        }
    }

    /**获取所有的点集合*/
    private Point[] getPoints() {
        Point[] points = new Point[0];
        // With values null or empty, no points are built and no columns are drawn.
        if (values != null && values.size() > 0) {
            points = new Point[values.size()];
            for (int i = 0; i < values.size(); i++) {
                // 数据点的x坐标 = stepX * （i + 1） + leftPadding；
                int x = (int) (stepX * (i + 1) + leftPadding);
                // 每个数据占Y轴的比例 = 数据点的值 / Y轴的最大刻度值;
                float per ;

                // per is the top Y label. A value maps linearly from the bottom Y label at the
                // baseline to per at y = 0, as the grid is labelled, so usable height 300, per 14,
                // bottom 0 and value 7 give y = 150. A single label keeps 0 as the bottom.
                if(decimalMode ==1){
                    if (yLabels.get(0) != 0){
                        per = yLabels.get(0) ;

                    }else {

                        per = 1 ;
                    }

                }else {

                    // Integer mode rounds the top label up before using it as the scale top.
                    if (yLabels.get(0) != 0){
                        per = (float) Math.ceil(yLabels.get(0));
                    }else {
                        per = 1 ;
                    }
                }

                float bottom = yLabels.get(yLabels.size() - 1) < per ? yLabels.get(yLabels.size() - 1) : 0;
                // 数据点的y坐标 = 可用高度 - （可用高度 * 每个数据占Y轴的比例)
                int y = (int) ((viewHeight - bottomPadding) * (1 - (values.get(i) - bottom) / (per - bottom)));
                //超出上下范围的值,设为默认值
                if (y < 0)
                    y = 0;
                // Values above per give negative y and are pinned to 0. Values below the bottom
                // label push y past the baseline and are pinned to viewHeight.
                if (y > viewHeight)
                    y = viewHeight;

                points[i] = new Point(x, y);
            }
        }
        return points;
    }

    /** 获取平均值 */
    public float getAverageValue() {
        float sum = 0;
        int size = 0;
        // Requires values to be set by a data setter first.
        for (int i = 0; i < values.size(); i++) {
            sum += values.get(i);
            // Zeros add nothing to the sum and are not counted, so they act as days without
            // records: [0, 60, 0, 58] gives 118 / 2 = 59.0, and all zeros give 0 / 1 = 0.
            if (values.get(i) != 0) {
                size++;
            }
        }
        //取平数均值 (US symbols keep the '.' that parseFloat reads back)
        DecimalFormat df = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
        float average = sum / (size == 0 ? 1 : size);
        return Float.parseFloat(df.format(average));
    }

    /**
     * 重新设置柱状颜色
     *
     * @param columnColor 颜色数组
     */
    public void setColumnColor(int[] columnColor) {
        // columnColors is read only when initColumnPaint builds the shader during onMeasure.
        this.columnColors = columnColor;
        invalidate();
    }

    /**
     * 设置日期特征值：月、周、年
     *
     * @param dateType
     */
    public void setDateType(int dateType) {
        // Labels cover the period holding the current date. statisticType should be set first,
        // because loadXLabels reads it to choose columnWidth.
        String dateString = DateUtils.getCurrentDate();
        loadXLabels(dateType, dateString);
    }

    /**
     * 设置值
     *
     * @param data 数值
     */
    public void setFloatDateList(HashMap<String, Float> data) {
        values = new ArrayList<>();
        xLabels = new String[data.size()];
        int index = 0;
        // Keys become x labels and values become columns, paired in the map's iteration order; the
        // scale uses integer mode 2.
        for ( String key: data.keySet()){
            xLabels[index] = key;
            values.add(data.get(key));
            index++;
        }
        computeYLabels(2);
        invalidate();
    }

    /**
     * 设置整数
     * @param data 数值
     */
    public void setIntegerDateList(List<Float> data) {
        // The caller's list is held as given rather than copied, the scale uses integer mode 2,
        // and xLabels are left unchanged.
        values = data;
        computeYLabels(2);
        invalidate();
    }


    /** 设置浮点型值 */
    public void setFloatDateList(List<Float> data) {
        // Like setIntegerDateList, but the scale uses one-decimal mode 1.
        values = data;
        computeYLabels(1);
        invalidate();
    }

    /** 设置目标类型 */
    public void setStatisticType(int checkedId) {
        this.statisticType = checkedId;
    }

    /** 计算坐标轴文字 */
    public final void computeYLabels(int decimal) {

        // Builds yLabels from top to bottom, and the first entry is the top value read by
        // getPoints. Example in mode 1 with values 2..12: step 2.0 gives 2, 4, 6, 8, 10, 12, then
        // 14 on top and 0 below, reversed to 14, 12, 10, 8, 6, 4, 2, 0.
        decimalMode = decimal;

        // An empty values list makes Collections.max throw NoSuchElementException, and a null
        // element fails in the comparison.
        float maxValue = Collections.max(values);
        float minValue = Collections.min(values);
        yLabels.clear();
        // When every value is zero or below, the scale is just minValue and 1; after the reverse,
        // all-zero data gives [1, 0].
        if (maxValue == 0) {
            yLabels.add(0, minValue);
            yLabels.add(maxValue + 1);
        } else {

            int gapCount = 5;

            DecimalFormat df = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
            float range = maxValue - minValue;
            // The labels run evenly from min to max over gapCount steps. A span under five
            // uses round(span) + 1 steps: min 3 and max 5 give step 0.7 and 3.0, 3.7, 4.4, 5.1,
            // then 5.7 on top and 2.3 below.
            if (range < gapCount) {
                gapCount = Math.round(range) + 1;
            }
            // Step is range / gapCount rounded to one decimal. A range of 0 gives gapCount 1 and
            // step 0, so every label equals the value and deduplication leaves one label.
            float step = Float.parseFloat(df.format(range / gapCount));
            for (int i = 0; i <= gapCount; i++) {
                if(decimal == 1){
                    DecimalFormat dfs = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
                    yLabels.add( Float.parseFloat(dfs.format(minValue + step * i)));
                }else {
                    // Integer mode rounds each label to one decimal and then up: min 3 with step
                    // 0.7 gives 3, 4, 5, 6 for i 0 to 3.
                    DecimalFormat dfs = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
                    yLabels.add( (float) Math.ceil(Double.parseDouble( dfs.format(minValue + step * i))));
                }


            }
            // One more step above the maximum becomes the top of the scale, so the largest value
            // maps below y 0.
            if(decimal == 1){
                DecimalFormat dfs = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
                yLabels.add(Float.parseFloat( dfs.format(maxValue + step)));
            }else {
                yLabels.add((float) Math.ceil((maxValue + step)));
            }


            // A bottom label one step under the minimum is added only for a non-zero minimum; a
            // zero minimum is already the first label and becomes the baseline.
            if (minValue != 0) {

                if(decimal == 1){
                    DecimalFormat dfs = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
                    yLabels.add(0,  Float.parseFloat( dfs.format(minValue - step) ));
                }else {
                    yLabels.add(0, (float) Math.ceil(minValue - step));
                }

            }
        }
        // The list was built bottom to top, so reversing puts the top value first, as getPoints
        // and drawAxes expect. Integer min 3 and max 3.2 give 3, 3, 4, 4 before the reverse and 4,
        // 3 once duplicates go.
        Collections.reverse(yLabels);
        removeDuplicates(yLabels);
    }

    /** 去掉List集合中重复的数据 */
    public final List<Float> removeDuplicates(List<Float> data) {
        // LinkedHashSet keeps the first occurrence of each value in its original order; the list
        // is changed in place and also returned.
        Set<Float> set = new LinkedHashSet<Float>();
        set.addAll(data);
        data.clear();
        data.addAll(set);
        return data;
    }

    /** 画所有轴和轴上的标注文字 */
    public final void drawAxes() {

        // 画Y轴的标注文字和数据网格

        DecimalFormat df = new DecimalFormat(decimalPattern, DecimalFormatSymbols.getInstance(Locale.US));
        float plotHeight = viewHeight - bottomPadding;
        // At least one gap is used, so a single label gives a stepY equal to the whole plot
        // height.
        float gapCount = yLabels.size() - 1 <= 0 ? 1 : yLabels.size() - 1;

        stepY = Float.parseFloat(df.format(plotHeight / gapCount));

        for (int i = 0; i < yLabels.size(); i++) {
            // The first label's baseline moves down by a full text size so it fits below the top
            // edge; the others move by half, using integer division.
            float y = (i == 0) ? stepY * i + yLabelSize : stepY * i + yLabelSize / 2;

            // Mode 1 prints the float as Java formats it, such as 14.0; mode 2 prints the value
            // rounded up to an integer.
            String yText = decimalMode == 1 ? "" + String.valueOf(yLabels.get(i)) : ""+ (int)Math.ceil(yLabels.get(i));
            // 画Y轴标注文字

            canvas.drawText(yText, leftPadding / 2, y, yLabelPaint);
            // 画Y轴方向上的网格
            canvas.drawLine(
                    2 * leftPadding,
                    stepY * i,
                    viewWidth - rightPadding,
                    stepY * i,
                    gridPaint);
        }

        // 画X轴的数据标注文字
        stepX = Float.parseFloat(df.format((float)(viewWidth - leftPadding) / (xLabels.length +1) ));
        // stepX = (width - leftPadding) / (labels + 1), so 850 px with 50 padding and 31 labels
        // give 25. Columns and labels share this spacing, shifted right by leftPadding, so the
        // last stays inside the view.
        for (int i = 0; i < xLabels.length; i++) {

            // Year labels and statistic types 1 and 5 show every label. Otherwise only indices 0,
            // 5, 10 and so on are shown, which are days 1, 6 and 11, with 日 added in Chinese
            // locales.
            if(dateType == Constants.Type.DATE_TYPE_YEAR){// 全年数据
                String xText = "" + xLabels[i];
                float x = stepX * (i + 1);
                // Labels sit inside the bottom padding, a third of it above the view's bottom
                // edge; angle 0 means no rotation.
                drawRotatedText(canvas, xText, x + leftPadding, viewHeight - bottomPadding / 3, xLabelPaint, 0);
            }else if(statisticType == 1 || statisticType == 5){
                String xText = "" + xLabels[i];
                float x = stepX * (i + 1);
                drawRotatedText(canvas, xText, x + leftPadding, viewHeight - bottomPadding / 3, xLabelPaint, 0);
            } else { // 每隔5个显示一个日期
                if(i % 5 == 0){
                    String xText = (LocaleUtils.isChinese(context) ?  (xLabels[i]+ "日"): xLabels[i] );
                    float x = stepX * (i + 1);
                    drawRotatedText(canvas, xText, x + leftPadding, viewHeight - bottomPadding / 3, xLabelPaint, 0);
                }
            }
        }

    }

    /** 画出有角度的文字 */
    public final void drawRotatedText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        // Rotates about the text anchor and turns back afterwards, so later drawing is unaffected;
        // angle 0 skips both steps.
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    /** 根据日期类别是年、月、周赋值 */
    public void loadXLabels(int dateType, String dateString) {
        // This does not request a redraw; the new labels and width appear at the next draw.
        this.dateType = dateType;
        if(dateType == Constants.Type.DATE_TYPE_YEAR){ // 年
            xLabels = context.getResources().getStringArray(R.array.marking_weight_year);
            columnWidth = columnWidthDefault;
        }else{  // 周月
            // Statistic types 1 and 5, which drawAxes labels in full, get the wide column.
            if(statisticType == 1 || statisticType == 5){
                columnWidth = columnWidthDefault;
            }else {
                columnWidth = columnWidthSmall;
            }
            // One label per day, numbered from 1, using the count DateUtils.getDayCount returns
            // for dateString.
            int number = DateUtils.getDayCount(dateString);
            xLabels = new String[number];
            for (int i = 1; i < number+1; i++) {
                xLabels[i - 1] = "" + i;
            }
        }
    }



}
