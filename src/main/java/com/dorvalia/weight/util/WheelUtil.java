/*
 * Styles the visible items of a wheel picker. The text view whose text equals the current item
 * gets the larger size and one color; all others get the smaller size and a second color. Both
 * sizes are read once from dimension resources through BaseApp's context when the class loads.
 */
package com.dorvalia.weight.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.R;
import com.dorvalia.weight.widght.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;

public class WheelUtil {
    public static String hourUnit = "时";
    public static String minUnit = "分";
    public static String secUnit = "秒";
    public static String yearUnit = "年";
    public static String monthUnit = "月";
    public static String dayUnit = "日";

    /**
     * getDimension returns pixels, which is why the sizes are applied with COMPLEX_UNIT_PX.
     */
    public static float MAX_TEXT_SIZE = BaseApp.getContext().getResources().getDimension(R.dimen.y36);//选中项文字大小
    public static float MIN_TEXT_SIZE = BaseApp.getContext().getResources().getDimension(R.dimen.y29);//其他项文字大小

    public static void setTextViewStyle(Context context, String curItemText, CalendarTextAdapter adapter){
        // Defaults to color style 1.
        setTextViewStyle(context,curItemText,adapter,1);
    }

    /**
     * Style 1 uses the wheel_light colors and style 2 the wheel_dark ones; any other value changes
     * sizes only. Matching is by text, so duplicate labels are all highlighted. Every view the
     * adapter returns must be a TextView for the cast to succeed.
     */
    public static void setTextViewStyle(Context context, String curItemText, CalendarTextAdapter adapter,int colorStyle){
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            if(curItemText.equals(textView.getText().toString())){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,MAX_TEXT_SIZE);//选中项文字大小
                if(colorStyle == 1){
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_light));
                }else if(colorStyle == 2){
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_dark));
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,MIN_TEXT_SIZE);//其他项文字大小
                if(colorStyle == 1) {
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_light2));
                } else if(colorStyle == 2){
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_dark2));
                }
            }
        }
    }
}
