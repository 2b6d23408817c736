/*
 * Constants shared across the app: ad slot ids, weight and height picker ranges, default weights
 * and nicknames per sex, intent extra keys, integer codes for record operations, list item types,
 * date picker modes, statistics and body parts, and shared-preference keys. Storage adds one
 * mutable static cache, the list of years that have records, which is held only in memory.
 */
package com.dorvalia.weight;

import com.dorvalia.common.BasicConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 应用常量存放处
 */
public class Constant {

    /**
     * 广告id，与 adv/ADVConstant 中的 id 保持一致，_HW 为华为渠道使用
     */
    public static final String TT_APP_ID = "YOUR_TT_APP_ID";
    public static final String TT_SPLASH_ID = "";
    public static final String TT_SPLASH_HW_ID = "";
    public static final String TT_HOTSCREEN_ID = "";
    public static final String TT_HOTSCREEN_HW_ID = "";
    public static final String TT_HALFSCREEN_ID = "";
    public static final String TT_HALFSCREEN_HW_ID = "";
    public static final String GDT_SPLASH_ID = "";

    /**
     * 体重刻度尺范围（公斤），按斤显示时乘以2
     */
    public static final int MIN_WEIGHT_VALUE = 20;
    /**
     * The range spans 180 kg; shown in 斤 it becomes 40 to 400.
     */
    public static final int MAX_WEIGHT_VALUE = 200;

    /**
     * 身高选择范围（厘米），MID_HEIGHT_VALUE 及以下每5厘米一项，以上每1厘米一项
     */
    public static final int MIN_HEIGHT_VALUE = 100;
    /**
     * Stepping by 5 up to 140 and by 1 above gives 9 items from 100 to 140 and 90 items from 141
     * to 230, 99 in all.
     */
    public static final int MID_HEIGHT_VALUE = 140;
    public static final int MAX_HEIGHT_VALUE = 230;

    /**
     * 没有体重记录时刻度尺的初始体重（公斤）
     */
    public static final int DEFAULT_WEIGHT_MALE = 65;
    /**
     * Shown in 斤, these starting values become 130 and 100.
     */
    public static final int DEFAULT_WEIGHT_FEMALE = 50;

    /**
     * 默认昵称
     */
    public static final String DEFAULT_NICKNAME_MALE = "型男";
    public static final String DEFAULT_NICKNAME_FEMALE = "美女";

    /**
     * 体围单位
     */
    public static final String WAIST_UNIT = "cm";

    /**
     * 页面间传值的key，BUNDLE 继承自 IntentKeysBase
     */
    public static class IntentKeys extends BasicConstant.IntentKeysBase {
        public static final String DATE = "date";
        public static final String RECORD_ID = "record_id";
        public static final String RECORD_OPERATE = "record_operate";
        public static final String MEAL_MOOD = "meal_mood";
        /**
         * WebviewActivity 直接读取 "title" 与 "web_url"
         */
        public static final String TITLE = "title";
        public static final String WEB_URL = "web_url";
    }

    /**
     * The codes are compared as ints, so they must stay distinct within one group, while different
     * groups reuse 1, 2 and so on.
     */
    public static class Defination {
        /**
         * 记录操作类型，不为0（EventOperateDiary 未指定类型时为0）
         */
        public static final int RECORD_ADD = 1;
        public static final int RECORD_MODIFY = 2;
        public static final int RECORD_DELETE = 3;

        /**
         * 记录列表项类型，与 RecordListBean 的 recordType 一一对应
         * 1：记录 2：间隔天数 3：月份 4：头部
         */
        public static final int ITEM_NORMAL = 1;
        public static final int ITEM_EMPTY = 2;
        public static final int ITEM_MONTH = 3;
        public static final int ITEM_HEAD = 4;

        /**
         * 时间选择器的显示类型
         */
        public static final int DATE_PICK_YEAR_DATE = 1;
        /**
         * Each picker mode is a separate int, and the picker's display depends on which one is
         * passed.
         */
        public static final int DATE_PICK_DATE_TIME = 2;
        public static final int DATE_PICK_TIME = 3;
        public static final int DATE_PICK_YEAR_MONTH = 4;
        public static final int DATE_PICK_STRING = 5;

        /**
         * 统计周期：周/月
         */
        public static final int STATISTIC_WEEK = 1;
        public static final int STATISTIC_MONTH = 2;

        /**
         * 统计取值方式：最后一次/平均值
         */
        public static final int STATISTIC_MOOD_VALUE_LAST = 1;
        public static final int STATISTIC_MOOD_VALUE_AVERAGE = 2;

        /**
         * 体围部位：胸围、腰围、臀围、上臂围、下臂围、大腿围、小腿围
         */
        public static final int BODY_ROUND_BUST = 1;
        /**
         * The body-part codes start at 1, so 0 matches no part.
         */
        public static final int BODY_ROUND_WAIST = 2;
        public static final int BODY_ROUND_BOTTOM = 3;
        public static final int BODY_ROUND_BIG_ARM = 4;
        public static final int BODY_ROUND_LITTLE_ARM = 5;
        public static final int BODY_ROUND_BIG_LEG = 6;
        public static final int BODY_ROUND_LITTLE_LEG = 7;
    }

    /**
     * Only the two first-launch keys live here; AppConfig keeps its other keys private.
     */
    public static class SharedPreferencesKey {
        /**
         * 同意隐私协议后写入1
         */
        public static final String sp_first_launch = "sp_first_launch";
        /**
         * 首页引导关闭后写入1
         */
        public static final String sp_first_launch_two = "sp_first_launch_two";
    }

    /**
     * 内存中缓存的数据
     */
    public static class Storage {
        /**
         * 含有记录的年份列表
         */
        private static List<String> yearChooseArray = new ArrayList<>();

        /**
         * The reference is stored, not the contents, so later changes to the caller's list show
         * through getYearChooseArray.
         */
        public static void setYearChooseArray(List<String> yearChooseArray) {
            Storage.yearChooseArray = yearChooseArray;
        }

        /**
         * Returns the live list, which starts empty; a null passed to the setter comes back as
         * null.
         */
        public static List<String> getYearChooseArray() {
            return yearChooseArray;
        }
    }
}
