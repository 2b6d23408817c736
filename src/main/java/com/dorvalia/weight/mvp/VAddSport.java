/*
 * View callbacks that MAddSport invokes with the saved sport record or the record loaded by id.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.db.bean.RecordBean;

public interface VAddSport extends BaseView {
    void saveSport(RecordBean recordBean);

    void getRecordById(RecordBean recordBean);
}
