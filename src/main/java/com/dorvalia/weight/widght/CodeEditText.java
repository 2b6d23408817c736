/*
 * Turns an EditText into a numeric password field of fixed length that paints its own boxes
 * instead of text. The constructor reads the length from any LengthFilter the layout set, then
 * replaces the filters with one filter of that length, so typing stops at the last box. onDraw
 * fills boxes from the current text length, and onTextChanged hands the full code to the listener.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN entry drawn as a row of boxes, a dot in each filled one. The code length is the layout's
 * maxLength, or 4. The listener hears the code once all digits are entered.
 */
public class CodeEditText extends AppCompatEditText {

    /**
     * Starts at 4 and becomes the max of a LengthFilter found among the layout's filters; both the
     * drawing and the completion check use it.
     */
    private int codeLength = 4;
    private Paint boxPaint;
    private Paint dotPaint;
    private OnTextFinishListener onTextFinishListener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                codeLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // Replaces the layout's filters with this single one, so the field never holds more
        // characters than there are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        float density = getResources().getDisplayMetrics().density;
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(1.5f * density);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before the listener can be set.
        if (onTextFinishListener != null && text.length() == codeLength) {
            // Fires on each change that leaves exactly codeLength characters, so deleting the last
            // digit and typing it again fires it a second time.
            onTextFinishListener.onTextFinish(text, text.length());
        }
    }

    /**
     * Draws the boxes instead of the text; the background is drawn as usual.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 10 * density;
        float stroke = boxPaint.getStrokeWidth();
        // Box side is the smaller of the height minus both strokes and each box's share of the
        // width after the gaps; e.g. width 300 px, density 2 (gap 20, stroke 3) and four boxes
        // give (300 − 60) / 4 − 3 = 57, and the row is centred at left = (300 − 228 − 60) / 2 = 6.
        float size = Math.min(getHeight() - stroke * 2, (getWidth() - gap * (codeLength - 1)) / codeLength - stroke);
        float left = (getWidth() - size * codeLength - gap * (codeLength - 1)) / 2f;
        float top = (getHeight() - size) / 2f;
        boxPaint.setColor(getCurrentTextColor());
        dotPaint.setColor(getCurrentTextColor());
        // Only the text length is used; the digits themselves are never painted, because
        // super.onDraw is not called.
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < codeLength; i++) {
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, boxPaint);
            if (i < filled) {
                canvas.drawCircle(x + size / 2f, top + size / 2f, size / 8f, dotPaint);
            }
        }
    }

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }
}
