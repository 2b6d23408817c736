/*
 * Callbacks that a record list raises when an item, its menu or a drink entry is tapped, each
 * passing the affected RecordBean.
 */
package com.dorvalia.weight.view.adapter;

import com.dorvalia.weight.db.bean.RecordBean;

public interface IAdapterRecord {
    void clickItem(int parentPosition, int position, RecordBean recordBean);

    void clickMenu(int parentPosition, int position, RecordBean recordBean);

    void clickDrink(RecordBean drinkBean);
}
