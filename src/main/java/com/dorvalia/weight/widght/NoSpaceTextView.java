/*
 * A TextView that trims the font's built-in space above its first line and below its last line.
 * After the normal measure, removeSpace compares the glyph bounds of the first and last lines with
 * the font's top and bottom metrics. The top gap is cut through the top padding and the bottom gap
 * through a smaller measured height. Setting text flags one extra measure pass, so the measure
 * runs again with the new padding.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;


public class NoSpaceTextView extends TextView {

    public NoSpaceTextView(Context context) {
        super(context);
    }

    public NoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        removeSpace(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        refreshMeasure = true;
    }

    /**
     * Set by setText and cleared before the extra measure call, so the nested onMeasure does not
     * measure a third time.
     */
    private boolean refreshMeasure = false;

    // Trims the font's extra space above the first line and below the last line
    private void removeSpace(int widthMeasureSpec, int heightMeasureSpec) {
        // Relies on the layout built by super.onMeasure; only the first and last lines are
        // measured.
        String[] linesText = getLinesText();
        TextPaint paint = getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(linesText[0], 0, linesText[0].length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontMetricsInt);
        // Both values are negative ascents, so this is usually negative and shrinks the top
        // padding. Example: top -30, glyph top -22 gives -8. The other sides keep their padding.
        int paddingTop = fontMetricsInt.top - bounds.top;
        setPadding(getPaddingLeft(), getTopPaddingOffset() + paddingTop, getPaddingRight(), getPaddingBottom());
        paint.getTextBounds(linesText[linesText.length - 1], 0, linesText[linesText.length - 1].length(), bounds);
        // Positive when the font's descent room reaches below the last line's lowest glyph: bottom
        // 8 and glyph bottom 6 remove 2 pixels from the height.
        int paddingBottom = fontMetricsInt.bottom - bounds.bottom;
        int measuredHeight = getMeasuredHeight() - paddingBottom;
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        if (refreshMeasure) {
            refreshMeasure = false;
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private String[] getLinesText() {
        int lineCount = getLineCount();
        String[] strings = new String[lineCount];
        String text = getText().toString();
        Layout layout = getLayout();
        int startIndex = 0;
        // Each piece runs from the previous line's end to getLineEnd, so pieces keep trailing
        // spaces and newlines.
        for (int index = 0; index < getLineCount(); index++) {
            int endIndex = layout.getLineEnd(index);
            strings[index] = text.substring(startIndex,endIndex);
            startIndex = endIndex;
        }
        return strings;
    }
}
