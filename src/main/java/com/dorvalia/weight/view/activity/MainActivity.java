/*
 * Hosts the app's four tab fragments in R.id.mainContent, switching between them with changeTabs
 * and tracking the visible tab in currentTab. The add button opens DialogAdd, saves a drink record
 * through QueryRecordHelper and posts EventOperateDiary; this activity also receives that event
 * and returns to the first tab. While the activity exists, a TIME_TICK receiver compares each
 * minute with the saved daily notice time and raises a notification on a match. It also shows a
 * first-launch guide, a one-time lock dialog and, when the ad SDK starts and the user is not VIP,
 * a delayed half-screen ad.
 */
package com.dorvalia.weight.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dotools.switchmodel.SMHolder;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.view.ActivityManager;
import com.dorvalia.common.weight.MainTabBtn;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.InteractionADUtils;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.QueryRecordHelper;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.event.EventBackGround;
import com.dorvalia.weight.event.EventNoticeTime;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.service.SystemTimeReceiver;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.NotificationManagerUtils;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.util.vip.VipManager;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.view.activity.base.BaseTabActivity;
import com.dorvalia.weight.view.dialog.DialogAdd;
import com.dorvalia.weight.view.fragment.Fragment1;
import com.dorvalia.weight.view.fragment.Fragment2;
import com.dorvalia.weight.view.fragment.Fragment3;
import com.dorvalia.weight.view.fragment.Fragment4;
import com.dorvalia.weight.widght.ViewCalender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class MainActivity extends BaseTabActivity<MainTabBtn>{

    /**
     * Time of the last back press that showed the exit toast. onBackPressed finishes only if the
     * next press comes within QUIT_TIME_LENGTH milliseconds of it.
     */
    private long backTime = 0;
    private static final int QUIT_TIME_LENGTH = 2000;
    /**
     * currentTab holds whatever changeTabs last returned and is passed back into each later call.
     * It is compared with mt2 to choose the dialog date and to decide whether a new record
     * switches tabs.
     */
    private MainTabBtn currentTab, mt1, mt2, mt3, mt4;
    private ImageView ivAdd;
    private SystemTimeReceiver systemTimeReceiver;
    /**
     * Makes the first window-focus change show the lock dialog exactly once; later focus changes
     * skip it.
     */
    private boolean isFirstResume = true;
    /**
     * True only while checkDateNotice runs; onMinute skips its check while it is set.
     */
    private boolean isCheckingNoticeRecord;
    /**
     * Read from the intent's isShowHalfSplash extra in showHalfSplash. It defaults to false, so no
     * half-screen ad is shown unless the caller asked for one.
     */
    private boolean isShowHalfSplash =false;
    private RelativeLayout rlGuide;
    private Handler handler = new Handler();

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    private RelativeLayout rlAll;

    /**
     * Returns null until init has assigned rlAll.
     */
    public View getRootView() {
        return rlAll;
    }

    @Override
    protected void init() {

        mt1 = findViewById(R.id.mt1);
        mt2 = findViewById(R.id.mt2);
        mt3 = findViewById(R.id.mt3);
        mt4 = findViewById(R.id.mt4);
        ivAdd = findViewById(R.id.ivAdd);
        rlAll = findViewById(R.id.rlAll);
        rlGuide = findViewById(R.id.cccc);

        mt1.setmClass( Fragment1.class);
        mt2.setmClass(Fragment2.class);
        mt3.setmClass(Fragment3.class);
        mt4.setmClass(Fragment4.class);

        // Clears the tab state before the first changeTabs call, which starts from a null
        // currentTab and opens Fragment1.
        clearTabs();
        currentTab = changeTabs(currentTab, mt1, R.id.mainContent);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogAdd dialog = new DialogAdd(MainActivity.this);
                // On the calendar tab the dialog starts at the date picked in ViewCalender; on any
                // other tab it starts at today.
                if(currentTab == mt2) {
                    dialog.setDate(ViewCalender.chooseDate);
                } else {
                    dialog.setDate(TimeUtil.getDay());
                }
                dialog.setIDialogAdd(new DialogAdd.IDialogAdd() {
                    @Override
                    public void addDrink(String date) {
                        UMUtil.getInstance(MainActivity.this).functionAction("TJYS_HeShui", "点击");
                        TagDrinkBean tagDrinkBean = new TagDrinkBean();
                        tagDrinkBean.setCreateTime(System.currentTimeMillis());
                        String id = null;
                        // A given date later than today is clamped to today, so this path never
                        // saves a record with a future date.
                        if(date != null) {
                            if(TimeUtil.isDateOneBigger(date, TimeUtil.getDay())) {
                                date = TimeUtil.getDay();
                            }
                            tagDrinkBean.setDate(date);
                        } else {
                            // With no date, the drink is saved into the first record returned by
                            // getRecordListCurrent(2). A null or empty list leaves id null.
                            List<RecordBean>todayList = QueryRecordHelper.getInstance().getRecordListCurrent(2);
                            if(todayList != null && todayList.size() > 0) {
                                id = todayList.get(0).getId();
                            }
                        }
                        RecordBean recordBean = QueryRecordHelper.getInstance().saveRecordDrink(id, tagDrinkBean);
                        // A null result from saveRecordDrink counts as failure and shows
                        // toast_str9, but the event below is still posted with the null record.
                        if(recordBean != null) {
                            ToastUtil.showToast(MainActivity.this, getResources().getString(R.string.toast_str1));
                        } else {
                            ToastUtil.showToast(MainActivity.this, getResources().getString(R.string.toast_str9));
                        }
                        // A null date maps to the current moment; otherwise the date is parsed as
                        // yyyy-MM-dd. This activity's own onEvent then moves to the first tab
                        // unless the calendar tab is showing.
                        EventOperateDiary eventOperateDiary = new EventOperateDiary(
                                date==null?new Date():TimeUtil.getDay(date,"yyyy-MM-dd"), Constant.Defination.RECORD_ADD, recordBean);
                        eventOperateDiary.setForceToMain(true);
                        EventBus.getDefault().post(eventOperateDiary);
                        dialog.dismiss();
                    }
                });
                // Skips showing the dialog while the activity is finishing, because a dialog
                // cannot attach to a window that is going away.
                if(!isFinishing()) {
                    dialog.show();
                }
            }
        });

        mt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt1, R.id.mainContent);
            }
        });

        mt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt2, R.id.mainContent);
            }
        });

        mt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt3, R.id.mainContent);
            }
        });

        mt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt4, R.id.mainContent);
            }
        });
        // While the guide flag is set, the ad SDK start waits until the guide is tapped. The tap
        // writes sp_first_launch_two = 1 and hides the guide.
        if (AppConfig.isFirstStartTwo()) {
            rlGuide.setVisibility(View.VISIBLE);
            rlGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch_two, 1);
                    rlGuide.setVisibility(View.GONE);
                    // The SDK is started, and the half-screen ad attempted, only when the SDK is
                    // not ready yet and SMHolder reports ad data.
                    if (!TTManagerHolder.getIsSdkReady() &&
                            SMHolder.Companion.getInstance().getHasADVData(getApplicationContext())) {
                        TTManagerHolder.start();
                        showHalfSplash();
                    }
                }
            });
        }else {
            if (!TTManagerHolder.getIsSdkReady() &&
                    SMHolder.Companion.getInstance().getHasADVData(getApplicationContext())) {
                TTManagerHolder.start();
                showHalfSplash();
            }
        }
        getAdConfig();
        getPushConfig();

    }

    private boolean isActivityShow=false;

    @Override
    protected void onPause() {
        super.onPause();
        // isActivityShow is true between onResume and onPause; showHalfSplash passes its value as
        // it stands when the delayed task runs.
        isActivityShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        // 避免重复注册导致提醒重复触发
        if (systemTimeReceiver != null) {
            unregisterReceiver(systemTimeReceiver);
        }
        // The receiver is not unregistered in onPause, so minute ticks keep arriving in the
        // background until the next onResume replaces the receiver or onDestroy removes it.
        systemTimeReceiver = new SystemTimeReceiver();
        systemTimeReceiver.setiSystemTimeReceive(new SystemTimeReceiver.ISystemTimeReceive() {
            @Override
            public void onMinute(int minute) {
                if(!isCheckingNoticeRecord) {
                    // TIME_TICK arrives once a minute, so each tick runs one notice check.
                    checkDateNotice(true);
                }
            }

            @Override
            public void onHour(int hour) {

            }
        });
        registerReceiver(systemTimeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (systemTimeReceiver != null) {
            unregisterReceiver(systemTimeReceiver);
        }
    }

    private void checkDateNotice(boolean sendEvent) {
        isCheckingNoticeRecord = true;
        // Formatting now as HH:mm and parsing it back drops the seconds, so the comparison matches
        // for the whole minute. At 08:30:45 with a saved 08:30, both sides parse to the same value
        // and the tip fires.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date nowDate = new Date();
        String format = formatter.format(nowDate);
        long nowTime = TimeUtil.stringToLong(format, "HH:mm");
        String savedTime = AppConfig.getNoticeTime();
        // Nothing happens when no notice time is saved.
        if(savedTime != null) {
            long noticeTime = TimeUtil.stringToLong(savedTime, "HH:mm");
            if(nowTime == noticeTime) {
                String tips = "您设定的每日提醒时间：" + savedTime + "\n已经到了";
                // sendEvent only controls the EventBus post; the system notification is raised on
                // every match.
                if(sendEvent) {
                    EventBus.getDefault().post(new EventNoticeTime(tips));
                }
                NotificationManagerUtils.startNotificationManager(tips, R.mipmap.ic_launcher);
            }
        }
        isCheckingNoticeRecord = false;
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast. A second press at 11500 is 1500 ms later
        // and exits; one at 12500 is 2500 ms later, so it shows the toast again and restarts the
        // window.
        if(curTime - backTime > QUIT_TIME_LENGTH) {
            backTime = curTime;
            ToastUtil.showToast(MainActivity.this, "再次点击退出程序");
        } else {
            UMUtil.getInstance(this).functionAction("ZY_TuiChu", "点击");
            finish();
        }
    }

    @Subscribe
    public void onEvent(EventOperateDiary event) {
        // After an add, any tab except the calendar tab jumps back to the first tab; on the first
        // tab, changeTabs is called again with the same tab.
        if(currentTab != mt2 && event.getType() == Constant.Defination.RECORD_ADD) {
            currentTab = changeTabs(currentTab, mt1, R.id.mainContent);
        }
    }

    @Subscribe
    public void onEvent(EventBackGround event) {
        if(event.getType() == 1) {
            // Type 1 shows the lock dialog over whatever activity is on top, which must be a
            // BaseActivity for the cast to succeed.
            DialogUtil.showLockDialog((BaseActivity) ActivityManager.currentActivity());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isFirstResume) {
            isFirstResume = false;
            DialogUtil.showLockDialog(this);
        }

    }

    @Override
    protected Context getContent() {
        return MainActivity.this;
    }

    private String getPosid() {
        String channel = BaseApp.Companion.getUmengChannel();
        // Huawei channel builds use a separate half-screen ad slot id; every other channel uses
        // the default one.
        if (channel.equals("huawei")){
            return Constant.TT_HALFSCREEN_HW_ID;
        }else {
            return Constant.TT_HALFSCREEN_ID;
        }
    }

    private void showHalfSplash() {
        // VIP users never get the half-screen ad.
        if(VipManager.getInstance().hasVip()) return;
        if(getIntent()!=null)
        isShowHalfSplash = getIntent().getBooleanExtra("isShowHalfSplash", false);
        // Runs after 300 ms on the handler and reads isShowHalfSplash and isActivityShow at that
        // moment, so a pause during the delay passes false for the show flag.
        handler.postDelayed(() -> {
                if (isShowHalfSplash) {
                    Log.e("aabb", "showHalfInteraction");
                    InteractionADUtils.INSTANCE.showHalfInteraction(this, "MainActivity", getPosid(), isActivityShow);
                }
        },300);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent delivered to the running activity repeats the ad check.
        showHalfSplash();
    }
}
