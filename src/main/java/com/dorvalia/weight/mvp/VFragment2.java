/*
 * Callbacks through which MFragment2 delivers day groups, string-keyed month maps, deletions,
 * saved drinks, current records and record years to the second fragment.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface VFragment2 extends BaseView {
    void saveDrink(RecordBean recordBean);

    void getRecordListByDay(List<RecordListBean> recordListBeans);

    /**
     * Receives the results of both MFragment2.getFirstRecord and MFragment2.getLastRecord, so the
     * bean may come from either end.
     */
    void getFirstRecord(RecordBean recordBean);

    void getSortRecordListMapByMonth(LinkedHashMap<String, List<RecordBean>> recordListByPage);

    void deleteRecordById(int delete, RecordBean recordBean);

    void getRecordCurrent(List<RecordBean> recordBeans);

    void getRecordYearsList(List<String> years);
}
