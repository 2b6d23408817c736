/*
 * Mutable holder for a record, a date, an int type and a flag. Each constructor fills one more
 * field than the one before it, leaving the rest null or zero.
 */
package com.dorvalia.weight.event;

import com.dorvalia.weight.db.bean.RecordBean;

import java.util.Date;

public class EventOperateDiary {

    private RecordBean recordBean;

    private Date date;
    /**
     * Stays 0 when the object is built with the no-argument or date-only constructor.
     */
    private int type;

    /**
     * No constructor sets this, so it stays false unless setForceToMain is called after
     * construction.
     */
    private boolean forceToMain;

    public EventOperateDiary() {
    }

    public EventOperateDiary(Date date) {
        this.date = date;
    }

    public EventOperateDiary(Date date, int type) {
        this.date = date;
        this.type = type;
    }

    public EventOperateDiary(Date date, int type, RecordBean recordBean) {
        this.date = date;
        this.type = type;
        this.recordBean = recordBean;
    }

    public RecordBean getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isForceToMain() {
        return forceToMain;
    }

    public void setForceToMain(boolean forceToMain) {
        this.forceToMain = forceToMain;
    }
}
