/*
 * DialogFragment that starts login through WxLogin.longWx only after the user ticks a checkbox
 * confirming the user agreement and privacy policy. initViews wires the confirm, close and
 * checkbox controls. initData builds the notice text with two tappable spans, each of which opens
 * WebviewActivity with a title and URL and logs a UMUtil event. Because setCancelable(false) is
 * applied on resume, the close icon and a confirm with the box ticked are the only ways out.
 */
package com.dorvalia.weight.view.dialog;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dotools.dtcommon.utils.Utils;
import com.dorvalia.common.util.BasicStringUtil;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.util.WebUtil;
import com.dorvalia.weight.util.wxutil.WxLogin;
import com.dorvalia.weight.view.activity.WebviewActivity;

public class VipWxLoginDialog extends DialogFragment {

    private static final String TAG = "VipSuccessDialog";
    private View mRoot;
    private ImageView mIvClose;
    private Button mTvDvsConfirm;
    private CheckBox mCbDw;
    private TextView mTvDwNotice;

    @NonNull
    public static VipWxLoginDialog newInstance() {
        return new VipWxLoginDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_vip_wx_login, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back press and outside taps cannot close the dialog; only the close icon or a successful
        // confirm dismisses it.
        setCancelable(false);
    }

    private void initViews(View root) {
        mIvClose = root.findViewById(R.id.ivClose);
        mTvDvsConfirm = root.findViewById(R.id.tv_dvs_confirm);
        mCbDw = root.findViewById(R.id.cb_dw);
        mTvDwNotice = root.findViewById(R.id.tv_dw_notice);
        // An unticked checkbox stops the login with a toast and keeps the dialog open; otherwise
        // login starts and the dialog closes. Debouncing collapses rapid repeat taps into one.
        ClickUtils.applySingleDebouncing(mTvDvsConfirm, v -> {
            if (!mCbDw.isChecked()) {
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }
            WxLogin.longWx();
            dismiss();
        }
        );
        ClickUtils.applySingleDebouncing(mIvClose, v -> {
            dismiss();
        });
        mCbDw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    private void initData() {
        // Builds the notice as prefix, agreement link, joiner, privacy link and suffix. Each link
        // text is four characters, so a span from 0 to 4 covers it exactly; if a label changes,
        // that end index must change with it.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append("我已阅读同意 ");
        SpannableStringBuilder sbAgreement = new SpannableStringBuilder("用户协议");
        BasicStringUtil.NoUnderLineSpan agreementSpan = new BasicStringUtil.NoUnderLineSpan(getActivity(), Utils.INSTANCE.getAgreementUrl(getContext()), "用户协议", getResources().getColor(R.color.black), true);
        // The ILinkSpan supplies the tap action: it logs the agreement event, then opens
        // WebviewActivity with the title and agreement URL.
        agreementSpan.setiLinkSpan(new BasicStringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(getContext()).functionAction("SZ_FuWuXieYi", "点击");
                // requireContext throws if the fragment is no longer attached when the link is
                // tapped.
                Intent intent = new Intent(requireContext(), WebviewActivity.class);
                String title = "用户协议";
                intent.putExtra(Constant.IntentKeys.TITLE, title);
                intent.putExtra(Constant.IntentKeys.WEB_URL, Utils.INSTANCE.getAgreementUrl(getContext()));
                startActivity(intent);
            }
        });
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from joining the link span.
        sbAgreement.setSpan(agreementSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.append(sbAgreement);

        spb.append(" 及 ");
        SpannableStringBuilder sbPrivacy = new SpannableStringBuilder("隐私政策");
        BasicStringUtil.NoUnderLineSpan privacySpan = new BasicStringUtil.NoUnderLineSpan(getActivity(), Utils.INSTANCE.getPrivacyUrl(getContext()), "隐私政策", getResources().getColor(R.color.black), true);
        privacySpan.setiLinkSpan(new BasicStringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                Intent intent = new Intent(requireContext(), WebviewActivity.class);
                String title = "隐私政策";
                intent.putExtra(Constant.IntentKeys.TITLE, title);
                intent.putExtra(Constant.IntentKeys.WEB_URL, Utils.INSTANCE.getPrivacyUrl(getContext()));
                startActivity(intent);
                // Unlike the agreement link, the privacy link logs its event after starting the
                // activity.
                UMUtil.getInstance(getContext()).functionAction("SZ_YinSiZhengCe", "点击");
            }
        });
        sbPrivacy.setSpan(privacySpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.append(sbPrivacy);

        spb.append(" 中相关条款");
        mTvDwNotice.setText(spb);
        // LinkMovementMethod routes taps to the clickable spans; without it the links would not
        // respond.
        mTvDwNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Packs the title and URL into a Bundle under the same keys the intents use and hands it to
     * WebUtil.redirect2WebLocal with the hosting activity.
     */
    public void redirect2Web(String title, String url) {
        Bundle web = new Bundle();
        web.putString(Constant.IntentKeys.TITLE, title);
        web.putString(Constant.IntentKeys.WEB_URL, url);
        WebUtil.redirect2WebLocal(getActivity(), web);
    }

}
