package com.dorvalia.weight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dorvalia.stub.ConfigServer;
import com.dorvalia.weight.db.helper.DaoManager;
import com.dorvalia.weight.net.NetAddress;
import com.dorvalia.weight.util.vip.VipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric gives each test a new application, but the app's
 * singletons outlive it within one run: the database session is dropped before each test so it
 * opens the new test's database, the process lifecycle starts anew, and the VIP flag and login
 * are cleared after each test. MainActivity fetches the remote config: each test serves it on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ConfigServer config;

    @Before
    public void newDatabase() throws Exception {
        Field session = DaoManager.class.getDeclaredField("mDaoSession");
        session.setAccessible(true);
        session.set(DaoManager.getInstance(), null);
        freshProcess();
        config = new ConfigServer();
        config.start();
        NetAddress.AD_CONFIG = config.getAdConfigUrl();
        NetAddress.PUSH_CONFIG = config.getPushConfigUrl();
    }

    @After
    public void clearVip() {
        VipManager.getInstance().setVip(false);
        VipManager.getInstance().setLogin("");
        config.stop();
    }

    /**
     * ProcessLifecycleOwner is one per process, but Robolectric makes a new application per test:
     * its counters and the observers registered by earlier tests' applications are dropped here,
     * as in a new process. Robolectric does not create the manifest's providers, so the
     * lifecycle-process provider is created here as the system would.
     */
    private static void freshProcess() throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<?, ?> e : (Iterable<Map.Entry<?, ?>>) field(registry, "mObserverMap")) {
            if (((ProcessLifecycleObserver) e.getKey()).getApplication() != RuntimeEnvironment.getApplication()) {
                stale.add((LifecycleObserver) e.getKey());
            }
        }
        for (LifecycleObserver o : stale) registry.removeObserver(o);
        registry.setCurrentState(Lifecycle.State.CREATED);
        setField(owner, "mStartedCounter", 0);
        setField(owner, "mResumedCounter", 0);
        setField(owner, "mPauseSent", true);
        setField(owner, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.dorvalia.weight.lifecycle-process");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Runs the main looper for the given seconds of app time. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle(double seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The first visible view below root showing exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
