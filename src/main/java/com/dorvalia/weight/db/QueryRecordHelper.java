/*
 * Reads and writes diary records through the RecordBeanDao obtained from DaoManager, and turns
 * them into day-grouped lists for display. Save methods build a RecordBean with status 1 and a
 * type code (1 food, 2 drink, 3 weight, 4 body round, 5 sport). They then insert it, or, when an
 * id is passed, update the stored row under that id; drinks are instead appended to a JSON list
 * held by a type-2 record for the day. Deletion either removes the row or sets status to 0, and
 * every query except the id lookup and the total count filters on status 1. Dates are stored as
 * yyyy-MM-dd text, so string comparisons for ranges and sorting follow calendar order, and
 * getSortRecordListMap feeds the two getRecordListByDayGroup builders, which insert month headers
 * and gap rows between days.
 */
package com.dorvalia.weight.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.db.gen.RecordBeanDao;
import com.dorvalia.weight.db.helper.DaoManager;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.StringUtil;
import com.dorvalia.weight.util.WheelUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no state of its own; all data lives in the database reached through getDao.
 */
public class QueryRecordHelper {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once under the class-loading rules.
     */
    private static class SingleInstanceHolder {
        private static final QueryRecordHelper INSTANCE = new QueryRecordHelper();
    }

    public synchronized static QueryRecordHelper getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * Looks the DAO up from DaoManager's session on every call instead of caching it, so each
     * operation uses whatever session DaoManager holds at that moment.
     */
    public RecordBeanDao getDao() {
        return DaoManager.getInstance().getDaoSession().getRecordBeanDao();
    }

