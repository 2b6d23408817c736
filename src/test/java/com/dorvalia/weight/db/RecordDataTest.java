/*
 * Checks the record data layer through the shared QueryRecordHelper and QueryStatisticHelper
 * singletons: it saves each record type, merges drinks into one record per day, runs the day,
 * week, month and year queries and checks their order, and covers soft and real deletes, per-day
 * chart series, top-five tag counts and the first-start flags. The helpers build beans the way the
 * screens do. at() then rewrites each save time to a fixed value, so the order assertions do not
 * depend on the clock.
 */
package com.dorvalia.weight.db;

import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.AppTest;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.db.bean.BodyRoundBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.mvp.model.MFragment1;
import com.dorvalia.weight.mvp.model.MFragment3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.dorvalia.weight.Constant.Defination.BODY_ROUND_WAIST;
import static com.dorvalia.weight.Constant.Defination.STATISTIC_MONTH;
import static com.dorvalia.weight.Constant.Defination.STATISTIC_WEEK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer as the add screens, the diary/calendar fragments and the statistics call it, on
 * Robolectric's SQLite.
 */
public class RecordDataTest extends AppTest {

    /**
     * One singleton serves every test. Each test writes through it and reads the rows back, either
     * by the returned bean's id or with the query under test.
     */
    private final QueryRecordHelper helper = QueryRecordHelper.getInstance();

    private static Date day(String date) {
        // Save methods take a Date, and the stored date string comes back in the same pattern. For
        // example, day("2024-03-04") is stored as "2024-03-04".
        return TimeUtil.getDay(date, "yyyy-MM-dd");
    }

    /** Tags as the add screens build them from their resource arrays. */
    private static List<TagBean> tags(String... names) {
        List<TagBean> list = new ArrayList<>();
        // The name is passed as the first two constructor arguments and, with a trailing space, as
        // the third. saveAndUpdateEachType reads the label id back as the plain name. Calling with
        // no names gives an empty list.
        for (String name : names) list.add(new TagBean(name, name, name + " ", 1));
        return list;
    }

    /** Gives a saved record a known save time (13-digit millis, as real), so orders are fixed. */
    private RecordBean at(RecordBean bean, long millis) {
        // The base plus the offset stays a 13-digit millisecond value. For example, millis 3000
        // gives 1700000003000, so a smaller offset means an earlier save.
        bean.setDateTime(String.valueOf(1_700_000_000_000L + millis));
        // Without this update only the in-memory bean changes, and the queries would still order
        // by the clock time of the first save.
        helper.getDao().update(bean);
        return bean;
    }

    /** A drink as MainActivity's add dialog makes it for a chosen day. */
    private static TagDrinkBean drink(String date) {
        TagDrinkBean drink = new TagDrinkBean();
        drink.setCreateTime(System.currentTimeMillis());
        // The explicit date picks which day's drink record the drink is merged into; the create
        // time only stamps the drink itself.
        drink.setDate(date);
        return drink;
    }

    private static int drinkCount(RecordBean bean) {
        // The drinks column holds a JSON array of TagDrinkBean, so the count is the size of the
        // parsed list.
        List<TagDrinkBean> drinks = new Gson().fromJson(bean.getDrinks(), new TypeToken<List<TagDrinkBean>>() {
        }.getType());
        return drinks.size();
    }

    private static String bodyRound(float waist) {
        // Every part except the waist has a fixed value, so waist charts and the update check can
        // tell records apart by the waist alone.
        BodyRoundBean bean = new BodyRoundBean();
        bean.setBustBean(new BodyRoundBean.BustBean("胸围", 88));
        bean.setWaistBean(new BodyRoundBean.WaistBean("腰围", waist));
        bean.setBottomBean(new BodyRoundBean.BottomBean("臀围", 95));
        bean.setBigArmBean(new BodyRoundBean.BigArmBean("大臂围", 28));
        bean.setLittleArmBean(new BodyRoundBean.LittleArmBean("小臂围", 22));
        bean.setBigLegBean(new BodyRoundBean.BigLegBean("大腿围", 52));
        bean.setLittleLegBean(new BodyRoundBean.LittleLegBean("小腿围", 35));
        return new Gson().toJson(bean);
    }

