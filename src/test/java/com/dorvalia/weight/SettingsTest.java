/*
 * Works MainActivity's settings tab and the screens it starts under Robolectric. startOnSettings
 * builds MainActivity and opens the tab. open clicks a row, checks which activity the recorded
 * intent names and builds that activity from it. turn scrolls a picker wheel and lets it settle.
 * Values are read back through AppConfig and through the tab's labels, so each screen's save and
 * the tab's update are checked together. The PIN test starts and stops several MainActivity
 * controllers in turn and stops them all at its end, because the process lifecycle owner outlives
 * the test.
 */
package com.dorvalia.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;


import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.util.WebUtil;
import com.dorvalia.weight.view.activity.ActivitySettingBMI;
import com.dorvalia.weight.view.activity.ActivityWebView;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.WebviewActivity;
import com.dorvalia.weight.view.activity.setting.ActivitySettingHeight;
import com.dorvalia.weight.view.activity.setting.ActivitySettingSex;
import com.dorvalia.weight.view.activity.setting.ActivitySettingUnit;
import com.dorvalia.weight.view.activity.setting.ActivitySettingWeightTarget;
import com.dorvalia.weight.view.dialog.DialogDatePick;
import com.dorvalia.weight.view.dialog.DialogPin;
import com.dorvalia.weight.widght.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab (Fragment4) and the screens it opens: profile values, BMI, PIN lock, daily
 * reminder and the info rows.
 */
public class SettingsTest extends AppTest {

