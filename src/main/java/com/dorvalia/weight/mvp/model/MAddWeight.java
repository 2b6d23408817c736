package com.dorvalia.weight.mvp.model;

import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.mvp.VAddWeight;

import java.util.Date;
import java.util.List;

/**
 * The only add model that reads first and last records of a given type.
 */
public class MAddWeight {
    /**
     * 保存体重
     *
     * @param time      时间
     * @param view      view
     */
    public void saveWeight(String id, Date time, String weight, String weightDif, String weightMood, String diary, List<TagBean> tagList, VAddWeight view) {
        // The diary text follows the three weight fields on the way to the helper.
        RecordBean recordBean = QueryRecordHelper.getInstance().saveRecordWeight(id, time, weight, weightDif, weightMood, diary, tagList);
        if (view != null) {
            view.saveWeight(recordBean);
        }
    }

    /**
     * 查询record byId
     *
     * @param id   id
     * @param view view
     */
    public void getRecordById(String id, VAddWeight view) {
        RecordBean recordBean = QueryRecordHelper.getInstance().getRecordById(id);
        if (view != null) {
            view.getRecordById(recordBean);
        }
    }

    /**
     * 查询record最后一条记录
     *
     * @param recordType 记录类型
     * @param view       view
     */
    public RecordBean getLastRecord(int recordType, VAddWeight view) {
        // Returns the same bean the view got, so callers passing no view can still read it.
        RecordBean recordBean = QueryRecordHelper.getInstance().getLastRecord(recordType);
        if (view != null) {
            view.getLastRecord(recordType, recordBean);
        }
        return recordBean;
    }

    /**
     * 查询第一条记录
     *
     * @param recordType 记录类型
     * @param view       view
     */
    public RecordBean getFirstRecord(int recordType, VAddWeight view) {
        // Uses the typed getRecordFirst; the fragment models call the untyped getFirstRecord.
        RecordBean recordBean = QueryRecordHelper.getInstance().getRecordFirst(recordType);
        if (view != null) {
            view.getFirstRecord(recordBean);
        }
        return recordBean;
    }
}
