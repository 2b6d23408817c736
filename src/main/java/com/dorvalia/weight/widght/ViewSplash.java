/*
 * Shows a splash screen: it inflates a layout holding an icon, the app name and a bottom strip,
 * and hands an inner container to a splash library. Construction fills in the icon and name.
 * Callers may hide the bottom strip, then call showSplash, which needs the view's context to be a
 * FragmentActivity.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;

public class ViewSplash extends FrameLayout {

    private Context context;

    private ImageView ivIcon;
    private TextView ivAppName;
    private LinearLayout bottomLayout;
    private FrameLayout splashContainer;

    private SplashView idoSplash;

    public ViewSplash(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Passing true as attachToRoot adds the inflated layout as children of this view, so the
        // lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_splash, this, true);
        ivIcon = view.findViewById(R.id.ivIcon);
        ivAppName = view.findViewById(R.id.ivAppName);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        splashContainer = view.findViewById(R.id.splash_container);

        ivAppName.setText(context.getResources().getString(R.string.app_name));

        ImageLoader.load(R.drawable.ic_logo, ivIcon);
    }

    /**
     * Has the same effect as setBottomLayoutGone: both hide the bottom strip, and GONE also frees
     * its space.
     */
    public void setBottomLayout(){
        bottomLayout.setVisibility(GONE);
    }

    public void setBottomLayoutGone(){
        bottomLayout.setVisibility(GONE);
    }

    public void showSplash(SplashCallBack callBack) {
        // The cast throws ClassCastException if the view was built with a context that is not a
        // FragmentActivity, such as the application context. Each call builds a new splash view
        // into idoSplash.
        idoSplash = new SplashViewBuilder((FragmentActivity) context)
                .setViewGroup(splashContainer)
                .setTxNativePosID(Constant.GDT_SPLASH_ID)
                .setTtAppId(Constant.TT_APP_ID)
                .setTtNativePosID(Constant.TT_SPLASH_ID)
                .setIsFullShow(true)
                .setCallBack(callBack)
                .creat();
        idoSplash.show();
    }

}
