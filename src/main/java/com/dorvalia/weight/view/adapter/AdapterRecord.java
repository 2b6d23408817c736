/*
 * Builds a RecyclerView list of weight records from a flat list of RecordListBean rows, where each
 * row's record type picks one of four layouts: a summary header, a day with its records, an
 * empty-day placeholder or a month divider. Callers set the callback and data with the chained
 * setters, then call build() to redraw. Day rows host a nested AdapterRecordChild that receives
 * the row position and the shared IAdapterRecord callback. The header reads the user profile from
 * AppConfig and the first and last records from QueryRecordHelper, so it shows current weight,
 * change, target, estimated days and BMI.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.view.base.BasicActivity;
import com.dorvalia.common.weight.RecyclerViewNoScroll;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.util.StringUtil;
import com.dorvalia.weight.view.activity.setting.ActivitySettingWeightTarget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AdapterRecord extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount and getItemViewType work before any data is set.
     */
    private List<RecordListBean> dataList = new ArrayList<>();
    private LinkedHashMap<String, Integer> diaryMoodColor = new LinkedHashMap<>();
    /**
     * When false, day rows hide their date title bar; defaults to showing it.
     */
    private boolean showDate = true;
    /**
     * Callback handed on to each nested child adapter, so record clicks inside a day reach the
     * owner of this adapter.
     */
    private IAdapterRecord iAdapterRecord;
    /**
     * Date string of the earliest stored record, compared against each day row to show the "first
     * record" marker.
     */
    private String firstDiaryDate;

    public AdapterRecord(Context context) {
        this.context = context;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * AdapterRecord(ctx).setIAdapterRecord(cb).setDataList(list).build().
     */
    public AdapterRecord setIAdapterRecord(IAdapterRecord iAdapterRecord) {
        this.iAdapterRecord = iAdapterRecord;
        return this;
    }

    public AdapterRecord showDate(boolean showDate) {
        this.showDate = showDate;
        return this;
    }

    /**
     * Stores the caller's list reference as given, and maps null to a new empty list so later size
     * and get calls never dereference null. It does not redraw; build() must follow.
     */
    public AdapterRecord setDataList(List<RecordListBean> dataList) {
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        // Looked up on every data change, so the first-record marker follows whichever record is
        // currently earliest in the database.
        RecordBean recordFirst = QueryRecordHelper.getInstance().getFirstRecord();
        if (recordFirst != null) {
            firstDiaryDate = recordFirst.getDate();
        }
        return this;
    }

    /**
     * Redraws every row, since the whole list may have been replaced.
     */
    public void build() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Constant.Defination.ITEM_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_empty, parent, false));
        } else if (viewType == Constant.Defination.ITEM_NORMAL) {
            return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
        } else if (viewType == Constant.Defination.ITEM_MONTH) {
            return new MonthViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_month, parent, false));
        } else if (viewType == Constant.Defination.ITEM_HEAD) {
            return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_head, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Stores the adapter position on the row view so other code can read which row a view
        // belongs to.
        holder.itemView.setTag(position);

        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            // The stored date is parsed with the pattern yyyy-MM-dd, so a row date in another
            // format would not parse here; it is shown once as a weekday and once as a month-day
            // label.
            viewHolder.tvDate.setText(TimeUtil.dateToWeek2(TimeUtil.getDay(dataList.get(position).getDate()
                    , "yyyy-MM-dd")));
            viewHolder.tvDate2.setText(TimeUtil.getDay(TimeUtil.getDay(dataList.get(position).getDate()
                    , "yyyy-MM-dd"), "M月d日"));
            viewHolder.rlTitle.setVisibility(showDate ? View.VISIBLE : View.GONE);

            //set child
            AdapterRecordChild adapterRecordChild = new AdapterRecordChild(context);
            viewHolder.rvRecord.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.rvRecord.setAdapter(adapterRecordChild);
            adapterRecordChild.setParentPosition(position);
            adapterRecordChild.setIAdapterRecord(iAdapterRecord);
            // Data goes in after the parent position and callback, so the child has both ready
            // when it lays out its rows.
            adapterRecordChild.setDataList(dataList.get(position).getRecordList());

            // Plain string comparison: with dates like 2021-03-05 in both places, equal text means
            // the same day.
            if (firstDiaryDate != null && firstDiaryDate.compareTo(dataList.get(position).getDate()) == 0) {
                viewHolder.llFirst.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llFirst.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).tvDays.setText(dataList.get(position).getDate());
        } else if (holder instanceof MonthViewHolder) {
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            //首个为月份分隔时压缩为1像素高
            if (position == 0 && dataList.get(position).getRecordType() == 3) {
                monthViewHolder.rlAll.getLayoutParams().height = 1;
            } else {
                monthViewHolder.rlAll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            monthViewHolder.tvMonth.setText(dataList.get(position).getDate());
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;

            UserBean userBean = AppConfig.getUser();
            // An empty target shows a dash and the prompt to set one; otherwise the target is
            // parsed with Float.parseFloat, which throws NumberFormatException on non-numeric
            // text.
            if (!TextUtils.isEmpty(userBean.getWeightTarget())) {
                float weightTarget = Float.parseFloat(userBean.getWeightTarget());
                viewHolder.tvWeightTarget.setText(StringUtil.getUnitWeight(weightTarget, "0.00"));
                viewHolder.tvWeightTargetTxt.setVisibility(View.VISIBLE);
                viewHolder.llWeightTargetSet.setVisibility(View.GONE);
            } else {
                viewHolder.tvWeightTarget.setText("-");
                viewHolder.tvWeightTargetTxt.setVisibility(View.GONE);
                viewHolder.llWeightTargetSet.setVisibility(View.VISIBLE);
            }
            // Tapping the prompt opens the target settings screen; the cast needs the adapter's
            // context to be a BasicActivity.
            viewHolder.llWeightTargetSet.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    ((BasicActivity) context).redirectTo(ActivitySettingWeightTarget.class);
                }
            });

            String unitWeight = AppConfig.getWeightUnitStr();
            viewHolder.tvUnit1.setText(unitWeight);
            viewHolder.tvUnit2.setText(unitWeight);
            viewHolder.tvWeightTargetText.setText("目标预计还需");
            int sex = AppConfig.getUser().getSex();
            // Default mood image depends on sex, with 1 picking the _2 variant; a mood stored on
            // the latest record replaces it below.
            Drawable moodDrawable = context.getDrawable(sex == 1 ? R.drawable.ic_weight_positive_2 : R.drawable.ic_weight_positive);

            RecordBean firstRecord = QueryRecordHelper.getInstance().getRecordFirst(3);
            RecordBean currentRecord = QueryRecordHelper.getInstance().getLastRecord(3);
            if (currentRecord != null) {
                if (currentRecord.getWeightMood() != null) {
                    moodDrawable = context.getResources().getDrawable(BasicSystemUtil.
                            getDrawableResourceIdByName(currentRecord.getWeightMood(), sex));
                }
                // Weights are stored as text; StringUtil.getUnitWeight formats them for display in
                // the user's chosen unit.
                float currentWeight = Float.parseFloat(currentRecord.getWeight());
                viewHolder.tvWeightCurrent.setText(StringUtil.getUnitWeight(currentWeight, "#.##"));
                // The change is formatted to two decimals in the display unit and parsed back, so
                // its sign test and the shown number use the same rounded value.
                float weightDif = Float.parseFloat(StringUtil.getUnitWeight(Float.parseFloat(currentRecord.getWeightDif()), "#.##"));
                // Positive change picks the orange badge, negative the blue one with the absolute
                // value shown, and zero the blue badge with the no-change text.
                if (weightDif > 0) {
                    viewHolder.ivWeightStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_border_orange));
                    viewHolder.tvWeightStatus.setText("胖了" + weightDif + unitWeight);
                } else if (weightDif < 0) {
                    viewHolder.ivWeightStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_border_blue));
                    viewHolder.tvWeightStatus.setText("瘦了" + Math.abs(weightDif) + unitWeight);
                } else {
                    viewHolder.ivWeightStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_border_blue));
                    viewHolder.tvWeightStatus.setText("没变化");
                }
                viewHolder.tvWeightTargetDate.setText("-");
                if (!TextUtils.isEmpty(AppConfig.getUser().getWeightTarget())) {
                    float weightTarget = Float.parseFloat(AppConfig.getUser().getWeightTarget());
                    float weightFirst = firstRecord != null ? Float.parseFloat(firstRecord.getWeight()) : 0;
                    // Exact float equality is used. The goal counts as reached only when the
                    // target equals the current weight; otherwise days are estimated from it.
                    if (weightTarget == currentWeight) {
                        viewHolder.tvWeightTargetDate.setText("0");
                        viewHolder.tvWeightTargetText.setText("恭喜达成目标");
                    } else {
                        // Days needed use the absolute gap, so gaining toward a target counts the
                        // same as losing toward it.
                        float weightTargetDif = Math.abs(weightTarget - currentWeight);
                        // Rate is 3 per day at a current weight of 100 or more, else 1.5, and the
                        // result is rounded up. Example: current 80, target 77 gives gap 3, 3 /
                        // 1.5 = 2 days; current 110, target 100 gives 10 / 3 = 3.33, rounded up to
                        // 4 days.
                        int weightTargetDay = (int) Math.ceil(currentWeight >= 100 ? weightTargetDif / 3f : weightTargetDif / 1.5);
                        viewHolder.tvWeightTargetDate.setText("" + weightTargetDay);
                    }
                } else {
                    viewHolder.tvWeightTargetDate.setText("-");
                }
                viewHolder.tvBMI.setText("BMI " + UserBean.getBMI());
            } else {
                viewHolder.tvWeightCurrent.setText("-");
                viewHolder.ivWeightStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_border_blue));
                viewHolder.tvWeightStatus.setText("期待首次记录");
                viewHolder.tvWeightTargetDate.setText("-");
                viewHolder.tvBMI.setText("BMI -");
            }

            // Runs for both branches, so the mood image and its entry animation play on every
            // header bind.
            setMoodImg(viewHolder.ivMood, moodDrawable);
        }
    }

    private void setMoodImg(ImageView ivMood, Drawable moodDrawable) {
        ivMood.setImageDrawable(moodDrawable);
        // The cast needs R.anim.right_in to have a set as its root element.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.right_in);
        ivMood.startAnimation(animationSet);
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).getRecordType() == 1) {//正常
            return Constant.Defination.ITEM_NORMAL;
        } else if (dataList.get(position).getRecordType() == 2) {//无记录
            return Constant.Defination.ITEM_EMPTY;
        } else if (dataList.get(position).getRecordType() == 3) {//月份
            return Constant.Defination.ITEM_MONTH;
        } else if (dataList.get(position).getRecordType() == 4) {
            return Constant.Defination.ITEM_HEAD;
        }
        return Constant.Defination.ITEM_NORMAL;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Rebinds only position 0, refreshing header figures without redrawing the list; this matches
     * the header only when the data list puts it first.
     */
    public void notifyHead() {
        this.notifyItemChanged(0);
    }

    /**
     * Holds the day header views and the nested list of that day's records.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivWeather;
        private TextView tvDate;
        private TextView tvDate2;
        private RecyclerViewNoScroll rvRecord;
        private LinearLayout llFirst;
        private RelativeLayout rlTitle;

        public RecordViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvDate2 = itemView.findViewById(R.id.tvDate2);
            rvRecord = itemView.findViewById(R.id.rvRecord);
            llFirst = itemView.findViewById(R.id.llFirst);
            rlTitle = itemView.findViewById(R.id.rlTitle);
        }
    }

    /**
     * Empty-day row whose text is filled from the row's date field.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDays;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvDays = itemView.findViewById(R.id.tvDays);
        }
    }

    /**
     * Month divider whose outer layout height is changed during binding.
     */
    public class MonthViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMonth;
        private RelativeLayout rlAll;

        public MonthViewHolder(View itemView) {
            super(itemView);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            rlAll = itemView.findViewById(R.id.rlAll);
        }
    }

    /**
     * Header views for mood, current weight and change, BMI, target, and estimated days; three
     * unit labels exist, two of which binding fills.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMood;
        private RelativeLayout rlWeightStatus;
        private ImageView ivWeightStatus;
        private TextView tvWeightStatus;
        private TextView tvBMI;
        private TextView tvWeightCurrent;
        private TextView tvUnit1;
        private TextView tvWeightTarget;
        private LinearLayout llWeightTargetSet;
        private TextView tvWeightTargetTxt;
        private TextView tvUnit2;
        private TextView tvWeightTargetDate;
        private TextView tvUnit3;
        private TextView tvWeightTargetText;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ivMood = itemView.findViewById(R.id.ivMood);
            rlWeightStatus = itemView.findViewById(R.id.rlWeightStatus);
            ivWeightStatus = itemView.findViewById(R.id.ivWeightStatus);
            tvWeightStatus = itemView.findViewById(R.id.tvWeightStatus);
            tvBMI = itemView.findViewById(R.id.tvBMI);
            tvWeightCurrent = itemView.findViewById(R.id.tvWeightCurrent);
            tvUnit1 = itemView.findViewById(R.id.tvUnit1);
            tvWeightTarget = itemView.findViewById(R.id.tvWeightTarget);
            llWeightTargetSet = itemView.findViewById(R.id.llWeightTargetSet);
            tvWeightTargetTxt = itemView.findViewById(R.id.tvWeightTargetTxt);
            tvUnit2 = itemView.findViewById(R.id.tvUnit2);
            tvWeightTargetDate = itemView.findViewById(R.id.tvWeightTargetDate);
            tvUnit3 = itemView.findViewById(R.id.tvUnit3);
            tvWeightTargetText = itemView.findViewById(R.id.tvWeightTargetText);
        }
    }
}