    private RecordBean weight(String date, String kg, long millis) {
        // Saves a new weight (null id) with difference "0" and no mood, diary or tags, then pins
        // its save time.
        return at(helper.saveRecordWeight(null, day(date), kg, "0", null, null, null), millis);
    }

    /** Each record type is inserted with its columns and, saved again with its id, replaced. */
    @Test
    public void saveAndUpdateEachType() {
        // Type codes seen in this file are 1 food, 2 drink, 3 weight, 4 body and 5 sport. Status 1
        // marks a live record, and a soft delete sets it to 0.
        RecordBean weight = helper.saveRecordWeight(null, day("2024-03-04"), "60.5", "-0.5", "ic_weight_positive",
                "早上", tags("晨起空腹"));
        RecordBean stored = helper.getRecordById(weight.getId());
        assertEquals(3, stored.getType());
        assertEquals(1, stored.getStatus());
        assertEquals("2024-03-04", stored.getDate());
        assertEquals("60.5", stored.getWeight());
        assertEquals("-0.5", stored.getWeightDif());
        assertEquals("ic_weight_positive", stored.getWeightMood());
        assertEquals("早上", stored.getDiary());
        List<TagBean> storedTags = new Gson().fromJson(stored.getTag(), new TypeToken<List<TagBean>>() {
        }.getType());
        assertEquals("晨起空腹", storedTags.get(0).getLabelId());
        // Saving again with the same id replaces every column: passing null tags leaves the tag
        // column null rather than keeping the old list.
        helper.saveRecordWeight(weight.getId(), day("2024-03-05"), "60.0", "-1", "ic_weight_negative", null, null);
        stored = helper.getRecordById(weight.getId());
        assertEquals("2024-03-05", stored.getDate());
        assertEquals("60.0", stored.getWeight());
        assertEquals("-1", stored.getWeightDif());
        assertEquals("ic_weight_negative", stored.getWeightMood());
        assertNull(stored.getTag());

        RecordBean food = helper.saveRecordFood(null, day("2024-03-04"), "早餐", "08:30", "ic_food_mood_1", "粥",
                tags("主食"));
        stored = helper.getRecordById(food.getId());
        assertEquals(1, stored.getType());
        assertEquals("早餐", stored.getMealType());
        assertEquals("08:30", stored.getMealTime());
        assertEquals("ic_food_mood_1", stored.getMealMood());
        // As with the weight, the null mood here clears the stored meal mood.
        helper.saveRecordFood(food.getId(), day("2024-03-04"), "午餐", "12:00", null, "面", tags());
        stored = helper.getRecordById(food.getId());
        assertEquals("午餐", stored.getMealType());
        assertNull(stored.getMealMood());

        RecordBean body = helper.saveBodyRound(null, day("2024-03-04"), bodyRound(70.5f));
        assertEquals(4, helper.getRecordById(body.getId()).getType());
        helper.saveBodyRound(body.getId(), day("2024-03-04"), bodyRound(69f));
        BodyRoundBean round = new Gson().fromJson(helper.getRecordById(body.getId()).getBodyRound(), BodyRoundBean.class);
        assertEquals(69f, round.getWaistBean().getValue(), 0);

        RecordBean sport = helper.saveSport(null, day("2024-03-04"), "#跑步# 30分钟 ", tags("跑步"));
        stored = helper.getRecordById(sport.getId());
        assertEquals(5, stored.getType());
        assertEquals("#跑步# 30分钟 ", stored.getDiary());
        helper.saveSport(sport.getId(), day("2024-03-06"), "#游泳#", tags("游泳"));
        assertEquals("2024-03-06", helper.getRecordById(sport.getId()).getDate());

        // Only four rows exist, because every second save replaced its record instead of adding
        // one.
        assertEquals(4, helper.getAllRecordCount());
    }

