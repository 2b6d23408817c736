/*
 * Drives the app from launch to its four main tabs in a single Robolectric test, using native
 * graphics so that views really draw into bitmaps. start brings up the local config and order
 * servers, points NetAddress and HttpManager at them, runs the walk-through, and stops both
 * servers in finally even when a step throws. run sets up the lifecycle-process provider, launches
 * the splash, clicks the agreement's "同意" button, and builds MainActivity from the intent the
 * splash started. It then clicks each tab, prints the tab's visible texts and saves a PNG under
 * target/screens. print and click walk the view tree depth first.
 */
package com.dorvalia.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dorvalia.stub.ConfigServer;
import com.dorvalia.stub.OrderServer;
import com.dorvalia.weight.http.HttpManager;
import com.dorvalia.weight.net.NetAddress;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: runs the app in its host, Robolectric. It launches SplashActivity as the launcher
 * would, accepts the first-start agreement, waits for MainActivity, opens each tab, prints the
 * texts on screen and writes a PNG of each to target/screens/. The remote config and the order
 * server are the stand-ins in stubs/, on this machine. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ConfigServer config = new ConfigServer();
        OrderServer orders = new OrderServer();
        config.start();
        orders.start();
        // These static addresses must be set before any activity starts, so that the first request
        // already goes to the local servers.
        NetAddress.AD_CONFIG = config.getAdConfigUrl();
        NetAddress.PUSH_CONFIG = config.getPushConfigUrl();
        HttpManager.baseUrl = orders.getBaseUrl();
        try {
            run();
        } finally {
            config.stop();
            orders.stop();
        }
    }

    private void run() throws Exception {
        // The system creates the manifest's providers before the app runs; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.dorvalia.weight.lifecycle-process");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This takes whatever dialog was shown last after one second; if none was shown it is
        // null, and the next line throws.
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("== agreement ==");
        print(agreement.getWindow().getDecorView());
        click(agreement.getWindow().getDecorView(), "同意");
        // Five seconds lets the splash finish its wait and start the next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Robolectric does not launch started activities by itself, so MainActivity is built from
        // the captured intent to keep its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] tabs = {R.id.mt1, R.id.mt2, R.id.mt3, R.id.mt4};
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < tabs.length; i++) {
            Activity activity = main.get();
            activity.findViewById(tabs[i]).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            System.out.println("== tab " + (i + 1) + " ==");
            print(root);
            // The bitmap takes the laid-out size of the decor view, so the view must already have
            // been measured for the bitmap to have a size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "tab" + (i + 1) + ".png"))) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, so children of a gone group are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static boolean click(View view, String text) {
        // contentEquals needs the whole text to match. The first match in depth-first order
        // returns its performClick result, and when that is false the search goes on to later
        // views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        // false means no matching view accepted the click; run ignores the result.
        return false;
    }
}
