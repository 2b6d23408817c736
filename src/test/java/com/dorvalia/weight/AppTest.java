package com.dorvalia.weight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalia.weight.db.helper.DaoManager;
import com.dorvalia.weight.util.vip.VipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric gives each test a new application, but the app's
 * singletons outlive it within one run: the database session is dropped before each test so it
 * opens the new test's database, and the VIP flag and login are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newDatabase() throws Exception {
        Field session = DaoManager.class.getDeclaredField("mDaoSession");
        session.setAccessible(true);
        session.set(DaoManager.getInstance(), null);
    }

    @After
    public void clearVip() {
        VipManager.getInstance().setVip(false);
        VipManager.getInstance().setLogin("");
    }

    /** Runs the main looper for the given seconds of app time. */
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
