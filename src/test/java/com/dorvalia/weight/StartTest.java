/*
 * Drives the app's launch flow under Robolectric: the first-start agreement dialog on
 * SplashActivity, agreeing to it or declining it, a repeat start that skips it, and then
 * MainActivity's tab switching, add panel, PIN lock and double back to quit. Each test builds its
 * activities with Robolectric.buildActivity and advances queued work with idle before it reads
 * dialogs, toasts and started intents from Robolectric's shadows. ShadowExit stands in for
 * AppUtils.exitApp only in the decline test, which resets its static flag before use.
 */
package com.dorvalia.weight;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.SplashActivity;
import com.dorvalia.weight.view.dialog.DialogAdd;
import com.dorvalia.weight.view.dialog.DialogPin;
import com.dorvalia.weight.view.fragment.Fragment1;
import com.dorvalia.weight.view.fragment.Fragment3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (issue 5): the first-start agreement, the splash's jump to MainActivity, and the main
 * screen's tabs, add button and double back.
 */
public class StartTest extends AppTest {

    /**
     * The app's decline calls AppUtils.exitApp, which ends the process with System.exit: in the
     * host that would end the test run, so it is replaced by what comes before the exit.
     */
    @Implements(AppUtils.class)
    public static class ShadowExit {
        /**
         * Set by the shadowed exitApp and read back by firstStartDeclineExitsWithoutFlag, which
         * clears it first so that an earlier value cannot pass the check.
         */
        static boolean exited;

        @Implementation
        protected static void exitApp() {
            exited = true;
            // Closing every activity keeps the visible result of an exit while the test process
            // keeps running.
            ActivityUtils.finishAllActivities();
        }
    }

    private static Intent nextStarted() {
        // Each call consumes one recorded start, so a second call returns the following intent, or
        // null when nothing more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The agreement the splash shows 300 ms after a first start. */
    private static Dialog agreement() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 0.1 s is short of the 300 ms delay, so no dialog may exist yet; the idle(0.5) after it
        // passes the delay, and the dialog must then be showing.
        idle(0.1);
        assertNull(ShadowDialog.getLatestDialog());
        idle(0.5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.welcome_dialog_notice)));
        return dialog;
    }

    @Test
    public void firstStartAgreeStoresFlagAndOpensMain() {
        assertTrue(AppConfig.isFirstStart());
        Dialog dialog = agreement();
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertFalse(dialog.isShowing());
        // The flag is cleared by the click itself, before the splash's timed jump has run.
        assertFalse(AppConfig.isFirstStart());
        // Four seconds gives the splash time to start MainActivity after the agreement.
        idle(4);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The isSplash extra tells MainActivity that it was opened from the splash.
        assertTrue(next.getBooleanExtra("isSplash", false));
    }

    @Test
    @Config(shadows = ShadowExit.class)
    public void firstStartDeclineExitsWithoutFlag() {
        ShadowExit.exited = false;
        Dialog dialog = agreement();
        findText(dialog.getWindow().getDecorView(), "不同意").performClick();
        assertTrue(ShadowExit.exited);
        idle(4);
        // Declining leaves the first-start flag set, and even after 4 s the splash has started
        // nothing.
        assertTrue(AppConfig.isFirstStart());
        assertNull(nextStarted());
    }

    @Test
    public void secondStartGoesStraightOn() {
        // Storing 1 under sp_first_launch makes this launch count as a repeat, so no agreement is
        // shown and the splash moves straight on.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(4);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabsAndAddPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(first instanceof Fragment1);
        main.findViewById(R.id.mt3).performClick();
        idle(1);
        // Fragment3 is looked up by its class-name tag, while the first tab is found in
        // mainContent; the first fragment must end up detached rather than removed.
        Fragment third = main.getSupportFragmentManager().findFragmentByTag(Fragment3.class.getName());
        assertTrue(third.isAdded() && !third.isDetached());
        assertTrue(first.isDetached());
        assertTrue(main.findViewById(R.id.mt3).isSelected());
        assertFalse(main.findViewById(R.id.mt1).isSelected());

        main.findViewById(R.id.ivAdd).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof DialogAdd);
        assertTrue(panel.isShowing());
    }

    /** A PIN lock asked for by a start that is already finishing is not shown; the next start asks. */
    @Test
    public void pinAskedAfterAFinishingStart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The PIN is stored only after the first activity is set up, so the lock applies from the
        // focus change that follows.
        AppConfig.setPINPwd("1357");
        first.get().finish();
        // Focus arrives after finish(), so the first activity is already finishing when its lock
        // would be asked for.
        first.windowFocusChanged(true);
        first.pause().stop().destroy();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        second.windowFocusChanged(true);
        idle(1);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof DialogPin && lock.isShowing());
        // Dismissing the lock and stopping the second activity, then idling, leaves no pending
        // work behind.
        lock.dismiss();
        second.pause().stop();
        idle(1);
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(1);
        main.onBackPressed();
        // The first press only shows the toast; the activity keeps running.
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The app measures with the wall clock.
        Thread.sleep(2100);
        // More than 2 s have passed since the first press, so this press counts as a new first
        // press and does not finish.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press falls within 2 s of the previous one, so it finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
