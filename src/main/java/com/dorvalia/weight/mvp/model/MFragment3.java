/*
 * Statistics model. Each method queries the QueryStatisticHelper singleton with a statistic type
 * and a date string. It then either forwards the result to the VFragment3 callback that matches
 * its record type or, in getStatisticFirstValue, reduces a bodyRound series to one number.
 */
package com.dorvalia.weight.mvp.model;

import com.dorvalia.weight.db.QueryStatisticHelper;
import com.dorvalia.weight.mvp.VFragment3;

import java.util.HashMap;
import java.util.List;

public class MFragment3 {
    /**
     * Here the third argument goes to the helper, whereas getStatisticColumnValueList only uses it to
     * choose a query.
     */
    public void getStatisticBodyRoundValue(int statisticType, String date, int bodyRoundType, VFragment3 view) {
        List<Float> bodyRoundValueStatistic = QueryStatisticHelper.getInstance().getBodyRoundValueStatistic(statisticType, date, bodyRoundType);
        if (view != null) {
            view.getStatisticBodyRoundValue(bodyRoundValueStatistic);
        }
    }

    public void getStatisticColumnValueList(int statisticType, String date, int recordType, VFragment3 view) {
        // Only record types 1, 2, 3 and 5 are handled, mapping to meal, drink, weight and sport;
        // any other value runs no query and leaves the view uncalled.
        switch (recordType) {
            case 3: {
                List<Float> statisticWeight = QueryStatisticHelper.getInstance().getStatisticWeight(statisticType, date);
                if (view != null) {
                    view.getStatisticWeight(statisticWeight);
                }
                break;
            }
            case 2: {
                List<Float> statisticDrink = QueryStatisticHelper.getInstance().getStatisticDrink(statisticType, date);
                if (view != null) {
                    view.getStatisticDrink(statisticDrink);
                }
                break;
            }
            case 1: {
                HashMap<String, Float> statisticMeal = QueryStatisticHelper.getInstance().getStatisticMeal(statisticType, date);
                if (view != null) {
                    view.getStatisticMeal(statisticMeal);
                }
                break;
            }
            case 5: {
                HashMap<String, Float> statisticSport = QueryStatisticHelper.getInstance().getStatisticSport(statisticType, date);
                if (view != null) {
                    view.getStatisticSport(statisticSport);
                }
                break;
            }
        }

    }

    public float getStatisticFirstValue(int statisticType, String date, int bodyRoundType) {
        List<Float> bodyRoundValueStatistic = QueryStatisticHelper.getInstance().getBodyRoundValueStatistic(statisticType, date, bodyRoundType);
        // Scans in list order and returns the first strictly positive value; for the list [0, 0,
        // 62.5, 60] this gives 62.5.
        for (int i = 0; i < bodyRoundValueStatistic.size(); i++) {
            if (bodyRoundValueStatistic.get(i) > 0) {
                return bodyRoundValueStatistic.get(i);
            }
        }
        // Reached when the list is empty or holds no positive value, so a result of 0 also means
        // no usable data.
        return 0;
    }

}
