/*
 * Presenter for a sport record screen. It builds its own MAddSport model once, in the constructor,
 * and forwards save and lookup requests to it, each time passing the view attached at the moment
 * of the call.
 */
package com.dorvalia.weight.mvp.presenter;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.mvp.VAddSport;
import com.dorvalia.weight.mvp.model.MAddSport;

import java.util.Date;
import java.util.List;

public class PAddSport extends BasePresenter<VAddSport> {

    private MAddSport model;

    public PAddSport() {
        model = new MAddSport();
    }

    /**
     * Besides id and date, only a free-text note and tags are passed on; the model receives them
     * as given.
     */
    public void saveSport(String id, Date recordDate, String note, List<TagBean> tagList) {
        model.saveSport(id, recordDate, note, tagList, getView());
    }

    public void getRecordById(String recordId) {
        model.getRecordById(recordId, getView());
    }

}
