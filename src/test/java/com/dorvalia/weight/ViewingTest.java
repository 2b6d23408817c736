/*
 * Drives MainActivity's three viewing tabs (timeline, calendar, statistics) and the statistics
 * share card, with records written beforehand through QueryRecordHelper. Each test saves records
 * for dates built by day, plus and dayOfMonth, launches the activity, switches tabs by clicking
 * them, and reads the result back from views, toasts, dialogs and started intents. The statistics
 * tab does its work on worker threads, so those tests wait with settle rather than with idle
 * alone. Chart internals such as pointValueList, verticalValue and horizontalValue are read by
 * reflection through field and member, and point positions come from the charts' own private
 * placing methods after a real draw.
 */
package com.dorvalia.weight;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvalia.common.BasicConstant;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.BodyRoundBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.view.activity.MainActivity;
import com.dorvalia.weight.view.activity.add.ActivityAddSport;
import com.dorvalia.weight.widght.statistic.ViewStatisticColumnView;
import com.dorvalia.weight.widght.statistic.ViewStatisticLineView;
import com.dorvalia.weight.widght.wheel.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three view tabs (timeline, calendar, statistics) and sharing a statistics card, with
 * records saved through QueryRecordHelper as the add screens save them.
 */
public class ViewingTest extends AppTest {

    /**
     * Tests write through the same helper the add screens use, so the tabs read the records
     * exactly as saved.
     */
    private final QueryRecordHelper records = QueryRecordHelper.getInstance();

    @Test
    public void timelineListsDaysNewestFirstAndJumpsToMonth() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar old = Calendar.getInstance();
        // Two months back, pinned to the 15th so that the date is valid in every month.
        old.add(Calendar.MONTH, -2);
        old.set(Calendar.DAY_OF_MONTH, 15);
        // Two adjacent days across a month end, last year.
        Date may31 = TimeUtil.getDay((year - 1) + "-05-31", "yyyy-MM-dd");
        Date june1 = TimeUtil.getDay((year - 1) + "-06-01", "yyyy-MM-dd");
        // The weight "64" on May 31 and the food record on June 1 sit on two sides of a month
        // boundary, so a month header must fall between them.
        records.saveRecordWeight(null, may31, "64", "0", null, null, null);
        records.saveRecordFood(null, june1, "早餐", null, null, "粥", tags("主食"));
        records.saveRecordWeight(null, old.getTime(), "63", "-1", null, null, null);
        records.saveSport(null, day(-3), null, tags("跑步"));
        records.saveRecordWeight(null, day(-1), "61", "-2", null, null, null);
        // The drink is dated now, so today gets a day row of its own.
        records.saveRecordDrink(null, new TagDrinkBean(System.currentTimeMillis()));

        MainActivity activity = launch();
        RecyclerView rv = activity.findViewById(R.id.rvRecord);
        assertEquals(View.GONE, activity.findViewById(R.id.llEmpty).getVisibility());
        // Head card: the latest weight and its change.
        View head = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("61", text(head, R.id.tvWeightCurrent));
        // The latest weight is 61, and its change of "-2" is shown as a loss with one decimal.
        assertEquals("瘦了2.0kg", text(head, R.id.tvWeightStatus));