    /** A day holds one drink record; every drink of that day is appended to it. */
    @Test
    public void drinksMergeIntoTheDaysRecord() {
        // The add dialog on a chosen day: a drink carrying its date and no record id.
        RecordBean record = helper.saveRecordDrink(null, drink("2024-03-04"));
        // A second drink on the same day returns the existing record's id; the next line, on
        // another day, creates a second record.
        assertEquals(record.getId(), helper.saveRecordDrink(null, drink("2024-03-04")).getId());
        helper.saveRecordDrink(null, drink("2024-03-05"));
        List<RecordBean> day = helper.getRecordByDay("2024-03-04", 2);
        assertEquals(1, day.size());
        assertEquals(2, drinkCount(day.get(0)));
        assertEquals(1, drinkCount(helper.getRecordByDay("2024-03-05", 2).get(0)));

        // Today: the fragments' quick drink, then the dialog with today's record id, then an id
        // that is gone, which falls back to the drink's day.
        new MFragment1().saveDrink(null, null);
        // Type 2 for today yields the record the quick drink just created.
        String todayId = helper.getRecordListCurrent(2).get(0).getId();
        assertEquals(todayId, helper.saveRecordDrink(todayId, new TagDrinkBean(System.currentTimeMillis())).getId());
        assertEquals(todayId, helper.saveRecordDrink("gone", new TagDrinkBean(System.currentTimeMillis())).getId());
        // Three drinks in total: the quick one, the one saved under today's id and the one saved
        // under the unknown id.
        assertEquals(3, drinkCount(helper.getRecordById(todayId)));
        // The 03-04 and 03-05 records plus today's make three, so the unknown id created no extra
        // row.
        assertEquals(3, helper.getAllRecordCount());
    }

    /** Day, week, month and year queries: their bounds, type filters and orders. */
    @Test
    public void dayWeekMonthQueriesAndOrder() {
        // The save times make the food (1000) older than the weight (3000) on 03-01. The 02-29 and
        // 04-01 weights sit just outside March, and 12-31 tests the last day of a month and of the
        // year.
        RecordBean late = weight("2024-03-01", "60", 3000);
        RecordBean early = at(helper.saveRecordFood(null, day("2024-03-01"), "早餐", "08:00", null, null, null), 1000);
        weight("2024-02-29", "61", 500);
        weight("2024-03-31", "59", 4000);
        weight("2024-04-01", "58", 5000);
        weight("2024-12-31", "57", 6000);

        List<RecordBean> march1 = helper.getRecordByDay("2024-03-01");
        // With no type filter the day query returns every type, oldest save first.
        assertEquals(Arrays.asList(early.getId(), late.getId()), ids(march1));
        // Type 3 drops the food record.
        assertEquals(Arrays.asList(late.getId()), ids(helper.getRecordByDay("2024-03-01", 3)));

        // Months are [first day, first day of the next month), newest save first.
        assertEquals(Arrays.asList("2024-03-31", "2024-03-01", "2024-03-01"), dates(helper.getRecordByMonth("2024-03")));
        // Type 3 in March gives 03-31 (4000) then 03-01 (3000). The food record is filtered out,
        // and 02-29 and 04-01 fall outside the bounds.
        assertEquals(Arrays.asList("2024-03-31", "2024-03-01"), dates(helper.getRecordByMonth("2024-03", 3)));
        // The last day of December is inside its month.
        assertEquals(Arrays.asList("2024-12-31"), dates(helper.getRecordByMonth("2024-12", 3)));
        // The week of 2024-03-01 runs from Sunday 02-25 to Saturday 03-02, both included.
        assertEquals(Arrays.asList("2024-03-01", "2024-02-29"), dates(helper.getListByDayOfWeekGroup("2024-03-01", 3)));
        // The calendar month page: days newest first.
        assertEquals(Arrays.asList("2024-03-31", "2024-03-01"),
                new ArrayList<>(helper.getSortRecordListMapByMonth("2024-03", false).keySet()));
        // Any date in 2024 returns the whole year: all six records, food included.
        assertEquals(6, helper.getRecordByYear("2024-05-01").size());

        List<RecordListBean> dayList = helper.getRecordListByDay("2024-03-01");
        // Both records of 03-01 land in a single entry, which reports record type 1.
        assertEquals(1, dayList.size());
        assertEquals(1, dayList.get(0).getRecordType());
        assertEquals(2, dayList.get(0).getRecordList().size());
        // A day with no records gives an empty list, not null.
        assertTrue(helper.getRecordListByDay("2024-03-02").isEmpty());

        String today = TimeUtil.getDay();
        RecordBean todayFirst = weight(today, "60", 7000);
        RecordBean todayLast = weight(today, "59.8", 8000);
        // Without the flag, today's records come newest first (8000 before 7000); passing true
        // reverses this to oldest first.
        assertEquals(Arrays.asList(todayLast.getId(), todayFirst.getId()), ids(helper.getRecordListCurrent(3)));
        assertEquals(Arrays.asList(todayFirst.getId(), todayLast.getId()), ids(helper.getRecordListCurrent(3, true)));
    }

