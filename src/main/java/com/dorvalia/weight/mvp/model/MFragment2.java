/*
 * Data access for the second fragment, built like MFragment1. Each method reads or writes through
 * the QueryRecordHelper singleton and forwards the result to the VFragment2 view when one is
 * given, and also returns it where the signature allows. Unlike MFragment1, it also loads month
 * maps and the last record.
 */
package com.dorvalia.weight.mvp.model;

import android.content.Context;

import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.mvp.VFragment2;

import java.util.LinkedHashMap;
import java.util.List;

public class MFragment2 {
    public RecordBean getFirstRecord(VFragment2 view) {

        RecordBean firstRecord = QueryRecordHelper.getInstance().getFirstRecord();
        if (view!=null){
            view.getFirstRecord(firstRecord);
        }
        return firstRecord;
    }
    /**
     * The last record is reported through view.getFirstRecord, so from the callback alone the view
     * cannot tell which end was loaded.
     */
    public RecordBean getLastRecord(VFragment2 view) {

        RecordBean firstRecord = QueryRecordHelper.getInstance().getLastRecord();
        if (view!=null){
            view.getFirstRecord(firstRecord);
        }
        return firstRecord;
    }
    /**
     * 按月查询record
     */
    public LinkedHashMap<String, List<RecordBean>> getSortRecordListMapByMonth(String date, VFragment2 view) {
        // The helper's second argument is fixed to false here; the returned LinkedHashMap keeps
        // the insertion order the helper produced.
        LinkedHashMap<String, List<RecordBean>> sortRecordListMapByMonth = QueryRecordHelper.getInstance().getSortRecordListMapByMonth(date, false);
        if (view!=null){
            view.getSortRecordListMapByMonth(sortRecordListMapByMonth);
        }
        return sortRecordListMapByMonth;
    }

    /**
     * 查询record
     */
    public List<RecordListBean> getRecordListByDay(String date, VFragment2 view) {
        List<RecordListBean> recordBeans = QueryRecordHelper.getInstance().getRecordListByDay(date);
        if (view!=null){
            view.getRecordListByDay(recordBeans);
        }
        return recordBeans;
    }

    /**
     * 删除record
     */
    public void deleteRecordById(RecordBean recordBean, VFragment2 view) {
        // As in MFragment1, recordBean must be non-null, and the helper's row count reaches the
        // view along with the bean.
        int row = QueryRecordHelper.getInstance().realDeleteRecordById(recordBean.getId());
        if (view!=null){
            view.deleteRecordById(row,recordBean);
        }
    }

    public void getRecordListCurrent(int type, VFragment2 view) {
        List<RecordBean> recordBeans = QueryRecordHelper.getInstance().getRecordListCurrent(type);
        if (view!=null){
            view.getRecordCurrent(recordBeans);
        }
    }

    public void saveDrink(String id, VFragment2 view) {
        // Timestamps the drink tag with System.currentTimeMillis at call time.
        RecordBean recordBean = QueryRecordHelper.getInstance().saveRecordDrink(id, new TagDrinkBean(System.currentTimeMillis()));
        if (view != null) {
            view.saveDrink(recordBean);
        }
    }

    public int getAllRecordCount() {
        // Counts via getAllRecordCount, not the NotDelete variant that MFragment1 uses.
        return QueryRecordHelper.getInstance().getAllRecordCount();
    }

    /**
     * 查询有记录的年份
     */
    public List<String> getRecordYearsList(Context mContext, VFragment2 view) {
        List<String> recordList = QueryRecordHelper.getInstance().getRecordContainYears(mContext);
        if (view!=null){
            view.getRecordYearsList(recordList);
        }
        return recordList;
    }
}
