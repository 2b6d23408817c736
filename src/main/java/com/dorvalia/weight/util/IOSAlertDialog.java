/*
 * Builds an alert dialog in a fluent style. After construction, builder() must run before any
 * setter, since it inflates the layout, looks up the views the setters touch, hides them all and
 * creates the Dialog. Each setter fills in text and raises a show flag. show() then runs
 * setLayout, which turns those flags into visibility, button backgrounds and defaults, and only
 * then displays the dialog. The flags are never reset, so a part once requested stays visible
 * across later show() calls.
 */
package com.dorvalia.weight.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.weight.R;

public class IOSAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * Read once in the constructor; builder() sizes the dialog body from its width.
     */
    private Display display;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public IOSAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The body width is 85 percent of the display width, truncated: a display 1080 pixels wide
     * gives (int)(1080 * 0.85) = 918 pixels. The height wraps the content.
     */
    public IOSAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        // Every part starts hidden; setLayout reveals only the parts the setters requested.
        txt_title.setVisibility(View.GONE);
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.zb_alert_dialog_style);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public IOSAlertDialog setTitle(CharSequence title) {
        showTitle = true;
        // An empty title is replaced by fixed placeholder text. Null is not equal to the empty
        // string, so it goes to setText unchanged.
        if ("".equals(title))
            txt_title.setText("标题");
        else
            txt_title.setText(title);
        return this;
    }

    public IOSAlertDialog setMsg(CharSequence msg) {
        showMsg = true;
        if ("".equals(msg))
            txt_msg.setText("内容");
        else
            txt_msg.setText(msg);
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text,
                                             final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text))
            btn_pos.setText("确定");
        else
            btn_pos.setText(text);
        // The wrapper runs the caller's listener, which may be null, and then always dismisses, so
        // callers never need to close the dialog themselves.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * Both dismiss and isShowing tolerate a dialog that builder() has not created yet.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public IOSAlertDialog setNegativeButton(String text,
                                          final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text))
            btn_neg.setText("取消");
        else
            btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * With neither a title nor a message, a fixed fallback title is shown. With no buttons, a
     * default positive button that only dismisses appears. Two buttons get left and right
     * backgrounds plus the divider line, and a lone button gets the single background. Visibility
     * is only ever switched on here.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Layout must be resolved before showing, since builder() left every part hidden.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
