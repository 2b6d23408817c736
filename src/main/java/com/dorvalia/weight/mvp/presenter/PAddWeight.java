/*
 * Presenter for a weight record screen. It creates one MAddWeight model and delegates every call
 * to it together with the currently attached view. The save and lookup calls return nothing, while
 * the first and last record queries also hand back the model's result directly to the caller.
 */
package com.dorvalia.weight.mvp.presenter;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.mvp.VAddWeight;
import com.dorvalia.weight.mvp.model.MAddWeight;

import java.util.Date;
import java.util.List;

public class PAddWeight extends BasePresenter<VAddWeight> {

    private MAddWeight model;

    public PAddWeight() {
        model = new MAddWeight();
    }

    /**
     * The weight and its difference are passed as strings, so any parsing or validation is left to
     * the model.
     */
    public void saveWeight(String id, Date recordDate, String weight, String weightDif, String weightMood, String diary, List<TagBean> tagList) {
        model.saveWeight(id, recordDate, weight, weightDif, weightMood, diary, tagList, getView());
    }

    public void getRecordById(String recordId) {
        model.getRecordById(recordId, getView());
    }

    /**
     * The recordType argument is forwarded unchanged; the view is passed as well, even though the
     * result is returned.
     */
    public RecordBean getLastRecord(int recordType) {
        return model.getLastRecord(recordType, getView());
    }

    public RecordBean getFirstRecord(int recordType) {
        return model.getFirstRecord(recordType, getView());
    }

}
