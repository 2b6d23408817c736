/*
 * Drives the recording screens under Robolectric. Tests seed earlier records through the shared
 * QueryRecordHelper where they need history, then build an add or edit activity or MainActivity.
 * They work its widgets with synthetic drags, wheel scrolls and clicks, and read back what was
 * saved through the same helper. The helpers at the end make the gestures: drag sends a slow down,
 * move and up so rulers and wheels land without flinging; rowHeight turns a wheel's height into
 * one row of travel; timeline scrolls MainActivity's record list before collecting views. idle
 * from the base runs the main looper after each step, so posted work, dialogs and saves finish
 * before the next assertion.
 */
package com.dorvalia.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.weight.ScrollViewScrollControl;
import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.BodyRoundBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.add.ActivityAddFood;
import com.dorvalia.weight.view.activity.add.ActivityAddFoodMood;
import com.dorvalia.weight.view.activity.add.ActivityAddSport;
import com.dorvalia.weight.view.activity.add.ActivityAddWaist;
import com.dorvalia.weight.view.activity.add.ActivityAddWeight;
import com.dorvalia.weight.widght.TagEditText;
import com.dorvalia.weight.widght.wheel.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recording jobs: every entry of the add panel saves its record through its screen, and a
 * record's menu modifies or deletes it.
 */
public class RecordingTest extends AppTest {

    /**
     * One helper serves every test, both to seed records before a screen opens and to read back
     * what a screen saved, so the assertions look at the same storage the screens write to.
     */
    private static final QueryRecordHelper DB = QueryRecordHelper.getInstance();

