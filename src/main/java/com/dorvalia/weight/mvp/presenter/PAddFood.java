package com.dorvalia.weight.mvp.presenter;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.mvp.VAddFood;
import com.dorvalia.weight.mvp.model.MAddFood;

import java.util.Date;
import java.util.List;

public class PAddFood extends BasePresenter<VAddFood> {

    private MAddFood model;

    /**
     * Each presenter creates its own model, and model state is not shared between screens.
     */
    public PAddFood() {
        model = new MAddFood();
    }

    public void saveFood(String id, Date recordDate, String note, String weight, String weightValue, String sportTime, List<TagBean> tagList) {
        // Weight and weightValue are passed on as raw strings. The current view is looked up on
        // each call.
        model.saveFood(id, recordDate, note, weight, weightValue, sportTime, tagList, getView());
    }

    public void getRecordById(String recordId) {
        model.getRecordById(recordId, getView());
    }

}
