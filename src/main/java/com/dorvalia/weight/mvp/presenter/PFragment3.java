/*
 * Presenter for a statistics screen. It creates one MFragment3 model and forwards the statistic
 * type, a date string and a record or body-round type to it. The two void queries also pass the
 * current view.
 */
package com.dorvalia.weight.mvp.presenter;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.mvp.VFragment3;
import com.dorvalia.weight.mvp.model.MFragment3;

public class PFragment3 extends BasePresenter<VFragment3> {

    private MFragment3 model;

    public PFragment3() {
        model = new MFragment3();
    }

    /**
     * 获取统计数据列表
     */
    public void getStatisticColumnValueList(int statisticType, String date, int recordType) {
        model.getStatisticColumnValueList(statisticType, date, recordType, getView());
    }

    /**
     * 获取围度统计数据
     */
    public void getStatisticBodyRoundValue(int statisticType, String date, int bodyRoundType) {
        model.getStatisticBodyRoundValue(statisticType, date, bodyRoundType, getView());
    }

    /**
     * 获取统计的第一个值
     */
    public float getStatisticFirstValue(int statisticType, String date, int bodyRoundType) {
        // The only method here that returns a value and passes no view. Its third argument is a
        // body-round type, not a record type.
        return model.getStatisticFirstValue(statisticType, date, bodyRoundType);
    }

}
