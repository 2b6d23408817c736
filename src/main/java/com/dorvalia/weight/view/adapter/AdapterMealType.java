/*
 * Shows text tags with one highlighted at lastChoosePosition. A tap reports the position, stores
 * it and redraws every row, so only the tapped tag stays selected. A repeated tap keeps the tag
 * selected and reports it again.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMealType extends RecyclerView.Adapter<AdapterMealType.MealViewHolder> {

    private Context context;

    private List<String> dataList = new ArrayList<String>();
    /**
     * -1 means no tag is selected. setLastChoosePosition presets the choice and redraws.
     */
    private int lastChoosePosition = -1;

    private IMealType iMealType;

    public AdapterMealType(Context context) {
        this.context = context;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setLastChoosePosition(int lastChoosePosition) {
        this.lastChoosePosition = lastChoosePosition;
        notifyDataSetChanged();
    }

    public void setIMealType(IMealType iMealType) {
        this.iMealType = iMealType;
    }


    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MealViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag2, null));
    }


    public class MealViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;


        public MealViewHolder(View view) {
            super(view);
            tvTag = view.findViewById(R.id.tvTag);

        }
    }

    @Override
    public void onBindViewHolder(final MealViewHolder viewHolder, final int position) {
        viewHolder.tvTag.setText(dataList.get(position));
        if (lastChoosePosition == position) {
            viewHolder.tvTag.setSelected(true);
        } else {
            viewHolder.tvTag.setSelected(false);
        }
        viewHolder.tvTag.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The listener runs before the new position is stored and the rows are redrawn.
                if (iMealType != null) {
                    iMealType.clickItem(position);
                }
                lastChoosePosition = position;
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public interface IMealType {
        void clickItem(int position);
    }

}
