/*
 * Converts weights between the stored value and the unit chosen in AppConfig, and formats them
 * with DecimalFormat.
 */
package com.dorvalia.weight.util;

import com.dorvalia.common.util.BasicStringUtil;
import com.dorvalia.weight.AppConfig;

import java.text.DecimalFormat;

public class StringUtil extends BasicStringUtil{
    // 单位类型不为1时按斤显示（1公斤 = 2斤）
    public static String getUnitWeight(float weight){
        float point = weight;
        if(AppConfig.getWeightUnitType() != 1){
            point = weight * 2.0F;
        }
        // With a unit type other than 1, 60.25 becomes 120.5 and prints "120.5". With type 1, 50.0
        // prints "50", because the pattern drops a zero fraction.
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(point);
    }

    public static String getUnitWeight(float weight,String format){
        float point = weight;
        if(AppConfig.getWeightUnitType() != 1){
            point = weight * 2.0F;
        }
        DecimalFormat df = new DecimalFormat(format);
        return df.format(point);
    }

    /**
     * Inverse of getUnitWeight: halves the input when the type is not 1, so 120 becomes 60.
     */
    public static String setUnitWeight(float weight, String format){
        float point = weight;
        if(AppConfig.getWeightUnitType() != 1){
            point = weight / 2.0F;
        }
        DecimalFormat df = new DecimalFormat(format);
        return df.format(point);
    }
}
