/*
 * Mood picker opened for a result. It lists mood drawables from the food_mood typed array and
 * returns the chosen drawable id under MEAL_MOOD. Tapping an item, tapping submit, the back action
 * and the back key all pass through saveChoose, so a choice is reported however the screen is
 * left, and no result is set when nothing was chosen.
 */
package com.dorvalia.weight.view.activity.add;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.view.adapter.AdapterMealMood;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddFoodMood extends BaseActivity {

    private TextView tvNormalTitle;
    private RecyclerView rvMood;
    private TextView tvSubmit;

    private AdapterMealMood moodAdapter;

    private List<Integer> moodResList = new ArrayList<>();
    private int choosePosition = -1;

    @Override
    protected int setLayout() {

        return R.layout.activity_add_food_mood;
    }

    @Override
    protected void init() {

        tvNormalTitle = this.findViewById(R.id.tvNormalTitle);
        rvMood = this.findViewById(R.id.rvMood);
        tvSubmit = this.findViewById(R.id.tvSubmit);

        tvNormalTitle.setText("此刻心情");

        moodAdapter = new AdapterMealMood(this);
        rvMood.setAdapter(moodAdapter);
        rvMood.setLayoutManager(new LinearLayoutManager(this));

        // getIntArray supplies only the length here, while getResourceId supplies each drawable
        // id; an entry that is not a resource becomes 0.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.food_mood);
        int[] resId = getResources().getIntArray(R.array.food_mood);
        for (int i = 0; i < resId.length; i++) {

            moodResList.add(typedArray.getResourceId(i, 0));
        }
        typedArray.recycle();

        // Nothing starts highlighted, because choosePosition is still -1.
        moodAdapter.setResList(moodResList).setChoosePosition(choosePosition).build();
        moodAdapter.setIMealFood(new AdapterMealMood.IMealFood() {
            @Override
            public void clickItem(int position) {

                choosePosition = position;

                saveChoose();
                back();
            }
        });

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                saveChoose();
                back();
            }
        });
    }

    /**
     * Overridden so that every exit reports the choice before the screen closes.
     */
    @Override
    protected void back() {
        saveChoose();

        super.back();
    }

    /**
     * Puts the drawable id in the result intent and uses the chosen position itself as the result
     * code.
     */
    private void saveChoose() {

        if (choosePosition != -1) {

            Intent intent = new Intent();
            intent.putExtra(Constant.IntentKeys.MEAL_MOOD, moodResList.get(choosePosition));
            ActivityAddFoodMood.this.setResult(choosePosition, intent);
        }
    }

    @Override
    public void onBackPressed() {

        this.back();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
