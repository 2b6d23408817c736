// Stand-in for com.dotools.dtcommon.privacy.AgreementDialog, the vendor's privacy-agreement dialog,
// which no public registry serves. This stand-in builds a plain dialog in code: the message and
// two buttons.
package com.dotools.dtcommon.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Asks the user to accept the user agreement and privacy policy. It cannot be cancelled; each
 * button dismisses it first and then tells the listener.
 */
public class AgreementDialog extends Dialog {
    private OnBtnClickListener listener;

    public AgreementDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, dp(context, 12));

        TextView title = new TextView(context);
        title.setText("用户协议与隐私政策");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(14);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, dp(context, 12), 0, dp(context, 12));
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button decline = new Button(context);
        decline.setText("不同意");
        decline.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onUnOKClick();
            }
        });
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOkClick();
            }
        });
        buttons.addView(decline, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
                    context.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        }
    }

    public void setOkClick(OnBtnClickListener listener) {
        this.listener = listener;
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The user's answer.
     */
    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }
}
