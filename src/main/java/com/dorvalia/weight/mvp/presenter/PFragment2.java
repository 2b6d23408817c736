/*
 * Presenter for a record overview screen. It holds one MFragment2 model and forwards every call
 * with the current view. It offers first and last record lookups, month-keyed and per-day record
 * lists, deletion, a drink save and a year list, mostly returning the model's results directly.
 */
package com.dorvalia.weight.mvp.presenter;

import android.content.Context;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.mvp.VFragment2;
import com.dorvalia.weight.mvp.model.MFragment2;

import java.util.LinkedHashMap;
import java.util.List;

public class PFragment2 extends BasePresenter<VFragment2> {

    private MFragment2 model;

    public PFragment2() {
        model = new MFragment2();
    }

    /**
     * 获取第一条记录
     */
    public RecordBean getFirstRecord() {
        return model.getFirstRecord(getView());
    }

    /**
     * 获取最后一条记录
     */
    public RecordBean getLastRecord() {
        return model.getLastRecord(getView());
    }

    /**
     * The result is a LinkedHashMap, so callers iterating it see the keys in the order the model
     * inserted them.
     */
    public LinkedHashMap<String, List<RecordBean>> getSortRecordListMapByMonth(String date) {
        return model.getSortRecordListMapByMonth(date, getView());
    }

    public List<RecordListBean> getRecordListByDay(String date) {
        return model.getRecordListByDay(date, getView());
    }

    public void deleteRecordById(RecordBean recordBean) {
        model.deleteRecordById(recordBean, getView());
    }

    public void getRecordCurrent(int recordType) {
        model.getRecordListCurrent(recordType, getView());
    }

    public void saveDrink(String id) {
        model.saveDrink(id, getView());
    }

    public int getAllRecordCount() {
        return model.getAllRecordCount();
    }

    /**
     * Unlike the void year-list call in PFragment1, this one returns the list to the caller.
     */
    public List<String> getRecordYearsList(Context context) {
        return model.getRecordYearsList(context, getView());
    }

}
