package com.dorvalia.weight.mvp.model;

import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.mvp.VAddSport;

import java.util.Date;
import java.util.List;

/**
 * Saves and loads sport records through the QueryRecordHelper singleton on the caller's thread.
 */
public class MAddSport {
    public void saveSport(String id, Date time, String desc, List<TagBean> tagList, VAddSport view) {
        // Unlike saveFood, only id, time, description and tags reach the helper.
        RecordBean recordBean = QueryRecordHelper.getInstance().saveSport(id, time, desc, tagList);
        if (view != null) {
            view.saveSport(recordBean);
        }
    }
    /**
     * 查询record byId
     * @param id id
     * @param view view
     */
    public void getRecordById(String id, VAddSport view) {
        RecordBean recordBean = QueryRecordHelper.getInstance().getRecordById(id);
        if (view != null) {
            view.getRecordById(recordBean);
        }
    }
}
