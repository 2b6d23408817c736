/*
 * View callbacks that MAddFood invokes with the saved food record or the record loaded by id.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.db.bean.RecordBean;

public interface VAddFood extends BaseView {
    void saveFood(RecordBean recordBean);

    void getRecordById(RecordBean recordBean);
}