    /** The first/last weight: earliest/latest day, and on that day the earliest/latest save. */
    @Test
    public void firstAndLastWeight() {
        // On an empty table all three lookups return null.
        assertNull(helper.getRecordFirst(3));
        assertNull(helper.getLastRecord(3));
        assertNull(helper.getFirstRecord());

        weight("2024-03-05", "60", 100);
        // The weights span 03-01 and 03-05. On 03-05 the 200 save is the later, and on 03-01 the
        // 300 save is the earlier.
        RecordBean lastDayLate = weight("2024-03-05", "59", 200);
        RecordBean firstDayEarly = weight("2024-03-01", "62", 300);
        weight("2024-03-01", "61", 400);
        RecordBean food = helper.saveRecordFood(null, day("2024-02-01"), "早餐", "08:00", null, null, null);
        // These two weights would be the first (02-15) and last (03-20) days, but they are
        // soft-deleted, so the lookups must skip them.
        helper.deleteRecordById(weight("2024-02-15", "70", 50).getId());
        helper.deleteRecordById(weight("2024-03-20", "50", 50).getId());

        assertEquals(firstDayEarly.getId(), helper.getRecordFirst(3).getId());
        assertEquals(lastDayLate.getId(), helper.getLastRecord(3).getId());
        // Without a type the first record is the 02-01 food, which is earlier than any weight.
        assertEquals(food.getId(), helper.getFirstRecord().getId());
        // The latest record of any type is on 03-05, because the 03-20 one is deleted.
        assertEquals("2024-03-05", helper.getLastRecord().getDate());
    }

    /** Deleting marks a record deleted (hidden, still counted); a real delete removes it. */
    @Test
    public void deleteSoftAndReal() {
        RecordBean kept = weight("2024-03-01", "60", 100);
        RecordBean removed = weight("2024-03-01", "61", 200);
        // The return value is the number of rows marked deleted. The row stays readable by id,
        // with status 0.
        assertEquals(1, helper.deleteRecordById(removed.getId()));
        assertEquals(0, helper.getRecordById(removed.getId()).getStatus());
        assertEquals(Arrays.asList(kept.getId()), ids(helper.getRecordByDay("2024-03-01")));
        // getAllRecord and getAllRecordCountNotDelete skip deleted rows, while getAllRecordCount
        // still counts them.
        assertEquals(1, helper.getAllRecord().size());
        assertEquals(2, helper.getAllRecordCount());
        assertEquals(1, helper.getAllRecordCountNotDelete());

        // A real delete removes the row, so the lookup by id then returns null.
        assertEquals(1, helper.realDeleteRecordById(removed.getId()));
        assertNull(helper.getRecordById(removed.getId()));
        assertEquals(1, helper.getAllRecordCount());
        // Unknown ids give 0 from both deletes rather than an error.
        assertEquals(0, helper.realDeleteRecordById("no-such-id"));
        assertEquals(0, helper.deleteRecordById("no-such-id"));
    }

