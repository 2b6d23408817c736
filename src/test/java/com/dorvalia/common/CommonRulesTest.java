package com.dorvalia.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.common.util.BasicWebUtil;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.weight.flowlayout.FlowLayout;
import com.dorvalia.common.weight.flowlayout.TagAdapter;
import com.dorvalia.common.weight.flowlayout.TagFlowLayout;
import com.dorvalia.weight.AppTest;
import com.dorvalia.weight.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the base library that the diary jobs rest on: TimeUtil's date arithmetic,
 * SharedPreferenceUtil's typed storage, the tag layout's selection and BasicSystemUtil's mood
 * drawable names.
 */
public class CommonRulesTest extends AppTest {

    private static Date day(String date) {
        return TimeUtil.getDay(date, "yyyy-MM-dd");
    }

    private static String text(Date date) {
        return TimeUtil.getDay(date, "yyyy-MM-dd");
    }

    /** Weeks run Sunday to Saturday, also across a year end; months list every day they have. */
    @Test
    public void weekAndMonthBounds() {
        Date[] week = TimeUtil.getWeekDateByDate(0, "2025-01-01");
        assertEquals("2024-12-29", text(week[0]));
        assertEquals("2025-01-04", text(week[1]));
        // A Sunday starts its own week; offset -1 is the week before (the statistics' "last week").
        Date[] before = TimeUtil.getWeekDateByDate(-1, "2024-03-03");
        assertEquals("2024-02-25", text(before[0]));
        assertEquals("2024-03-02", text(before[1]));
        assertEquals(Arrays.asList("2024-03-03", "2024-03-04", "2024-03-05", "2024-03-06", "2024-03-07",
                "2024-03-08", "2024-03-09"), TimeUtil.getDayListOfWeek("2024-03-09"));

        List<String> february = TimeUtil.getDayListOfMonth("2024-02-01");
        assertEquals(29, february.size());
        assertEquals("2024-02-01", february.get(0));
        assertEquals("2024-02-29", february.get(28));
        assertEquals("2024-12-31", TimeUtil.getDayListOfMonth("2024-12-01").get(30));
        assertEquals(28, TimeUtil.getDaysCountOfMonth("2023-02-10"));
    }

