/*
 * Posts a reminder notification through the application context; its tap opens MainActivity, and
 * one image resource serves as both the small and the large icon. On Android O and later, a
 * channel keyed by the package name is created and the builder is bound to it. Earlier versions
 * instead set vibration, high priority and default sound and lights on the builder. Both paths
 * post with id 0, so each call replaces the previous notification.
 */
package com.dorvalia.weight.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.R;
import com.dorvalia.weight.view.activity.MainActivity;

public class NotificationManagerUtils {

    public static void startNotificationManager(String msg,int imgRes){
        Context context = BaseApp.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // From 12 (S) a PendingIntent must say whether it is mutable, or getActivity throws.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // 设置震动规则
        long[] vibrate = { 0, 500, 1000, 1500};

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0以上
            builder = new Notification.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.app_name) + "提醒您")
                    .setContentText(msg).setWhen(System.currentTimeMillis())
                    .setSmallIcon(imgRes)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),imgRes))
                    .setContentIntent(pIntent).setChannelId(context.getPackageName());

            // Creating a channel that already exists with the same id does not add a second one,
            // so calling this on every post is allowed.
            NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(),
                    context.getResources().getString(R.string.app_name) + "提醒", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);

            manager.notify(0,builder.build());
        }else{ // 8.0以下
            builder = new Notification.Builder(context).setContentTitle("您有一条新消息").setContentText(msg)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(imgRes)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),imgRes))
                    .setVibrate(vibrate).setContentIntent(pIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_ALL);
            manager.notify(0,builder.build());
        }
    }
}