    /**
     * A week gives one value per day Sunday..Saturday (0 without a record), a month one per day of
     * the month; a day's value is its latest weight, its drink count, its latest body measure.
     */
    @Test
    public void weekAndMonthSeries() {
        QueryStatisticHelper statistics = QueryStatisticHelper.getInstance();
        // The week is Sunday 03-03 to Saturday 03-09. Of the two weights on 03-03 the later save,
        // 59.5, wins. The 03-10 weight is outside the week but inside March.
        weight("2024-03-03", "60.0", 100);
        weight("2024-03-03", "59.5", 200);
        weight("2024-03-05", "59.0", 300);
        weight("2024-03-10", "58.0", 400);
        // Both 03-04 drinks merge into one record, so that day charts 2. The 03-09 drink lands on
        // Saturday, at index 6.
        helper.saveRecordDrink(null, drink("2024-03-04"));
        helper.saveRecordDrink(null, drink("2024-03-04"));
        helper.saveRecordDrink(null, drink("2024-03-09"));
        // Two body measures on 03-06: the later save (200, waist 70) is the value charted for
        // Wednesday, at index 3.
        at(helper.saveBodyRound(null, day("2024-03-06"), bodyRound(71)), 100);
        at(helper.saveBodyRound(null, day("2024-03-06"), bodyRound(70)), 200);

        // Fragment3 passes the week's Sunday as "yyyy-MM-dd" and a month as "yyyy-MM".
        assertEquals(Arrays.asList(59.5f, 0f, 59f, 0f, 0f, 0f, 0f), statistics.getStatisticWeight(STATISTIC_WEEK, "2024-03-03"));
        assertEquals(Arrays.asList(0f, 2f, 0f, 0f, 0f, 0f, 1f), statistics.getStatisticDrink(STATISTIC_WEEK, "2024-03-03"));
        assertEquals(Arrays.asList(0f, 0f, 0f, 70f, 0f, 0f, 0f),
                statistics.getBodyRoundValueStatistic(STATISTIC_WEEK, "2024-03-03", BODY_ROUND_WAIST));

        List<Float> month = statistics.getStatisticWeight(STATISTIC_MONTH, "2024-03");
        // A month series is indexed by day of month minus one. So 03-03 is index 2 (59.5) and
        // 03-10 is index 9 (58).
        assertEquals(31, month.size());
        assertEquals(59.5f, month.get(2), 0);
        assertEquals(58f, month.get(9), 0);
        // February 2024 is a leap month, so the series has 29 values.
        assertEquals(29, statistics.getStatisticDrink(STATISTIC_MONTH, "2024-02").size());
        // The body chart's start value: the first day of the period that has a measure.
        assertEquals(70f, new MFragment3().getStatisticFirstValue(STATISTIC_MONTH, "2024-03", BODY_ROUND_WAIST), 0);
    }

    /** The week query without a type takes every type; a body record without the charted part gives its day 0. */
    @Test
    public void weekOfAnyTypeAndBodyDayWithoutPart() {
        // Without a type, the week of 03-01 (Sunday 02-25 to Saturday 03-02) holds both the 02-29
        // weight and the 03-01 food.
        weight("2024-02-29", "61", 100);
        helper.saveRecordFood(null, day("2024-03-01"), "早餐", "08:00", null, null, null);
        assertEquals(2, helper.getListByDayOfWeekGroup("2024-03-01").size());

        // This measure has only a bust value, so its day (03-04, index 1) charts 0 for the waist
        // instead of failing.
        helper.saveBodyRound(null, day("2024-03-04"), "{\"bustBean\":{\"name\":\"胸围\",\"value\":88}}");
        helper.saveBodyRound(null, day("2024-03-06"), bodyRound(70));
        assertEquals(Arrays.asList(0f, 0f, 0f, 70f, 0f, 0f, 0f), QueryStatisticHelper.getInstance()
                .getBodyRoundValueStatistic(STATISTIC_WEEK, "2024-03-03", BODY_ROUND_WAIST));
    }

