/*
 * Declares calendar data calls: records grouped by key for a date, a date click, record years, the
 * record count, and first and last records.
 */
package com.dorvalia.weight.widght;

import com.dorvalia.weight.db.bean.RecordBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface ICalender {

    LinkedHashMap<String, List<RecordBean>> onChangeDate(String date);

    void clickItem(String date);

    List<String> getRecordYearsList();

    int getAllRecordCount();

    RecordBean getLastRecord();
    RecordBean getFirstRecord();
}
