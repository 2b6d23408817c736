/*
 * Adds a tap-to-clear icon to an edit text. init loads the icon, sizes it to one text line and
 * installs a text watcher. Both the watcher and onFocusChanged call setClearIconVisible, so the
 * icon shows only while the field is focused and not empty. onTouchEvent treats an ACTION_UP
 * inside the right drawable's column as a clear tap, empties the text and notifies the optional
 * listener set by setiClearEditText.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Describe : 带清除图标的输入框。图标在有焦点且有内容时显示在右侧，点击清空内容并回调IClearEditText
 */
public class ClearEditText extends AppCompatEditText {

    public interface IClearEditText {
        void doClear();
    }

    private Drawable mClearDrawable;
    private IClearEditText iClearEditText;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setBounds below is required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws the drawable with the bounds it already has.
        mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is square and one line high; for example, a line height of 48 px gives a 48 by
        // 48 icon.
        int size = getLineHeight();
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs only while focused, so setText on an unfocused field does not
                // show the icon.
                if (hasFocus()) setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setiClearEditText(IClearEditText iClearEditText) {
        this.iClearEditText = iClearEditText;
    }

    /**
     * Shows or hides the clear icon as the right compound drawable, keeping the other ones.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The compound drawable slots are left, top, right and bottom, so slot 2 carries the icon
        // and the other three are put back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    /**
     * A tap released on the clear icon empties the text and calls IClearEditText.doClear().
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null slot 2 means the icon is showing, so taps are only tested while it is
        // visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // getTotalPaddingRight includes the drawable width and the drawable padding, so this
            // band is the icon's column. For example, with width 300, right padding 10, a 48 px
            // icon and no drawable padding, x must lie between 242 and 290.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                // Clearing the text fires onTextChanged, which hides the icon while the field is
                // focused.
                setText("");
                if (iClearEditText != null) iClearEditText.doClear();
            }
        }
        // The event still reaches the base handler, so cursor placement and focus work as usual
        // even on a clear tap.
        return super.onTouchEvent(event);
    }
}
