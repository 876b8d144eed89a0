/*
 * registerAlarm schedules an alarm whose broadcast targets this same receiver, and each firing
 * calls ControlActivity.createFixedNotification to rebuild the notification.
 */
package com.dalvonex.lib_nativeemail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvonex.lib_nativeemail.activities.ControlActivity;

/**
 * Brings back the home screen's fixed notification, on an alarm that repeats every fifteen minutes.
 */
public class RestartBroadcastReceiver extends BroadcastReceiver {

    public static void registerAlarm(Context context) {
        // The fixed request code and identical intent return the same PendingIntent each time.
        // Calling registerAlarm again therefore replaces the existing alarm instead of adding a
        // second one.
        PendingIntent restart = PendingIntent.getBroadcast(context, 0,
                new Intent(context, RestartBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake a sleeping device. The first firing comes about fifteen minutes after
        // registration, and inexact timing lets the system batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, restart);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ControlActivity.createFixedNotification(context);
    }
}