    /** Day and month differences, compare, month stepping and the parse of "HH:mm" texts. */
    @Test
    public void differencesCompareAndParsing() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // 2024-03-31 has 23 hours in Berlin: still one day.
            assertEquals(1, TimeUtil.getDistanceOfTwoDate(day("2024-04-01"), day("2024-03-31")), 0);
            assertEquals(-5, TimeUtil.getDistanceOfTwoDate(day("2024-03-15"), day("2024-03-20")), 0);
            // Calendar days count, not hours: late evening is still the same day.
            Date lateEvening = new Date(TimeUtil.stringToLong("2024-05-01 23:50", "yyyy-MM-dd HH:mm"));
            assertEquals(0, TimeUtil.getDistanceOfTwoDate(lateEvening, day("2024-05-01")), 0);
            assertEquals(1, TimeUtil.getDistanceOfTwoDate(day("2024-05-02"), lateEvening), 0);
        } finally {
            TimeZone.setDefault(saved);
        }
        assertEquals(1, TimeUtil.getDifferMonth(day("2024-12-31"), day("2025-01-01")));
        assertEquals(14, TimeUtil.getDifferMonth(day("2023-11-30"), day("2025-01-01")));

        assertTrue(TimeUtil.isDateOneBigger("2024-03-02", "2024-02-28"));
        assertFalse(TimeUtil.isDateOneBigger("2024-02-28", "2024-02-28"));
        assertFalse(TimeUtil.isDateOneBigger("2024-02-28", "2024-03-02"));

        assertEquals("2025-01", TimeUtil.getMonthNearBy("2024-12", "yyyy-MM", true));
        assertEquals("2024-02", TimeUtil.getMonthNearBy("2024-03", "yyyy-MM", false));
        assertEquals("2024-02-29", TimeUtil.getLastYearMonth(day("2024-03-31"), "yyyy-MM-dd"));

        assertEquals(60_000, TimeUtil.stringToLong("08:31", "HH:mm") - TimeUtil.stringToLong("08:30", "HH:mm"));
        // A reminder time of "" never matches a clock time.
        assertEquals(-1, TimeUtil.stringToLong("", "HH:mm"));
        assertTrue(TimeUtil.stringToLong("00:00", "HH:mm") != -1);
    }

    /** Each type comes back as the type it was stored as; absent keys give the default. */
    @Test
    public void preferencesTypedRoundTrip() {
        SharedPreferenceUtil.setParam("t_int", 7);
        SharedPreferenceUtil.setParam("t_bool", true);
        SharedPreferenceUtil.setParam("t_float", 1.5f);
        SharedPreferenceUtil.setParam("t_long", 1L << 40);
        SharedPreferenceUtil.setParam("t_string", "08:30");
        assertEquals(7, SharedPreferenceUtil.getParam("t_int", 0));
        assertEquals(true, SharedPreferenceUtil.getParam("t_bool", false));
        assertEquals(1.5f, SharedPreferenceUtil.getParam("t_float", 0f));
        assertEquals(1L << 40, SharedPreferenceUtil.getParam("t_long", 0L));
        assertEquals("08:30", SharedPreferenceUtil.getParam("t_string", ""));
        assertEquals("08:30", SharedPreferenceUtil.getParam("t_string", null));
        SharedPreferenceUtil.setParam("t_int", 8);
        assertEquals(8, SharedPreferenceUtil.getParam("t_int", 0));
        assertEquals(3, SharedPreferenceUtil.getParam("t_absent", 3));
        assertNull(SharedPreferenceUtil.getParam("t_absent", null));
    }

    /**
     * As the add screens use it: the adapter marks a tag selected, the click listener gets the
     * tag's view with the state from before the click, setSelectedList selects by position, and a
     * redraw follows the adapter again.
     */
    @Test
    public void tagLayoutSelection() {
        final Context context = RuntimeEnvironment.getApplication();
        final TagFlowLayout layout = new TagFlowLayout(context);
        final List<String> checked = new ArrayList<>(Arrays.asList("b"));
        TagAdapter<String> adapter = new TagAdapter<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tag, layout, false);
                ((TextView) view.findViewById(R.id.tvTag)).setText(s);
                view.setSelected(checked.contains(s));
                return view;
            }
        };
        layout.setAdapter(adapter);
        assertSelected(layout, false, true, false);

        final List<String> clicks = new ArrayList<>();
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicks.add(position + ":" + view.isSelected());
                view.setSelected(!view.isSelected());
                return false;
            }
        });
        layout.getChildAt(0).performClick();
        layout.getChildAt(1).performClick();
        assertEquals(Arrays.asList("0:false", "1:true"), clicks);
        assertSelected(layout, true, false, false);

        checked.clear();
        adapter.setSelectedList(2);
        assertSelected(layout, false, false, true);
        // The screens clear their list and redraw: no tag stays selected.
        layout.onChanged();
        assertSelected(layout, false, false, false);
        layout.getChildAt(2).performClick();
        assertEquals("2:false", clicks.get(2));
    }

    private static void assertSelected(TagFlowLayout layout, boolean... expected) {
        assertEquals(expected.length, layout.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View tag = layout.getChildAt(i);
            assertEquals("tag " + i, expected[i], tag.isSelected());
            assertEquals("text of tag " + i, expected[i], tag.findViewById(R.id.tvTag).isSelected());
        }
    }

    /** Rating on a device without an app store shows a failure instead of crashing. */
    @Test
    public void marketRateWithoutStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BasicWebUtil.jumpMarketRate(activity);
        assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
    }

    /** Moods are stored by name and shown in the current sex's form where one exists. */
    @Test
    public void moodDrawableNameAndSexVariant() {
        assertEquals("ic_weight_positive", BasicSystemUtil.getDrawableResourceNameById(R.drawable.ic_weight_positive));
        assertEquals(R.drawable.ic_weight_positive_2, BasicSystemUtil.getDrawableResourceIdByName("ic_weight_positive", 1));
        assertEquals(R.drawable.ic_weight_positive_2, BasicSystemUtil.getDrawableResourceIdByName("ic_weight_positive_2", 1));
        assertEquals(R.drawable.ic_weight_negative, BasicSystemUtil.getDrawableResourceIdByName("ic_weight_negative_2", 2));
        assertEquals(R.drawable.ic_weight_normal, BasicSystemUtil.getDrawableResourceIdByName("ic_weight_normal", 2));
        // Food moods have one form: the stored name is kept for either sex, even one ending in "_2".
        assertEquals(R.drawable.ic_food_mood_2, BasicSystemUtil.getDrawableResourceIdByName("ic_food_mood_2", 2));
        assertEquals(R.drawable.ic_food_mood_1, BasicSystemUtil.getDrawableResourceIdByName("ic_food_mood_1", 1));
        assertEquals(0, BasicSystemUtil.getDrawableResourceIdByName("no_such_mood", 1));
    }
}
