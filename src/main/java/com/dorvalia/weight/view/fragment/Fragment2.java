/*
 * Runs a calendar screen that lists the records of one chosen day. Calendar taps and month changes
 * go to the PFragment2 presenter, which answers either by return value or through the VFragment2
 * callbacks here, such as getRecordListByDay. Record rows open a delete/modify menu or a confirm
 * dialog that logs another drink. Deletes and drink saves post an EventOperateDiary on EventBus,
 * and onEvent reloads the calendar month and the day list. The shared state is
 * vCalender.chooseDate: it is written on a calendar tap and read whenever a day list is loaded or
 * its header is drawn.
 */
package com.dorvalia.weight.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VFragment2;
import com.dorvalia.weight.mvp.presenter.PFragment2;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.add.ActivityAddFood;
import com.dorvalia.weight.view.activity.add.ActivityAddSport;
import com.dorvalia.weight.view.activity.add.ActivityAddWaist;
import com.dorvalia.weight.view.activity.add.ActivityAddWeight;
import com.dorvalia.weight.view.adapter.AdapterRecord;
import com.dorvalia.weight.view.adapter.IAdapterRecord;
import com.dorvalia.weight.view.dialog.DialogMenu;
import com.dorvalia.weight.view.fragment.base.BaseMvpFragment;
import com.dorvalia.weight.widght.ICalender;
import com.dorvalia.weight.widght.ViewCalender;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment2 extends BaseMvpFragment implements VFragment2{
    /**
     * Kept with its concrete type so the fragment-specific queries can be called without casts;
     * init and every callback use it, so they rely on createPresenter having already run.
     */
    private PFragment2 mPresenter;

    private ViewCalender vCalender;
    private TextView tvDate, tvDate2;
    private RecyclerView rvRecord;
    private TextView tvEmpty;
    private LinearLayout llEmpty;
    private AdapterRecord recordAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return mPresenter = new PFragment2();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_2;
    }

    @Override
    protected void init() {
        vCalender = getRootView().findViewById(R.id.vCalender);
        tvDate = getRootView().findViewById(R.id.tvDate1);
        tvDate2 = getRootView().findViewById(R.id.tvDate2);
        rvRecord = getRootView().findViewById(R.id.rvRecord);
        tvEmpty = getRootView().findViewById(R.id.tvEmpty);
        llEmpty = getRootView().findViewById(R.id.llEmpty);

        // The adapter is assigned inside the call so the same instance can be configured below and
        // refilled later in getRecordListByDay.
        rvRecord.setAdapter(recordAdapter = new AdapterRecord(getActivity()));
        rvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter.setIAdapterRecord(new IAdapterRecord() {
            @Override
            public void clickMenu(int section, int position, RecordBean recordBean) {
                openRecordMenu(recordBean);
            }

            @Override
            public void clickItem(int section, int position, RecordBean recordBean) {
                // A plain tap reacts only to type 2 records, which go to the drink dialog; all
                // other types are handled through the menu button instead.
                if(recordBean.getType() == 2) {
                    addDrink(recordBean);
                }
            }

            @Override
            public void clickDrink(RecordBean recordBean) {
                addDrink(recordBean);
            }
        }).showDate(false);

        // Pads the calendar by the status bar height so its header is not drawn under the status
        // bar.
        vCalender.setTopPadding(StatusBarUtil.getStatusBarHeight(getActivity()));
        //设置日历样式和点击事件
        vCalender.setICalenderView(new ICalender() {
            @Override
            public void clickItem(String date) {
                // chooseDate is stored before the query because getRecordListByDay reads it back
                // to format the date header.
                vCalender.chooseDate = date;
                mPresenter.getRecordListByDay(date);
            }

            @Override
            public LinkedHashMap<String, List<RecordBean>> onChangeDate(String date) {
                // The calendar fills itself from these return values; the matching VFragment2
                // callbacks below are empty, so results are not pushed through them.
                return mPresenter.getSortRecordListMapByMonth(date);
            }

            @Override
            public RecordBean getFirstRecord() {
                return mPresenter.getFirstRecord();
            }

            @Override
            public RecordBean getLastRecord() {
                return mPresenter.getLastRecord();
            }

            @Override
            public int getAllRecordCount() {
                return mPresenter.getAllRecordCount();
            }

            @Override
            public List<String> getRecordYearsList() {
                return mPresenter.getRecordYearsList(getActivity());
            }
        });

        // Initial load for whatever day the calendar starts with selected.
        mPresenter.getRecordListByDay(vCalender.chooseDate);
    }

    /**
     * Asks for confirmation and, on confirm, saves a drink against this record's id; the outcome
     * comes back through saveDrink, while cancel and close do nothing.
     */
    private void addDrink(final RecordBean recordBean) {
        DialogUtil.showCommonNotice(getContext(), "又喝了一杯水吗？", new ICommonDialog() {
            @Override
            public void onSurePressed() {
                mPresenter.saveDrink(recordBean.getId());
            }

            @Override
            public void onCancelPressed() {

            }

            @Override
            public void onClosePressed() {

            }
        });
    }

    private void setDate(String date) {
        // The yyyy-MM-dd string is parsed to a Date, then formatted once with the pattern4
        // resource for the day text and once into a weekday for the second label.
        String day = TimeUtil.getDay(TimeUtil.getDay(date, "yyyy-MM-dd"), getResources().getString(R.string.pattern4));
        String week = TimeUtil.dateToWeek(TimeUtil.getDay(date, "yyyy-MM-dd"));
        tvDate.setText(day);
        tvDate2.setText(week);
    }

    private void clearDate() {
        tvDate.setText("");
        tvDate2.setText("");
    }

    public void judgeEmpty(boolean empty) {
        if(empty) {
            llEmpty.setVisibility(View.VISIBLE);
            // The cast assumes llEmpty sits in a RelativeLayout; the y250 bottom margin is
            // reapplied each time the empty state is shown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llEmpty.getLayoutParams();
            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.y250));
            llEmpty.setLayoutParams(params);
            tvEmpty.setText("从这里记录今天的变化吧");
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getFirstRecord(RecordBean recordBean) {

    }

    @Override
    public void getSortRecordListMapByMonth(LinkedHashMap<String, List<RecordBean>> recordListMap) {

    }

    @Override
    public void getRecordYearsList(List<String> yearsList) {

    }

    @Override
    public void getRecordListByDay(final List<RecordListBean> recordBeanList) {
        // A null or empty result clears the header and shows the empty panel; in both branches the
        // adapter still receives the list as given, null included.
        if(recordBeanList != null && recordBeanList.size() > 0) {
            setDate(vCalender.chooseDate);
            judgeEmpty(false);
        } else {
            clearDate();
            judgeEmpty(true);
        }

        recordAdapter.setDataList(recordBeanList).build();
    }

    @Override
    public void deleteRecordById(int flag, RecordBean recordBean) {
        UMUtil.getInstance(getActivity()).functionAction("RiLi_ShanChuJiLu", "点击");

        // Flag 1 shows toast_str6 and any other flag shows toast_str7, so the presenter picks the
        // message through this value.
        if(flag == 1) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str6));
        } else {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str7));
        }

        // The record date is parsed only to its month, so the posted event moves the calendar to
        // the month of the deleted record.
        Date date = TimeUtil.getDay(recordBean.getDate(), "yyyy-MM");
        EventOperateDiary eventTag = new EventOperateDiary(date, Constant.Defination.RECORD_DELETE);
        EventBus.getDefault().post(eventTag);
    }

    @Override
    public void getRecordCurrent(List<RecordBean> recordBeanList) {
        // Uses only the first record's id, and passes null when the list is null or empty; how a
        // null id is handled is left to PFragment2.
        String id = null;

        if(recordBeanList != null && recordBeanList.size() > 0) {
            id = recordBeanList.get(0).getId();
        }

        mPresenter.saveDrink(id);
    }

    @Override
    public void saveDrink(RecordBean recordBean) {
        // A null result means nothing was saved and only the toast_str9 message is shown.
        if(recordBean != null) {
            // The event carries the record's day and the record itself; forceToMain is set on it
            // before posting.
            EventOperateDiary eventTag = new EventOperateDiary(TimeUtil.getDay(recordBean.getDate(), "yyyy-MM-dd"), Constant.Defination.RECORD_ADD, recordBean);
            eventTag.setForceToMain(true);
            EventBus.getDefault().post(eventTag);

            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str1));
        } else {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str9));
        }
    }

    private void openRecordMenu(final RecordBean recordBean) {
        // Delete goes to the presenter, and its result returns in deleteRecordById; modify opens
        // an editor chosen by record type.
        DialogUtil.showRecordMenu(getActivity(), recordBean, new DialogMenu.IDialogMenu2() {
            @Override
            public void onDelete(RecordBean recordBean) {
                mPresenter.deleteRecordById(recordBean);
            }

            @Override
            public void onModify(RecordBean recordBean) {
                Bundle bundle = new Bundle();
                // Both keys are read by the editor screen: the id of the record to load, and
                // RECORD_MODIFY so it edits instead of adding.
                bundle.putString(Constant.IntentKeys.RECORD_ID, recordBean.getId());
                bundle.putInt(Constant.IntentKeys.RECORD_OPERATE, Constant.Defination.RECORD_MODIFY);

                // Types 3, 4, 5 and 1 map to the weight, waist, sport and food editors; any other
                // type, such as 2, makes Modify do nothing.
                if(recordBean.getType() == 3) {
                    redirectTo(ActivityAddWeight.class, false, bundle);
                    //统计
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_TiZhong", "点击");
                } else if(recordBean.getType() == 4) {
                    redirectTo(ActivityAddWaist.class, false, bundle);
                    //统计
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_TiWei", "点击");
                } else if(recordBean.getType() == 5) {
                    redirectTo(ActivityAddSport.class, false, bundle);
                    //统计
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_YunDong", "点击");
                } else if(recordBean.getType() == 1) {
                    redirectTo(ActivityAddFood.class, false, bundle);
                    //统计
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_YinShi", "点击");
                }
            }
        });
    }

    @Subscribe
    public void onEvent(EventOperateDiary eventTag) {
        // Without a date the calendar falls back to the current month.
        Date date = eventTag.getDate();
        if(date != null) {
            vCalender.setMonthDate(TimeUtil.getDay(date, "yyyy-MM"));
        } else {
            vCalender.setMonthDate(TimeUtil.getDay(new Date(), "yyyy-MM"));
        }

        // Reloads the list for chooseDate as it stands, which is not reset by the month change
        // above.
        mPresenter.getRecordListByDay(vCalender.chooseDate);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same label, so every visible period is
        // closed.
        UMPostUtils.INSTANCE.onPageEnd("日历");
    }

    @Override
    public void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onPageStart("日历");
        // Guarded in case the calendar has not yet been bound; notifyView refreshes it each time
        // the screen comes back.
        if(vCalender != null) vCalender.notifyView();
        UMUtil.getInstance(getActivity()).pageAction("RL_Page", "进入");
    }

    @Override
    protected BaseView createView() {
        // Returning the fragment itself routes the presenter's callbacks to the VFragment2 methods
        // above.
        return this;
    }
}
