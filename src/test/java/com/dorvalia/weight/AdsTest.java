/*
 * Checks ad and remote-config behaviour under Robolectric: the config fetch keeping server values,
 * the full-screen video opened after a return from the background, the video screen's early exits,
 * and the splash ad order. Each test fills SMHolder's switch table and hot-interval table itself,
 * and noAds empties both and resets the full-video flag after every test. Time in the background
 * is made either with a real Thread.sleep or by backdating the lifecycle observer's lastTime
 * field, because the interval is measured with the wall clock. The started helper drains the
 * started-activity queue, so each assertion sees only the starts made since the previous drain.
 */
package com.dorvalia.weight;

import android.app.Dialog;
import android.content.Intent;


import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.stub.ConfigServer;
import com.dorvalia.weight.adv.ADVConstant;
import com.dorvalia.weight.db.bean.ConfigBean;
import com.dorvalia.weight.dialog.LoadingDialog;
import com.dorvalia.weight.net.NetAddress;
import com.dorvalia.weight.util.Utils;
import com.dorvalia.weight.util.vip.VipManager;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.SplashActivity;
import com.dotools.switchmodel.SMADVTypeEnum;
import com.dotools.switchmodel.SMHolder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads and remote config (issue 10): the config fetch, the splash order, the return-from-background
 * full-screen video. The ad switch stand-in is given its switch table here and emptied after.
 */
public class AdsTest extends AppTest {

    @After
    public void noAds() {
        // Without this clearing, a switch put in by one test would make the next test's
        // MainActivity ask for ads.
        SMHolder.Companion.getInstance().getSwitches().clear();
        SMHolder.Companion.getInstance().getHot().getIntervals().clear();
        // A flag left set would make later checks of isFullVideoIng start from true.
        BaseApp.Companion.setFullVideoIng(false);
    }

    /** Runs the main looper until done holds, while the network answers (at most 5 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms come to about 5 s; the sleep gives the network threads time to
        // answer, and idle runs whatever they posted to the main looper. The final assert fails
        // the test if done never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Class names of the activities started since the last call. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so an immediate second call gives
        // an empty list.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * An empty string means the push config has not been stored yet.
     */
    private static String storedPush() {
        return (String) SharedPreferenceUtil.getParam("sp_push_config", "");
    }

    /**
     * -1 means no hide duration has been stored yet.
     */
    private static int storedHide() {
        return (Integer) SharedPreferenceUtil.getParam("sp_hide_duration", -1);
    }

