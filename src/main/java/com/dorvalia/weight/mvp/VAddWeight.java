/*
 * Callbacks that MAddWeight fills with a saved, loaded, first or last record; getLastRecord also
 * passes back the requested type.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.weight.db.bean.RecordBean;

public interface VAddWeight extends BaseView {
    void saveWeight(RecordBean recordBean);

    void getRecordById(RecordBean recordBean);

    void getLastRecord(int type, RecordBean recordBean);

    /**
     * MAddWeight ignores the bean returned here.
     */
    RecordBean getFirstRecord(RecordBean recordBean);
}
