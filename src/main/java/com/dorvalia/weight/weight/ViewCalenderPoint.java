/*
 * Draws a row of small coloured squares for an array of type codes, one square per recognised
 * code. setPointType clears the row and maps codes 1 to 5 onto five colour resources. addPoint
 * builds each 15dp square with 2dp rounded corners and gives each square not at index 0 a 3dp left
 * gap.
 */
package com.dorvalia.weight.weight;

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

    public Context context;
    public LinearLayout pointContainer;

    /**
     * A null array leaves the current squares untouched; codes other than 1 to 5 draw nothing but
     * still use up their index.
     */
    public void setPointType(int[] types) {
        if (types != null) {
            pointContainer.removeAllViews();
            for (int i = 0; i < types.length; i++) {
                if (types[i] == 1) {
                    addPoint(i, getResources().getColor(R.color.common_main_line));
                } else if (types[i] == 2) {
                    addPoint(i, getResources().getColor(R.color.red_color));
                } else if (types[i] == 3) {
                    addPoint(i, getResources().getColor(R.color.yellow_color));
                } else if (types[i] == 4) {
                    addPoint(i, getResources().getColor(R.color.purpose_color));
                } else if (types[i] == 5) {
                    addPoint(i, getResources().getColor(R.color.common_orange_color));
                }
            }
        }
    }

    public final void addPoint(int position, int color) {
        RoundedImageView point = new RoundedImageView(context);
        point.setCornerRadius(getResources().getDimension(R.dimen.dp_2));
        LayoutParams lp = new LayoutParams((int) getResources().getDimension(R.dimen.dp_15), (int) getResources().getDimension(R.dimen.dp_15));
        // The gap depends on the array index, not on how many squares were drawn: for types {0, 2}
        // the single red square still gets the 3dp gap.
        if (position != 0) {
            lp.setMargins((int) getResources().getDimension(R.dimen.dp_3), 0, 0, 0);
        }
        point.setImageDrawable(new ColorDrawable(color));
        point.setLayoutParams(lp);
        pointContainer.addView(point);
    }

    public ViewCalenderPoint(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewCalenderPoint(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calender_point, this, true);
        pointContainer = view.findViewById(R.id.ll_container);
    }
}
