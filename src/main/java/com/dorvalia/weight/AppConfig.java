/*
 * Static accessors for app settings kept through SharedPreferenceUtil. Each value has its own key
 * and a default that is returned when nothing was ever written. The user and push config are
 * stored as Gson JSON strings, and PIN and notice count as on simply because a non-empty string is
 * stored. Getters cast what is stored, so each key must only be written with the type its getter
 * reads.
 */
package com.dorvalia.weight;

import android.text.TextUtils;

import com.dorvalia.common.BasicConfig;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.weight.db.bean.ConfigBean;
import com.dorvalia.weight.db.bean.UserBean;
import com.google.gson.Gson;

/**
 * @Description: 应用配置，全部通过 SharedPreferenceUtil 持久化
 */
public class AppConfig extends BasicConfig {

    private static final String KEY_USER = "sp_user";
    private static final String KEY_WEIGHT_UNIT_TYPE = "sp_weight_unit_type";
    private static final String KEY_PIN_PWD = "sp_pin_pwd";
    private static final String KEY_NOTICE_TIME = "sp_notice_time";
    private static final String KEY_DIARY_HAS_CHANGED = "sp_diary_has_changed";
    private static final String KEY_REQUEST_LOCATION = "sp_request_location";
    private static final String KEY_REQUEST_PHONE_STATE = "sp_request_phone_state";
    private static final String KEY_APP_RATE = "sp_app_rate";
    private static final String KEY_HIDE_DURATION = "sp_hide_duration";
    private static final String KEY_PUSH_CONFIG = "sp_push_config";

    /**
     * 是否首次启动，同意隐私协议后 sp_first_launch 写入1
     */
    public static boolean isFirstStart() {
        // Any stored value other than 1, including the default 0, counts as a first start.
        int value = (Integer) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0);
        return value != 1;
    }

    /**
     * 首页引导是否未关闭，关闭后 sp_first_launch_two 写入1
     */
    public static boolean isFirstStartTwo() {
        int value = (Integer) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch_two, 0);
        return value != 1;
    }

    /**
     * 用户信息，以json保存；未保存过时为null
     */
    public static UserBean getUser() {
        // Each call parses the stored JSON into a new object, so changes to the result are kept
        // only once it is passed to setUserBean.
        String json = (String) SharedPreferenceUtil.getParam(KEY_USER, "");
        return new Gson().fromJson(json, UserBean.class);
    }

    public static void setUserBean(UserBean userBean) {
        // Overwrites the whole stored user.
        SharedPreferenceUtil.setParam(KEY_USER, new Gson().toJson(userBean));
    }

    /**
     * 体重单位 1：公斤 2：斤
     */
    public static int getWeightUnitType() {
        return (Integer) SharedPreferenceUtil.getParam(KEY_WEIGHT_UNIT_TYPE, 1);
    }

    public static void setWeightUnitType(int type) {
        SharedPreferenceUtil.setParam(KEY_WEIGHT_UNIT_TYPE, type);
    }

    public static String getWeightUnitStr() {
        // Any type other than 1 is labelled 斤, including an unknown value.
        return getWeightUnitType() == 1 ? "kg" : "斤";
    }

    /**
     * 设置了非空的PIN密码即为开启
     */
    public static boolean isPINOpen() {
        // The empty default stands for never set, which reads as off.
        return !TextUtils.isEmpty((String) SharedPreferenceUtil.getParam(KEY_PIN_PWD, ""));
    }

    /**
     * 传入空字符串即关闭PIN
     */
    public static void setPINPwd(String pwd) {
        SharedPreferenceUtil.setParam(KEY_PIN_PWD, pwd);
    }

    public static boolean checkPINPwd(String pwd) {
        String saved = (String) SharedPreferenceUtil.getParam(KEY_PIN_PWD, "");
        // equals is used, so a null pwd never matches.
        return saved.equals(pwd);
    }

    /**
     * 设置了每日提醒时间即为开启
     */
    public static boolean isNoticeOpen() {
        // Derived from getNoticeTime, so a stored empty string also reads as off.
        return getNoticeTime() != null;
    }

    /**
     * 每日提醒时间 "HH:mm"，未设置或已关闭时为null
     */
    public static String getNoticeTime() {
        String time = (String) SharedPreferenceUtil.getParam(KEY_NOTICE_TIME, "");
        return TextUtils.isEmpty(time) ? null : time;
    }

    /**
     * 传入空字符串即关闭提醒
     */
    public static void setNoticeTime(String time) {
        SharedPreferenceUtil.setParam(KEY_NOTICE_TIME, time);
    }

    /**
     * 日记是否有变更，变更后需要重新计算含有记录的年份；未保存过时为true
     */
    public static boolean isDiaryHasChanged() {
        return (Boolean) SharedPreferenceUtil.getParam(KEY_DIARY_HAS_CHANGED, true);
    }

    public static boolean hasRequestLocation() {
        // False until setRequestLocation writes a value.
        return (Boolean) SharedPreferenceUtil.getParam(KEY_REQUEST_LOCATION, false);
    }

    public static void setRequestLocation(boolean request) {
        SharedPreferenceUtil.setParam(KEY_REQUEST_LOCATION, request);
    }

    public static boolean hasRequestPhoneState() {
        // False until setRequestPhoneState writes a value.
        return (Boolean) SharedPreferenceUtil.getParam(KEY_REQUEST_PHONE_STATE, false);
    }

    public static void setRequestPhoneState(boolean request) {
        SharedPreferenceUtil.setParam(KEY_REQUEST_PHONE_STATE, request);
    }

    /**
     * 是否已去应用市场评价
     */
    public static void setAppRate(boolean rate) {
        SharedPreferenceUtil.setParam(KEY_APP_RATE, rate);
    }

    /**
     * 广告隐藏时长（毫秒）
     */
    public static void setHideDuration(int duration) {
        // Stored as an int number of milliseconds.
        SharedPreferenceUtil.setParam(KEY_HIDE_DURATION, duration);
    }

    /**
     * 推送配置，以json保存
     */
    public static void setPushConfig(ConfigBean.PushConfigBean pushConfig) {
        // Stored whole; with Gson, a null pushConfig is written as the JSON text null.
        SharedPreferenceUtil.setParam(KEY_PUSH_CONFIG, new Gson().toJson(pushConfig));
    }
}
