/*
 * Shows a dialog whose whole content is a translucent black rounded panel holding a spinner and a
 * notice text, built in code without a layout file. The constructor builds the views and then
 * calls setShowType, which switches the panel's orientation and the text's margin. Because the
 * views are kept in fields, setShowType and setNoticeInfo can be called again later.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Describe : 小型加载框（转圈 + 提示文字），界面在代码中构建
 */
public class DialogLoading extends Dialog {

    /**
     * 图标与文字横向排列
     */
    public static final int SHOW_HORIZONTAL = 0;
    /**
     * 图标与文字纵向排列
     */
    public static final int SHOW_VERTICAL = 1;

    private final LinearLayout llContent;
    private final TextView tvNotice;

    public DialogLoading(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(16);
        llContent = new LinearLayout(context);
        llContent.setGravity(Gravity.CENTER);
        llContent.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour with alpha 0xCC (204 of 255), about 80 % opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        llContent.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        llContent.addView(progressBar, new LinearLayout.LayoutParams(dp(32), dp(32)));

        tvNotice = new TextView(context);
        tvNotice.setTextColor(Color.WHITE);
        tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvNotice.setText("加载中...");
        llContent.addView(tvNotice, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(llContent);
        // Transparent window background, so only the rounded panel shows instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setShowType(SHOW_HORIZONTAL);
    }

    /**
     * SHOW_HORIZONTAL or SHOW_VERTICAL.
     */
    public void setShowType(int showType) {
        boolean horizontal = showType == SHOW_HORIZONTAL;
        llContent.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
        // Horizontal gives a 12 dp gap left of the text, vertical a 10 dp gap above it; the cast
        // holds because the text was added with LinearLayout.LayoutParams.
        params.setMargins(horizontal ? dp(12) : 0, horizontal ? 0 : dp(10), 0, 0);
        tvNotice.setLayoutParams(params);
    }

    public void setNoticeInfo(String notice) {
        tvNotice.setText(notice);
    }

    private int dp(float value) {
        // Truncates toward zero, e.g. 8 dp at density 2.625 gives 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
