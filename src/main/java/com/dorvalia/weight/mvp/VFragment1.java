/*
 * Callbacks through which MFragment1 hands day lists, grouped day lists, deletions, saved drinks,
 * current records and record years to the first fragment.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;

import java.util.List;

public interface VFragment1 extends BaseView {
    /**
     * MFragment1 ignores the bean returned here, as it also does for getFirstRecord.
     */
    RecordBean getRecordById(RecordBean recordBean);

    void saveDrink(RecordBean recordBean);

    void getRecordListByDay(List<RecordBean> recordBeans);

    void getRecordListByDayGroup(List<RecordListBean> recordBeans);

    /**
     * delete carries the row count from the helper's real delete, alongside the bean that was
     * removed.
     */
    void deleteRecordById(int delete, RecordBean recordBean);

    RecordBean getFirstRecord(RecordBean recordBean);

    void getRecordCurrent(List<RecordBean> recordBeans);

    void getRecordYearsList(List<String> years);
}
