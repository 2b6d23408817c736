/*
 * A greenDAO entity for one diary record, keyed by a string id, with a type and a status as ints
 * and every other value kept as a String column. Lists and nested objects (tags, drinks, body
 * measurements) sit in their columns as JSON text that callers encode and decode themselves. The
 * bean does no parsing or checking: getters return exactly what was stored, so a number such as
 * weight stays text until a caller parses it. Which columns carry meaning depends on the type.
 */
package com.dorvalia.weight.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * @Description: 日记记录（greenDAO 实体，表 RECORD_BEAN），其余数据以json保存在各列中
 */
@Entity
public class RecordBean {
    /**
     * 记录id（UUID）
     */
    @Id
    private String id;
    /**
     * 记录类型 1：饮食 2：喝水 3：体重 4：体围 5：运动
     */
    private int type;
    /**
     * 状态 1：正常 0：已删除
     */
    private int status;
    /**
     * 记录日期 yyyy-MM-dd
     */
    private String date;
    /**
     * 保存时间（毫秒）
     */
    private String dateTime;
    /**
     * 标签，List<TagBean> 的json
     */
    private String tag;
    /**
     * 日记内容
     */
    private String diary;
    /**
     * 餐别
     */
    private String mealType;
    /**
     * 用餐时间 HH:mm
     */
    private String mealTime;
    /**
     * 用餐心情图片名
     */
    private String mealMood;
    /**
     * 体重（公斤）
     */
    private String weight;
    /**
     * 与上次体重的差值（公斤）
     */
    private String weightDif;
    /**
     * 体重心情图片名
     */
    private String weightMood;
    /**
     * 喝水记录，List<TagDrinkBean> 的json
     */
    private String drinks;
    /**
     * 体围，BodyRoundBean 的json
     */
    private String bodyRound;

    /**
     * Sets all fifteen columns in field order. greenDAO's generated DAO builds loaded rows through
     * a constructor with this parameter list, so a field added to the entity needs a parameter
     * here in the same position.
     */
    public RecordBean(String id, int type, int status, String date, String dateTime, String tag, String diary, String mealType, String mealTime, String mealMood, String weight, String weightDif, String weightMood, String drinks, String bodyRound) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.date = date;
        this.dateTime = dateTime;
        this.tag = tag;
        this.diary = diary;
        this.mealType = mealType;
        this.mealTime = mealTime;
        this.mealMood = mealMood;
        this.weight = weight;
        this.weightDif = weightDif;
        this.weightMood = weightMood;
        this.drinks = drinks;
        this.bodyRound = bodyRound;
    }

    /**
     * For code that fills a record through setters. Every field then starts null or 0, so status
     * reads 0 (deleted, by the field note) until setStatus(1) is called.
     */
    public RecordBean() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    /**
     * Milliseconds are stored as text, so comparing two values as strings orders them by time only
     * while they have the same number of digits.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDiary() {
        return this.diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public String getMealType() {
        return this.mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getMealTime() {
        return this.mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public String getMealMood() {
        return this.mealMood;
    }

    public void setMealMood(String mealMood) {
        this.mealMood = mealMood;
    }

    public String getWeight() {
        return this.weight;
    }

    /**
     * Weight and weightDif are plain strings; nothing here checks that they parse as numbers or
     * that they use kilograms.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightDif() {
        return this.weightDif;
    }

    public void setWeightDif(String weightDif) {
        this.weightDif = weightDif;
    }

    public String getWeightMood() {
        return this.weightMood;
    }

    public void setWeightMood(String weightMood) {
        this.weightMood = weightMood;
    }

    public String getDrinks() {
        return this.drinks;
    }

    /**
     * Expects the JSON of a List<TagDrinkBean>; the bean stores whatever string it is given.
     */
    public void setDrinks(String drinks) {
        this.drinks = drinks;
    }

    public String getBodyRound() {
        return this.bodyRound;
    }

    public void setBodyRound(String bodyRound) {
        this.bodyRound = bodyRound;
    }
}
