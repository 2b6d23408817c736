/*
 * The user's profile, which AppConfig saves as JSON. createUser fills a first-run default on this
 * same instance, and the body-measurement helpers build the seven parts in one fixed order. getBMI
 * is static and reads the user that AppConfig holds, not the instance it is called on, so values
 * set on an unsaved UserBean do not affect it. Numbers stay strings here and are parsed only
 * inside getBMI.
 */
package com.dorvalia.weight.db.bean;

import android.text.TextUtils;

import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 用户信息，由 AppConfig 以json保存
 */
public class UserBean {

    /**
     * 性别 1：男 2：女
     */
    private int sex;
    private String nickName;
    /**
     * 身高（厘米）
     */
    private String height;
    /**
     * 最近一次记录的体重（公斤）
     */
    private String weight;
    /**
     * 目标体重（公斤），未设置时为null
     */
    private String weightTarget;
    /**
     * 最近一次记录的体围，BodyRoundBean 的json
     */
    private String bodyRound;

    /**
     * 首次启动时的默认用户
     */
    public UserBean createUser() {
        // Mutates and returns this instance. weight and weightTarget stay null, so getBMI gives
        // "-" for this user until a weight is stored.
        sex = 2;
        nickName = Constant.DEFAULT_NICKNAME_FEMALE;
        height = "160";
        // The body-round field holds JSON text, so the default object is serialized here rather
        // than kept as a BodyRoundBean.
        bodyRound = new Gson().toJson(createBodyRound());
        return this;
    }

    /**
     * 默认体围，各部位均未测量
     */
    public BodyRoundBean createBodyRound() {
        // All seven parts start at 0; an example with the label "胸围" and value 0 represents a part
        // that has not been measured.
        BodyRoundBean bean = new BodyRoundBean();
        bean.setBustBean(new BodyRoundBean.BustBean("胸围", 0));
        bean.setWaistBean(new BodyRoundBean.WaistBean("腰围", 0));
        bean.setBottomBean(new BodyRoundBean.BottomBean("臀围", 0));
        bean.setBigArmBean(new BodyRoundBean.BigArmBean("上臂围", 0));
        bean.setLittleArmBean(new BodyRoundBean.LittleArmBean("下臂围", 0));
        bean.setBigLegBean(new BodyRoundBean.BigLegBean("大腿围", 0));
        bean.setLittleLegBean(new BodyRoundBean.LittleLegBean("小腿围", 0));
        return bean;
    }

    /**
     * 体围统计的部位列表，第一项为默认部位
     */
    public List<BodyRoundListBean> getBodyRoundListBean() {
        // Builds a new list on every call. The order matters because callers treat index 0 as the
        // default part; reordering these lines changes that default.
        List<BodyRoundListBean> list = new ArrayList<>();
        list.add(new BodyRoundListBean("胸围", Constant.Defination.BODY_ROUND_BUST));
        list.add(new BodyRoundListBean("腰围", Constant.Defination.BODY_ROUND_WAIST));
        list.add(new BodyRoundListBean("臀围", Constant.Defination.BODY_ROUND_BOTTOM));
        list.add(new BodyRoundListBean("上臂围", Constant.Defination.BODY_ROUND_BIG_ARM));
        list.add(new BodyRoundListBean("下臂围", Constant.Defination.BODY_ROUND_LITTLE_ARM));
        list.add(new BodyRoundListBean("大腿围", Constant.Defination.BODY_ROUND_BIG_LEG));
        list.add(new BodyRoundListBean("小腿围", Constant.Defination.BODY_ROUND_LITTLE_LEG));
        return list;
    }

    /**
     * 当前用户的BMI = 体重(kg) / 身高(m)²，保留一位小数；缺少身高或体重时为 "-"
     */
    public static String getBMI() {
        // Reads the saved user from AppConfig rather than this, so the method works without an
        // instance.
        UserBean user = AppConfig.getUser();
        if (TextUtils.isEmpty(user.getHeight()) || TextUtils.isEmpty(user.getWeight())) {
            return "-";
        }
        // Height is in centimetres, so it is divided by 100. Example: "160" becomes 1.6 m, and
        // weight "50" gives 50 / 2.56 = 19.53, returned as "19.5".
        float height = Float.parseFloat(user.getHeight()) / 100f;
        float weight = Float.parseFloat(user.getWeight());
        // Non-empty strings such as "0" or "-5" still parse, so this guards against division by
        // zero and negative results.
        if (height <= 0 || weight <= 0) {
            return "-";
        }
        // Locale.US keeps the decimal point as '.' on devices whose locale uses ',' for decimals.
        return String.format(Locale.US, "%.1f", weight / (height * height));
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightTarget() {
        return weightTarget;
    }

    public void setWeightTarget(String weightTarget) {
        this.weightTarget = weightTarget;
    }

    public String getBodyRound() {
        return bodyRound;
    }

    public void setBodyRound(String bodyRound) {
        this.bodyRound = bodyRound;
    }
}
