/*
 * View callbacks that MAddWaist invokes with the saved bodyRound record or the record loaded by
 * id.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.db.bean.RecordBean;

public interface VAddWaist extends BaseView {
    void saveBodyRound(RecordBean recordBean);

    void getRecordById(RecordBean recordBean);
}
