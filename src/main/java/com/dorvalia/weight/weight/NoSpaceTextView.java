/*
 * A text view that trims the empty space a font leaves above the first line and below the last.
 * After each normal measure it compares the font's top and bottom metrics with the real glyph
 * bounds of the first and last lines. It then reduces the top padding by the top gap and shortens
 * the measured height by the bottom gap. After setText, the next measure runs one extra pass,
 * guarded by needsRemeasure so that pass happens only once.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 去除文字上下的字体留白
 */
public class NoSpaceTextView extends TextView {
    /**
     * Set by setText and cleared before the extra measure, so the nested pass doesn't trigger
     * another one.
     */
    public boolean needsRemeasure = false;

    public NoSpaceTextView(Context context) {
        super(context);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cuts the text at each layout line end, so each piece keeps any trailing newline. It needs a
     * layout, which exists only after super.onMeasure.
     */
    private String[] getLinesText() {
        String[] result = new String[getLineCount()];
        String text = getText().toString();
        Layout layout = getLayout();
        for (int i = 0, start = 0; i < getLineCount(); i++) {
            int end = layout.getLineEnd(i);
            result[i] = text.substring(start, end);
            start = end;
        }
        return result;
    }

    // 在onMeasure之后调用
    public final void trimFontPadding(int widthMeasureSpec, int heightMeasureSpec) {
        String[] lines = getLinesText();
        TextPaint paint = getPaint();

        Rect bounds = new Rect();
        paint.getTextBounds(lines[0], 0, lines[0].length(), bounds);

        Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontMetrics);

        // The result is zero or negative when the glyphs sit below the font's top. Example: top
        // -30 and bounds.top -22 give -8, so the top padding shrinks by 8. The other sides keep
        // their padding.
        int textHeightTopOffset = fontMetrics.top - bounds.top;
        setPadding(getPaddingLeft(), getTopPaddingOffset() + textHeightTopOffset, 
                getPaddingRight(), getPaddingBottom());

        paint.getTextBounds(lines[lines.length - 1], 0, lines[lines.length - 1].length(), bounds);
        // Positive when the glyphs end above the font's bottom. Example: bottom 8 and
        // bounds.bottom 6 shrink the height by 2.
        int textHeightBottomOffset = fontMetrics.bottom - bounds.bottom;
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - textHeightBottomOffset);
        
        if (needsRemeasure) {
            needsRemeasure = false;
            // measure calls onMeasure, which calls this method again; because the flag is already
            // cleared, the nested call doesn't measure a third time.
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure must run first so that a layout and a measured size exist to trim.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        trimFontPadding(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        needsRemeasure = true;
    }
}
