/*
 * Model for the food screen: each method asks the QueryRecordHelper singleton for a result, then
 * hands it to the view if one was given. Saving passes every food field and the tags through
 * unchanged.
 */
package com.dorvalia.weight.mvp.model;

import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.mvp.VAddFood;

import java.util.Date;
import java.util.List;

public class MAddFood {
    public void saveFood(String id, Date time, String mealType, String mealTime, String mealMood, String diary, List<TagBean> tags, VAddFood view) {
        RecordBean recordBean = QueryRecordHelper.getInstance().saveRecordFood(id, time, mealType, mealTime, mealMood, diary, tags);
        // A null view lets the caller run the save without any callback.
        if (view != null) {
            view.saveFood(recordBean);
        }
    }

    /**
     * 查询record
     *
     * @param view view
     */
    public void getRecordById(String id, VAddFood view) {
        RecordBean recordBean = QueryRecordHelper.getInstance().getRecordById(id);
        if (view != null) {
            view.getRecordById(recordBean);
        }
    }
}
