/*
 * Shows a grid of mood images loaded from resource ids, with at most one highlighted. Tapping the
 * highlighted item again clears the choice and reports -1. The setters chain and do not redraw, so
 * build() must follow them. choosePosition holds the chosen index, and lastChooseView holds the
 * view to un-highlight on the next tap without a rebind.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMealMood extends RecyclerView.Adapter<AdapterMealMood.MoodHolder> {

    private Context context;

    private List<Integer> resList = new ArrayList<Integer>();
    /**
     * -1 means nothing is chosen.
     */
    private int choosePosition = -1;
    /**
     * The view of the item last tapped or bound as chosen; a tap on another item clears its
     * highlight directly.
     */
    private View lastChooseView;

    private IMealFood iMealFood;

    public AdapterMealMood(Context context) {
        this.context = context;
    }

    public void setIMealFood(IMealFood iMealFood) {
        this.iMealFood = iMealFood;
    }

    /**
     * Stored by reference with no redraw until build() is called.
     */
    public AdapterMealMood setResList(List<Integer> resList) {
        this.resList = resList;
        return this;
    }

    public AdapterMealMood setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
        return this;
    }

    public void build() {
        notifyDataSetChanged();
    }

    @Override
    public MoodHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MoodHolder(LayoutInflater.from(context).inflate(R.layout.item_food_mood, null));
    }


    public class MoodHolder extends RecyclerView.ViewHolder {
        private ImageView ivMood;
        private RelativeLayout rlMood;

        public MoodHolder(View view) {
            super(view);
            ivMood = view.findViewById(R.id.ivMood);
            rlMood = view.findViewById(R.id.rlMood);

        }
    }

    @Override
    public void onBindViewHolder(final MoodHolder viewHolder, final int position) {
        // Each entry is a drawable resource id passed to ImageLoader.
        ImageLoader.load(resList.get(position).intValue(), viewHolder.ivMood);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ivMood.getLayoutParams();
        // Even positions sit left of vSpan and align to their end, odd positions sit right of it
        // and align to their start, so each pair meets at the span. A recycled holder drops the
        // other side's rule.
        if (position % 2 == 0) {
            params.removeRule(RelativeLayout.RIGHT_OF);
            params.addRule(RelativeLayout.LEFT_OF, R.id.vSpan);
            viewHolder.ivMood.setScaleType(ImageView.ScaleType.FIT_END);
        } else {
            params.removeRule(RelativeLayout.LEFT_OF);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.vSpan);
            viewHolder.ivMood.setScaleType(ImageView.ScaleType.FIT_START);
        }
        viewHolder.ivMood.setLayoutParams(params);

        viewHolder.rlMood.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Tapping item 2 while nothing is chosen selects it and reports 2. Tapping it
                // again finds it selected, resets choosePosition to -1, clears it and reports -1.
                // A third tap selects it again and reports 2. Tapping a different item selects
                // that item and clears the previous one.
                choosePosition = position;
                if (lastChooseView == viewHolder.rlMood) {
                    if (viewHolder.rlMood.isSelected()) {
                        choosePosition = -1;
                        lastChooseView.setSelected(false);
                    } else {
                        viewHolder.rlMood.setSelected(true);
                    }
                } else {
                    viewHolder.rlMood.setSelected(true);
                    if (lastChooseView != null) lastChooseView.setSelected(false);
                }
                if (iMealFood != null) {
                    iMealFood.clickItem(choosePosition);
                }
                // Updated after the callback, so the tapped view is the one the next tap compares
                // against.
                lastChooseView = viewHolder.rlMood;
            }
        });

        // On rebind the highlight comes from choosePosition, and the chosen row becomes
        // lastChooseView, so a preset choice is cleared when another row is tapped.
        if (choosePosition == position) {
            viewHolder.rlMood.setSelected(true);
            lastChooseView = viewHolder.rlMood;
        } else {
            viewHolder.rlMood.setSelected(false);
        }
    }


    @Override
    public int getItemCount() {
        return resList.size();
    }

    public interface IMealFood {
        void clickItem(int position);
    }

}
