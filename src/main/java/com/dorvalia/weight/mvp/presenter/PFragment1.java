/*
 * Presenter for a record list screen. It owns one MFragment1 model and forwards each call to it
 * with the view attached at call time. Some calls return lists, a record or a count directly to
 * the caller. Others return nothing and pass only the view along.
 */
package com.dorvalia.weight.mvp.presenter;

import android.content.Context;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.mvp.VFragment1;
import com.dorvalia.weight.mvp.model.MFragment1;

import java.util.List;

public class PFragment1 extends BasePresenter<VFragment1> {

    private MFragment1 model;

    public PFragment1() {
        model = new MFragment1();
    }


    /**
     * Returns the model's grouped list for the given date string; the date format is whatever the
     * model expects.
     */
    public List<RecordListBean> getRecordListByDayGroup(String date) {
        return model.getRecordListByDayGroup(date, getView());
    }

    public List<RecordBean> getRecordListByDay(String date) {
        return model.getRecordListByDay(date, getView());
    }

    public void deleteRecordById(RecordBean recordBean) {
        model.deleteRecordById(recordBean, getView());
    }

    public void getRecordById(String recordId) {
        model.getRecordById(recordId, getView());
    }

    public void getRecordYearsList(Context context) {
        model.getRecordYearsList(context, getView());
    }

    public void saveDrink(String id) {
        model.saveDrink(id, getView());
    }

    /**
     * Forwards to the model's getRecordListCurrent; the name differs only at this layer.
     */
    public void getRecordCurrent(int recordType) {
        model.getRecordListCurrent(recordType, getView());
    }

    /**
     * The one call here that passes no view to the model, so it only returns the count.
     */
    public int getAllRecordCount() {
        return model.getAllRecordCount();
    }

    public RecordBean getFirstRecord() {
        return model.getFirstRecord(getView());
    }

}
