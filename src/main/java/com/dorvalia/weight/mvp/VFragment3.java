/*
 * Statistic callbacks filled by MFragment3: meal and sport totals arrive as string-keyed maps,
 * while drink, weight and bodyRound values arrive as plain lists.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;

import java.util.HashMap;
import java.util.List;

public interface VFragment3 extends BaseView {
    void getStatisticMeal(HashMap<String,Float> values);

    void getStatisticDrink(List<Float> values);

    void getStatisticWeight(List<Float> values);

    void getStatisticSport(HashMap<String, Float> values);

    void getStatisticBodyRoundValue(List<Float> values);
}
