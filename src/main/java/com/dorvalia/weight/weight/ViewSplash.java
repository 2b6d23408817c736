/*
 * A splash screen view that shows a logo, the app name, a footer and a slot for an advertisement.
 * initView inflates the layout and fills in the name and logo. showSplashAd then builds a SplashAd
 * from the app, code and channel constants, points it at adContainer, attaches the caller's
 * listener and shows it, keeping the instance in splashAdView. hideFooter removes the footer from
 * the layout.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.ad.sdk.core.listener.SplashAdListener;
import lib.ad.sdk.core.splash.SplashAd;
import lib.ad.sdk.core.splash.SplashAdBuilder;
import lib.core.business.Constants;
import lib.core.common.util.ImageLoader;

import com.qq.e.R;

public class ViewSplash extends FrameLayout {

    public Context context;
    public ImageView logoView;
    public TextView appNameView;
    public FrameLayout adContainer;
    public LinearLayout footerContainer;
    public SplashAd splashAdView;

    public ViewSplash(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewSplash(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(2131427501, this, true);
        logoView = view.findViewById(2131230936);
        appNameView = view.findViewById(2131230929);
        footerContainer = view.findViewById(2131230820);
        adContainer = view.findViewById(2131231090);

        appNameView.setText(context.getResources().getString(R.string.app_name));

        ImageLoader.load(2131165379, logoView);
    }

    public void hideFooter() {
        // GONE rather than INVISIBLE, so the footer gives up its space.
        footerContainer.setVisibility(GONE);
    }

    public void showSplashAd(SplashAdListener splashAdListener) {
        SplashAdBuilder builder = new SplashAdBuilder(context);
        builder.setContainer(adContainer);
        builder.setAppId(Constants.SPLASH_APP_ID);
        builder.setCodeId(Constants.SPLASH_CODE_ID);
        builder.setChannel(Constants.SPLASH_CHANNEL);
        builder.setDebug(true);
        builder.setListener(splashAdListener);

        // The built ad is kept in a field, so the instance stays reachable after this call
        // returns.
        splashAdView = builder.build();
        splashAdView.show();
    }
}
