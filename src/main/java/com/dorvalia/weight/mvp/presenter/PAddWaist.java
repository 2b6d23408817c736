package com.dorvalia.weight.mvp.presenter;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.mvp.VAddWaist;
import com.dorvalia.weight.mvp.model.MAddWaist;

import java.util.Date;

public class PAddWaist extends BasePresenter<VAddWaist> {

    private MAddWaist model;

    /**
     * One MAddWaist per presenter instance.
     */
    public PAddWaist() {
        model = new MAddWaist();
    }

    public void saveBodyRound(String id, Date recordDate, String bodyRound) {
        // Only the id, date and body round JSON are saved here; this save takes no tags.
        model.saveBodyRound(id, recordDate, bodyRound, getView());
    }

    public void getRecordById(String recordId) {
        model.getRecordById(recordId, getView());
    }
}
