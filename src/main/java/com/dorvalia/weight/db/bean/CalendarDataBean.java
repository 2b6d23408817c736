/*
 * Immutable cell of a calendar grid holding a date string, the records for that day, a cell type
 * and a day number.
 */
package com.dorvalia.weight.db.bean;

import java.util.List;

/**
 * @Description: 日历中的一格
 * 类型 0：空白 1：日期
 */
public class CalendarDataBean {

    private String date;
    /**
     * The list is held as given, not copied.
     */
    private List<RecordBean> recordList;
    private int type;
    private int dayNum;

    /**
     * This constructor leaves dayNum at 0.
     */
    public CalendarDataBean(String date, List<RecordBean> recordList, int type) {
        this.date = date;
        this.recordList = recordList;
        this.type = type;
    }

    public CalendarDataBean(String date, List<RecordBean> recordList, int type, int dayNum) {
        this.date = date;
        this.recordList = recordList;
        this.type = type;
        this.dayNum = dayNum;
    }

    public String getDate() {
        return date;
    }

    public List<RecordBean> getRecordList() {
        return recordList;
    }

    public int getType() {
        return type;
    }

    public int getDayNum() {
        return dayNum;
    }
}
