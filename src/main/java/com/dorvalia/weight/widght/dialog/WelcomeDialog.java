/*
 * Shows a consent dialog on the welcome screen with a notice text, a line holding links to the
 * user agreement and the privacy statement, a checkbox and two buttons. newInstance stores a
 * caller's ButtonClickListener. onCreateView finds the views and fills the texts, and onResume
 * then fixes the window size and style. Both buttons only forward to the listener and never
 * dismiss the dialog themselves. Agree reaches the listener only while the checkbox is ticked.
 */
package com.dorvalia.weight.widght.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dotools.dtcommon.utils.Utils;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.stringutil.StringUtil;

/**
 * @Description: 欢迎页弹窗
 **/
public class WelcomeDialog extends BaseDialogFragment {
    private static final String TAG = "WelcomeDialog";
    private View mRoot;
    private CheckBox mCheckBox;
    private RelativeLayout mRlContainer;
    private TextView mTvContent;
    private Button mBtnRefuse;
    private Button mBtnAgree;
    private TextView mTvNotice;
    private ButtonClickListener mBtnListener;

    /**
     * The listener is kept only in a field, not in the arguments bundle. A dialog that the system
     * restores after its activity was recreated has none: onResume closes it, as its buttons could
     * do nothing.
     */
    public static WelcomeDialog newInstance(ButtonClickListener listener){
        WelcomeDialog frag = new WelcomeDialog();
        frag.setButtonClickListener(listener);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false because the fragment machinery adds the
        // returned view to the dialog window itself.
        mRoot = inflater.inflate(R.layout.dialog_welcome,container,false);
        // initViews must run first: initData writes into mTvContent and mTvNotice, which are only
        // assigned there.
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBtnListener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Back presses and outside touches cannot close the dialog, so the user has to answer
        // through one of the two buttons.
        setCancelable(false);
        // The window gets a fixed 278 by 440 dp size, converted to pixels for the current screen
        // density.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(278),SizeUtils.dp2px(440));
        // The default window background is replaced with a transparent one, so only the layout's
        // own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View root) {
        mRlContainer = root.findViewById(R.id.rl_rv_container);

        mTvContent = root.findViewById(R.id.tv_dw_content);
        mTvNotice = root.findViewById(R.id.tv_dw_notice);
        mCheckBox = root.findViewById(R.id.cb_dw);
        mBtnRefuse = root.findViewById(R.id.btn_dw_refuse);
        mBtnAgree = root.findViewById(R.id.btn_dw_agree);
        // Debouncing drops rapid repeat taps, so one tap calls the listener once.
        ClickUtils.applySingleDebouncing(mBtnRefuse,v->{
            if (null != mBtnListener){
                mBtnListener.onClickNegative(this);
            }
        });
        ClickUtils.applySingleDebouncing(mBtnAgree,v->{
            // Agree is refused with a short toast until the checkbox is ticked, and the listener
            // is not called.
            if (!mCheckBox.isChecked()){
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }
            if (null != mBtnListener){
                mBtnListener.onClickPositive(this);
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    private void initData() {
        String contentString = getContext().getString(R.string.welcome_dialog_notice);
        mTvContent.setText(contentString);
        // LinkMovementMethod makes any link spans inside the notice string resource respond to
        // taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder style = new SpannableStringBuilder();

        style.append(getResources().getString(R.string.welcome_dialog_notice1));

        // Each link is built in its own builder, so the range 0 to 6 covers exactly the six
        // characters of the bracketed title. The span is kept when the piece is appended to style.
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after it out of the link.
        SpannableStringBuilder agreementSpan = new SpannableStringBuilder("《用户协议》");
        agreementSpan.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), Utils.INSTANCE.getAgreementUrl(getContext()),"《用户协议》"), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(agreementSpan);


        style.append("及");

        SpannableStringBuilder privacySpan = new SpannableStringBuilder("《隐私声明》");
        privacySpan.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), Utils.INSTANCE.getPrivacyUrl(getContext()),"《隐私声明》"), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(privacySpan);


        mTvNotice.setText(style);
        // Without this movement method, the NoUnderLineSpan links would draw but not react to
        // taps.
        mTvNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setButtonClickListener(ButtonClickListener listener){
        mBtnListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it or keep it open, since the
     * buttons do neither.
     */
    public interface ButtonClickListener{
        void onClickNegative(WelcomeDialog dialog);
        void onClickPositive(WelcomeDialog dialog);
    }
}
