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

    public void saveFood(String id, Date recordDate, String mealType, String mealTime, String mealMood, String diary, List<TagBean> tagList) {
        // mealTime and mealMood are passed on as raw strings. The current view is looked up on
        // each call.
        model.saveFood(id, recordDate, mealType, mealTime, mealMood, diary, tagList, getView());
    }

    public void getRecordById(String recordId) {
        model.getRecordById(recordId, getView());
    }

}