        // Every row, read off the screen: day rows by their "M月d日" label, month headers by text.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only rows on screen have view holders, so each position is scrolled into view and
            // laid out before it is read.
            rv.scrollToPosition(i);
            idle(0.1);
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView day = item.findViewById(R.id.tvDate2);
            TextView month = item.findViewById(R.id.tvMonth);
            // Rows that have neither label are kept as empty strings so that positions in rows
            // still match adapter positions.
            rows.add(day != null ? day.getText().toString() : month != null ? month.getText().toString() : "");
            // A day row lists that day's records.
            if (day != null && day.getText().toString().equals(label(day(-1), "M月d日"))) {
                assertNotNull(findText(item, "61"));
            }
        }
        List<String> days = new ArrayList<>();
        // Only day rows end in 日; month headers end in 月.
        for (String row : rows) if (row.endsWith("日")) days.add(row);
        assertEquals(Arrays.asList(label(day(0), "M月d日"), label(day(-1), "M月d日"),
                label(day(-3), "M月d日"), label(old.getTime(), "M月d日"), "6月1日", "5月31日"), days);
        int header = rows.indexOf((year - 1) + "年5月");
        // The May header sits directly after the June 1 row, that is, ahead of May 31; the row
        // list is the failure message.
        assertEquals(rows.toString(), rows.indexOf("6月1日") + 1, header);

        rv.scrollToPosition(0);
        idle(0.5);
        // Back at the top, the May header is off screen, so it has no holder.
        assertNull(rv.findViewHolderForAdapterPosition(header));
        TextView tvDate = activity.findViewById(R.id.tvDate);
        String shown = tvDate.getText().toString();

        // A month that ends before the first record is refused.
        activity.findViewById(R.id.llDate).performClick();
        // Index 1 on the year wheel with April names a month that ends before the first record on
        // May 31, so it is refused and the date title stays as it was.
        pickYearMonth(1, Calendar.APRIL);
        assertEquals("这个月还没有记录哦", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, tvDate.getText().toString());

        // The pause is real time, which idle does not advance, between the two clicks that open
        // the picker.
        Thread.sleep(600);
        activity.findViewById(R.id.llDate).performClick();
        pickYearMonth(1, Calendar.MAY);
        assertEquals((year - 1) + "年5月", tvDate.getText().toString());
        RecyclerView.ViewHolder landed = rv.findViewHolderForAdapterPosition(header);
        assertNotNull(landed);
        // After picking May the title names it, and the header row is bound with its top inside
        // the list's visible height.
        assertTrue(landed.itemView.getTop() >= 0 && landed.itemView.getTop() < rv.getHeight());
    }

    @Test
    public void emptyTimelineAndNicknameEdit() {
        MainActivity activity = launch();
        // With no records the empty layout is visible and the list shows only its placeholder
        // text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tvEmpty)).getText().toString().endsWith("，从这里开始记录"));
        assertNotNull(findText(activity.findViewById(R.id.rvRecord), "期待首次记录"));

        TextView name = activity.findViewById(R.id.tvName);
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edName = dialog.findViewById(R.id.edName);
        edName.setText("");
        dialog.findViewById(R.id.tvConfirm).performClick();
        // An empty nickname is refused: the dialog stays open and a toast asks for one.
        assertTrue(dialog.isShowing());
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        edName.setText("小满");
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle(0.5);
        assertFalse(dialog.isShowing());
        // The new name is stored on AppConfig's user and shown on screen at once.
        assertEquals("小满", AppConfig.getUser().getNickName());
        assertEquals("小满", name.getText().toString());
    }

    @Test
    public void calendarMarksRecordDaysAndTapChoosesDay() {
        Calendar month = Calendar.getInstance();
        // The previous month, so that today's weight saved below falls outside the month under
        // test.
        month.add(Calendar.MONTH, -1);
        Date d3 = dayOfMonth(month, 3), d10 = dayOfMonth(month, 10), d20 = dayOfMonth(month, 20);
        records.saveRecordWeight(null, d3, "60", "0", null, null, null);
        records.saveRecordFood(null, d3, "早餐", null, null, "粥", tags("主食"));
        TagDrinkBean drink = new TagDrinkBean(System.currentTimeMillis());
        // The drink takes its time from the constructor, so its date is set by hand to day 10 in
        // yyyy-MM-dd form.
        drink.setDate(label(d10, "yyyy-MM-dd"));
        records.saveRecordDrink(null, drink);
        records.saveSport(null, d20, null, tags("跑步"));
        records.saveRecordWeight(null, day(0), "59", "-1", null, null, null);

        MainActivity activity = launch();
        activity.findViewById(R.id.mt2).performClick();
        idle(1);
        View calendar = activity.findViewById(R.id.vCalender);
        // The calendar opens on the current month; icLeft steps back to the month that holds the
        // records.
        calendar.findViewById(R.id.icLeft).performClick();
        idle(1);
        assertEquals(label(d3, "yyyy年M月"), text(calendar, R.id.tvDate));

        Map<String, View> cells = new LinkedHashMap<>();
        Map<String, Integer> dots = new LinkedHashMap<>();
        // The pager holds neighbouring pages as well, so the grid is taken from the page actually
        // in view.
        RecyclerView grid = currentPage(calendar.findViewById(R.id.vpCalender)).findViewById(R.id.rvCalender);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            View all = cell.findViewById(R.id.rlAll);
            // Cells that do not belong to the month are hidden and skipped, which is why their
            // count must equal the month's length.
            if (all.getVisibility() != View.VISIBLE) continue;
            String day = ((TextView) cell.findViewById(R.id.tvDay)).getText().toString();
            cells.put(day, all);
            int count = ((ViewGroup) cell.findViewById(R.id.llContainer)).getChildCount();
            // Each record adds a child to llContainer: day 3's weight and food give 2, days 10 and
            // 20 give 1 each, and days without records are left out.
            if (count > 0) dots.put(day, count);
        }
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), cells.size());
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("3", 2);
        expected.put("10", 1);
        expected.put("20", 1);
        // LinkedHashMap equality ignores order, so only the days and their counts are compared.
        assertEquals(expected, dots);

        cells.get("10").performClick();
        idle(0.5);
        assertEquals(label(d10, "M月d日"), ((TextView) activity.findViewById(R.id.tvDate1)).getText().toString());
        // The list is found by walking up from tvDate1, because a lookup on the activity could
        // return the timeline tab's list, which has the same id.
        RecyclerView dayList = (RecyclerView) ((View) activity.findViewById(R.id.tvDate1).getParent().getParent()).findViewById(R.id.rvRecord);
        // Day 10 holds only the drink, so its list has one item.
        assertEquals(1, dayList.getAdapter().getItemCount());

        // The chosen day is the add panel's date.
        activity.findViewById(R.id.ivAdd).performClick();
        // w1 in the add panel starts an add screen whose bundle carries the date chosen in the
        // calendar.
        ShadowDialog.getLatestDialog().findViewById(R.id.w1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Bundle bundle = started.getBundleExtra(BasicConstant.IntentKeysBase.BUNDLE);
        assertEquals(label(d10, "yyyy-MM-dd"), bundle.getString(Constant.IntentKeys.DATE));
    }

    @Test
    public void weekAndMonthStatistics() throws Exception {
        // Element 0 of TimeUtil's week dates for offset -1, that is, the first day of the week
        // before this one.
        Date sunday = TimeUtil.getWeekDateByDate(-1, TimeUtil.getDay())[0];
        records.saveRecordWeight(null, plus(sunday, 1), "60", "0", null, null, null);
        records.saveRecordWeight(null, plus(sunday, 3), "59.8", "-0.2", null, null, null);
        // The second weight on day 3 must be saved later than the first, and 59 is the one the
        // chart shows; the 5 ms sleep keeps the two saves apart.
        Thread.sleep(5);
        records.saveRecordWeight(null, plus(sunday, 3), "59", "-1", null, null, null);
        for (int cups : new int[]{3, 1}) {
            for (int i = 0; i < cups; i++) {
                TagDrinkBean drink = new TagDrinkBean(System.currentTimeMillis());
                // Three cups on day 1 and one on day 2, which gives water columns 0,3,1,0,0,0,0
                // and an average of (3+1)/2 = 2 over the days that have drinks.
                drink.setDate(label(plus(sunday, cups == 3 ? 1 : 2), "yyyy-MM-dd"));
                records.saveRecordDrink(null, drink);
            }
        }
        records.saveRecordFood(null, plus(sunday, 1), "午餐", null, null, null, tags("水果", "蔬菜"));
        records.saveRecordFood(null, plus(sunday, 2), "晚餐", null, null, null, tags("水果", "自制"));
        // Tag counts are 水果 3, 蔬菜 2 and 自制 2; the food card lists tags by count, and unused tags
        // such as 主食 and 肉类 come after them with 0.
        records.saveRecordFood(null, plus(sunday, 4), "早餐", null, null, null, tags("水果", "自制", "蔬菜"));
        records.saveSport(null, plus(sunday, 5), null, tags("游泳"));
        // Bust goes from 90 to 88 and waist from 70 to 71 between day 1 and day 4.
        records.saveBodyRound(null, plus(sunday, 1), round(90, 70));
        records.saveBodyRound(null, plus(sunday, 4), round(88, 71));
        // Today's weight lies outside last week, so it appears only in the month view.
        records.saveRecordWeight(null, day(0), "58", "-1", null, null, null);
        Map<String, Float> weights = new LinkedHashMap<>();
        weights.put(label(plus(sunday, 1), "yyyy-MM-dd"), 60f);
        weights.put(label(plus(sunday, 3), "yyyy-MM-dd"), 59f);
        // Expected weight per day, keyed by yyyy-MM-dd, for the month check below.
        weights.put(TimeUtil.getDay(), 58f);

        MainActivity activity = launch();
        activity.findViewById(R.id.mt3).performClick();
        settle();
        // ivLeft moves the statistics from this week to last week, where the records were saved.
        activity.findViewById(R.id.ivLeft).performClick();
        settle();
        LinearLayout cards = activity.findViewById(R.id.llStatistic);
        assertEquals(5, cards.getChildCount());
        View weight = cards.getChildAt(0), water = cards.getChildAt(1), line = cards.getChildAt(2);
        assertEquals(Arrays.asList(0f, 60f, 0f, 59f, 0f, 0f, 0f), columnValues(weight));
        // The average uses only days with a weight: (60 + 59) / 2 = 59.5.
        assertEquals("本周平均59.5kg", notice(weight));
        assertEquals(Arrays.asList(0f, 3f, 1f, 0f, 0f, 0f, 0f), columnValues(water));
        assertEquals("本周平均每天喝水2杯", notice(water));
        assertArrayEquals(new String[]{"水果", "蔬菜", "自制", "主食", "肉类"}, columnLabels(cards.getChildAt(3)));
        assertEquals(Arrays.asList(3f, 2f, 2f, 0f, 0f), columnValues(cards.getChildAt(3)));
        assertArrayEquals(new String[]{"游泳", "跑步", "快走", "骑行", "跳绳"}, columnLabels(cards.getChildAt(4)));

        // Body measures: one line per part, chosen with the part tabs.
        assertEquals("90.0", text(line, R.id.tvMax));
        assertEquals("88.0", text(line, R.id.tvMin));
        // Matches the change spread over the three days between the measures: (88 - 90) / 3 ≈
        // -0.67, shown as -0.7.
        assertEquals("-0.7", text(line, R.id.tvAverage));
        RecyclerView tabs = line.findViewById(R.id.rvTab);
        tabs.getChildAt(1).findViewById(R.id.llTab).performClick();
        idle(0.5);
        assertEquals("腰围变化", text(line, R.id.tvChangeTxt));
        assertEquals("71.0", text(line, R.id.tvMax));
        assertEquals("70.0", text(line, R.id.tvMin));
        // The waist tab gives (71 - 70) / 3 ≈ 0.33, shown with a plus sign as +0.3.
        assertEquals("+0.3", text(line, R.id.tvAverage));

        activity.findViewById(R.id.tvChooseMonth).performClick();
        settle();
        // The week's weights count too where they fall in this month.
        List<Float> month = new ArrayList<>();
        float sum = 0;
        int count = 0;
        for (String day : TimeUtil.getDayListOfMonth(TimeUtil.getDay())) {
            Float value = weights.get(day);
            // Days without a weight are expected as 0 columns, and only days inside the current
            // month count, so last week's weights are included only where they fall in it.
            month.add(value == null ? 0f : value);
            if (value != null) {
                sum += value;
                count++;
            }
        }
        assertEquals(month, columnValues(weight));
        // Rounded to one decimal; for example, with all three weights in the month, (60 + 59 + 58)
        // / 3 = 59.0.
        assertEquals("本月平均" + (Math.round(sum / count * 10) / 10f) + "kg", notice(weight));
    }

    @Test
    public void shareCardSavesImageAndOpensWeChat() throws Exception {
        records.saveRecordWeight(null, day(0), "60", "0", null, null, null);
        // Storage permission is granted up front, so saving the image can go ahead once the app's
        // own notice is agreed to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        PackageInfo info = new PackageInfo();
        info.packageName = wx.getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package is registered with a MAIN/LAUNCHER activity, so the app's request to open
        // com.tencent.mm resolves to an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wx, launcher);

        MainActivity activity = launch();
        activity.findViewById(R.id.mt3).performClick();
        settle();
        // Saved images are counted in this directory.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        LinearLayout cards = activity.findViewById(R.id.llStatistic);

        cards.getChildAt(0).findViewById(R.id.ivShare).performClick();
        idle(0.5);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.mtWx).performClick();
        // The app shows its own permission notice in a popup before it saves.
        agreePermission();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty .png after the first share.
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(findText(notice.getWindow().getDecorView(), "图片已保存到相册，是否打开微信分享？"));
        notice.findViewById(R.id.dia_ok).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // dia_ok on the follow-up dialog starts an intent aimed at com.tencent.mm.
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());

        // Download keeps the image in the gallery.
        cards.getChildAt(1).findViewById(R.id.ivShare).performClick();
        idle(0.5);
        share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.mtDownload).performClick();
        agreePermission();
        assertEquals(2, dir.listFiles().length);
        // Download writes a second image and closes the share dialog.
        assertFalse(share.isShowing());
    }

    @Test
    public void statisticsInACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; the cards must still read 59.5 and 90.5,
        // and the charts must draw without failing.
        Locale.setDefault(Locale.GERMANY);
        try {
            records.saveRecordWeight(null, day(0), "59.5", "0", null, null, null);
            records.saveBodyRound(null, day(0), round(90.5f, 70));
            MainActivity activity = launch();
            activity.findViewById(R.id.mt3).performClick();
            settle();
            LinearLayout cards = activity.findViewById(R.id.llStatistic);
            assertEquals("本周平均59.5kg", notice(cards.getChildAt(0)));
            assertEquals("90.5", text(cards.getChildAt(2), R.id.tvMax));
            draw(cards.getChildAt(0).findViewById(R.id.vColumn));
            draw(cards.getChildAt(2).findViewById(R.id.viewLine));
            // The share card of the week's weight opens.
            cards.getChildAt(0).findViewById(R.id.ivShare).performClick();
            // The share dialog's window is measured at a fixed 1080 px width before the check that
            // it is showing.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            idle(0.5);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The default locale is global, so it is put back even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void chartsPlaceValuesOnTheirAxes() throws Exception {
        Date sunday = TimeUtil.getWeekDateByDate(-1, TimeUtil.getDay())[0];
        int[] kg = {60, 61, 62, 63, 64, 65, 60};
        for (int i = 0; i < 7; i++) {
            records.saveRecordWeight(null, plus(sunday, i), "" + kg[i], "0", null, null, null);
            // Bust follows the weight plus 30, so both charts span the same spread: 60..65 and
            // 90..95.
            records.saveBodyRound(null, plus(sunday, i), round(kg[i] + 30, 70));
        }
        MainActivity activity = launch();
        activity.findViewById(R.id.mt3).performClick();
        settle();
        LinearLayout cards = activity.findViewById(R.id.llStatistic);
        View weight = cards.getChildAt(0), line = cards.getChildAt(2);
        View[] charts = {weight.findViewById(R.id.vColumn), line.findViewById(R.id.viewLine)};
        // This week has no measure yet: no change against last week's first one.
        assertEquals("0.0", text(line, R.id.tvChange));

        activity.findViewById(R.id.ivLeft).performClick();
        settle();
        // Even labels from a step below the lowest value to a step above the highest, and each
        // point at the height of its value's label.
        assertEquals(Arrays.asList(66f, 65f, 64f, 63f, 62f, 61f, 60f, 59f), member(charts[0], "verticalValue"));
        assertEquals(Arrays.asList(96f, 95f, 94f, 93f, 92f, 91f, 90f, 89f), member(charts[1], "verticalValue"));
        for (View chart : charts) {
            Point[] points = points(chart);
            List<Float> labels = member(chart, "verticalValue"), values = member(chart, "pointValueList");
            for (int i = 0; i < 7; i++) {
                // A point's y equals its label's index times averageHeight, within 2 px; for
                // example, 60 is at index 6, so y ≈ 6 × averageHeight.
                assertEquals(labels.indexOf(values.get(i)) * (float) member(chart, "averageHeight"), points[i].y, 2);
            }
        }

        // A month of another length than this one keeps its days through a new layout pass, and
        // its last day stays inside each chart.
        activity.findViewById(R.id.tvChooseMonth).performClick();
        settle();
        int days = columnLabels(weight).length;
        // Steps back month by month until the day count changes, for example from 31 columns to
        // 30.
        while (columnLabels(weight).length == days) {
            activity.findViewById(R.id.ivLeft).performClick();
            settle();
        }
        charts[1].requestLayout();
        idle(0.5);
        // After a new layout pass, the line chart still has one horizontal label per column of the
        // weight chart.
        assertEquals(columnLabels(weight).length, ((String[]) member(charts[1], "horizontalValue")).length);
        for (View chart : charts) {
            Point[] points = points(chart);
            // The last day's point lies inside each chart's width.
            assertTrue(points[points.length - 1].x < chart.getWidth());
        }
    }

    @Test
    public void statisticsKeepMonthOnResumeAndGoBackToWeekOnDiaryChange() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        idle(1);
        activity.findViewById(R.id.mt3).performClick();
        settle();
        TextView range = activity.findViewById(R.id.tvDate2);
        activity.findViewById(R.id.ivLeft).performClick();
        settle();
        String lastWeek = range.getText().toString();
        activity.findViewById(R.id.tvChooseMonth).performClick();
        settle();
        String month = range.getText().toString();

        // Back from another screen, the chosen month stays.
        main.pause().resume();
        settle();
        assertEquals(month, range.getText().toString());
        // A pause and resume keeps the month mode and its date range.
        assertTrue(activity.findViewById(R.id.tvChooseMonth).isSelected());

        // A saved record (the app then shows the timeline) brings back this week, and the arrows
        // step by week from there.
        ActivityAddSport sport = Robolectric.buildActivity(ActivityAddSport.class).setup().get();
        idle(1);
        ((ViewGroup) sport.findViewById(R.id.tfTag)).getChildAt(0).performClick();
        sport.findViewById(R.id.tvSubmit).performClick();
        idle(1);
        activity.findViewById(R.id.mt3).performClick();
        settle();
        assertTrue(activity.findViewById(R.id.tvChooseWeek).isSelected());
        activity.findViewById(R.id.ivLeft).performClick();
        settle();
        // Stepping back one week from the restored week gives the same range as before, which
        // shows that the range had returned to this week.
        assertEquals(lastWeek, range.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statisticPartTabStaysChosenWhenTheRowScrolls() throws Exception {
        // A large system font makes the part tabs overflow their row, so scrolling rebinds them.
        RuntimeEnvironment.setFontScale(2f);
        MainActivity activity = launch();
        activity.findViewById(R.id.mt3).performClick();
        settle();
        RecyclerView tabs = ((LinearLayout) activity.findViewById(R.id.llStatistic)).getChildAt(2).findViewById(R.id.rvTab);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(0.5);
        // Scrolling far in both directions rebinds the tabs from recycled views.
        tabs.scrollBy(2000, 0);
        idle(0.5);
        tabs.scrollBy(-2000, 0);
        idle(0.5);
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) selected.add(tabs.getChildAdapterPosition(tabs.getChildAt(i)));
        }
        // Exactly one visible tab is selected, and it is adapter position 1.
        assertEquals(Arrays.asList(1), selected);
    }

    @Test
    public void timelineRowsLeaveNoLayoutListenersBehind() throws Exception {
        // Twelve days, each with a sport record, make the timeline longer than the screen, so
        // scrolling rebinds rows.
        for (int i = 0; i < 12; i++) records.saveSport(null, day(-i), null, tags("跑步"));
        MainActivity activity = launch();
        RecyclerView rv = activity.findViewById(R.id.rvRecord);
        // Rows rebound while scrolling add no lasting listener to the window.
        int before = layoutListeners(rv);
        for (int round = 0; round < 3; round++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            idle(0.5);
            rv.scrollToPosition(0);
            idle(0.5);
        }
        // The listener count after three full scrolls down and back up must equal the count
        // before.
        assertEquals(before, layoutListeners(rv));
    }

    private static int layoutListeners(View view) throws Exception {
        // Reads ViewTreeObserver's private listener list through reflection; the list's type is
        // only known at runtime, so size is also found reflectively.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        field.setAccessible(true);
        Object list = field.get(view.getViewTreeObserver());
        Method size = list.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(list);
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of idle lets the first tab finish its start-up work.
        idle(1);
        return activity;
    }

    /** Lets the statistics tab's worker threads and timer post their work, then runs it. */
    private static void settle() throws InterruptedException {
        // Eight rounds of 80 ms of real sleep, each followed by 0.1 s of idle, so work posted from
        // other threads is run on the main looper.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(80);
            idle(0.1);
        }
    }

    private static void agreePermission() {
        idle(0.5);
        // The permission notice is a PopupWindow, so it is read from the application shadow rather
        // than from ShadowDialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(popup.getContentView(), "同意").performClick();
        idle(0.5);
    }

    /** Turns the picker's wheels the way a finished scroll does, then confirms. */
    private static void pickYearMonth(int yearIndex, int monthIndex) {
        idle(0.5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = dialog.findViewById(R.id.wheelYear);
        // The wheels are set year first, then month, with an idle after each, before the confirm
        // click.
        year.setCurrentItem(yearIndex);
        year.scroll(0, 0);
        idle(0.5);
        WheelView month = dialog.findViewById(R.id.wheelMonth);
        month.setCurrentItem(monthIndex);
        month.scroll(0, 0);
        idle(0.5);
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle(0.5);
    }

    /** The page the pager shows once its smooth scroll has run (it moves only on drawn frames). */
    private static View currentPage(ViewPager pager) {
        // Each computeScroll call moves the smooth scroll on as one drawn frame would.
        pager.computeScroll();
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // The page in view is the child whose left edge matches the pager's scroll offset; if none
        // matches, the test fails.
        throw new AssertionError("no page at the pager's position");
    }

    @SuppressWarnings("unchecked")
    private static List<Float> columnValues(View card) throws Exception {
        // A copy, so that a later redraw does not change the values already read.
        return new ArrayList<>((List<Float>) field(card.findViewById(R.id.vColumn), "pointValueList"));
    }

    private static String[] columnLabels(View card) throws Exception {
        return (String[]) field(card.findViewById(R.id.vColumn), "horizontalValue");
    }

    private static Object field(View column, String name) throws Exception {
        // Looks only in ViewStatisticColumnView; member uses the view's runtime class and so also
        // works for the line chart.
        Field field = ViewStatisticColumnView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(column);
    }

    @SuppressWarnings("unchecked")
    private static <T> T member(View view, String name) throws Exception {
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(view);
    }

    private static void draw(View chart) {
        // Needs a laid-out view, because a bitmap cannot be created with zero width or height.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Draws the chart as the screen does, then asks it where it puts its values. */
    private static Point[] points(View chart) throws Exception {
        draw(chart);
        // The line chart and the column chart name their placing method differently, and both are
        // given the chart's own pointValueList.
        Method place = chart.getClass().getDeclaredMethod(chart instanceof ViewStatisticLineView ? "getPoints" : "getZXPoints", List.class);
        place.setAccessible(true);
        return (Point[]) place.invoke(chart, (Object) member(chart, "pointValueList"));
    }

    private static String notice(View card) {
        return text(card, R.id.tvNotice);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String round(float bust, float waist) {
        BodyRoundBean bean = new BodyRoundBean();
        bean.setBustBean(new BodyRoundBean.BustBean("胸围", bust));
        bean.setWaistBean(new BodyRoundBean.WaistBean("腰围", waist));
        // Body measures are saved as this JSON, which is the form saveBodyRound takes.
        return new Gson().toJson(bean);
    }

    private static List<TagBean> tags(String... names) {
        List<TagBean> list = new ArrayList<>();
        // Every tag uses its name for three of TagBean's four fields.
        for (String name : names) list.add(new TagBean(name, name, name + " ", 1));
        return list;
    }

    private static Date day(int offset) {
        return plus(new Date(), offset);
    }

    private static Date plus(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH rolls over month and year ends, so day(-3) near the 1st lands in
        // the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static Date dayOfMonth(Calendar month, int day) {
        // Works on a clone, so the caller's month stays unchanged between calls.
        Calendar calendar = (Calendar) month.clone();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    private static String label(Date date, String pattern) {
        return TimeUtil.getDay(date, pattern);
    }
}
