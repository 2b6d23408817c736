package com.dorvalia.weight.mvp.model;

import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.mvp.VAddWaist;

import java.util.Date;

public class MAddWaist {
    /**
     * id is passed as a String, separately from the Date time.
     */
    public void saveBodyRound(String id, Date time, String bodyRound, VAddWaist view) {
        RecordBean recordBean = QueryRecordHelper.getInstance().saveBodyRound(id, time, bodyRound);
        if (view != null) {
            view.saveBodyRound(recordBean);
        }
    }

    /**
     * 查询record byId
     * @param id id
     * @param view view
     */
    public void getRecordById(String id, VAddWaist view) {
        // The lookup runs even without a view, but then its result is dropped.
        RecordBean recordBean = QueryRecordHelper.getInstance().getRecordById(id);
        if (view != null) {
            view.getRecordById(recordBean);
        }
    }
}
