package com.dorvalia.weight.view.adapter;

import com.dorvalia.weight.db.bean.RecordBean;

/**
 * Click callbacks that the record list adapter sends to its owner.
 */
public interface IAdapterRecord {
    void clickItem(int position, int positionOfTime, RecordBean recordBean);

    void clickMenu(int position, int viewId, RecordBean recordBean);

    void clickDrink(RecordBean drinkBean);
}
