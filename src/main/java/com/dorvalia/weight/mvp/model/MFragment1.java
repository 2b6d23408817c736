/*
 * Data access for the first fragment. Each method calls the QueryRecordHelper singleton on the
 * calling thread, then pushes the result to the VFragment1 view when one is given. Several methods
 * also return the result, so a caller may pass a null view and use the value directly. Deleting,
 * saving a drink, loading by id and listing years report only through the view.
 */
package com.dorvalia.weight.mvp.model;

import android.content.Context;

import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.mvp.VFragment1;

import java.util.List;

public class MFragment1 {

    /**
     * 查询record
     * @param date REC_TIME
     */
    public List<RecordBean> getRecordListByDay(String date, VFragment1 view) {
        List<RecordBean> recordBeans = QueryRecordHelper.getInstance().getRecordByDay(date);
        if (view!=null){
            view.getRecordListByDay(recordBeans);
        }
        return recordBeans;
    }

    /**
     * 查询record
     * @param date REC_TIME
     */
    public List<RecordListBean> getRecordListByDayGroup(String date, VFragment1 view) {
        List<RecordListBean> recordBeans = null;
        // A failure in the grouped query is printed and swallowed, so the view then receives null
        // instead of an exception.
        try {
            recordBeans = QueryRecordHelper.getInstance().getRecordListByDayGroup2(date, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view!=null){
            view.getRecordListByDayGroup(recordBeans);
        }
        return recordBeans;
    }

    /**
     * 删除record
     */
    public void deleteRecordById(RecordBean recordBean, VFragment1 view) {
        // recordBean must be non-null, because its id is read before the helper call; the helper's
        // returned row count goes to the view together with the bean.
        int row = QueryRecordHelper.getInstance().realDeleteRecordById(recordBean.getId());
        if (view!=null){
            view.deleteRecordById(row,recordBean);
        }
    }

    /**
     * 查询record
     * @param id REC_ID
     */
    public void getRecordById(String id, VFragment1 view) {
        RecordBean recordBean = QueryRecordHelper.getInstance().getRecordById(id);
        if (view!=null){
            view.getRecordById(recordBean);
        }
    }

    /**
     * 查询有记录的年份
     */
    public void getRecordYearsList(Context mContext, VFragment1 view) {
        List<String> list = QueryRecordHelper.getInstance().getRecordContainYears(mContext);
        if (view!=null){
            view.getRecordYearsList(list);
        }
    }

    public void saveDrink(String id, VFragment1 view) {
        // The drink tag is stamped with the current time in milliseconds at the moment of the
        // call.
        RecordBean recordBean = QueryRecordHelper.getInstance().saveRecordDrink(id, new TagDrinkBean(System.currentTimeMillis()));
        if (view != null) {
            view.saveDrink(recordBean);
        }
    }

    public void getRecordListCurrent(int type, VFragment1 view) {
        List<RecordBean> recordListCurrent = QueryRecordHelper.getInstance().getRecordListCurrent(type);
        if (view!=null){
            view.getRecordCurrent(recordListCurrent);
        }
    }

    /**
     * Counts through getAllRecordCountNotDelete, whereas MFragment2 counts through
     * getAllRecordCount.
     */
    public int getAllRecordCount() {
        return QueryRecordHelper.getInstance().getAllRecordCountNotDelete();
    }

    //第一条数据
    public RecordBean getFirstRecord(VFragment1 view) {
        RecordBean record = QueryRecordHelper.getInstance().getFirstRecord();
        if (view != null) {
            view.getFirstRecord(record);
        }
        return record;
    }
}