    /** Top 5 of meal and sport tags: most used first, ties in resource order, own tags included. */
    @Test
    public void topFiveTags() {
        QueryStatisticHelper statistics = QueryStatisticHelper.getInstance();
        // The 自选 tag here is the tag outside the listed defaults. The four 肉类 on 04-01 fall
        // outside both March and the week.
        helper.saveRecordFood(null, day("2024-03-03"), "早餐", "08:00", null, null, tags("蔬菜", "水果", "自选"));
        helper.saveRecordFood(null, day("2024-03-04"), "午餐", "12:00", null, null, tags("蔬菜", "零食", "自选"));
        helper.saveRecordFood(null, day("2024-03-20"), "晚餐", "18:00", null, null, tags("蔬菜", "水果", "自选"));
        helper.saveRecordFood(null, day("2024-04-01"), "晚餐", "18:00", null, null, tags("肉类", "肉类", "肉类", "肉类"));

        HashMap<String, Float> month = statistics.getStatisticMeal(STATISTIC_MONTH, "2024-03");
        // In March, 蔬菜 and 自选 appear in three records each, 水果 in two and 零食 in one. 主食, with 0,
        // fills the fifth slot. The assertion relies on the map iterating in this ranked order.
        assertEquals(Arrays.asList("蔬菜", "自选", "水果", "零食", "主食"), new ArrayList<>(month.keySet()));
        assertEquals(Arrays.asList(3f, 3f, 2f, 1f, 0f), new ArrayList<>(month.values()));
        // The week of 03-03 holds only the 03-03 and 03-04 records, so 蔬菜 counts 2. Zero-count
        // tags still pad the map to five.
        HashMap<String, Float> week = statistics.getStatisticMeal(STATISTIC_WEEK, "2024-03-03");
        assertEquals(2f, week.get("蔬菜"), 0);
        assertEquals(5, week.size());

        helper.saveSport(null, day("2024-03-05"), "#游泳#", tags("游泳"));
        helper.saveSport(null, day("2024-03-06"), "#游泳# #跳绳#", tags("游泳", "跳绳"));
        // 游泳 appears in two records and 跳绳 in one; 跑步, 快走 and 骑行 pad the top five with 0.
        HashMap<String, Float> sport = statistics.getStatisticSport(STATISTIC_WEEK, "2024-03-03");
        assertEquals(Arrays.asList("游泳", "跳绳", "跑步", "快走", "骑行"), new ArrayList<>(sport.keySet()));
        assertEquals(Arrays.asList(2f, 1f, 0f, 0f, 0f), new ArrayList<>(sport.values()));
    }

    /** The first-start flags read the keys SplashActivity and MainActivity write. */
    @Test
    public void firstStartFlags() {
        // Both flags read as first start while neither key is set.
        assertTrue(AppConfig.isFirstStart());
        assertTrue(AppConfig.isFirstStartTwo());
        // Setting the first key clears only the first flag; the second key is independent.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        assertFalse(AppConfig.isFirstStart());
        assertTrue(AppConfig.isFirstStartTwo());
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch_two, 1);
        assertFalse(AppConfig.isFirstStartTwo());
    }

    private static List<String> ids(List<RecordBean> list) {
        // The list keeps the query's order, so the assertions also check ordering, not just
        // membership.
        List<String> ids = new ArrayList<>();
        for (RecordBean bean : list) ids.add(bean.getId());
        return ids;
    }

    private static List<String> dates(List<RecordBean> list) {
        // This works like ids() but collects dates, for checking range bounds and order by day.
        List<String> dates = new ArrayList<>();
        for (RecordBean bean : list) dates.add(bean.getDate());
        return dates;
    }
}
