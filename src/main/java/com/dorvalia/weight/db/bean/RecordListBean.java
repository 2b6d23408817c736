/*
 * One row of the record list. recordType decides what the row shows, date holds a yyyy-MM-dd day
 * for a type-1 row or display text otherwise, and recordList carries that day's records. It is a
 * plain holder, and nothing here keeps the fields consistent with each other.
 */
package com.dorvalia.weight.db.bean;

import java.util.List;

/**
 * @Description: 记录列表的一项
 * 类型 1：当天的记录 2：间隔天数 3：月份/头部 4：顶部头
 */
public class RecordListBean {

    private String id;
    private int recordType;
    /**
     * 类型1时为日期 yyyy-MM-dd，其它类型为显示的文字
     */
    private String date;
    private List<RecordBean> recordList;

    public RecordListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<RecordBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordBean> recordList) {
        this.recordList = recordList;
    }
}
