/*
 * Binds a month's CalendarDataBean cells into calendar day views. Type 0 cells are hidden, and
 * every other cell shows its day number, one marker per distinct record type, and the weight and
 * its change when a type 3 record exists. Selection lives in the static ViewCalender.chooseDate
 * and ViewCalender.chooseView. A tap clears the old chooseView, reports the date through ICalender
 * and rebinds every cell. While binding, the cell whose date equals chooseDate marks itself
 * selected, fires both callbacks and becomes the new chooseView.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.CalendarDataBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.util.StringUtil;
import com.dorvalia.weight.widght.ICalender;
import com.dorvalia.weight.widght.ViewCalender;
import com.dorvalia.weight.widght.ViewCalenderPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterCalendar extends RecyclerView.Adapter<AdapterCalendar.CalenderHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount is 0 until setDataList supplies a list.
     */
    private List<CalendarDataBean> dataList = new ArrayList<CalendarDataBean>();

    private ICalender iCalender;
    /**
     * Both callbacks are optional; while either is null, the calls made during binding and tapping
     * are skipped for it.
     */
    private IAdapterCalendar iAdapterCalendar;

    public AdapterCalendar(Context context) {
        this.context = context;
    }

    /**
     * 设置回调
     */
    public void setIAdapterCalendar(IAdapterCalendar iAdapterCalendar) {
        this.iAdapterCalendar = iAdapterCalendar;
    }

    public void setICalender(ICalender iCalender) {
        this.iCalender = iCalender;
    }

    public interface IAdapterCalendar {
        /**
         * @param date 选中日期
         */
        void clickDate(String date);
    }

    /**
     * A null list is ignored and the current list stays. Any other list is kept by reference and
     * all cells are rebound.
     */
    public void setDataList(List<CalendarDataBean> dataList) {
        if (dataList == null) return;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public CalenderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CalenderHolder(LayoutInflater.from(context).inflate(R.layout.item_calender, null, false));
    }


    public class CalenderHolder extends RecyclerView.ViewHolder {
        private TextView tvDay;


        private ViewCalenderPoint vPoint;
        private LinearLayout llWeight, llWeightDif;
        private TextView tvWeight, tvWeightDif, tvUnit;
        /**
         * Filled while scanning a cell's records: set only when a type 3 record appears, so the
         * last such record in the list supplies the weight and difference shown.
         */
        private boolean hasWeight = false;
        private String lastWeight = null;
        private String lastWeightDif = null;
        private RelativeLayout rlAll;

        public CalenderHolder(View view) {
            super(view);
            tvDay = view.findViewById(R.id.tvDay);
            llWeight = view.findViewById(R.id.llWeight);
            llWeightDif = view.findViewById(R.id.llWeightDif);
            tvWeightDif = view.findViewById(R.id.tvWeightDif);
            vPoint = view.findViewById(R.id.vPoint);
            tvWeight = view.findViewById(R.id.tvWeight);
            tvUnit = view.findViewById(R.id.tvUnit);
            rlAll = view.findViewById(R.id.rlAll);

            // Keeps holders out of the recycled pool, so the weight fields above are not carried
            // from one date's cell to another's.
            setIsRecyclable(false);
        }
    }


    @Override
    public void onBindViewHolder(final CalenderHolder viewHolder, final int position) {
        // A type 0 cell only hides rlAll; it gets no text, markers or click listener.
        if (dataList.get(position).getType() == 0) {
            viewHolder.rlAll.setVisibility(View.GONE);
        } else {
            viewHolder.tvDay.setText("" + dataList.get(position).getDayNum());

            // Collects distinct record types in first-seen order. For records of types 3, 1, 3 the
            // list is [3, 1], and the second type 3 record's weight and difference win.
            if (dataList.get(position).getRecordList() != null && dataList.get(position).getRecordList().size() > 0) {
                List<Integer> typeList = new ArrayList<Integer>();
                for (int k = 0; k < dataList.get(position).getRecordList().size(); k++) {
                    RecordBean recordBean = dataList.get(position).getRecordList().get(k);
                    if (!typeList.contains(recordBean.getType())) {
                        typeList.add(recordBean.getType());
                    }
                    // record type 3 is a weight record
                    if (recordBean.getType() == 3) {
                        viewHolder.hasWeight = true;
                        viewHolder.lastWeight = recordBean.getWeight();
                        viewHolder.lastWeightDif = recordBean.getWeightDif();
                    }
                }
                // The unit text is appended to the difference and also shown in tvUnit below; both
                // are set only for cells that have records.
                String unit = AppConfig.getWeightUnitStr();
                if (viewHolder.hasWeight) {
                    viewHolder.llWeight.setVisibility(View.VISIBLE);
                    viewHolder.tvWeight.setText(StringUtil.getUnitWeight(Float.parseFloat(viewHolder.lastWeight), "#.##"));
                    if (viewHolder.lastWeightDif != null) {
                        viewHolder.llWeightDif.setVisibility(View.VISIBLE);
                        // The sign picks the state: a positive difference leaves llWeightDif
                        // unselected and a negative one selects it. Both show the formatted value
                        // plus the unit, so "-0.5" shows the formatted -0.5 with the unit and a
                        // selected background. Zero hides the row.
                        float dif = Float.parseFloat(viewHolder.lastWeightDif);
                        if (dif > 0) {
                            viewHolder.llWeightDif.setVisibility(View.VISIBLE);
                            viewHolder.llWeightDif.setSelected(false);
                            viewHolder.tvWeightDif.setText(StringUtil.getUnitWeight(dif, "#.##") + unit);
                        } else if (dif < 0) {
                            viewHolder.llWeightDif.setVisibility(View.VISIBLE);
                            viewHolder.llWeightDif.setSelected(true);
                            viewHolder.tvWeightDif.setText(StringUtil.getUnitWeight(dif, "#.##") + unit);
                        } else {
                            viewHolder.llWeightDif.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolder.llWeightDif.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.llWeightDif.setVisibility(View.GONE);
                    viewHolder.llWeight.setVisibility(View.GONE);
                }

                if (typeList.size() > 0) {
                    // setPointType takes an int array, so the distinct types are copied across in
                    // the same order.
                    int[] typeArray = new int[typeList.size()];
                    for (int j = 0; j < typeList.size(); j++) {
                        typeArray[j] = typeList.get(j);
                    }
                    viewHolder.vPoint.setPointType(typeArray);
                }
                viewHolder.tvUnit.setText(unit);
            }

            // The tap does not set chooseDate itself. The highlight is redrawn on the rebind that
            // notifyDataSetChanged starts, by comparing each cell with ViewCalender.chooseDate.
            viewHolder.rlAll.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    ViewCalender.chooseView.setSelected(false);
                    //点击日期回调
                    if (iCalender != null) {
                        iCalender.clickItem(dataList.get(position).getDate());
                    }

                    notifyDataSetChanged();

                }
            });

            viewHolder.rlAll.setVisibility(View.VISIBLE);

            // This runs on every bind, including each rebind after a tap, so both callbacks fire
            // again each time the chosen cell is drawn. Storing rlAll as chooseView lets the next
            // tap clear it.
            if (ViewCalender.chooseDate.equals(dataList.get(position).getDate())) {
                //点击日期回调
                if (iCalender != null) {
                    iCalender.clickItem(dataList.get(position).getDate());
                }
                //点击日期回调
                if (iAdapterCalendar != null) {
                    iAdapterCalendar.clickDate(dataList.get(position).getDate());
                }
                viewHolder.rlAll.setSelected(true);
                ViewCalender.chooseView = viewHolder.rlAll;
            } else {
                viewHolder.rlAll.setSelected(false);
            }

            TextPaint tp = viewHolder.tvDay.getPaint();
            // Today's date is formatted as yyyy-MM-dd and compared as a string, so a cell is
            // marked as today only if getDate uses that same format. Today is drawn bold in the
            // main text color, and other days in gray.
            if (TimeUtil.getDay(new Date(), "yyyy-MM-dd").equals(dataList.get(position).getDate())) {
                viewHolder.tvDay.setTextColor(context.getResources().getColor(R.color.main_text_color));
                tp.setFakeBoldText(true);
            } else {
                viewHolder.tvDay.setTextColor(context.getResources().getColor(R.color.gray_light3));
                tp.setFakeBoldText(false);
            }
        }

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