    @Test
    public void configFetchStoresServerValuesFailureKeepsThem() throws Exception {
        File ad = File.createTempFile("ad_config", ".json");
        File push = File.createTempFile("push_config", ".json");
        // The server's weight of 7 is expected back as a stored hide duration of 7000, that is 7 ×
        // 1000.
        Files.write(ad.toPath(), "{\"code\":200,\"data\":{\"weight\":7}}".getBytes(StandardCharsets.UTF_8));
        Files.write(push.toPath(), "{\"status\":1,\"data\":{\"flag\":4}}".getBytes(StandardCharsets.UTF_8));
        ConfigServer own = new ConfigServer(ad, push);
        own.start();
        // These addresses are static fields, so every later fetch in this JVM goes to the local
        // server.
        NetAddress.AD_CONFIG = own.getAdConfigUrl();
        NetAddress.PUSH_CONFIG = own.getPushConfigUrl();

        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until both values are written, because the two fetches answer independently.
        await(() -> storedHide() != -1 && !storedPush().isEmpty());
        assertEquals(7000, storedHide());
        assertEquals(4, new Gson().fromJson(storedPush(), ConfigBean.PushConfigBean.class).getData().getFlag());
        String pushJson = storedPush();

        // With the server stopped both fetches fail; the test waits for the "error:" log under
        // each fetch's tag, then checks that the stored values are unchanged.
        own.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowLog.getLogsForTag(AppConfig.APP_TAG + "getAdConfig").stream().anyMatch(l -> l.msg.contains("error:"))
                && ShadowLog.getLogsForTag(AppConfig.APP_TAG + "getPushConfig").stream().anyMatch(l -> l.msg.contains("error:")));
        assertEquals(7000, storedHide());
        assertEquals(pushJson, storedPush());
        ad.delete();
        push.delete();
    }

    /** MainActivity with the full-screen video on and its hot interval in seconds; earlier starts are cleared. */
    private static ActivityController<MainActivity> mainWithFullVideoEvery(int seconds) {
        // A TT entry turns the full-video type on, and the interval is given in seconds.
        SMHolder.Companion.getInstance().getSwitches().put(ADVConstant.FULLVIDEO_ADV_TYPE, new SMADVTypeEnum[]{SMADVTypeEnum.TT});
        SMHolder.Companion.getInstance().getHot().getIntervals().put(ADVConstant.FULLVIDEO_ADV_TYPE, seconds);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling and then draining the queue keeps MainActivity's own starts during setup out of
        // later checks.
        idle(1);
        started();
        return main;
    }

    @Test
    public void backFromBackgroundOpensFullVideoPastIntervalNotOnLimitedScreens() throws Exception {
        ActivityController<MainActivity> main = mainWithFullVideoEvery(30);

        // Back before the interval.
        main.pause().stop();
        idle(1);
        main.restart().resume();
        idle(1);
        // With a 30 s interval and about one idle second away, nothing is started.
        assertTrue(started().isEmpty());

        // Away past the interval (the observer measures with the wall clock).
        SMHolder.Companion.getInstance().getHot().getIntervals().put(ADVConstant.FULLVIDEO_ADV_TYPE, 1);
        main.pause().stop();
        idle(1);
        // A 2.1 s sleep passes the 1 s interval with some margin.
        Thread.sleep(2100);
        main.restart().resume();
        idle(1);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Away past the interval while the splash is in front.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        main.pause().stop();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop();
        idle(1);
        Thread.sleep(2100);
        splash.restart().resume();
        idle(1);
        // Only the video is ruled out; other starts made by the splash may still be in the queue.
        assertFalse(started().contains(FullVideoActivity.class.getName()));
    }

    @Test
    public void fullVideoIntervalOfAMinuteCountsWholeTimeAway() throws Exception {
        ActivityController<MainActivity> main = mainWithFullVideoEvery(60);
        main.pause().stop();
        idle(1);
        // Away 61 s: the wall-clock time of going to the background is moved back.
        Field delegate = BaseApp.class.getDeclaredField("lifecycleObserver$delegate");
        delegate.setAccessible(true);
        Object observer = ((kotlin.Lazy<?>) delegate.get(RuntimeEnvironment.getApplication())).getValue();
        Field lastTime = ProcessLifecycleObserver.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.set(observer, System.currentTimeMillis() - 61_000);
        main.restart().resume();
        idle(1);
        // Exactly one start is expected, and it is the video.
        assertEquals(List.of(FullVideoActivity.class.getName()), started());
    }

    @Test
    public void fullVideoClosesForVipAndOnAdFailure() {
        // For a VIP, the video screen finishes during setup without showing a dialog and never
        // sets the full-video flag.
        VipManager.getInstance().setVip(true);
        FullVideoActivity vip = Robolectric.buildActivity(FullVideoActivity.class).setup().get();
        assertTrue(vip.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(BaseApp.Companion.isFullVideoIng());

        VipManager.getInstance().setVip(false);
        // For a non-VIP, the ad load fails at once: the loading dialog has been shown and closed,
        // and the screen is finishing.
        ActivityController<FullVideoActivity> controller = Robolectric.buildActivity(FullVideoActivity.class).setup();
        // The stand-in's load fails at once: the loading dialog is closed and the screen finishes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertNotNull(findText(loading.getWindow().getDecorView(), "视频正在加载中,请稍等..."));
        assertFalse(loading.isShowing());
        assertTrue(controller.get().isFinishing());
        // The flag stays true while the finishing activity still exists and is cleared only once
        // it is destroyed.
        assertTrue(BaseApp.Companion.isFullVideoIng());
        controller.pause().stop().destroy();
        assertFalse(BaseApp.Companion.isFullVideoIng());
    }

    @Test
    public void splashAsksForConfiguredOrderUnlessVip() {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        Utils.init3rdSdk(RuntimeEnvironment.getApplication());
        SMHolder.Companion.getInstance().getSwitches().put("splash", new SMADVTypeEnum[]{SMADVTypeEnum.TT, SMADVTypeEnum.GDT});

        // The stand-in fails the splash at once, so the jump comes before the 2.8 s wait ends.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 0.5 s is shorter than the 2.8 s wait, so a MainActivity start here shows that the
        // failure path jumped early.
        idle(0.5);
        // The SMHolder log records the order as configured, TT first and then GDT.
        assertTrue(ShadowLog.getLogsForTag("SMHolder").stream().anyMatch(l -> l.msg.startsWith("splash order [TT, GDT]")));
        assertEquals(List.of(MainActivity.class.getName()), started());

        // VIP: no ad is asked for, not even with the half-screen switch on.
        ShadowLog.clear();
        VipManager.getInstance().setVip(true);
        SMHolder.Companion.getInstance().getSwitches().put("interaction", new SMADVTypeEnum[]{SMADVTypeEnum.TT});
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 3 s of idling covers the whole 2.8 s wait.
        idle(3);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(next.getBooleanExtra("isShowHalfSplash", true));
        // No splash order is logged at all for a VIP.
        assertTrue(ShadowLog.getLogsForTag("SMHolder").stream().noneMatch(l -> l.msg.startsWith("splash order")));
    }
}
