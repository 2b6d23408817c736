/*
 * Modal notice dialog whose whole view is inflated and wired in the constructor, so the fluent
 * setters can be chained right after new and before show(). It cannot be dismissed with back or an
 * outside touch. The window fills the width at screen height, and the card is 80% of the screen
 * width. Each of the three buttons calls its ICommonDialog callback and then dismisses. The
 * positive button is blocked while the checkbox row is visible and unchecked, and shows
 * checkBoxJudgeInfo as a toast instead.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.ToastUtil;

/**
 * @功   能 : 通用提示弹出框
 * @类   名 : DialogCommonNotice
 * @包   名 : com.dorvalia.common.view.dialog
 */
public class DialogCommonNotice extends Dialog {

    private TextView tvTitle, tvMsg, tvMsg2, tvPositive, tvCancel,tvCbTxt;
    private RelativeLayout rlDialog;
    private ImageView ivClose,ivImg;
    private LinearLayout llCheck;
    private CheckBox cbNotice;
    ScrollView diaMsgScroll;

    /**
     * Optional; when null, the buttons only dismiss.
     */
    private ICommonDialog iCommonDialog;
    private Window window;

    private Context context;

    private boolean showAd;

    /**
     * Toast text shown when confirming with the visible checkbox unchecked; set through
     * setCheckBoxInfo.
     */
    private String checkBoxJudgeInfo;

    public DialogCommonNotice setiCommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
        return this;
    }

    /**
     * Uses the DarkFullScreenDialog theme with showAd false.
     */
    public DialogCommonNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog,false);
    }


    public DialogCommonNotice(Context context,boolean showAd) {
        this(context, R.style.DarkFullScreenDialog,showAd);
    }

    public DialogCommonNotice(Context context, int themeResId,boolean showAd) {
        super(context, themeResId);
        this.context = context;
        this.showAd = showAd;
        init();
    }

    /**
     * Called from the constructor, so every view field is non-null before any setter runs.
     */
    private void init() {
        window = getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

        setContentView(view);
        tvTitle = view.findViewById(R.id.dia_title);
        tvMsg = view.findViewById(R.id.dia_msg);
        tvMsg2 = view.findViewById(R.id.dia_msg2);
        diaMsgScroll = view.findViewById(R.id.dia_msg_scroll);
        tvPositive = view.findViewById(R.id.dia_ok);
        tvCancel = view.findViewById(R.id.tvCancel);
        rlDialog = view.findViewById(R.id.rlDialog);

        ivClose = view.findViewById(R.id.ivClose);
        ivImg = view.findViewById(R.id.ivImg);
        llCheck = view.findViewById(R.id.llCheck);
        cbNotice = view.findViewById(R.id.cbNotice);
        tvCbTxt = view.findViewById(R.id.cbTxt);


        // Only the three buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window = getWindow();
        // Full width, with height taken from BasicApplication's screen height; setDialogWidth
        // replaces this.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, BasicApplication.getScreenHeight());
        window.setWindowAnimations(R.style.DialogBottomAnimation);

        ViewGroup.LayoutParams rlDialogParam = rlDialog.getLayoutParams();
        // The cast truncates; for example, a 1080 px screen gives an 864 px card.
        rlDialogParam.width = (int) (BasicApplication.getScreenWidth() * 0.8);

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gating applies only once setCheckBoxShow(true) has shown the row; otherwise
                // confirm always fires.
                if (llCheck.getVisibility() == View.VISIBLE && !cbNotice.isChecked()){
                    ToastUtil.showToast(context, checkBoxJudgeInfo);
                }else {
                    if (iCommonDialog != null) iCommonDialog.onSurePressed();
                    dismiss();
                }

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) iCommonDialog.onClosePressed();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) iCommonDialog.onCancelPressed();
                dismiss();
            }
        });


    }

    /**
     * LinkMovementMethod lets ClickableSpans in the message respond to taps.
     */
    public DialogCommonNotice setMsgTxt(SpannableStringBuilder msg) {
        tvMsg.setText(msg);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public String getTitleTxt() {
        return tvTitle.getText().toString();
    }

    public DialogCommonNotice setTitleTxt(String title) {
        tvTitle.setText(title);
        return this;
    }

    public String getMsgTxt() {
        return tvMsg.getText().toString();
    }

    public DialogCommonNotice setMsgTxt(String msg) {
        tvMsg.setText(msg);

        return this;
    }

    /**
     * Also makes the second message visible, so no separate setMsg2Visible(true) is needed.
     */
    public DialogCommonNotice setMsg2Txt(String msg) {
        tvMsg2.setText(msg);
        tvMsg2.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setMsgVisible(boolean msgVisible) {
        tvMsg.setVisibility(msgVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setMsg2Visible(boolean msgVisible) {
        tvMsg2.setVisibility(msgVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public String getSureTxt() {
        return tvPositive.getText().toString();
    }

    public DialogCommonNotice setSureTxt(String sureTxt) {
        tvPositive.setText(sureTxt);
        return this;
    }

    /**
     * Width in pixels, truncated (720.9f gives 720), and the height becomes WRAP_CONTENT instead
     * of screen height.
     */
    public DialogCommonNotice setDialogWidth(float value) {
        window.setLayout((int) (value), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public String getCancelTxt() {
        return tvCancel.getText().toString();
    }

    public DialogCommonNotice setCancelTxt(String cancelTxt) {
        tvCancel.setText(cancelTxt);
        return this;
    }
    /**
     * Link movement lets spans inside the cancel label be tapped.
     */
    public DialogCommonNotice setCancelTxt(SpannableStringBuilder cancelTxt) {
        tvCancel.setText(cancelTxt);
        tvCancel.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public DialogCommonNotice setCancelShow(boolean isShow) {
        tvCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setCloseShow(boolean isShow) {
        ivClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Has the same effect as setCancelShow.
     */
    public DialogCommonNotice setShowCancel(boolean show) {
        tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setScrollShow(boolean isShow) {
        diaMsgScroll.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setTitleColor(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    /**
     * The size is in raw pixels, not sp, so callers must convert scaled sizes themselves.
     */
    public DialogCommonNotice setMsgTextSize(float size) {
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        return this;
    }

    /**
     * Loaded through ImageLoader; the image view is made visible whether or not the load succeeds.
     */
    public DialogCommonNotice setImage(String imageUrl) {
        ImageLoader.load(imageUrl,ivImg);
        ivImg.setVisibility(View.VISIBLE);
        return this;
    }
    public DialogCommonNotice setImage(int resId) {
        ImageLoader.load(resId,ivImg);
        ivImg.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * Passing false leaves the current visibility unchanged; it never hides the row.
     */
    public DialogCommonNotice setCheckBoxShow(boolean isShow){
        if (isShow)llCheck.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setCheckBoxInfo(String msg) {
        this.checkBoxJudgeInfo = msg;
        return this;
    }

    public DialogCommonNotice setCheckBoxText(String txt){
        tvCbTxt.setText(txt);
        return this;
    }

    /**
     * Link movement makes spans in the checkbox label tappable, for example an agreement link.
     */
    public DialogCommonNotice setCheckBoxText(SpannableStringBuilder txt){
        tvCbTxt.setText(txt);
        tvCbTxt.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
    /**
     * Takes android.view.Gravity flags, for example Gravity.CENTER.
     */
    public DialogCommonNotice setMsgGravity(int gravity) {
        tvMsg.setGravity(gravity);
        return this;
    }
}
