/*
 * One drink event, stored as an item of a JSON list inside a water record; getDate falls back to
 * the creation time's day when no date was set.
 */
package com.dorvalia.weight.db.bean;

import com.dorvalia.common.util.TimeUtil;

import java.util.Date;

/**
 * @Description: 一次喝水，以json列表保存在喝水记录中
 */
public class TagDrinkBean {

    private long createTime;
    /**
     * 所属日期 yyyy-MM-dd，未设置时为创建时间当天
     */
    private String date;

    public TagDrinkBean() {
    }

    public TagDrinkBean(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDate() {
        // Example: with date null and createTime 0 (the no-arg constructor), this formats
        // millisecond 0 through TimeUtil.getDay rather than returning null.
        return date != null ? date : TimeUtil.getDay(new Date(createTime), "yyyy-MM-dd");
    }

    public void setDate(String date) {
        this.date = date;
    }
}
