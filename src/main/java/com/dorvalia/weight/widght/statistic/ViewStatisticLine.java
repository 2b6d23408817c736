/*
 * Shows one body-measurement chart with its summary figures (change, daily average, lowest and
 * highest) and a horizontal tab row of the user's body parts. The inflated layout is wired up in
 * init, and the first part in the user's list becomes the shown part. Clicking a tab stores the
 * new part and asks the host, through IViewLine, for data using the stored date type and date. The
 * host answers by calling setData. chooseDate stays null until setDate runs, and tab clicks
 * forward whatever is stored.
 */
package com.dorvalia.weight.widght.statistic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.BodyRoundListBean;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.view.adapter.AdapterStatisticTab;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ViewStatisticLine extends FrameLayout {

    private Context context;

    private TextView tvTitle;
    private ImageView ivShare;
    private ViewStatisticLineView vLine;
    private LinearLayout llAll;

    private TextView tvChange;
    private TextView tvChangeTxt;
    private TextView tvAverage;
    private TextView tvAverageTxt;
    private TextView tvMin;
    private TextView tvMinTxt;
    private TextView tvMax;
    private TextView tvMaxTxt;

    private RecyclerView rvTab;
    private AdapterStatisticTab tabAdapter;

    /**
     * Holds the date passed to setDate with "-01" appended; the same string goes to the chart and
     * to later getData requests.
     */
    private String chooseDate;
    private int chooseDateType;
    /**
     * Part type currently shown. It picks the label texts and is the key for the previous-period
     * baseline. It changes on tab clicks or through setShowPart.
     */
    private int showPart;


    /**
     * Host callback. getData asks for a new series for the given date type, date and part.
     * getLastCircleFirstValue supplies the previous period's first reading, which setTypeText
     * treats as "no baseline" when it is 0.
     */
    public interface IViewLine {
        void getData(int showType, String showDate, int showPart);

        float getLastCircleFirstValue(int showPart);
    }

    private IViewLine iViewLine;

    public void setIViewLine(IViewLine iViewLine) {
        this.iViewLine = iViewLine;
    }

    public ViewStatisticLine(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewStatisticLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_statistic_line, this, true);

        tvTitle = inflate.findViewById(R.id.tvTitle);
        ivShare = inflate.findViewById(R.id.ivShare);
        vLine = inflate.findViewById(R.id.viewLine);
        llAll = inflate.findViewById(R.id.llAll);
        rvTab = inflate.findViewById(R.id.rvTab);

        tvChange = inflate.findViewById(R.id.tvChange);
        tvChangeTxt = inflate.findViewById(R.id.tvChangeTxt);
        tvAverage = inflate.findViewById(R.id.tvAverage);
        tvAverageTxt = inflate.findViewById(R.id.tvAverageTxt);
        tvMin = inflate.findViewById(R.id.tvMin);
        tvMinTxt = inflate.findViewById(R.id.tvMinTxt);
        tvMax = inflate.findViewById(R.id.tvMax);
        tvMaxTxt = inflate.findViewById(R.id.tvMaxTxt);

        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a redraw of llAll before that view is handed to the share dialog.
                llAll.invalidate();
                DialogUtil.showShareDialog(((BaseActivity) context), llAll);
                UMUtil.getInstance(getContext()).functionAction("FX_TiWei_FenXiang", "点击");
            }
        });

        // The user's body-part list must not be empty, since get(0) would throw; its order also
        // fixes the tab order.
        List<BodyRoundListBean> roundList = AppConfig.getUser().getBodyRoundListBean();
        showPart = roundList.get(0).getPartType();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTab.setLayoutManager(layoutManager);
        rvTab.setAdapter(tabAdapter = new AdapterStatisticTab(context));
        tabAdapter.setITab(new AdapterStatisticTab.ITab() {
            @Override
            public void clickItem(int pos) {
                // pos indexes the same roundList given to the adapter below, so a tab position
                // maps straight to its list entry.
                showPart = roundList.get(pos).getPartType();
                if (iViewLine != null) {
                    iViewLine.getData(chooseDateType, chooseDate, showPart);
                }
            }
        });
        tabAdapter.setDataList(roundList);
    }

    /**
     * Derives the four summary figures from the series, where a 0 entry marks a slot with no
     * reading. An empty or null list leaves every figure at 0.
     */
    private void setTypeText(List<Float> dateList) {
        float max = 0.0f;
        float min = 0.0f;
        float change = 0.0f;
        float average = 0.0f;

        if (dateList != null && dateList.size() > 0) {

            // Zero entries are dropped from a copy so they cannot become the minimum or an
            // endpoint. remove(Object) deletes one equal element per match, and the loop walks the
            // untouched original. Example: [0, 60.0, 0, 58.5] gives [60.0, 58.5].
            List<Float> newList = new ArrayList<>(dateList);
            for (int i = 0; i < dateList.size(); i++) {
                if (dateList.get(i) == 0) {
                    newList.remove(dateList.get(i));
                }
            }

            float end = 0.0f;
            if (newList.size() > 0) {
                max = Collections.max(newList);
                min = Collections.min(newList);
                // The daily average spreads the first-to-last change over the slots between those
                // readings in the original list. With [0, 60.0, 0, 58.5], start 60.0 sits at index
                // 1 and end 58.5 at index 3, so (58.5 - 60.0) / 2 = -0.75, shown as "-0.8".
                // indexOf and lastIndexOf find the first and last non-zero positions, because only
                // zeros lie outside them.
                float start = newList.get(0);
                end = newList.get(newList.size() - 1);
                int startPos = dateList.indexOf(start);
                int endPos = dateList.lastIndexOf(end);
                int slotCount = endPos - startPos;
                // A single reading makes both positions equal, so the average stays 0 instead of
                // dividing by zero.
                if (slotCount != 0) {
                    average = (end - start) / slotCount;
                }
            }

            // Change relative to the first value of the previous period
            if (iViewLine != null) {
                float lastCircleFirstValue = iViewLine.getLastCircleFirstValue(showPart);
                // A zero from the previous period means no baseline, and a zero end means no
                // reading in this period, so change stays 0 in both cases.
                if (lastCircleFirstValue != 0 && end != 0) {
                    change = end - lastCircleFirstValue;
                }
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // Rounding to one decimal before the sign test keeps tiny values from showing a sign. 0.04
        // and -0.04 both round to zero and show "0.0", and 0.26 shows "+0.3". US symbols keep the
        // '.' that parseFloat reads back.
        float s = Float.parseFloat(decimalFormat.format(change));
        tvChange.setText(s > 0 ?
                ("+" + s) :
                (s == 0 ?
                        "0.0" :
                        ("" + s)
                ));
        // Max and min are shown unrounded as Float text, or "0.0" when there are no readings.
        tvMax.setText(max + "");
        tvMin.setText(min + "");
        // The average uses the same rounding and sign rules as change.
        s = Float.parseFloat(decimalFormat.format(average));
        tvAverage.setText(s > 0 ?
                ("+" + s) :
                (s == 0 ?
                        "0.0" :
                        ("" + s)
                ));


        // If showPart matches none of these parts, the three labels keep their previous text; only
        // the average label is always set.
        if (showPart == Constant.Defination.BODY_ROUND_BUST) {
            tvChangeTxt.setText("胸围变化");
            tvMinTxt.setText("最低胸围");
            tvMaxTxt.setText("最高胸围");
        } else if (showPart == Constant.Defination.BODY_ROUND_WAIST) {
            tvChangeTxt.setText("腰围变化");
            tvMinTxt.setText("最低腰围");
            tvMaxTxt.setText("最高腰围");
        } else if (showPart == Constant.Defination.BODY_ROUND_BOTTOM) {
            tvChangeTxt.setText("臀围变化");
            tvMinTxt.setText("最低臀围");
            tvMaxTxt.setText("最高臀围");
        } else if (showPart == Constant.Defination.BODY_ROUND_BIG_ARM) {
            tvChangeTxt.setText("上臂围变化");
            tvMinTxt.setText("最低上臂围");
            tvMaxTxt.setText("最高上臂围");
        } else if (showPart == Constant.Defination.BODY_ROUND_LITTLE_ARM) {
            tvChangeTxt.setText("下臂围变化");
            tvMinTxt.setText("最低下臂围");
            tvMaxTxt.setText("最高下臂围");
        } else if (showPart == Constant.Defination.BODY_ROUND_BIG_LEG) {
            tvChangeTxt.setText("大腿围变化");
            tvMinTxt.setText("最低大腿围");
            tvMaxTxt.setText("最高大腿围");
        } else if (showPart == Constant.Defination.BODY_ROUND_LITTLE_LEG) {
            tvChangeTxt.setText("小腿围变化");
            tvMinTxt.setText("最低小腿围");
            tvMaxTxt.setText("最高小腿围");
        }
        tvAverageTxt.setText("日均变化");

    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Feeds the chart first, then recomputes the figures from the same list.
     */
    public void setData(List<Float> dateList) {
        vLine.setDateList(dateList);
        setTypeText(dateList);
    }

    /**
     * Exposes the chart so the host can configure it directly.
     */
    public ViewStatisticLineView getLineView() {
        return vLine;
    }

    public void setDate(int chooseDateType, String chooseDate) {
        this.chooseDateType = chooseDateType;
        this.chooseDate = chooseDate + "-01";
        vLine.setDateType(chooseDateType, this.chooseDate);
    }

    /**
     * Only stores the part. Labels and figures update on the next setData, and the tab row is not
     * touched.
     */
    public void setShowPart(int showPart) {
        this.showPart = showPart;
    }


    private void initXml(AttributeSet attrs) {
    }

}
