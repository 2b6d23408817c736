/*
 * Turns stored records for a week or a month into chart data: per-day series of body measurements,
 * weight and drink counts, and the five most frequent meal and sport tags. Each method asks
 * QueryRecordHelper for the period's records with a numeric type code. The per-day methods also
 * take the period's day strings from TimeUtil, group the records by day with getSortRecordListMap
 * and walk the days in order, using 0 where a day has no record or its data fails to parse. The
 * tag methods count label names over all records instead. The class keeps no fields, so calls need
 * no particular order.
 */
package com.dorvalia.weight.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.BodyRoundBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.db.gen.RecordBeanDao;
import com.dorvalia.weight.db.helper.DaoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: Query体测和记录的统计数据的帮助类（体重，三围等）
 */
public class QueryStatisticHelper {

    /**
     * Returns the one shared instance, which the holder class below creates the first time it is
     * used.
     */
    public synchronized static QueryStatisticHelper getInstance(){
        return QueryStatisticHelper.SingleInstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE only when this nested class is first loaded, and
     * class initialisation runs once even across threads.
     */
    private static class SingleInstanceHolder {
        private static final QueryStatisticHelper INSTANCE = new QueryStatisticHelper();
    }

    /**
     * Gives the RecordBean DAO from the session DaoManager currently holds.
     */
    public RecordBeanDao getDao() {
        return DaoManager.getInstance().getDaoSession().getRecordBeanDao();
    }

    /**
     * 获取三围的统计
     * @param statisticType 统计周期
     * @param time 统计时间
     * @param bodyRoundType 三围类型
     * @return 用户三围按照周期的波动
     */
    public List<Float> getBodyRoundValueStatistic(int statisticType, String time, int bodyRoundType) {
        // Uses the last-value mode, the only mode in which the method below reads measurements.
        return getBodyRoundValueStatistic(statisticType, time, bodyRoundType, Constant.Defination.STATISTIC_MOOD_VALUE_LAST);
    }

    /**
     * 获取三围的统计
     * @param statisticType 统计周期
     * @param time 统计时间
     * @param bodyRoundType 三围类型
     * @param valueType 以何种方式进行统计（平均值还是最后一次）
     * @return 用户三围按照周期的波动
     */
    public List<Float> getBodyRoundValueStatistic(int statisticType, String time, int bodyRoundType,
                                       int valueType) {
        // Values are appended in the order of timeList, so the list lines up with the days of the
        // period.
        List<Float> bodyRoundValueList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        List<RecordBean> recordBeanList = new ArrayList<>();

        /**
         * 根据统计周期获取日期列表和记录列表
         */
        if (statisticType == Constant.Defination.STATISTIC_WEEK){

            // A week takes the day strings of the week containing time and that week's records
            // with type code 4.
            timeList = TimeUtil.getDayListOfWeek(time);
            recordBeanList = QueryRecordHelper.getInstance().getListByDayOfWeekGroup(time, 4);
        }else if (statisticType == Constant.Defination.STATISTIC_MONTH){

            // time is a year-month string; appending -01 forms the first day so TimeUtil can list
            // every day of that month.
            timeList = TimeUtil.getDayListOfMonth(time + "-01");
            recordBeanList = QueryRecordHelper.getInstance().getRecordByMonth(time, 4);
        }else {
            // Any period other than week falls back to the month lists, unlike the weight and
            // drink methods, which return an empty list then.
            timeList = TimeUtil.getDayListOfMonth(time + "-01");
            recordBeanList = QueryRecordHelper.getInstance().getRecordByMonth(time, 4);
        }

        // Groups the records into lists keyed by day string, the same form as the entries of
        // timeList, so each day can be looked up directly.
        LinkedHashMap<String, List<RecordBean>> sortRecordListMap = QueryRecordHelper.getInstance().getSortRecordListMap(
                recordBeanList, true);

        // Example: a seven-day week with waist records only on the second and fifth days, 70 and
        // 68, gives [0, 70, 0, 0, 68, 0, 0].
        int position = 0;
        while (position < timeList.size()){

            String day = timeList.get(position);

            if (sortRecordListMap.containsKey(day)){
                try {

                    List<RecordBean> dayRecordList = sortRecordListMap.get(day);
                    if (dayRecordList == null || dayRecordList.size() == 0
                            || valueType == Constant.Defination.STATISTIC_MOOD_VALUE_AVERAGE){

                        //暂不支持按照平均数获取记录的三围
                    }else if (valueType == Constant.Defination.STATISTIC_MOOD_VALUE_LAST){
                        // Only the first record in the day's list is read; its body-round field is
                        // JSON that Gson maps onto BodyRoundBean. If the field is null, Gson
                        // returns null, the getter call below throws and the catch appends 0.
                        String bodyRoundStr = dayRecordList.get(0).getBodyRound();
                        Gson gson = new Gson();
                        BodyRoundBean bodyRoundBean = gson.fromJson(bodyRoundStr, BodyRoundBean.class);
                        // Each measurement type reads one sub-bean; a missing sub-bean appends
                        // nothing in its branch and the size check below fills in 0.
                        if (bodyRoundType == Constant.Defination.BODY_ROUND_BUST) {
                            //胸围
                            if (bodyRoundBean.getBustBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getBustBean().getValue());
                            }
                        } else if (bodyRoundType == Constant.Defination.BODY_ROUND_WAIST) {
                            //腰围
                            if (bodyRoundBean.getWaistBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getWaistBean().getValue());
                            }
                        } else if (bodyRoundType == Constant.Defination.BODY_ROUND_BOTTOM) {
                            //臀围
                            if (bodyRoundBean.getBottomBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getBottomBean().getValue());
                            }
                        } else if (bodyRoundType == Constant.Defination.BODY_ROUND_BIG_ARM) {
                            //大臂围
                            if (bodyRoundBean.getBigArmBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getBigArmBean().getValue());
                            }
                        } else if (bodyRoundType == Constant.Defination.BODY_ROUND_LITTLE_ARM) {
                            //小臂围
                            if (bodyRoundBean.getLittleArmBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getLittleArmBean().getValue());
                            }
                        } else if (bodyRoundType == Constant.Defination.BODY_ROUND_BIG_LEG) {
                            //大腿围
                            if (bodyRoundBean.getBigLegBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getBigLegBean().getValue());
                            }
                        } else if (bodyRoundType == Constant.Defination.BODY_ROUND_LITTLE_LEG) {
                            //小腿围
                            if (bodyRoundBean.getLittleLegBean() != null) {
                                bodyRoundValueList.add(bodyRoundBean.getLittleLegBean().getValue());
                            }
                        }else {
                            // An unrecognised measurement type yields 0 for every day that has a
                            // record.
                            bodyRoundValueList.add(0F);
                        }
                        // Each earlier day added one value. A record without the requested part
                        // adds 0 too, so later values stay on their days.
                        if (bodyRoundValueList.size() == position) bodyRoundValueList.add(0F);
                    }
                }catch (Exception e){
                    // Any failure while reading the day, such as malformed JSON, still appends one
                    // 0 for that day.
                    bodyRoundValueList.add(0F);
                }
            }else {
                bodyRoundValueList.add(0F);
            }
            position ++;
        }
        return bodyRoundValueList;
    }

    /**
     * 获取体重的波动
     * @param statisticType 统计周期
     * @param time 统计时间
     * @return 用户体重按照周期的波动
     */
    public List<Float> getStatisticWeight(int statisticType, String time) {
        // Same day-by-day walk as the body measurement method, with type code 3; a period other
        // than week or month leaves timeList empty, so the result is an empty list.
        List<Float> floatList = new ArrayList<>();
        List<RecordBean> recordBeanList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();

        /**
         * 根据统计周期获取日期列表和记录列表
         */
        if (statisticType == Constant.Defination.STATISTIC_WEEK){
            timeList = TimeUtil.getDayListOfWeek(time);
            recordBeanList = QueryRecordHelper.getInstance().getListByDayOfWeekGroup(time, 3);
        }else if (statisticType == Constant.Defination.STATISTIC_MONTH){
            timeList = TimeUtil.getDayListOfMonth(time + "-01");
            recordBeanList = QueryRecordHelper.getInstance().getRecordByMonth(time, 3);
        }

        LinkedHashMap<String, List<RecordBean>> sortRecordListMap = QueryRecordHelper.getInstance().getSortRecordListMap(
                recordBeanList, true);

        int position = 0;
        while (position < timeList.size()){
            String day = timeList.get(position);
            if (sortRecordListMap.containsKey(day)){
                try {
                    List<RecordBean> dayRecordList = sortRecordListMap.get(day);
                    if (dayRecordList == null || dayRecordList.size() == 0){

                    }else {
                        // Only the first record of the day is used.
                        RecordBean recordBean = dayRecordList.get(0);
                        if (recordBean != null){
                            // The weight is stored as text: "62.5" becomes 62.5f, while null or
                            // non-numeric text makes parseFloat throw and the catch appends 0.
                            floatList.add(Float.parseFloat(recordBean.getWeight()));
                        }else {
                            floatList.add(0F);
                        }
                    }
                }catch (Exception e){
                    floatList.add(0F);
                }
            }else {
                floatList.add(0F);
            }
            position ++;
        }
        return floatList;
    }

    /**
     * 获取饮品的统计
     * @param statisticType 统计周期
     * @param time 统计时间
     * @return 用户每天所记录饮品的数量
     */
    public List<Float> getStatisticDrink(int statisticType, String time) {
        // Counts drinks per day with type code 2; like the weight method it returns an empty list
        // for a period other than week or month.
        List<Float> floatList = new ArrayList<>();
        List<RecordBean> recordBeanList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();

        /**
         * 根据统计周期获取日期列表和记录列表
         */
        if (statisticType == Constant.Defination.STATISTIC_WEEK){
            timeList = TimeUtil.getDayListOfWeek(time);
            recordBeanList = QueryRecordHelper.getInstance().getListByDayOfWeekGroup(time, 2);
        }else if (statisticType == Constant.Defination.STATISTIC_MONTH) {
            timeList = TimeUtil.getDayListOfMonth(time + "-01");
            recordBeanList = QueryRecordHelper.getInstance().getRecordByMonth(time, 2);
        }

        LinkedHashMap<String, List<RecordBean>> sortRecordListMap = QueryRecordHelper.getInstance().getSortRecordListMap(
                recordBeanList, true);
        int position = 0;
        while (position < timeList.size()){
            String day = timeList.get(position);

            if (sortRecordListMap.containsKey(day)){
                try {
                    List<RecordBean> dayRecordList = sortRecordListMap.get(day);
                    if (dayRecordList == null || dayRecordList.size() == 0){

                    }else {
                        RecordBean recordBean = dayRecordList.get(0);
                        if (recordBean != null){
                            Gson gson = new Gson();
                            // The drinks field is a JSON array and only its length is used, so an
                            // array of three entries gives 3.0 for that day; malformed JSON throws
                            // and the catch appends 0.
                            List<TagDrinkBean> drinkBeanList = gson.fromJson(recordBean.getDrinks(), new TypeToken<List<TagDrinkBean>>(){}.getType());
                            if (drinkBeanList != null && drinkBeanList.size() > 0){
                                floatList.add((float) drinkBeanList.size());
                            }else {
                                floatList.add(0F);
                            }
                        }else {
                            floatList.add(0F);
                        }
                    }
                }catch (Exception e){
                    floatList.add(0F);
                }
            }else {
                floatList.add(0F);
            }
            position ++;
        }
        return floatList;
    }

    /**
     * 获取饮食的统计
     * @param statisticType 统计周期
     * @param time 统计时间
     * @return 用户所记录饮食的统计，按照饮食的数量进行排序
     */
    public HashMap<String, Float> getStatisticMeal(int statisticType, String time) {
        /**
         * 按照次数排序的标签统计
         */
        LinkedHashMap<String, Float> sortValueMap = new LinkedHashMap<>();
        // Every food label from the resources starts at 0, so labels never recorded still take
        // part in the ranking and can fill the top five when few tags are recorded.
        String[] foodTag = BaseApp.getContext().getResources().getStringArray(R.array.tag_food_type);
        for (int position = 0; position < foodTag.length; position ++){
            sortValueMap.put(foodTag[position], 0F);
        }

        List<RecordBean> recordBeanList = new ArrayList<>();
        // Type code 1; counting runs over all records of the period rather than day by day, and a
        // period other than week or month finds no records, leaving only the seeded zeros.
        if (statisticType == Constant.Defination.STATISTIC_WEEK){
            recordBeanList = QueryRecordHelper.getInstance().getListByDayOfWeekGroup(time, 1);
        }else if (statisticType == Constant.Defination.STATISTIC_MONTH){
            recordBeanList = QueryRecordHelper.getInstance().getRecordByMonth(time, 1);
        }

        int position = 0;
        while (position < recordBeanList.size()){
            RecordBean record = recordBeanList.get(position);
            if (record != null){

                RecordBean recordBean = recordBeanList.get(position);
                if (recordBean != null){
                    Gson gson = new Gson();
                    // The tag field is parsed as a JSON list of TagBean; there is no catch in this
                    // method, so malformed JSON propagates to the caller.
                    List<TagBean> tagList = gson.fromJson(recordBean.getTag(), new TypeToken<List<TagBean>>(){}.getType());
                    if (tagList != null && tagList.size() > 0){
                        int index = 0;
                        while (index < tagList.size()){

                            // Labels not in the resource array are added with a count of 1 and
                            // placed after the seeded labels in the map's order.
                            if (sortValueMap.containsKey(tagList.get(index).getLabelName())){
                                float value = sortValueMap.get(tagList.get(index).getLabelName());
                                sortValueMap.put(tagList.get(index).getLabelName(), value + 1);
                            }else {
                                sortValueMap.put(tagList.get(index).getLabelName(), 1F);
                            }
                            index ++;
                        }
                    }
                }
            }
            position ++;
        }

        List<Map.Entry<String, Float>> list = new ArrayList<>(sortValueMap.entrySet());
        // Collections.sort is stable, so equal counts keep map order: resource labels first in
        // array order, then new labels in the order first seen. Example: A=0, B=3, C=1, D=3 sorts
        // to B, D, C, A.
        Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
            @Override
            public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                // Sort in descending order
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        // Clearing and reinserting the sorted entries makes the LinkedHashMap iterate in
        // descending count order.
        sortValueMap.clear();
        int index = 0;
        while (index < list.size()){
            sortValueMap.put(list.get(index).getKey(), list.get(index).getValue());
            index ++;
        }

        // Declared as HashMap but built as LinkedHashMap, so callers iterating it see the same
        // descending count order.
        HashMap<String, Float> newValueMap = new LinkedHashMap<>();

        int num = 0;
        int size = sortValueMap.size();
        // At most five entries are returned; when the map holds fewer, all of them are.
        size = Math.min(5, size);
        for (Map.Entry<String, Float> entry : sortValueMap.entrySet()) {
            if (num >= size){
                break;
            }
            newValueMap.put(entry.getKey(), entry.getValue());
            num++;
        }

        return newValueMap;
    }

    /**
     * 获取运动的统计
     * @param statisticType 统计周期
     * @param time 统计时间
     * @return 用户所记录运动的统计，按照运动的数量进行排序
     */
    public HashMap<String, Float> getStatisticSport(int statisticType, String time) {
        /**
         * 按照次数排序的标签统计
         */
        LinkedHashMap<String, Float> sortValueMap = new LinkedHashMap<>();
        // Same counting and ranking as getStatisticMeal, seeded from the sport labels.
        String[] sportTag = BaseApp.getContext().getResources().getStringArray(R.array.tag_sport);
        for (int position = 0; position < sportTag.length; position ++){
            sortValueMap.put(sportTag[position], 0F);
        }

        List<RecordBean> recordBeanList = new ArrayList<>();
        if (statisticType == Constant.Defination.STATISTIC_WEEK){
            // Sport records use type code 5.
            recordBeanList = QueryRecordHelper.getInstance().getListByDayOfWeekGroup(time, 5);
        }else if (statisticType == Constant.Defination.STATISTIC_MONTH){
            recordBeanList = QueryRecordHelper.getInstance().getRecordByMonth(time, 5);
        }

        int position = 0;
        while (position < recordBeanList.size()){
            RecordBean record = recordBeanList.get(position);
            if (record != null){
                RecordBean recordBean = recordBeanList.get(position);
                if (recordBean != null){
                    Gson gson = new Gson();
                    // As in the meal method, malformed tag JSON is not caught here and reaches the
                    // caller.
                    List<TagBean> tagList = gson.fromJson(recordBean.getTag(), new TypeToken<List<TagBean>>(){}.getType());
                    if (tagList != null && tagList.size() > 0){
                        int index = 0;
                        while (index < tagList.size()){

                            if (sortValueMap.containsKey(tagList.get(index).getLabelName())){
                                float value = sortValueMap.get(tagList.get(index).getLabelName());
                                sortValueMap.put(tagList.get(index).getLabelName(), value + 1);
                            }else {
                                sortValueMap.put(tagList.get(index).getLabelName(), 1F);
                            }
                            index ++;
                        }
                    }
                }
            }
            position ++;
        }

        List<Map.Entry<String, Float>> list = new ArrayList<>(sortValueMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
            @Override
            public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                // Sort in descending order
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        // Rebuilds the map in sorted order so the loop below can copy its first five entries into
        // the ordered result.
        sortValueMap.clear();
        int index = 0;
        while (index < list.size()){
            sortValueMap.put(list.get(index).getKey(), list.get(index).getValue());
            index ++;
        }

        HashMap<String, Float> newValueMap = new LinkedHashMap<>();

        int num = 0;
        int size = sortValueMap.size();
        size = Math.min(5, size);
        for (Map.Entry<String, Float> entry : sortValueMap.entrySet()) {
            if (num >= size){
                break;
            }
            newValueMap.put(entry.getKey(), entry.getValue());
            num++;
        }

        return newValueMap;
    }
}