    /** Starts MainActivity and opens the settings tab. */
    private static ActivityController<MainActivity> startOnSettings() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1);
        // Clicks the tab button and lets the switch run before any row is looked up.
        main.get().findViewById(R.id.mt4).performClick();
        idle(1);
        return main;
    }

    private static Intent nextStarted() {
        // Takes the next start recorded on the application and removes it, so each call sees a new
        // intent, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a row of the tab and opens the screen it starts. */
    private static <T extends Activity> T open(Activity main, int row, Class<T> screen) {
        main.findViewById(row).performClick();
        Intent intent = nextStarted();
        // Fails early with both class names when the row started some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(1);
        return activity;
    }

    /** Turns a picker wheel by some rows, as a drag does, and lets it settle. */
    private static void turn(View root, int wheelId, int rows) {
        ((WheelView) root.findViewById(wheelId)).scroll(rows, 0);
        idle(1);
    }

    @Test
    public void profileScreensSaveAndTheTabShowsThem() {
        Activity main = startOnSettings().get();

        // Height: the wheel starts on the stored 160 and one row is one cm above 140.
        ActivitySettingHeight height = open(main, R.id.rlHeight, ActivitySettingHeight.class);
        // Twelve rows up from the stored 160 give 172.
        turn(height.getWindow().getDecorView(), R.id.wheelStr, 12);
        height.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        // Stored without a unit; the tab adds cm.
        assertEquals("172", AppConfig.getUser().getHeight());
        assertEquals("172cm", text(main, R.id.tvHeight));

        // Sex: 女 -> 男 also resets the nickname.
        ActivitySettingSex sex = open(main, R.id.rlSex, ActivitySettingSex.class);
        // One row moves the sex wheel from 女 to 男, which is stored as 1.
        turn(sex.getWindow().getDecorView(), R.id.wheelStr, 1);
        sex.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        assertEquals(1, AppConfig.getUser().getSex());
        assertEquals(Constant.DEFAULT_NICKNAME_MALE, AppConfig.getUser().getNickName());
        assertEquals("男", text(main, R.id.tvSex));

        // Target weight: starts at the default 65.00 kg for a man; the slider moves on from there.
        ActivitySettingWeightTarget target = open(main, R.id.rlWeight, ActivitySettingWeightTarget.class);
        assertEquals("65.00", text(target, R.id.tvWeight));
        SeekBar bar = target.findViewById(R.id.weightBar);
        // Each bar step is 0.01 kg here: 150 steps take 65.00 to 66.50.
        bar.setProgress(bar.getProgress() + 150);
        assertEquals("66.50", text(target, R.id.tvWeight));
        target.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        // Stored trimmed to 66.5, while the tab shows two decimals plus kg.
        assertEquals("66.5", AppConfig.getUser().getWeightTarget());
        assertEquals("66.50kg", text(main, R.id.tvWeight));

        // Unit kg -> 斤: stored data stays in kg, the screens show it doubled.
        ActivitySettingUnit unit = open(main, R.id.rlUnit, ActivitySettingUnit.class);
        // One row on the unit wheel picks 斤, weight unit type 2.
        turn(unit.getWindow().getDecorView(), R.id.wheelStr, 1);
        unit.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        assertEquals(2, AppConfig.getWeightUnitType());
        assertEquals("斤", text(main, R.id.tvUnit));
        // 66.5 kg is shown as 66.5 × 2 = 133.00斤.
        assertEquals("133.00斤", text(main, R.id.tvWeight));

        // The target screen in 斤 starts on the stored target and saves back in kg.
        target = open(main, R.id.rlWeight, ActivitySettingWeightTarget.class);
        assertEquals("133.00", text(target, R.id.tvWeight));
        bar = target.findViewById(R.id.weightBar);
        // In 斤 the bar still moves 0.01 a step, so 100 steps reach 134.00, which is saved as 134 /
        // 2 = 67 kg.
        bar.setProgress(bar.getProgress() + 100);
        assertEquals("134.00", text(target, R.id.tvWeight));
        target.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        assertEquals("67", AppConfig.getUser().getWeightTarget());
    }

    @Test
    public void bmiShowsValueAndLevelOrAsksForData() {
        Activity main = startOnSettings().get();
        // No weight yet: a notice instead of the BMI screen.
        assertEquals("-", text(main, R.id.tvBMI));
        main.findViewById(R.id.rlBMI).performClick();
        idle(1);
        // No screen starts, only a dialog, which is dismissed so it is not mistaken for a later
        // one.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        UserBean user = AppConfig.getUser();
        // 75 kg at 170 cm: 75 / 1.7² = 75 / 2.89 ≈ 25.95, shown as 26.0.
        user.setHeight("170");
        user.setWeight("75");
        AppConfig.setUserBean(user);
        // A new MainActivity, so the tab reads the updated profile.
        main = startOnSettings().get();
        assertEquals("26.0", text(main, R.id.tvBMI));
        ActivitySettingBMI bmi = open(main, R.id.rlBMI, ActivitySettingBMI.class);
        assertEquals("26.0", text(bmi, R.id.tvBMI));
        // 26.0 falls in the third level, index 2, which selects tvLevel3 and shows rlTriangle3.
        assertEquals(main.getResources().getStringArray(R.array.bmi_level)[2], text(bmi, R.id.tvDes));
        assertTrue(bmi.findViewById(R.id.tvLevel3).isSelected());
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.rlTriangle3).getVisibility());
    }

    /** Types a code into the PIN dialog and presses its button. */
    private static void enterPin(Dialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.edPin)).setText(code);
        dialog.findViewById(R.id.tvBtn).performClick();
        // Half a second of looper time lets the dialog handle the code.
        idle(0.5);
    }

    /** The lock dialog showing now (a PIN dialog other than the given one), or null. */
    private static DialogPin lockShown(Dialog other) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Leaving out the dialog passed in keeps an already handled PIN dialog, which ShadowDialog
        // may still report as latest, from counting as a new lock.
        return latest != other && latest instanceof DialogPin && latest.isShowing() ? (DialogPin) latest : null;
    }

    /** A fresh start of MainActivity, up to its first window focus. */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers the window focus a real start brings, then runs the looper so a lock dialog, if
        // any, is showing.
        main.windowFocusChanged(true);
        idle(1);
        return main;
    }

    @Test
    public void pinLockSetAskedAndCleared() {
        ActivityController<MainActivity> main = startOnSettings();
        Switch swPin = main.get().findViewById(R.id.swPIN);

        // Closing the set dialog leaves PIN off.
        swPin.setChecked(true);
        idle(0.5);
        // ivClose cancels the set dialog: the switch goes back off and PIN stays off.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        assertFalse(swPin.isChecked());
        assertFalse(AppConfig.isPINOpen());

        // Set: the second entry must match the first.
        swPin.setChecked(true);
        idle(0.5);
        Dialog set = ShadowDialog.getLatestDialog();
        View decor = set.getWindow().getDecorView();
        // Draws the dialog's decor once into a bitmap of its own size, so the view has been
        // through a draw before any code is typed.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        enterPin(set, "1357");
        // A second code that differs shows pin_str2 and leaves PIN off. The test expects the first
        // code to be kept, so entering 1357 again completes the set.
        enterPin(set, "1358");
        assertEquals(main.get().getString(R.string.pin_str2), ((TextView) set.findViewById(R.id.tvNotice)).getText().toString());
        assertFalse(AppConfig.isPINOpen());
        enterPin(set, "1357");
        assertFalse(set.isShowing());
        assertTrue(swPin.isChecked());
        assertTrue(AppConfig.checkPINPwd("1357"));

        // A start asks for it: a wrong PIN keeps the lock, the right one opens it.
        main.pause().stop();
        ActivityController<MainActivity> second = start();
        DialogPin lock = lockShown(set);
        assertNotNull(lock);
        // The start-up lock has no close button and ignores back; only the right code dismisses
        // it.
        assertEquals(View.GONE, lock.findViewById(R.id.ivClose).getVisibility());
        lock.onBackPressed();
        assertTrue(lock.isShowing());
        enterPin(lock, "1111");
        assertTrue(lock.isShowing());
        assertEquals(main.get().getString(R.string.pin_str3), ((TextView) lock.findViewById(R.id.tvNotice)).getText().toString());
        enterPin(lock, "1357");
        assertFalse(lock.isShowing());

        // Back from the background it asks again.
        second.pause().stop();
        // Two seconds let ProcessLifecycleOwner send its delayed pause and stop, so the app counts
        // as in the background before it comes back.
        idle(2);
        second.start().resume();
        idle(1);
        DialogPin again = lockShown(lock);
        assertNotNull(again);
        enterPin(again, "1357");
        assertFalse(again.isShowing());

        // Off: no more asking.
        second.pause().stop();
        // The first activity, which holds swPin, is brought back to turn PIN off.
        main.start().resume();
        swPin.setChecked(false);
        assertFalse(AppConfig.isPINOpen());
        ActivityController<MainActivity> third = start();
        // Whatever dialog is latest now is no new lock.
        assertNull(lockShown(again));
        // The process owner outlives the test: leave no activity of this test counted as started.
        third.pause().stop();
        main.pause().stop();
        idle(1);
    }

    @Test
    public void reminderTimePickedKeptAndCleared() {
        Activity main = startOnSettings().get();
        Switch swNotice = main.findViewById(R.id.swNotice);

        // Cancel leaves the reminder off.
        swNotice.setChecked(true);
        idle(1);
        // Cancelling the time dialog unchecks the switch and keeps no time.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(swNotice.isChecked());
        assertNull(AppConfig.getNoticeTime());

        swNotice.setChecked(true);
        idle(1);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick instanceof DialogDatePick);
        WheelView wheel = pick.findViewById(R.id.wheelTime);
        // Row 0 first, so the turn counts from 00:00 rather than from the time-based start row. At
        // 12 five-minute rows per hour, 8 × 12 + 6 = 102 rows is 08:30.
        wheel.setCurrentItem(0);
        turn(pick.getWindow().getDecorView(), R.id.wheelTime, 8 * 12 + 6); // 08:30
        pick.findViewById(R.id.tvConfirm).performClick();
        idle(1);
        assertEquals("08:30", AppConfig.getNoticeTime());
        // The tab's label joins more_str1 and the time with a space.
        assertEquals(main.getString(R.string.more_str1) + " 08:30", text(main, R.id.tvNotice));

        swNotice.setChecked(false);
        // Unchecking the switch clears the stored time.
        assertNull(AppConfig.getNoticeTime());
    }

    @Test
    public void reminderAtItsMinuteRaisesOneNotification() throws Exception {
        // Only MainActivity is set up. The ticks below go to the application, and a notification
        // is expected only when the stored minute matches.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Not yet on the set minute: nothing.
        AppConfig.setNoticeTime(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 120_000)));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0.1);
        assertEquals(0, shadowOf(nm).size());

        // In the last five seconds of a minute, six seconds of real sleep move into the next
        // minute. The time formatted next and the receiver's own reading of now then fall in the
        // same minute.
        if (System.currentTimeMillis() % 60_000 > 55_000) Thread.sleep(6_000); // keep clear of a minute change
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        AppConfig.setNoticeTime(now);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0.1);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The content text holds the fixed prefix followed by the time just set.
        assertTrue(shadowOf(n).getContentText().toString().contains("每日提醒时间：" + now));
        // A notification channel whose id is the package name has been created.
        assertNotNull(nm.getNotificationChannel(app.getPackageName()));
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
    }

    @Test
    public void infoRowsOpenTheirPages() {
        Activity main = startOnSettings().get();

        main.findViewById(R.id.mtRate).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rating opens a market view of this package; the recommend row starts the same data
        // string.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        main.findViewById(R.id.mtRecommend).performClick();
        assertEquals(market.getDataString(), nextStarted().getDataString());

        main.findViewById(R.id.mtAbout).performClick();
        assertEquals("com.idoabout.body.AboutActivity", nextStarted().getComponent().getClassName());

        main.findViewById(R.id.mtSuggest).performClick();
        Intent mail = nextStarted();
        // Feedback is a mailto intent whose subject starts with a fixed prefix.
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("意见反馈：体重日记("));

        TextView agreement = main.findViewById(R.id.tvAgreement);
        // The agreement text carries exactly two clickable spans: the first starts the agreement
        // screen, the second the privacy screen.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        assertEquals("com.dotools.dtcommon.privacy.AgreementActivity", nextStarted().getComponent().getClassName());
        links[1].onClick(agreement);
        assertEquals("com.dotools.dtcommon.privacy.PrivacyPolicyActivity", nextStarted().getComponent().getClassName());
        main.findViewById(R.id.icp_txt).performClick();
        assertEquals("com.dotools.dtcommon.privacy.ICPActivity", nextStarted().getComponent().getClassName());

        main.findViewById(R.id.rlStyle).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // reset clears the recorded toasts, so the next check can only pass on a new toast.
        ShadowToast.reset();
        main.findViewById(R.id.rlBackUp).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Neither placeholder row started any screen.
        assertNull(nextStarted());
    }

    @Test
    public void webPagesShowTitleAndLoadTheirUrl() {
        Activity main = startOnSettings().get();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.TITLE, "协议");
        bundle.putString(Constant.IntentKeys.WEB_URL, "about:blank#a");
        // WebUtil passes the title and URL in a bundle to ActivityWebView.
        WebUtil.redirect2WebLocal(main, bundle);
        Activity local = Robolectric.buildActivity(ActivityWebView.class, nextStarted()).setup().get();
        assertEquals("协议", text(local, R.id.tvNormalTitle));
        WebView page = local.findViewById(R.id.wbReport);
        assertEquals("about:blank#a", shadowOf(page).getLastLoadedUrl());
        // A page whose certificate fails: confirming the notice does not load it anyway.
        final boolean[] proceeded = {false};
        // The handler only records whether proceed is called; the error itself is passed as null.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button and a second of looper time, proceed has not run.
        idle(1);
        assertFalse(proceeded[0]);

        // WebviewActivity reads the title and URL as plain extras, not from a bundle.
        Intent intent = new Intent(main, WebviewActivity.class)
                .putExtra(Constant.IntentKeys.TITLE, "隐私").putExtra(Constant.IntentKeys.WEB_URL, "about:blank#b");
        Activity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("隐私", text(web, R.id.tvNormalTitle));
        assertEquals("about:blank#b", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.ivBack).performClick();
        // The back button finishes the page.
        assertTrue(web.isFinishing());
    }
}
