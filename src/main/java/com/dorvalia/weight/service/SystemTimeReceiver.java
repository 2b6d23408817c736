/*
 * Broadcast receiver that ignores the intent's contents and reads the current local time from
 * Calendar on each broadcast. It logs on the hour and half hour. When a listener has been set, it
 * reports the hour at minute zero and then reports the minute for every broadcast.
 */
package com.dorvalia.weight.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvalia.weight.AppConfig;

import java.util.Calendar;

/**
 * 系统时间更新的广播接收者
 */
public class SystemTimeReceiver extends BroadcastReceiver {

    /**
     * Optional listener; while it is null, broadcasts only produce log lines.
     */
    private ISystemTimeReceive iSystemTimeReceive;

    public void setiSystemTimeReceive(ISystemTimeReceive iSystemTimeReceive) {
        this.iSystemTimeReceive = iSystemTimeReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar calendar = Calendar.getInstance(); // 得到日历
        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 获取小时
        int minute = calendar.get(Calendar.MINUTE);// 获取分钟
        // For example, at 14:00 onHour(14) fires and then onMinute(0); at 14:30 there is only a
        // log line, then onMinute(30).
        if (minute == 0) {
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间" + hour + "点整");
            if (iSystemTimeReceive != null) {
                iSystemTimeReceive.onHour(hour);
            }
        } else if (minute == 30) {
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间" + hour + "点三十分");
        }

        // This runs after the hour check, so onHour always precedes onMinute on the same
        // broadcast.
        if (iSystemTimeReceive != null) {
            iSystemTimeReceive.onMinute(minute);
        }
    }

    public interface ISystemTimeReceive {
        void onHour(int value);

        void onMinute(int value);
    }
}
