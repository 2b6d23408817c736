/*
 * Draws a row of small round-cornered coloured dots, one for each recognised record type, inside
 * the container from the inflated layout. setPointType clears the row and adds a dot for each
 * entry from 1 to 5, and addView sizes each dot and spaces it from the one before.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvalia.common.weight.roundimage.RoundedImageView;
import com.dorvalia.weight.R;

public class ViewCalenderPoint extends FrameLayout {

    private Context context;
    private LinearLayout llContainer;

    public ViewCalenderPoint(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewCalenderPoint(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_calender_point, this, true);
        llContainer = view.findViewById(R.id.llContainer);
    }

    // 每个元素为一种记录类型，1~5 各对应一种颜色的圆点，其他值不显示
    public void setPointType(int[] data){
        // A null array returns at once and keeps the current dots; any non-null array, even an
        // empty one, clears them first.
        if (data != null) {
            llContainer.removeAllViews();
            // The array index i is passed on, so only the entry at index 0 goes without a left
            // margin.
            for (int i = 0; i < data.length; i++) {
                int type = data[i];
                if (type == 1) {
                    addView(i, getResources().getColor(R.color.yellow));
                }
                else if (type == 2) {
                    addView(i, getResources().getColor(R.color.blue));
                }
                else if (type == 3) {
                    addView(i, getResources().getColor(R.color.orange));
                }
                else if (type == 4){
                    addView(i, getResources().getColor(R.color.purple));
                }
                else if(type == 5){
                    addView(i, getResources().getColor(R.color.green));
                }
            }
        }
    }

    private void addView(int index, int color){
        RoundedImageView view = new RoundedImageView(context);
        // Each dot is an x12-by-x12 image with x10 rounded corners, filled with a plain colour
        // drawable.
        view.setCornerRadius(getResources().getDimension(R.dimen.x10));
        
        LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.x12), (int) getResources().getDimension(R.dimen.x12));
        // Entries after index 0 get an x4 left margin as spacing.
        if (index != 0) {
            params.setMargins((int) getResources().getDimension(R.dimen.x4), 0, 0, 0);
        }
        view.setImageDrawable(new ColorDrawable(color));
        view.setLayoutParams(params);
        llContainer.addView(view);
    }
}
