// Stand-in for com.dotools.switchmodel.splash.SplashView from the vendor's ad switch SDK, which no
// public registry serves. This stand-in shows no ad; the view stays empty.
package com.dotools.switchmodel.splash;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a splash ad would be drawn into.
 */
public class SplashView extends FrameLayout {

    public SplashView(Context context) {
        super(context);
    }
}
