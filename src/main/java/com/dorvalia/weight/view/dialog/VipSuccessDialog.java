/*
 * Success panel shown as a DialogFragment that the user cannot cancel. Its only button dismisses
 * the panel and starts MainActivity, and its size and transparent background are applied when the
 * fragment resumes.
 */
package com.dorvalia.weight.view.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvalia.weight.R;
import com.dorvalia.weight.view.activity.MainActivity;

public class VipSuccessDialog extends DialogFragment {

    private static final String TAG = "VipSuccessDialog";
    private View mRoot;
    private TextView mTvConfirm;

    @NonNull
    public static VipSuccessDialog newInstance() {
        return new VipSuccessDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_vip_success, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key and outside taps are ignored, so only the confirm button closes the panel.
        setCancelable(false);
        // The window is resized here because DialogFragment shows its dialog in onStart, so the
        // window exists by onResume; 298 by 324 dp is converted to pixels first.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(298), SizeUtils.dp2px(324));
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    private void initViews(View root) {
        mTvConfirm = root.findViewById(R.id.tv_dvs_confirm);
        // Debouncing makes a quick double tap fire once, so MainActivity is not started twice.
        ClickUtils.applySingleDebouncing(mTvConfirm, v -> {
            dismiss();
            startActivity(new Intent(getActivity(), MainActivity.class));
        });
    }

    private void initData() {

    }

}
