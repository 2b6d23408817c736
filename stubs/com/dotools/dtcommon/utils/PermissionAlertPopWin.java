// Stand-in for com.dotools.dtcommon.utils.PermissionAlertPopWin, the vendor's permission
// explanation pop-up, which no public registry serves. This stand-in is a PopupWindow built in
// code: the message and an agree button.
package com.dotools.dtcommon.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Explains why a permission is needed. The agree button tells the callback; it does not close
 * the pop-up itself.
 */
public class PermissionAlertPopWin extends PopupWindow {

    public PermissionAlertPopWin(Activity activity, String message, final onClickCallback callback) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(background);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextSize(15);
        text.setTextColor(Color.BLACK);
        root.addView(text);

        Button agree = new Button(activity);
        agree.setText("同意");
        agree.setOnClickListener(v -> callback.onClickAgree());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.topMargin = pad / 2;
        root.addView(agree, params);

        setContentView(root);
        setWidth(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * The user agreed.
     */
    public interface onClickCallback {
        void onClickAgree();
    }
}
