/*
 * Full-screen PIN dialog drawn over a blurred snapshot of the caller's view. It either sets a PIN
 * by asking for it twice or verifies one with AppConfig.checkPINPwd. The CodeEditText finish
 * listener stores each completed entry and selects tvBtn. The tvBtn click handler then reads step
 * and type to advance, compare or verify, and reports the outcome through IDialogPin. setType must
 * be called after construction because it writes views that init creates, and the context must be
 * a BaseActivity because initInputTask casts it to post work to the UI thread.
 */
package com.dorvalia.weight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.R;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.widght.BlurringView;
import com.dorvalia.weight.widght.CodeEditText;

import java.util.Timer;
import java.util.TimerTask;

public class DialogPin extends Dialog {

    private Context context;

    private View shootView;
    private ImageView ivBg;
    private BlurringView bvBg;

    private RelativeLayout rlPin;

    private TextView tvTitle;

    private ImageView ivClose;

    private CodeEditText edPin;

    private TextView tvBtn;

    private TextView tvNotice;

    private int step = 1; // 1=输入密码 2=再次输入密码

    private int type = 1; // 1=设置 2=验证

    /**
     * Holds the entry completed while step is 1; in verify mode step never leaves 1, so this is
     * also the value checked.
     */
    private String lastInputPwd;
    /**
     * Holds the entry completed while step is 2; it must equal lastInputPwd before the PIN is
     * accepted.
     */
    private String lastInputPwd2;

    private boolean isFirstLoad = true;

    /**
     * init runs here, so every view field is ready once construction returns; shootView must have
     * a drawing cache at least as large as the crop taken in getShareBitmap.
     */
    public DialogPin(Context context, View shootView, int themeResId) {
        super(context, themeResId);
        this.shootView = shootView;
        this.context = context;
        init();
    }

    public DialogPin(Context context, View shootView) {
        this(context, shootView, R.style.DialogFadeStyle);
    }

    private IDialogPin iDialogPin;

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
        setContentView(view);

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogFadeStyle);
        window.setLayout(BaseApp.getScreenWidth(), BaseApp.getScreenHeight() + 200);

        ivBg = view.findViewById(R.id.ivBg);
        bvBg = view.findViewById(R.id.bvBg);
        rlPin = view.findViewById(R.id.rlPin);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivClose = view.findViewById(R.id.ivClose);
        edPin = view.findViewById(R.id.edPin);
        tvBtn = view.findViewById(R.id.tvBtn);
        tvNotice = view.findViewById(R.id.tvNotice);

        // bvBg draws a blurred copy of ivBg, and ivBg is then filled with the snapshot of
        // shootView.
        bvBg.setBlurredView(ivBg);
        bvBg.invalidate();
        Bitmap bitmap = getShareBitmap(context, shootView);
        ivBg.setImageBitmap(bitmap);

        edPin.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence sequence, int length) {
                // Selecting tvBtn marks it as active; the click handler ignores taps until a full
                // entry has been completed.
                tvBtn.setSelected(true);
                if (step == 1) {
                    lastInputPwd = sequence.toString();
                } else if (step == 2) {
                    lastInputPwd2 = sequence.toString();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPin.this.dismiss();
                if (iDialogPin != null) iDialogPin.onCancel();
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvBtn.isSelected()) {
                    if (type == 1) {
                        if (step == 1) { // 输入第一次密码
                            tvBtn.setText(context.getResources().getString(R.string.btn_positive_str6));
                            // Deselecting the button and clearing the field require a fresh
                            // complete entry before the next tap counts; lastInputPwd keeps the
                            // first entry.
                            tvBtn.setSelected(false);
                            tvTitle.setText(context.getResources().getString(R.string.pin_str1));
                            edPin.setText("");
                            initInputTask();
                            step = 2;
                        } else if (step == 2) { // 输入第二次密码
                            // Ignores a tap made before both entries exist.
                            if (lastInputPwd == null || lastInputPwd2 == null) return;

                            // On a mismatch the dialog stays on step 2; the next completed entry
                            // overwrites lastInputPwd2 and is compared again on the next tap.
                            if (!lastInputPwd2.equals(lastInputPwd)) { // 两次密码不一致
                                tvNotice.setText(context.getResources().getString(R.string.pin_str2));
                                return;
                            } else { // 两次密码一致
                                tvNotice.setText("");
                            }

                            if (iDialogPin != null) iDialogPin.onComplete(lastInputPwd);

                            DialogPin.this.dismiss();
                        }
                    } else if (type == 2) {
                        // A failed check leaves the dialog open with a notice; a new entry
                        // replaces lastInputPwd and the next tap checks again.
                        if (AppConfig.checkPINPwd(lastInputPwd)) {
                            if (iDialogPin != null) iDialogPin.onComplete(lastInputPwd);
                            DialogPin.this.dismiss();
                        } else {
                            tvNotice.setText(context.getResources().getString(R.string.pin_str3));
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every window focus change and after the first entry in set mode. The 100 ms sleep is
     * done on a background thread so the UI thread is not blocked, and the keyboard request is
     * posted back because views may only be touched on the UI thread.
     */
    public void initInputTask() {
        releaseTimer();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 延迟一下再弹出键盘
                try {
                    Thread.sleep(100);
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInputTips(edPin);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initInputTask();
    }

    //弹出键盘
    private void showInputTips(EditText ed) {
        // The field is made focusable and focused first, because showSoftInput acts on the view
        // that holds focus.
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.requestFocus();
        InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(ed, 0);
    }

    /**
     * Call after construction. Type 1 shows the close icon. Any other value gets the verify title
     * and label and leaves the close icon as the layout defines it, but the click handler acts
     * only on types 1 and 2.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            tvTitle.setText(context.getResources().getString(R.string.pin_str4));
            tvBtn.setText(context.getResources().getString(R.string.btn_positive_str7));
            ivClose.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(context.getResources().getString(R.string.pin_str1));
            tvBtn.setText(context.getResources().getString(R.string.btn_positive_str8));
        }
    }

    /**
     * Back-key and outside-touch cancels come here: the dialog closes and the listener gets
     * onCancel, the same result as tapping the close icon.
     */
    @Override
    public void cancel() {
        super.dismiss();
        if (iDialogPin != null) iDialogPin.onCancel();
    }

    public void setiDialogPin(IDialogPin iDialogPin) {
        this.iDialogPin = iDialogPin;
    }

    /**
     * Crops the view's drawing cache from the top-left corner to the screen width by the screen
     * height minus the status bar height. For example, a 1080 by 2400 screen with an 80-pixel
     * status bar gives a 1080 by 2320 bitmap. Bitmap.createBitmap throws if the cache is smaller
     * than that area.
     */
    private Bitmap getShareBitmap(Context context, View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap vDrawingCache = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(vDrawingCache, 0, 0, BaseApp.getScreenWidth(),
                BaseApp.getScreenHeight() - StatusBarUtil.getStatusBarHeight(context));
        return bitmap;
    }

    private Timer inputTimer;
    private TimerTask inputTask;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        releaseTimer();
    }

    /**
     * Cancels and clears both timer fields; the null checks let it run any number of times.
     */
    public void releaseTimer() {
        if (inputTimer != null) inputTimer.cancel();
        inputTimer = null;
        if (inputTask != null) inputTask.cancel();
        inputTask = null;
    }
}
