/*
 * Shows the diary as a scrolling list of records grouped by day, with a date header that follows
 * the scroll, an editable nickname, a month picker and menus for drinking, editing and deleting
 * records. init wires the views and listeners, then asks PFragment1 for the grouped list of the
 * current year. The VFragment1 methods implemented here take the presenter's results: they fill
 * the adapter, show toasts, open dialogs or post EventOperateDiary events. onEvent reloads the
 * list for a date and may scroll to that day. recordList is shared by the scroll listener, the
 * month picker and onEvent, and every view field is assigned in init, so init must run before any
 * of them.
 */
package com.dorvalia.weight.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.RecordListBean;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.event.EventModifyUser;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VFragment1;
import com.dorvalia.weight.mvp.presenter.PFragment1;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.add.ActivityAddFood;
import com.dorvalia.weight.view.activity.add.ActivityAddSport;
import com.dorvalia.weight.view.activity.add.ActivityAddWaist;
import com.dorvalia.weight.view.activity.add.ActivityAddWeight;
import com.dorvalia.weight.view.adapter.AdapterRecord;
import com.dorvalia.weight.view.adapter.IAdapterRecord;
import com.dorvalia.weight.view.dialog.DialogEdit;
import com.dorvalia.weight.view.dialog.DialogMenu;
import com.dorvalia.weight.view.dialog.IDialogDatePick;
import com.dorvalia.weight.view.fragment.base.BaseMvpFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment1 extends BaseMvpFragment implements VFragment1 {

    private RecyclerView rvRecord;
    private AdapterRecord recordAdapter;
    private TextView tvDate, tvName, tvEmpty;
    private LinearLayout llEmpty, llDate;
    /**
     * Assigned in createPresenter, so every request in this fragment goes to the same presenter
     * instance the base class created.
     */
    private PFragment1 mPresenter;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_1;
    }

    private ImageView ivDate;

    /**
     * Rows last received from the presenter. Because judgeEmpty inserts the header into this same
     * list object, its indexes line up with the rows built for the adapter, which lets the scroll
     * listener and month picker use list positions directly as indexes.
     */
    private List<RecordListBean> recordList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Stores the new presenter in mPresenter and also returns it to the base class in one
        // expression.
        return mPresenter = new PFragment1();
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected void init() {
        // The root view is already inflated from setLayoutId here; every field below is looked up
        // once and reused by all later callbacks.
        rvRecord = getRootView().findViewById(R.id.rvRecord);
        ivDate = getRootView().findViewById(R.id.ivDate);
        tvDate = getRootView().findViewById(R.id.tvDate);
        tvName = getRootView().findViewById(R.id.tvName);
        llEmpty = getRootView().findViewById(R.id.llEmpty);
        llDate = getRootView().findViewById(R.id.llDate);
        tvEmpty = getRootView().findViewById(R.id.tvEmpty);
        // The header starts on today's date in pattern3 until scrolling, the month picker or an
        // event changes it.
        tvDate.setText(TimeUtil.getDay(new Date(), getResources().getString(R.string.pattern3)));

        LinearLayoutManager lyManager = new LinearLayoutManager(getActivity());
        rvRecord.setLayoutManager(lyManager);
        // The adapter is kept in recordAdapter so the click callbacks can be attached next and
        // judgeEmpty can feed it later.
        rvRecord.setAdapter(recordAdapter = new AdapterRecord(getActivity()));
        recordAdapter.setIAdapterRecord(new IAdapterRecord() {
            @Override
            public void clickMenu(int parentPosition, int position, RecordBean recordBean) {
                openRecordMenu(recordBean);
            }

            @Override
            public void clickItem(int parentPosition, int position, RecordBean recordBean) {
                // A row click only acts for type 2 rows, which go to the same drink prompt as
                // clickDrink; clicks on other types do nothing.
                if (recordBean.getType() == 2){
                    addDrink(recordBean);
                }
            }

            @Override
            public void clickDrink(RecordBean recordBean) {
                addDrink(recordBean);
            }
        });

        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This adapter position is used as an index into recordList, which is valid
                // because both include the header row at index 0.
                int firstPosition = lyManager.findFirstVisibleItemPosition();

                // Any failure here, such as an index past the list end or an unparsable date, is
                // swallowed, and the header keeps its previous text.
                try {
                    if (recordList != null && recordList.size() > 0) {
                        // Only rows whose recordType is 3 carry the date shown in the header;
                        // scrolling over other rows leaves the header unchanged.
                        if (firstPosition >= 0 && recordList.get(firstPosition).getRecordType() == 3) {
                            LogUtil.e(AppConfig.APP_TAG + "first_show_item:" + recordList.get(firstPosition).getDate());
                            // The row date is parsed and formatted again with pattern3, so the
                            // text comparison below is against the same format the header uses.
                            String newDate = TimeUtil.getDay(TimeUtil.getDay(recordList.get(firstPosition).getDate(), getResources().getString(R.string.pattern3)), getResources().getString(R.string.pattern3));
                            // The animation only runs when the date really changes, so scrolling
                            // inside one group does not replay it on every scroll event.
                            if (!tvDate.getText().toString().equals(newDate)) {
                                addDateAnim();
                                tvDate.setText(newDate);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Fades the header in while sliding it down from 300 px above its place over 150 ms;
            // fillAfter keeps it at the final, fully visible position.
            private void addDateAnim() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(150);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                TranslateAnimation tranAnim = new TranslateAnimation(0, 0, -300, 0);
                tranAnim.setDuration(150);
                tranAnim.setFillAfter(true);
                animationSet.addAnimation(tranAnim);
                tvDate.startAnimation(animationSet);
            }
        });

        llDate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no records at all there are no months to offer, so the tap is ignored.
                if (mPresenter.getAllRecordCount() == 0){
                    return;
                }
                mPresenter.getRecordYearsList(getActivity());
            }
        });

        tvName.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is prefilled with the name currently shown in the label.
                DialogEdit dialogEdit = new DialogEdit(getActivity());
                dialogEdit.setNickName(tvName.getText().toString());
                dialogEdit.setIDialogEdit(new DialogEdit.IDialogEdit() {
                    @Override
                    public void clickConfirm(String name) {
                        try {
                            // The changed name is saved through AppConfig before the label is
                            // updated on the UI thread; any exception is logged and leaves the
                            // label as it was.
                            UserBean userBean = AppConfig.getUser();
                            userBean.setNickName(name);
                            AppConfig.setUserBean(userBean);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvName.setText(name);
                                }
                            });
                        }catch (Exception e){
                            LogUtil.e(AppConfig.APP_TAG + "modify_nickName" , e.toString());
                        }
                    }
                });
                // The dialog is only shown while the host activity exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()){
                    dialogEdit.show();
                }
            }
        });

        // The first load passes the current year formatted as "yyyy", while onEvent passes the
        // header text in pattern3.
        mPresenter.getRecordListByDayGroup(TimeUtil.getDay(new Date() , "yyyy"));
    }

    /**
     * Asks for confirmation first. With a record it saves a drink against that record's id;
     * without one it asks the presenter for current records of type 2, and getRecordCurrent then
     * saves with the first id found.
     */
    private void addDrink(RecordBean recordBean){
        UMUtil.getInstance(getActivity()).functionAction("TJHS_HeShui", "点击");
        DialogUtil.showCommonNotice(getContext(), "又喝了一杯水吗？",
                new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        if (recordBean != null){
                            mPresenter.saveDrink(recordBean.getId());
                        }else {
                            mPresenter.getRecordCurrent(2);
                        }
                    }

                    @Override
                    public void onCancelPressed() {

                    }

                    @Override
                    public void onClosePressed() {

                    }
                });
    }

    /**
     * Delete goes straight to the presenter. Modify opens the matching add screen in modify mode
     * with the record id. Only types 1, 3, 4 and 5 have an editor, so modify does nothing for
     * other types.
     */
    private void openRecordMenu(RecordBean recordBean) {
        DialogUtil.showRecordMenu(getActivity(), recordBean, new DialogMenu.IDialogMenu2() {
            @Override
            public void onDelete(RecordBean bean) {
                mPresenter.deleteRecordById(bean);
            }

            @Override
            public void onModify(RecordBean recordBean) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.RECORD_ID, recordBean.getId());
                bundle.putInt(Constant.IntentKeys.RECORD_OPERATE , Constant.Defination.RECORD_MODIFY);
                if (recordBean.getType() == 3) {
                    redirectTo(ActivityAddWeight.class, false, bundle);
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_TiZhong" , "点击");
                } else if (recordBean.getType() == 4) {
                    redirectTo(ActivityAddWaist.class, false, bundle);
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_TiWei" , "点击");
                }else if (recordBean.getType() == 5){
                    redirectTo(ActivityAddSport.class, false, bundle);
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_YunDong" , "点击");
                }else if (recordBean.getType() == 1){
                    redirectTo(ActivityAddFood.class, false, bundle);
                    UMUtil.getInstance(getActivity()).functionAction("BJJL_YinShi" , "点击");
                }
            }
        });
    }

    @Override
    public void getRecordListByDay(List<RecordBean> data) {

    }

    @Override
    public void getRecordListByDayGroup(List<RecordListBean> data) {
        // The same list object is stored before judgeEmpty prepends the header to it, which keeps
        // recordList aligned with the adapter rows.
        this.recordList = data;
        judgeEmpty(data);
    }

    @Override
    public RecordBean getRecordById(RecordBean bean) {
        return bean;
    }

    @Override
    public void deleteRecordById(int op , RecordBean bean) {
        // op selects the toast: 1 shows toast_str6 and any other value shows toast_str7. The event
        // then carries the record's month, and onEvent handles RECORD_DELETE by reloading without
        // scrolling.
        UMUtil.getInstance(getActivity()).functionAction("JL_ShanChuJiLu" , "点击");
        if (op == 1){
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str6));
        }else {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str7));
        }
        Date date = TimeUtil.getDay(bean.getDate() , "yyyy-MM");
        EventBus.getDefault().post(new EventOperateDiary(date, Constant.Defination.RECORD_DELETE));
    }

    @Override
    public RecordBean getFirstRecord(RecordBean bean) {
        // Returns null; the month picker reads the first record through
        // mPresenter.getFirstRecord() instead.
        return null;
    }

    @Override
    public void getRecordYearsList(List<String> data) {
        // data is the list of years that the picker offers.
        DialogUtil.showDateDialog(getActivity(), Constant.Defination.DATE_PICK_YEAR_MONTH, data, new IDialogDatePick() {
            @Override
            public void onConfirm(String dateStr, String year, String month, String day, String hour) {
                try {
                    UMUtil.getInstance(getActivity()).functionAction("JL_QieHuanRiQi", "点击");
                    // year and month are joined and parsed with pattern3. result is the header
                    // text, and lastResult is the "yyyy-MM" form used in the range checks and the
                    // row search.
                    Date date = new SimpleDateFormat(getResources().getString(R.string.pattern3)).parse(year + month);
                    String result = new SimpleDateFormat(getResources().getString(R.string.pattern3)).format(date);
                    String lastResult = new SimpleDateFormat("yyyy-MM").format(date);
                    // Months whose first day comes after today are rejected, judged by
                    // TimeUtil.isDateOneBigger.
                    if (TimeUtil.isDateOneBigger(lastResult + "-01", TimeUtil.getDay())) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.diary_add_toast_str2));
                        return;
                    }
                    // Builds the month's last day from the day count; if that count is 28 for
                    // 2023-02, the check uses "2023-02-28". Months that end before the first
                    // record are rejected. A null first record throws and is logged by the outer
                    // catch.
                    if (TimeUtil.isDateOneBigger(mPresenter.getFirstRecord().getDate(), lastResult + "-" + TimeUtil.getDaysCountOfMonth(lastResult + "-01"))) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.diary_add_toast_str3));
                        return;
                    }

                    // The header is set before the search, so it shows the chosen month even when
                    // no row matches.
                    tvDate.setText(result);

                    boolean isNeedToast = true;

                    try {
                        // Stops at the first type 3 row in the chosen month and puts it at the top
                        // of the list with zero offset.
                        for (int i = 0; i < recordList.size(); i++) {
                            if (recordList.get(i).getRecordType() == 3) {
                                Date recDate = new SimpleDateFormat(getResources().getString(R.string.pattern3)).parse(recordList.get(i).getDate());
                                String resultNew = new SimpleDateFormat("yyyy-MM").format(recDate);
                                if (resultNew.equals(lastResult)) {
                                    isNeedToast = false;
                                    LinearLayoutManager layoutManager = ((LinearLayoutManager) rvRecord.getLayoutManager());
                                    layoutManager.scrollToPositionWithOffset(i, 0);
                                    layoutManager.setStackFromEnd(false);
                                    break;
                                }
                            }
                        }
                        if (isNeedToast) {
                            // Only shown when the whole list has no type 3 row in that month.
                            ToastUtil.showToast(getActivity(), "未找到指定月份的数据");
                        }
                    } catch (Exception e) {
                        LogUtil.e(AppConfig.APP_TAG, e.toString());
                    }

                } catch (Exception e) {
                    LogUtil.e(AppConfig.APP_TAG + "getRecordYearsList", e.toString());
                }
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void saveDrink(RecordBean bean) {
        // A saved record posts RECORD_ADD for today, which onEvent turns into a reload and a
        // scroll to today; a null record only shows the failure toast.
        if (bean != null){
            EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.RECORD_ADD, bean));
            ToastUtil.showToast(getActivity() , getResources().getString(R.string.toast_str1));
        }else {
            ToastUtil.showToast(getActivity() , getResources().getString(R.string.toast_str9));
        }
    }

    @Override
    public void getRecordCurrent(List<RecordBean> data) {
        // When the list is null or empty, saveDrink is called with a null id.
        String drinkId = null;
        if (data != null && data.size() > 0){
            drinkId = data.get(0).getId();
        }
        mPresenter.saveDrink(drinkId);
    }

    /**
     * An empty result shows the empty hint, raised by a bottom margin of y250, with a greeting for
     * the time of day. In both cases a header row is put at index 0, so the adapter always gets at
     * least one row.
     */
    public void judgeEmpty(List<RecordListBean> data) {
        if (data == null || data.size() == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llEmpty.getLayoutParams();
            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.y250));
            llEmpty.setLayoutParams(params);
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(TimeUtil.getGreetingNowByDayTime(getActivity()) + "，从这里开始记录");
            // A fresh list is needed here because null or an empty list cannot take the header;
            // recordList keeps the value that was passed in.
            data = new ArrayList<>();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        RecordListBean bean = new RecordListBean();
        bean.setRecordType(Constant.Defination.ITEM_HEAD);
        data.add(0, bean);
        recordAdapter.setDataList(data).build();
    }

    @Subscribe
    public void onEvent(EventOperateDiary event) {
        // The event date, or now when the event has none, sets the header. The same date is also
        // kept as "yyyy-MM-dd" for matching rows below.
        Date date = event.getDate();
        String eventDay = "";
        if (date != null) {
            eventDay = TimeUtil.getDay(date, "yyyy-MM-dd");
            tvDate.setText(TimeUtil.getDay(date, getResources().getString(R.string.pattern3)));
        } else {
            eventDay = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
            tvDate.setText(TimeUtil.getDay(new Date(), getResources().getString(R.string.pattern3)));
        }
        try {
            // The reload is keyed by the header text just set, in pattern3.
            String newDate = tvDate.getText().toString();
            // Deletes only reload the list. Other types also keep the returned list and may scroll
            // to the event day.
            if (event.getType() == Constant.Defination.RECORD_DELETE){
                mPresenter.getRecordListByDayGroup(newDate);
            }else {
                this.recordList = mPresenter.getRecordListByDayGroup(newDate);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) rvRecord.getLayoutManager());
                if (recordList != null && recordList.size() > 0) {
                    // Short histories are not scrolled: fewer than 8 records in total or fewer
                    // than 6 rows returns early.
                    if (mPresenter.getAllRecordCount() < 8 || recordList.size() < 6) {
                        return;
                    }
                    // index stays 0 when no row matches; since 0 is the header, the check below
                    // skips scrolling in that case.
                    int index = 0;
                    for (int i = 0; i < recordList.size(); i++) {
                        // eventDay holds the full "yyyy-MM-dd" day of the event. It is matched against
                        // each row's date.
                        if (recordList.get(i).getDate() != null && recordList.get(i).getDate().equals(eventDay)) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) {
                        // After the smooth scroll settles, the list scrolls a further third of the
                        // screen height, for example 640 px on a 1920 px screen. The listener then
                        // removes itself so this happens only once.
                        rvRecord.smoothScrollToPosition(index);
                        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    rvRecord.scrollBy(0, BaseApp.getScreenHeight() / 3);
                                    rvRecord.removeOnScrollListener(this);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "EventOperateDiary", e.toString());
        }
    }

    @Subscribe
    public void onEvent(EventModifyUser event){
        // Rebinds every row without reloading the data.
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onPageEnd("记录");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟：统计页面
        UMPostUtils.INSTANCE.onPageStart("记录");
        // Together with onPageStart here and onPageEnd in onPause, page statistics cover the time
        // this screen is visible.
        UMUtil.getInstance(getActivity()).pageAction("JL_Page", "进入");
        UserBean userBean = AppConfig.getUser();
        // The nickname is refreshed on every resume and falls back to "你好！" when there is no
        // stored user.
        tvName.setText(userBean != null ? userBean.getNickName() : "你好！");
    }

}