    @Test
    public void weightSavesValueAndDifferenceAndRefreshesTimeline() {
        // Yesterday's 60 is what the screen starts from and what the new entry is compared with:
        // 59.5 − 60 gives the -0.5 difference checked below.
        DB.saveRecordWeight(null, day(-1), "60", "0", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity finish its posted start-up work, so the summary card shows the seeded
        // 60 before anything changes.
        idle(1);
        TextView current = main.findViewById(R.id.tvWeightCurrent);
        assertEquals("60", current.getText().toString());

        ActivityAddWeight screen = Robolectric.buildActivity(ActivityAddWeight.class).setup().get();
        idle(1);
        // Drag the ruler half a kilo down (the finger moves right).
        View ruler = screen.findViewById(R.id.vWeight);
        // The drag is 5 ticks of 8 dp, turned into pixels with the display density. The test
        // expects each tick to be 0.1 kg, so 40 dp takes 60 to 59.50.
        drag(ruler, 5 * 8 * ruler.getResources().getDisplayMetrics().density, 0);
        assertEquals("59.50", ((TextView) screen.findViewById(R.id.tvWeight)).getText().toString());
        // The outer scroll view scrolls again once the ruler is let go.
        assertTrue(scrolls(screen.findViewById(R.id.svView)));
        ((ViewGroup) screen.findViewById(R.id.tfTag)).getChildAt(1).performClick();
        screen.findViewById(R.id.tvSubmit).performClick();
        // Runs what the submit left on the main looper, including the timeline refresh checked at
        // the end.
        idle(1);

        assertTrue(screen.isFinishing());
        // Reads back the newest record of the type the weight screen saves.
        RecordBean saved = DB.getLastRecord(3);
        assertEquals("59.5", saved.getWeight());
        assertEquals("-0.5", saved.getWeightDif());
        assertEquals(today(), saved.getDate());
        assertEquals("ic_weight_positive", saved.getWeightMood());
        assertTrue(saved.getTag().contains("饭后"));
        // The saved weight also becomes the profile's current weight.
        assertEquals("59.5", AppConfig.getUser().getWeight());
        // EventOperateDiary has refreshed the timeline's summary card.
        assertEquals("59.5", current.getText().toString());
    }

    @Test
    public void weightTakesThePickedPastDate() {
        ActivityAddWeight screen = Robolectric.buildActivity(ActivityAddWeight.class).setup().get();
        idle(1);
        // Opens the date picker; its wheels are found in the dialog window's decor view, not in
        // the activity.
        screen.findViewById(R.id.llDate).performClick();
        idle(1);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Last year on the year wheel, then three days back on the date wheel.
        View years = root.findViewById(R.id.wheelYear);
        drag(years, 0, -rowHeight(years));
        idle(1);
        View dates = root.findViewById(R.id.wheelDate);
        drag(dates, 0, 3 * rowHeight(dates));
        idle(1);
        root.findViewById(R.id.tvConfirm).performClick();
        idle(1);
        screen.findViewById(R.id.tvSubmit).performClick();
        idle(1);

        // Rebuilds the expected date. Today's day of year is carried over to last year and clamped
        // to that year's length, then moved three rows earlier but never before row 0. Day 60,
        // with a 365-day year before: min(60, 365) − 1 − 3 = 56, so day 57. Day 366 of a leap
        // year: 365 − 4 = 361, so day 362. Day 2 stops at row 0, the first of January.
        Calendar expected = Calendar.getInstance();
        int dayOfYear = expected.get(Calendar.DAY_OF_YEAR);
        expected.add(Calendar.YEAR, -1);
        int index = Math.max(0, Math.min(dayOfYear, expected.getActualMaximum(Calendar.DAY_OF_YEAR)) - 1 - 3);
        expected.set(Calendar.DAY_OF_YEAR, 1 + index);
        // %tF prints yyyy-MM-dd, the form the saved record's date is compared in, as today() also
        // uses.
        assertEquals(String.format(Locale.US, "%tF", expected), DB.getLastRecord(3).getDate());
    }

    @Test
    public void mealSavesTypeTimeMoodAndTag() {
        ActivityAddFood screen = Robolectric.buildActivity(ActivityAddFood.class).setup().get();
        idle(1);
        // Child 1 of the meal-type list is the type the test expects saved as 午餐.
        RecyclerView types = screen.findViewById(R.id.rvFoodType);
        types.getChildAt(1).findViewById(R.id.tvTag).performClick();

        // The time dialog holds one string wheel with three visible rows. Six rows of travel pick
        // an entry whose text depends on the current time, so only its HH:mm shape is checked.
        screen.findViewById(R.id.rlTime).performClick();
        idle(1);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.wheelStr);
        drag(wheel, 0, -6 * rowHeight(wheel));
        idle(1);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tvConfirm).performClick();
        idle(1);
        String time = ((TextView) screen.findViewById(R.id.tvTime)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));

        screen.findViewById(R.id.rlMood).performClick();
        // The mood screen is started for a result. Its intent is taken from the shadow and the
        // mood activity is built from it. Its result is then handed back with receiveResult, since
        // Robolectric does not pass results between separately built activities.
        Intent toMood = shadowOf(screen).getNextStartedActivity();
        ActivityAddFoodMood mood = Robolectric.buildActivity(ActivityAddFoodMood.class, toMood).setup().get();
        idle(1);
        ((RecyclerView) mood.findViewById(R.id.rvMood)).getChildAt(2).findViewById(R.id.rlMood).performClick();
        // Picking a mood closes the mood screen at once.
        assertTrue(mood.isFinishing());
        shadowOf(screen).receiveResult(toMood, shadowOf(mood).getResultCode(), shadowOf(mood).getResultIntent());

        ((ViewGroup) screen.findViewById(R.id.tfTag)).getChildAt(2).performClick();
        screen.findViewById(R.id.tvSubmit).performClick();
        idle(1);

        assertTrue(screen.isFinishing());
        RecordBean saved = DB.getLastRecord(1);
        assertEquals("午餐", saved.getMealType());
        assertEquals(time, saved.getMealTime());
        // Row 2 of the mood list is expected to save as ic_food_mood_3.
        assertEquals("ic_food_mood_3", saved.getMealMood());
        assertTrue(saved.getTag().contains("水果"));
        // The tag lands both in the record's tag field and in its diary text.
        assertTrue(saved.getDiary().contains("水果"));
        assertEquals(today(), saved.getDate());
    }

    @Test
    public void mealTimeListsEveryFiveMinutesOfEarlierHours() {
        // A zone where it is now past noon, so there are earlier hours.
        TimeZone zone = zoneWhereItIsNow(12, 30);
        // The screen is built and now is read while the swapped zone is the default. The earlier
        // zone goes back right after, before the picker opens.
        ActivityAddFood screen = Robolectric.buildActivity(ActivityAddFood.class).setup().get();
        Calendar now = Calendar.getInstance();
        TimeZone.setDefault(zone);
        idle(1);
        screen.findViewById(R.id.rlTime).performClick();
        idle(1);
        // Rows 0 to 4 are the relative labels. This hour's entries follow from now down to :00,
        // minute / 5 + 1 of them. At 12:30 that is 5 + 6 + 1 = 12 rows, so the scroll stops on
        // 11:55, the first entry of the hour before.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Past the five relative labels and this hour's entries: the hour before starts at :55.
        ((WheelView) root.findViewById(R.id.wheelStr)).scroll(5 + now.get(Calendar.MINUTE) / 5 + 1, 0);
        idle(1);
        root.findViewById(R.id.tvConfirm).performClick();
        idle(1);
        // HOUR_OF_DAY − 1 cannot go below 0 here, since the zone was chosen so that it is past
        // noon.
        assertEquals(String.format(Locale.US, "%02d:55", now.get(Calendar.HOUR_OF_DAY) - 1), text(screen, R.id.tvTime));
    }

    @Test
    public void emptyMealSubmitSavesNothing() {
        // Nothing is picked or typed, so the submit is expected to write no record and leave the
        // screen open.
        ActivityAddFood screen = Robolectric.buildActivity(ActivityAddFood.class).setup().get();
        idle(1);
        screen.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        assertEquals(0, DB.getAllRecordCount());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void bodyMeasuresSaveToRecordAndUser() {
        ActivityAddWaist screen = Robolectric.buildActivity(ActivityAddWaist.class).setup().get();
        idle(1);
        View ruler = screen.findViewById(R.id.vWaist).findViewById(R.id.vRuler);
        // The finger moves left by 705 ticks of 8 dp. At 0.1 a tick from an empty measure this
        // gives 70.5, while the untouched bust stays 0.
        drag(ruler, -705 * 8 * ruler.getResources().getDisplayMetrics().density, 0);
        screen.findViewById(R.id.tvSubmit).performClick();
        idle(1);

        assertTrue(screen.isFinishing());
        RecordBean saved = DB.getLastRecord(4);
        // Body measures are kept as JSON in the record and parsed back here with Gson.
        BodyRoundBean round = new Gson().fromJson(saved.getBodyRound(), BodyRoundBean.class);
        assertEquals(70.5f, round.getWaistBean().getValue(), 0.001f);
        assertEquals(0f, round.getBustBean().getValue(), 0.001f);
        // The same JSON string becomes the profile's latest measures.
        assertEquals(saved.getBodyRound(), AppConfig.getUser().getBodyRound());
    }

    @Test
    public void sportSavesTagsAndText() {
        ActivityAddSport screen = Robolectric.buildActivity(ActivityAddSport.class).setup().get();
        idle(1);
        ViewGroup tags = screen.findViewById(R.id.tfTag);
        tags.getChildAt(0).performClick();                      // 跑步, a toggle tag
        tags.getChildAt(9).performClick();                      // 5公里, appended text
        screen.findViewById(R.id.tvSubmit).performClick();
        idle(1);

        assertTrue(screen.isFinishing());
        RecordBean saved = DB.getLastRecord(5);
        assertTrue(saved.getTag().contains("跑步"));
        // A toggle tag is written into the diary wrapped as #跑步#, while the text tag 5公里 is added
        // as it stands. The diary is the assertion message, so a failure shows it.
        assertTrue(saved.getDiary(), saved.getDiary().contains("#跑步#") && saved.getDiary().contains("5公里"));
    }

    @Test
    public void editingShowsAndKeepsTheRecordsDayDiaryAndMeasures() {
        // Diaries saved without tags, and body measures of an earlier day.
        RecordBean weight = DB.saveRecordWeight(null, day(-3), "60", "0", null, "早上空腹", null);
        RecordBean meal = DB.saveRecordFood(null, day(0), "早餐", "08:00", null, "一碗粥", null);
        RecordBean sport = DB.saveSport(null, day(0), "快走", null);
        // The record three days back is built from the profile's measure set, with its waist at
        // 70.
        BodyRoundBean measures = AppConfig.getUser().createBodyRound();
        measures.setWaistBean(new BodyRoundBean.WaistBean("腰围", 70));
        RecordBean waist = DB.saveBodyRound(null, day(-3), new Gson().toJson(measures));
        // The latest measures, where adding starts, differ.
        measures.setWaistBean(new BodyRoundBean.WaistBean("腰围", 68));
        UserBean user = AppConfig.getUser();
        user.setBodyRound(new Gson().toJson(measures));
        AppConfig.setUserBean(user);
        // The date label the edit screens are expected to show for a record three days back.
        String shownDay = TimeUtil.getDayOfYear(day(-3));

        // Each screen opens in modify mode with the record's id and is submitted untouched. The
        // checks below then show that neither the diaries nor the measures were replaced by
        // defaults or by the profile's newer 68.
        Activity screen = edit(ActivityAddWeight.class, weight);
        assertEquals(shownDay, text(screen, R.id.tvDate));
        assertEquals("早上空腹", text(screen, R.id.edInfo));
        screen.findViewById(R.id.tvSubmit).performClick();
        edit(ActivityAddFood.class, meal).findViewById(R.id.tvSubmit).performClick();
        edit(ActivityAddSport.class, sport).findViewById(R.id.tvSubmit).performClick();
        screen = edit(ActivityAddWaist.class, waist);
        assertEquals(shownDay, text(screen, R.id.tvDate));
        screen.findViewById(R.id.tvSubmit).performClick();
        // One idle after the last submit runs whatever the four submits left on the main looper.
        idle(1);

        assertEquals("早上空腹", DB.getRecordById(weight.getId()).getDiary());
        assertEquals("一碗粥", DB.getRecordById(meal.getId()).getDiary());
        assertEquals("快走", DB.getRecordById(sport.getId()).getDiary());
        BodyRoundBean kept = new Gson().fromJson(DB.getRecordById(waist.getId()).getBodyRound(), BodyRoundBean.class);
        // The result is 70, not the profile's 68: editing starts from the record's own measures.
        assertEquals(70f, kept.getWaistBean().getValue(), 0.001f);
    }

    @Test
    public void twoGlassesOfWaterMakeOneDrinkRecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        // The first glass from the add panel, the second from the cup in the timeline.
        main.findViewById(R.id.ivAdd).performClick();
        idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.w2).performClick();
        idle(1);
        // After the first glass, the timeline shows exactly one cup. Clicking it opens a dialog
        // that is confirmed with 确定 to add the second glass.
        List<View> cups = timeline(main, R.id.llAll);
        assertEquals(1, cups.size());
        cups.get(0).performClick();
        idle(1);
        click(ShadowDialog.getLatestDialog(), "确定");
        idle(1);

        // Both glasses end up in a single record for today, whose drinks JSON array has two
        // entries.
        List<RecordBean> drinks = DB.getRecordByDay(today(), 2);
        assertEquals(1, drinks.size());
        assertEquals(2, new Gson().fromJson(drinks.get(0).getDrinks(), List.class).size());
    }

    @Test
    public void menuModifyChangesTheRowInPlace() {
        // One weight record today gives the timeline exactly one menu button, which openMenu
        // asserts.
        RecordBean old = DB.saveRecordWeight(null, day(0), "60", "0", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        openMenu(main, "编辑");
        // The menu starts the weight screen with the record's id; that intent is replayed to build
        // the screen.
        Intent edit = shadowOf(main).getNextStartedActivity();
        ActivityAddWeight screen = Robolectric.buildActivity(ActivityAddWeight.class, edit).setup().get();
        idle(1);
        View ruler = screen.findViewById(R.id.vWeight);
        // Ten ticks of 8 dp to the left raise 60 by 1.0, to 61.
        drag(ruler, -10 * 8 * ruler.getResources().getDisplayMetrics().density, 0);
        screen.findViewById(R.id.tvSubmit).performClick();
        idle(1);

        // There is still one record under the old id: the row was changed in place, not added.
        assertEquals(1, DB.getAllRecordCount());
        assertEquals("61", DB.getRecordById(old.getId()).getWeight());
    }

    @Test
    public void menuDeleteRemovesTheRow() {
        RecordBean old = DB.saveSport(null, day(0), "run", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        // The menu's 删除 opens a confirmation whose button carries the same text.
        openMenu(main, "删除");
        click(ShadowDialog.getLatestDialog(), "删除");
        idle(1);
        assertNull(DB.getRecordById(old.getId()));
    }

    @Test
    public void bodyMeasureKeepsItsValueInACommaLocale() {
        ActivityAddWaist screen = Robolectric.buildActivity(ActivityAddWaist.class).setup().get();
        idle(1);
        View ruler = screen.findViewById(R.id.vWaist).findViewById(R.id.vRuler);
        // Only while the ruler moves and the screen saves: other screens' late work stays out.
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY decimals format with a comma. The check below expects the value to
        // still be stored as 70.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            drag(ruler, -705 * 8 * ruler.getResources().getDisplayMetrics().density, 0);
            screen.findViewById(R.id.tvSubmit).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        idle(1);
        BodyRoundBean round = new Gson().fromJson(DB.getLastRecord(4).getBodyRound(), BodyRoundBean.class);
        assertEquals(70.5f, round.getWaistBean().getValue(), 0.001f);
    }

    @Test
    public void diaryTagsKeepToTheirOwnText() {
        ActivityAddFood screen = Robolectric.buildActivity(ActivityAddFood.class).setup().get();
        idle(1);
        TagEditText diary = screen.findViewById(R.id.edInfo);
        ViewGroup tags = screen.findViewById(R.id.tfTag);
        // 水果 put in over a selected range, then taken out again, leaves the typed text.
        diary.setText("ab");
        diary.setSelection(0, 2);
        // Clicking the same tag twice inserts it over the selection and then removes it again.
        tags.getChildAt(2).performClick();
        tags.getChildAt(2).performClick();
        assertEquals("ab", diary.getText().toString());
        // Backspace at the very start deletes nothing, not the tag that follows.
        diary.setSelection(0);
        tags.getChildAt(2).performClick();
        diary.setSelection(0);
        // A DEL key press with the caret at 0. The tag just inserted at the start reads as 水果
        // followed by a space.
        diary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("水果 ab", diary.getText().toString());
    }

    @Test
    public void timeWheelRoundsUpIntoTheNextHour() {
        // A zone where it is now 10:56: the reminder's time wheel starts on 11:00.
        TimeZone zone = zoneWhereItIsNow(10, 56);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(1);
            // Opens the settings tab, where swNotice lives.
            main.findViewById(R.id.mt4).performClick();
            idle(1);
            ((CompoundButton) main.findViewById(R.id.swNotice)).setChecked(true);
            idle(1);
            WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelTime);
            // The wheel has 12 five-minute rows per hour, starting at 00:00, so row 11 × 12 = 132
            // is 11:00, the first mark at or after 10:56.
            assertEquals(11 * 12, wheel.getCurrentItem());
        } finally {
            // Puts back the zone saved before the swap, even when the check fails.
            TimeZone.setDefault(zone);
        }
    }

    /** Opens a record's edit screen as the timeline's menu does. */
    private static Activity edit(Class<? extends Activity> screen, RecordBean record) {
        // Builds the extras the timeline menu passes: the record id and the modify flag, nested in
        // a Bundle under the BUNDLE key.
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.RECORD_ID, record.getId());
        bundle.putInt(Constant.IntentKeys.RECORD_OPERATE, Constant.Defination.RECORD_MODIFY);
        Intent intent = new Intent().putExtra(Constant.IntentKeys.BUNDLE, bundle);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(1);
        return activity;
    }

    /** Makes the default zone one where it is now hour:minute; returns the zone it replaces. */
    private static TimeZone zoneWhereItIsNow(int hour, int minute) {
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // These are the minutes to add to UTC so that local time reads hour:minute. floorMod wraps
        // them into 0..1439, so the zone is always GMT plus. At 23:40 UTC for 10:56: 656 − 1420 =
        // −764, which wraps to 676 and gives GMT+11:16.
        int offset = Math.floorMod(hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        // A custom GMT+hh:mm zone id, printed with Locale.US so the digits are ASCII.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT+%02d:%02d", offset / 60, offset % 60)));
        return zone;
    }

    /** Opens the first record's menu in the timeline and picks the entry. */
    private void openMenu(MainActivity main, String entry) {
        List<View> more = timeline(main, R.id.ivMore);
        assertEquals(1, more.size());
        more.get(0).performClick();
        // Lets the menu dialog show before its entry is looked up by text.
        idle(1);
        click(ShadowDialog.getLatestDialog(), entry);
        idle(1);
    }

    /** The timeline's views with this id, once it is scrolled down past its summary card. */
    private static List<View> timeline(MainActivity main, int id) {
        // A 2000-pixel scroll moves the list past the summary card so the record rows are laid
        // out. idle lets the RecyclerView finish that layout before the tree is searched.
        main.findViewById(R.id.rvRecord).scrollBy(0, 2000);
        idle(1);
        return all(main.findViewById(R.id.rvRecord), id);
    }

    private static void click(Dialog dialog, String text) {
        // findText searches only visible views; the text doubles as the failure message when
        // nothing matches.
        TextView view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** A finger drag by (dx, dy) that rests before lifting, so it does not fling. */
    private static void drag(View view, float dx, float dy) {
        // All three events share the down time t. The move comes a second later and the lift a
        // second after that at the same spot, so there is almost no velocity at lift. The touch
        // starts at the view's centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Row height of a wheel (the wheels show 5 rows, the string wheel 3). */
    private static float rowHeight(View wheel) {
        // A zero height would mean the wheel is not laid out, and every drag computed from it
        // would be zero.
        assertTrue(wheel.getHeight() > 0);
        return (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom())
                / (wheel.getId() == R.id.wheelStr ? 3f : 5f);
    }

    /** Whether the scroll view takes a touch (ScrollView takes a down when it may scroll). */
    private static boolean scrolls(View view) {
        // A down at (1, 1) with zero times; the return value tells whether the view took it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        return ((ScrollViewScrollControl) view).onTouchEvent(down);
    }

    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // A hidden view is skipped along with all of its children.
        if (root.getVisibility() != View.VISIBLE) return found;
        // The root itself counts first, then each child's matches in order, so the result is in
        // depth-first order.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static Date day(int offset) {
        // Keeps the current time of day; only the calendar day moves, across month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    private static String today() {
        // Today as yyyy-MM-dd in the default zone, the form saved dates are compared in.
        return String.format(Locale.US, "%tF", new Date());
    }
}