    /**
     * 获取全部未删除的记录（status 1：正常 0：已删除）
     */
    public List<RecordBean> getAllRecord() {
        // Newest date first; records sharing a date come back in no order the query specifies.
        List<RecordBean> data = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1))
                .orderDesc(RecordBeanDao.Properties.Date).list();
        return data;
    }


    public RecordBean getRecordById(String id) {
        // Status is not checked, so records marked deleted (status 0) are found too, which lets
        // both delete methods locate any row by id.
        RecordBean bean = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Id.eq(id))
                .unique();
        return bean;
    }

    /**
     * 新增更新一条饮食记录
     */
    public RecordBean saveRecordFood(String id, Date date, String mealType, String mealTime, String mealMood,
                                     String diary, List<TagBean> tags) {
        try {
            RecordBean bean = new RecordBean();
            // A fresh id is assigned first and is replaced below when the caller passes an
            // existing id.
            bean.setId(StringUtil.getUUID());
            // Tags are stored as a Gson JSON array; null tags leave the column null.
            bean.setTag(tags != null ? new Gson().toJson(tags) : null);
            // DateTime is the save moment in epoch milliseconds as text; other queries sort on it
            // to order records within one day.
            bean.setDateTime(System.currentTimeMillis() + "");
            // Date keeps only the calendar day as yyyy-MM-dd, the key used for day grouping and
            // every date range query.
            bean.setDate(TimeUtil.getDay(date, "yyyy-MM-dd"));
            bean.setDiary(diary);
            bean.setMealType(mealType);
            bean.setMealTime(mealTime);
            bean.setMealMood(mealMood);
            bean.setStatus(1);
            bean.setType(1);
            // With an id, the stored row is overwritten from this freshly built bean, so columns
            // not set above, such as drinks or weight, take the new bean's unset values, and
            // DateTime becomes the current time.
            if (id != null) {
                bean.setId(id);
                getDao().update(bean);
            } else {
                getDao().insert(bean);
            }
            return bean;
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "saveRecordFood", "保存/更改数据失败！\n" + e.toString());
            return null;
        }
    }


    /**
     * 新增更新一条体重记录
     */
    public RecordBean saveRecordWeight(String id, Date date, String weight, String weightDif, String weightMood,
                                       String diary, List<TagBean> tags) {
        try {
            RecordBean bean = new RecordBean();
            bean.setId(StringUtil.getUUID());
            bean.setTag(tags != null ? new Gson().toJson(tags) : null);
            bean.setDateTime(System.currentTimeMillis() + "");
            bean.setDate(TimeUtil.getDay(date, "yyyy-MM-dd"));
            bean.setDiary(diary);
            bean.setWeight(weight);
            bean.setWeightDif(weightDif);
            bean.setWeightMood(weightMood);
            bean.setStatus(1);
            // Type 3 marks weight records; weight and weightDif are kept as the caller's strings
            // without parsing.
            bean.setType(3);
            if (id != null) {
                bean.setId(id);
                getDao().update(bean);
            } else {
                getDao().insert(bean);
            }
            return bean;
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "saveRecordWeight", "保存/更改数据失败！\n" + e.toString());
            return null;
        }
    }

    /**
     * 保存一条喝水记录
     */
    public RecordBean saveRecordDrink(String id, TagDrinkBean drink) {
        try {
            RecordBean result = null;
            // With an id, the drink is appended to that record's list whatever date the drink
            // carries; an id that matches no row falls back to createDrink, the same as passing no
            // id.
            if (id != null) {
                result = getRecordById(id);
                List<TagDrinkBean> list;
                if (result != null) {
                    // The stored drinks JSON is parsed, extended and written back whole; if the
                    // column is null, Gson returns null, add throws, and the catch below turns
                    // that into a null result.
                    list = new Gson()
                            .fromJson(result.getDrinks(), new TypeToken<List<TagDrinkBean>>() {
                            }.getType());
                    list.add(drink);
                    result.setDrinks(new Gson().toJson(list));
                    getDao().update(result);
                } else {
                    result = createDrink(drink);
                }
            } else {
                result = createDrink(drink);
            }
            return result;
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "saveRecordDrink", "保存/更改数据失败！\n" + e.toString());
            return null;
        }
    }

    /**
     * 创建喝水记录，一天只能创建一条，所以先判断当天是否存在该条记录
     */
    private RecordBean createDrink(TagDrinkBean drink) {
        RecordBean result;
        // Type-2 records are looked up by the drink's own date string, so drink.getDate() must be
        // in the stored yyyy-MM-dd form for an existing day record to be found.
        List<RecordBean> first = getRecordByDay(drink.getDate(), 2);
        List<TagDrinkBean> nList;
        if (first != null && first.size() > 0) {
            // If several type-2 records exist for the day, the one with the earliest DateTime
            // receives the drink, because getRecordByDay sorts ascending.
            result = first.get(0);
            nList = new Gson()
                    .fromJson(first.get(0).getDrinks(), new TypeToken<List<TagDrinkBean>>() {
                    }.getType());
            nList.add(drink);
            first.get(0).setDrinks(new Gson().toJson(nList));
            getDao().update(first.get(0));
        } else {
            // No record for the day yet, so a new type-2 record starts its drinks list with this
            // single entry; exceptions here are not caught locally but by saveRecordDrink's catch.
            result = new RecordBean();
            result.setId(StringUtil.getUUID());
            result.setDate(drink.getDate());
            result.setType(2);
            result.setDateTime(System.currentTimeMillis() + "");
            nList = new ArrayList<>();
            nList.add(drink);
            result.setDrinks(new Gson().toJson(nList));
            result.setStatus(1);
            getDao().insert(result);
        }
        return result;
    }

    /**
     * 添加或修改身材数据
     */
    public RecordBean saveBodyRound(String id, Date date, String round) {
        try {
            RecordBean bean = new RecordBean();
            bean.setId(StringUtil.getUUID());
            bean.setBodyRound(round);
            bean.setDateTime(System.currentTimeMillis() + "");
            bean.setDate(TimeUtil.getDay(date, "yyyy-MM-dd"));
            bean.setStatus(1);
            // Type 4 record holding the body-round string as given; no tags or diary are set on
            // it.
            bean.setType(4);
            if (id != null) {
                bean.setId(id);
                getDao().update(bean);
            } else {
                getDao().insert(bean);
            }
            return bean;
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "saveBodyRound", "保存/更改数据失败！\n" + e.toString());
            return null;
        }

    }

    /**
     * 添加或修改运动记录
     */
    public RecordBean saveSport(String id, Date date, String desc, List<TagBean> list) {
        try {
            RecordBean bean = new RecordBean();
            bean.setId(StringUtil.getUUID());
            bean.setDateTime(System.currentTimeMillis() + "");
            bean.setDate(TimeUtil.getDay(date, "yyyy-MM-dd"));
            bean.setStatus(1);
            bean.setDiary(desc);
            bean.setTag(list != null ? new Gson().toJson(list) : null);
            // Type 5 record; the free-text description goes into the diary column and the tags are
            // stored as JSON, as in the food and weight saves.
            bean.setType(5);
            if (id != null) {
                bean.setId(id);
                getDao().update(bean);
            } else {
                getDao().insert(bean);
            }
            return bean;
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "saveBodyRound", "保存/更改数据失败！\n" + e.toString());
            return null;
        }
    }

    /**
     * 彻底删除一条记录
     */
    public int realDeleteRecordById(String id) {
        // Removes the row from the database; returns 1 when a row with the id existed, including
        // one already marked deleted, and 0 otherwise.
        RecordBean bean = getRecordById(id);
        if (bean != null) {
            getDao().delete(bean);
            return 1;
        }
        return 0;
    }

    /**
     * 删除一条记录（仅标记为已删除）
     */
    public int deleteRecordById(String id) {
        RecordBean bean = getRecordById(id);
        if (bean != null) {
            // The row stays in the table, but status 0 hides it from every status-filtered query;
            // getAllRecordCount still counts it.
            bean.setStatus(0);
            getDao().update(bean);
            return 1;
        }
        return 0;
    }

    /**
     * 获取最早的一条diary
     */
    public RecordBean getFirstRecord() {
        // limit(1) keeps unique() from ever seeing more than one row; ties on the earliest date
        // are resolved in no specified order.
        RecordBean bean = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1))
                .orderAsc(RecordBeanDao.Properties.Date)
                .limit(1)
                .build()
                .unique();
        return bean;
    }

    /**
     * 获取最近的一条diary
     */
    public RecordBean getLastRecord() {
        RecordBean bean = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1))
                .orderDesc(RecordBeanDao.Properties.Date)
                .limit(1)
                .build()
                .unique();
        return bean;
    }

    /**
     * 获取最近的type类型的一条diary
     */
    public RecordBean getLastRecord(int type) {
        // Works in two steps: first find the latest date that has a record of this type, then pick
        // the highest DateTime among that day's records of the type. Example: type-3 records on
        // 2023-05-01 and two on 2023-05-02 saved at times ending 100 and 200 yield the 2023-05-02
        // record ending 200.
        RecordBean bean = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1), RecordBeanDao.Properties.Type.eq(type))
                .orderDesc(RecordBeanDao.Properties.Date)
                .limit(1)
                .build()
                .unique();
        if (bean != null) {
            String date = bean.getDate();
            // DateTime is compared as text, which matches numeric order while every timestamp has
            // the same number of digits.
            return getDao().queryBuilder()
                    .where(RecordBeanDao.Properties.Status.eq(1),
                            RecordBeanDao.Properties.Date.eq(date),
                            RecordBeanDao.Properties.Type.eq(type))
                    .orderDesc(RecordBeanDao.Properties.DateTime)
                    .limit(1)
                    .build()
                    .unique();
        }
        return null;
    }

    /**
     * 获取最早一天中type类型最早的一条diary
     */
    public RecordBean getRecordFirst(int type) {
        // Mirror of getLastRecord(int): the earliest date holding this type, then the earliest
        // DateTime within that day; null when no record of the type exists.
        RecordBean bean = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1), RecordBeanDao.Properties.Type.eq(type))
                .orderAsc(RecordBeanDao.Properties.Date)
                .limit(1)
                .build()
                .unique();
        if (bean != null) {
            String date = bean.getDate();
            return getDao().queryBuilder()
                    .where(RecordBeanDao.Properties.Status.eq(1),
                            RecordBeanDao.Properties.Date.eq(date),
                            RecordBeanDao.Properties.Type.eq(type))
                    .orderAsc(RecordBeanDao.Properties.DateTime)
                    .limit(1)
                    .build()
                    .unique();
        }
        return null;
    }

    /**
     * 获取当天type类型的记录，并按时间排序
     */
    public List<RecordBean> getRecordListCurrent(int type) {
        // Defaults to newest first.
        return getRecordListCurrent(type, false);
    }

    public List<RecordBean> getRecordListCurrent(int type, final boolean asc) {
        // Date is matched against TimeUtil.getDay(), so all rows share one date, the ordering
        // clause changes nothing, and the sort below decides the final order.
        List<RecordBean> data = getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1),
                        RecordBeanDao.Properties.Type.eq(type),
                        RecordBeanDao.Properties.Date.eq(TimeUtil.getDay()))
                .orderDesc(RecordBeanDao.Properties.Date)
                .build().list();
        if (data != null) {
            // Sorts on the DateTime text: asc true gives the oldest first, and false negates the
            // comparison to give the newest first.
            Collections.sort(data, new Comparator<RecordBean>() {
                @Override
                public int compare(RecordBean o1, RecordBean o2) {
                    int m = o1.getDateTime().compareTo(o2.getDateTime());
                    return asc ? m : -m;
                }
            });
        }
        return data;
    }

    /**
     * 获取指定日的记录并组成一项列表数据
     */
    public List<RecordListBean> getRecordListByDay(String yearDate) {
        // Wraps all of the day's records into one ITEM_NORMAL row with a random id; an empty list
        // comes back when the day has no records or the query failed and returned null.
        List<RecordListBean> list = new ArrayList<>();
        List<RecordBean> dataDetail = getRecordByDay(yearDate);
        if (dataDetail != null && dataDetail.size() > 0) {
            RecordListBean bean = new RecordListBean();
            bean.setId(UUID.randomUUID().toString());
            bean.setRecordType(Constant.Defination.ITEM_NORMAL);
            bean.setDate(yearDate);
            bean.setRecordList(dataDetail);
            list.add(bean);
        }
        return list;
    }

    /**
     * 根据天分组对数据进行分类，给出分割线 1.连续日期 2.断层日期
     * 列表类型 1：记录 2：间隔天数 3：月份/头部
     *
     * @param date 年份日期，type为1时按该年查询
     * @param type 1：按年查询 -1：查询全部
     */
    public List<RecordListBean> getRecordListByDayGroup2(String date, int type) {
        // Keys arrive newest day first because asc is false. Each step compares the previous key,
        // held in startDate, with the current key to choose the header and gap rows placed before
        // the day row. A type other than 1 or -1 leaves the map and the result empty.
        List<RecordListBean> list = new ArrayList<>();
        LinkedHashMap<String, List<RecordBean>> recordListMap = new LinkedHashMap<>();
        if (type == 1) {
            recordListMap = getSortRecordListMapByYear(date, false);
        } else if (type == -1) {
            recordListMap = getAllListMapByDayGroup(false);
        }
        // The walk starts from today, so the first gap row covers the span between today and the
        // newest recorded day.
        String startDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");

        if (recordListMap != null && recordListMap.size() > 0) {
            //添加一个顶部头标识
            RecordListBean bean4 = new RecordListBean();
            // The top header is today's date formatted with the pattern3 string resource, and it
            // is added only when at least one day exists.
            bean4.setDate(TimeUtil.getDay(TimeUtil.getDay(startDate, "yyyy-MM-dd"), BaseApp.getContext().getString(R.string.pattern3)));
            bean4.setRecordType(Constant.Defination.ITEM_MONTH);
            list.add(bean4);
        }

        for (Map.Entry<String, List<RecordBean>> entry : recordListMap.entrySet()) {

            //插入日期
            if (startDate != null) {
                Date date1 = new Date(TimeUtil.stringToLong(startDate, "yyyy-MM-dd"));
                Date date2 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                // dis is TimeUtil's distance between the previous key and this one; 1 or less is
                // treated as adjacent days, which get no gap row.
                int dis = (int) TimeUtil.getDistanceOfTwoDate(date1, date2);
                if (dis > 1) {//判断日期的跨度
                    // The first seven characters, yyyy-MM, tell whether both days fall in the same
                    // month of the same year.
                    boolean sameMonth = startDate.substring(0, 7).equals(entry.getKey().substring(0, 7));//年月
                    if (!sameMonth) {
                        // A month crossing emits, in order: a gap row measured from startDate to
                        // the end of the month getLastYearMonth returns, then one header per month
                        // crossed, then a gap row for the days left in this key's month.
                        int monthDis = TimeUtil.getDifferMonth(date2, date1);
                        int curDays = TimeUtil.getDaysCountOfMonth(TimeUtil.getLastYearMonth(date1, "yyyy-MM-dd"));

                        int disDays = (int) TimeUtil.getDistanceOfTwoDate(new Date(TimeUtil.stringToLong(startDate, "yyyy-MM-dd")),
                                new Date(TimeUtil.stringToLong(TimeUtil.getLastYearMonth(date1, "yyyy-MM") + "-" + curDays, "yyyy-MM-dd")));
                        // Gap rows show the distance minus one; a distance of 4 gives a row
                        // reading 3 followed by the diary_query_str1 text. Nothing is added when
                        // the absolute distance is 1 or less.
                        if (Math.abs(disDays) - 1 > 0) {
                            RecordListBean bean3 = new RecordListBean();
                            disDays = disDays - 1;
                            bean3.setDate(disDays + BaseApp.getContext().getResources().getString(R.string.diary_query_str1));
                            bean3.setRecordType(Constant.Defination.ITEM_EMPTY);
                            list.add(bean3);
                        }
                        //插入月份
                        for (int k = 0; k < monthDis; k++) {
                            RecordListBean bean1 = new RecordListBean();
                            // Header k uses the offset -1-k from startDate, so with monthDis 3 the
                            // offsets are -1, -2 and -3, and separator rows follow only the first
                            // two headers because k must be below monthDis - 1.
                            bean1.setDate(TimeUtil.getLastYearMonth(TimeUtil.getDay(startDate, "yyyy-MM-dd"),
                                    -1 - k, "yyyy" + BaseApp.getContext().getResources().getString(R.string.date_unit_year) + "M" + WheelUtil.monthUnit));
                            bean1.setRecordType(Constant.Defination.ITEM_MONTH);
                            list.add(bean1);
                            if (monthDis >= 1) {
                                if (k < monthDis - 1) {
                                    //跨越了一个月
                                    RecordListBean idsBean = new RecordListBean();
                                    idsBean.setDate(BaseApp.getContext().getResources().getString(R.string.diary_query_str2));
                                    idsBean.setRecordType(Constant.Defination.ITEM_EMPTY);
                                    list.add(idsBean);
                                }
                            }
                        }
                        Date date3;
                        Date date4;
                        // A single-month crossing from December into January measures the final
                        // gap from the first of this key's month; every other crossing measures it
                        // from the first of the month after this key's month.
                        if (monthDis == 1 && "12".equals(startDate.substring(5, 7)) && "01".equals(entry.getKey().substring(5, 7))) {
                            date3 = new Date(TimeUtil.stringToLong(entry.getKey().substring(0, 7) + "-01", "yyyy-MM-dd"));
                            date4 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                        } else {
                            date4 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                            String nowDay = TimeUtil.getDay(date4, "yyyy-MM");
                            int nextMonth = Integer.parseInt(nowDay.substring(5, 7)) + 1;
                            nowDay = nowDay.substring(0, 4);
                            // The month part is written without zero padding in both branches, so
                            // an entry in 2023-04 produces the string 2023-5-01 before it is
                            // parsed.
                            date3 = new Date(TimeUtil.stringToLong(nowDay + "-" + (nextMonth < 10 ? ("" + nextMonth) : nextMonth) + "-01", "yyyy-MM-dd"));
                        }

                        //最后一个月的天数
                        int disDays2 = (int) TimeUtil.getDistanceOfTwoDate(date3, date4);
                        if (Math.abs(disDays2) - 1 > 0) {
                            RecordListBean bean2 = new RecordListBean();
                            disDays2 -= 1;
                            bean2.setDate(disDays2 + BaseApp.getContext().getResources().getString(R.string.diary_query_str1));
                            bean2.setRecordType(Constant.Defination.ITEM_EMPTY);
                            list.add(bean2);
                        }
                    } else {
                        //间隔天数
                        RecordListBean bean2 = new RecordListBean();
                        // Same-month gap: previous key 2023-05-20 and this key 2023-05-15 give, if
                        // the distance is reported as 5, a row reading 4 followed by the
                        // diary_query_str1 text.
                        dis = dis - 1;
                        bean2.setDate(dis + BaseApp.getContext().getResources().getString(R.string.diary_query_str1));
                        bean2.setRecordType(Constant.Defination.ITEM_EMPTY);
                        list.add(bean2);
                    }
                } else {
                    // Adjacent days can still cross a month boundary, such as 2023-05-01 followed
                    // by 2023-04-30; only the MM parts are compared to detect it.
                    int month = Integer.parseInt(startDate.substring(5, 7));
                    int m2 = Integer.parseInt(entry.getKey().substring(5, 7));
                    if (month != m2) {
                        RecordListBean bean3 = new RecordListBean();
                        // Adjacent days in different months get a header for the month before
                        // startDate's month, in that month's own year.
                        bean3.setDate(TimeUtil.getLastYearMonth(TimeUtil.getDay(startDate, "yyyy-MM-dd"),
                                -1, "yyyy" + BaseApp.getContext().getResources().getString(R.string.date_unit_year) + "M" + WheelUtil.monthUnit));
                        bean3.setRecordType(Constant.Defination.ITEM_MONTH);
                        list.add(bean3);
                    }
                }
            }
            //插入记录
            RecordListBean dataBean = new RecordListBean();
            dataBean.setId(StringUtil.getUUID());
            dataBean.setDate(entry.getKey());
            dataBean.setRecordList(entry.getValue());
            dataBean.setRecordType(Constant.Defination.ITEM_NORMAL);
            // startDate moves to this key only after the gap logic, so the next entry measures its
            // gap from this day.
            startDate = entry.getKey();
            list.add(dataBean);
        }
        return list;
    }

    /**
     * 按年对数据以天分组，给出分割线 1.连续日期 2.断层日期
     * 列表类型 1：记录 2：间隔天数 3：月份/头部
     */
    public List<RecordListBean> getRecordListByDayGroup(String date) {
        // Uses the same row layout as getRecordListByDayGroup2, restricted to one year. The walk
        // starts from today in the current year or from December 31 of a past year, so a past
        // year's list opens with the gap to its year end.
        List<RecordListBean> list = new ArrayList<>();
        LinkedHashMap<String, List<RecordBean>> recordListMap = getSortRecordListMapByYear(date, false);
        String value = date.substring(0, 4);
        // Years are compared as four-character strings, one taken from date and one from the
        // current date.
        boolean flag = value.compareTo(TimeUtil.getDay(new Date(), "yyyy")) == 0;
        String startDate = "";
        if (!flag) {//非当前年
            startDate = value + "-12-31";
        } else {
            startDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
        }

        if (recordListMap != null && recordListMap.size() > 0) {
            //添加一个顶部头标识
            RecordListBean bean4 = new RecordListBean();
            bean4.setDate(TimeUtil.getDay(TimeUtil.getDay(startDate, "yyyy-MM-dd"), BaseApp.getContext().getString(R.string.pattern3)));
            bean4.setRecordType(Constant.Defination.ITEM_MONTH);
            list.add(bean4);
        }

        for (Map.Entry<String, List<RecordBean>> entry : recordListMap.entrySet()) {

            //插入日期
            if (startDate != null) {
                Date date1 = new Date(TimeUtil.stringToLong(startDate, "yyyy-MM-dd"));
                Date date2 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                int dis = (int) TimeUtil.getDistanceOfTwoDate(date1, date2);
                if (dis > 1) {//判断日期的跨度
                    // monthDis holds the previous key's month number and currentMonth holds this
                    // key's; both lie within the queried year, so their difference m counts the
                    // months crossed.
                    int monthDis = Integer.parseInt(startDate.substring(5, 7));
                    int currentMonth = Integer.parseInt(entry.getKey().substring(5, 7));
                    if (monthDis != currentMonth) {//月断层
                        int m = monthDis - currentMonth;//月份间隔
                        // moStr is the month before the previous key's month and mmStr is that
                        // month itself, both prefixed with the queried year and written without
                        // zero padding.
                        String moStr = date.substring(0, 4) + "-" + (monthDis - 1 < 10 ? ("" + (monthDis - 1)) : (monthDis - 1));//上一个月
                        String mmStr = date.substring(0, 4) + "-" + (monthDis < 10 ? ("" + monthDis) : monthDis);//当前月
                        int curDays = TimeUtil.getDaysCountOfMonth(moStr + "-01");
                        int disDays = (int) TimeUtil.getDistanceOfTwoDate(new Date(TimeUtil.stringToLong(startDate, "yyyy-MM-dd")),
                                new Date(TimeUtil.stringToLong(moStr + "-" + curDays, "yyyy-MM-dd")));
                        if (Math.abs(disDays) - 1 > 0) {
                            RecordListBean bean3 = new RecordListBean();
                            disDays = disDays - 1;
                            bean3.setDate(disDays + BaseApp.getContext().getResources().getString(R.string.diary_query_str1));
                            bean3.setRecordType(Constant.Defination.ITEM_EMPTY);
                            list.add(bean3);
                        }

                        //插入月份
                        for (int k = 0; k < m; k++) {
                            //月份
                            RecordListBean bean1 = new RecordListBean();
                            // Example: previous key 2023-05-03 and this key 2023-02-10 give
                            // monthDis 5, currentMonth 2 and m 3, so the headers read months 4, 3
                            // and 2 of 2023, with a diary_query_str2 row after each of the first
                            // two.
                            bean1.setDate(date.substring(0, 4) + BaseApp.getContext().getResources().getString(R.string.date_unit_year) + (monthDis - k - 1) + WheelUtil.monthUnit);
                            bean1.setRecordType(Constant.Defination.ITEM_MONTH);
                            list.add(bean1);
                            LogUtil.e(AppConfig.APP_TAG + "_MONTH", "" + (monthDis - k - 1));
                            if (m >= 1) {
                                if (k < m - 1) {
                                    //跨越了一个月
                                    RecordListBean idsBean = new RecordListBean();
                                    idsBean.setDate(BaseApp.getContext().getResources().getString(R.string.diary_query_str2));
                                    idsBean.setRecordType(Constant.Defination.ITEM_EMPTY);
                                    list.add(idsBean);
                                }
                            }
                        }
                        Date date3;
                        Date date4;
                        // When exactly one month is crossed, the final gap runs from the first day
                        // of the previous key's month back to this key; otherwise it runs from the
                        // first day of the month following this key's month, such as 2023-3-01 for
                        // an entry dated 2023-02-10.
                        if (m == 1) {
                            date3 = new Date(TimeUtil.stringToLong(mmStr + "-01", "yyyy-MM-dd"));
                            date4 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                        } else {
                            date4 = new Date(TimeUtil.stringToLong(entry.getKey(), "yyyy-MM-dd"));
                            String nowDay = TimeUtil.getDay(date4, "yyyy-MM");
                            int nextMonth = Integer.parseInt(nowDay.substring(5, 7)) + 1;
                            nowDay = nowDay.substring(0, 4);
                            date3 = new Date(TimeUtil.stringToLong(nowDay + "-" + (nextMonth < 10 ? ("" + nextMonth) : nextMonth) + "-01", "yyyy-MM-dd"));
                        }

                        //最后一个月的天数
                        int disDays2 = (int) TimeUtil.getDistanceOfTwoDate(date3, date4);
                        if (Math.abs(disDays2) - 1 > 0) {
                            RecordListBean bean2 = new RecordListBean();
                            disDays2 -= 1;
                            bean2.setDate(disDays2 + BaseApp.getContext().getResources().getString(R.string.diary_query_str1));
                            bean2.setRecordType(Constant.Defination.ITEM_EMPTY);
                            list.add(bean2);
                        }
                    } else {
                        RecordListBean bean2 = new RecordListBean();
                        dis = dis - 1;
                        // Same-month gap: the row shows the distance minus one, like the other gap
                        // rows.
                        bean2.setDate(dis + BaseApp.getContext().getResources().getString(R.string.diary_query_str1));
                        bean2.setRecordType(Constant.Defination.ITEM_EMPTY);
                        list.add(bean2);
                    }
                } else {
                    int month = Integer.parseInt(startDate.substring(5, 7));
                    int m2 = Integer.parseInt(entry.getKey().substring(5, 7));
                    if (month != m2) {
                        RecordListBean bean3 = new RecordListBean();
                        // Adjacent days in different months get a header for month - 1 of the
                        // queried year; previous key 2023-05-01 and this key 2023-04-30 give a
                        // header for month 4.
                        bean3.setDate(date.substring(0, 4) + BaseApp.getContext().getResources().getString(R.string.date_unit_year) + (month - 1) + WheelUtil.monthUnit);
                        bean3.setRecordType(Constant.Defination.ITEM_MONTH);
                        list.add(bean3);
                    }
                }
            }
            //插入记录
            RecordListBean dataBean = new RecordListBean();
            dataBean.setId(StringUtil.getUUID());
            dataBean.setDate(entry.getKey());
            dataBean.setRecordList(entry.getValue());
            dataBean.setRecordType(Constant.Defination.ITEM_NORMAL);
            startDate = entry.getKey();
            list.add(dataBean);
        }
        return list;
    }

    /**
     * 根据月获取排序好的数据列表
     */
    public LinkedHashMap<String, List<RecordBean>> getSortRecordListMapByMonth(String date, boolean asc) {
        // The month query's descending DateTime order is kept for the records inside each day.
        List<RecordBean> recordBeans = getRecordByMonth(date);
        return getSortRecordListMap(recordBeans, asc);
    }

    /**
     * 根据年获取排序好的数据列表
     */
    public LinkedHashMap<String, List<RecordBean>> getSortRecordListMapByYear(String date, boolean asc) {
        // getRecordByYear requests no ordering, so records inside each day keep whatever order the
        // query returns, while the days themselves are sorted by key.
        List<RecordBean> recordBeans = getRecordByYear(date);
        return getSortRecordListMap(recordBeans, asc);
    }

    /**
     * 获取以日为分类的全部记录列表
     */
    public LinkedHashMap<String, List<RecordBean>> getAllListMapByDayGroup(final boolean asc) {
        // The input is already newest date first, but getSortRecordListMap sorts the days again by
        // key in the requested direction.
        List<RecordBean> recordBeans = getAllRecord();
        return getSortRecordListMap(recordBeans, asc);
    }

    /**
     * 将记录按日分组，并按日期排序
     */
    public LinkedHashMap<String, List<RecordBean>> getSortRecordListMap(final List<RecordBean> recordBeans, final boolean asc) {
        LinkedHashMap<String, List<RecordBean>> sortedMap = new LinkedHashMap<>();
        try {
            LinkedHashMap<String, List<RecordBean>> map = new LinkedHashMap<>();
            // Records with the same Date string share one list in input order, and a day's list is
            // created on its first record. Example: dates 2023-05-02 (a), 2023-05-01 (b) and
            // 2023-05-02 (c) with asc false give 2023-05-02 -> [a, c], then 2023-05-01 -> [b].
            for (int i = 0; i < recordBeans.size(); i++) {
                List<RecordBean> recordLists;
                if (map.containsKey(recordBeans.get(i).getDate())) {
                    recordLists = map.get(recordBeans.get(i).getDate());
                    if (recordLists != null) {
                        recordLists.add(recordBeans.get(i));
                    }
                    map.put(recordBeans.get(i).getDate(), recordLists);
                } else {
                    recordLists = new ArrayList<>();
                    recordLists.add(recordBeans.get(i));
                }
                map.put(recordBeans.get(i).getDate(), recordLists);
            }

            // Days are sorted by key text, which is calendar order for yyyy-MM-dd strings, then
            // copied into a new LinkedHashMap so iteration follows that order.
            List<Map.Entry<String, List<RecordBean>>> list = new ArrayList<>(map.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, List<RecordBean>>>() {
                @Override
                public int compare(Map.Entry<String, List<RecordBean>> o, Map.Entry<String, List<RecordBean>> t1) {
                    int m = o.getKey().compareTo(t1.getKey());
                    return asc ? m : -m;
                }
            });
            for (Map.Entry<String, List<RecordBean>> entry : list) {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
            return sortedMap;
        } catch (Exception e) {
            // A null input list or any other exception yields null rather than an empty map.
            LogUtil.e(AppConfig.APP_TAG + "getSortRecordListMap", e.toString());
            return null;
        }
    }

    /**
     * 获取指定月的数据，type为-1时不限类型
     */
    public List<RecordBean> getRecordByMonth(String date) {
        return getRecordByMonth(date, -1);
    }

    public List<RecordBean> getRecordByMonth(String date, int type) {
        List<RecordBean> emptyList = new ArrayList<>();
        try {
            // The year must occupy the first four characters, and only a month number may follow
            // position 5, as in 2023-09; a longer string such as 2023-09-15 fails to parse and
            // returns the empty list.
            String year = date.substring(0, 4);
            String month = date.substring(5);
            String startDate = null;
            String endDate = null;
            int mYear = Integer.parseInt(year);
            int mMonth = Integer.parseInt(month);
            // The end bound is the first of the next month and is excluded (lt): month 9 covers
            // 2023-09-01 up to but not including 2023-10-01, and December rolls over to January 1
            // of the next year.
            if (mMonth == 1) {
                startDate = mYear + "" + "-01-01";
                endDate = mYear + "" + "-02-01";
            } else if (mMonth == 12) {
                startDate = mYear + "" + "-12-01";
                endDate = (mYear + 1) + "" + "-01-01";
            } else {
                startDate = mYear + "-" + (mMonth < 10 ? "0" + mMonth : mMonth) + "-01";
                endDate = mYear + "-" + (mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-01";
            }
            return type == -1 ?
                    getDao().queryBuilder()
                            .where(
                                    RecordBeanDao.Properties.Date.ge(startDate),
                                    RecordBeanDao.Properties.Date.lt(endDate),
                                    RecordBeanDao.Properties.Status.eq(1))
                            .orderDesc(RecordBeanDao.Properties.DateTime)
                            .build()
                            .list()
                    :
                    getDao().queryBuilder()
                            .where(
                                    RecordBeanDao.Properties.Date.ge(startDate),
                                    RecordBeanDao.Properties.Date.lt(endDate),
                                    RecordBeanDao.Properties.Type.eq(type),
                                    RecordBeanDao.Properties.Status.eq(1))
                            .orderDesc(RecordBeanDao.Properties.DateTime)
                            .build()
                            .list();
        } catch (Exception e) {
            // A failure returns an empty list, unlike the day and week queries, which return null.
            return emptyList;
        }
    }

    /**
     * 获取指定日期所在周的type类型数据
     */
    public List<RecordBean> getListByDayOfWeekGroup(String date) {
        return getListByDayOfWeekGroup(date, -1);
    }

    public List<RecordBean> getListByDayOfWeekGroup(String date, int type) {
        try {
            // The two dates from TimeUtil.getWeekDateByDate bound the range, with both ends
            // included (ge and le), after being formatted to the stored yyyy-MM-dd form.
            Date[] weekDates = TimeUtil.getWeekDateByDate(0, date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = simpleDateFormat.format(weekDates[0]);
            String endDate = simpleDateFormat.format(weekDates[1]);
            // With type -1 the type condition becomes isNotNull, which keeps every record that has
            // a type set; results come newest first by DateTime.
            return getDao().queryBuilder()
                    .where(
                            RecordBeanDao.Properties.Date.ge(startDate),
                            RecordBeanDao.Properties.Date.le(endDate),
                            type == -1 ? RecordBeanDao.Properties.Type.isNotNull() : RecordBeanDao.Properties.Type.eq(type),
                            RecordBeanDao.Properties.Status.eq(1))
                    .orderDesc(RecordBeanDao.Properties.DateTime)
                    .build()
                    .list();
        } catch (Exception e) {
            // Returns null on any failure, so callers must check for it.
            return null;
        }
    }

    /**
     * 获取指定日的数据，type为-1时不限类型
     */
    public List<RecordBean> getRecordByDay(String date) {
        return getRecordByDay(date, -1);
    }

    public List<RecordBean> getRecordByDay(String date, int type) {
        try {
            // Returns the day's records in save order (ascending DateTime); createDrink relies on
            // this order when it takes the first type-2 record.
            return type == -1 ?
                    getDao().queryBuilder()
                            .where(RecordBeanDao.Properties.Date.eq(date),
                                    RecordBeanDao.Properties.Status.eq(1))
                            .orderAsc(RecordBeanDao.Properties.DateTime)
                            .build()
                            .list() : getDao().queryBuilder()
                    .where(RecordBeanDao.Properties.Date.eq(date),
                            RecordBeanDao.Properties.Status.eq(1),
                            RecordBeanDao.Properties.Type.eq(type))
                    .orderAsc(RecordBeanDao.Properties.DateTime)
                    .build()
                    .list();
        } catch (Exception e) {
            // Returns null on failure, which is why getRecordListByDay and createDrink both check
            // for null before using the result.
            return null;
        }
    }

    /**
     * 获取指定年的数据
     */
    public List<RecordBean> getRecordByYear(String date) {
        // Only the first four characters of date are used, and the range covers the whole year,
        // December 31 included.
        String year = date.substring(0, 4);
        return getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Date.ge(year + "-01-01"),
                        RecordBeanDao.Properties.Date.le(year + "-12-31"),
                        RecordBeanDao.Properties.Status.eq(1))
                .build().list();
    }


    /**
     * 获取包含记录的年份列表，数据有变更时重新计算并保存
     */
    public List<String> getRecordContainYears(Context context) {
        // The loading dialog is shown first and dismissed on each of the three exit paths,
        // including the exception path.
        DialogUtil.showLoading(context);
        try {
            // Recomputes only when AppConfig reports a change; otherwise it returns the list that
            // Constant.Storage saved during an earlier recomputation.
            if (AppConfig.isDiaryHasChanged()) {
                List<String> data = new ArrayList<>();
                RecordBean bean = getFirstRecord();
                if (bean != null) {
                    String firstYear = bean.getDate().substring(0, 4);
                    String currentYear = TimeUtil.getDay(new Date(), "yyyy");
                    if (firstYear.equals(currentYear)) {
                        data.add(TimeUtil.getDay(new Date(), "yyyy"));
                    } else {
                        // Example: a first record in 2020 with the current year 2023 gives year 3
                        // and four entries, built with getLastYear offsets 0, -1, -2 and -3.
                        int year = Integer.parseInt(currentYear) - Integer.parseInt(firstYear);
                        for (int i = 0; i < year + 1; i++) {
                            data.add(TimeUtil.getLastYear(new Date(), -i));
                        }
                    }
                } else {
                    // With no records at all, only the current year is offered.
                    data.add(TimeUtil.getDay(new Date(), "yyyy"));
                }
                DialogUtil.dismissLoading();
                // The computed list is stored so that the unchanged-data path and the exception
                // path can return it.
                Constant.Storage.setYearChooseArray(data);
                return data;
            } else {
                DialogUtil.dismissLoading();
                return Constant.Storage.getYearChooseArray();
            }
        } catch (Exception e) {
            DialogUtil.dismissLoading();
            return Constant.Storage.getYearChooseArray();
        }
    }

    public int getAllRecordCount() {
        // Counts every row, including those marked deleted with status 0.
        return (int) getDao().queryBuilder().buildCount().count();
    }

    public int getAllRecordCountNotDelete() {
        // Counts only status-1 rows, the same set the list queries return.
        return (int) getDao().queryBuilder()
                .where(RecordBeanDao.Properties.Status.eq(1))
                .buildCount().count();
    }

}
