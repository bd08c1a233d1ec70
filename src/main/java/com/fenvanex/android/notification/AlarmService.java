/*
 * Schedules and cancels a one-shot broadcast to AlarmReceiver that carries a reminder text.
 * makePush constructs an AlarmService, whose constructor builds the PendingIntent, then calls
 * startAlarm, which sets the alarm and records the text in shared preferences; cancelPush compares
 * against that stored text before cancelling. Every instance uses request code 0 and the same
 * receiver, so only one such alarm exists at a time and each new one replaces the last.
 */
package com.fenvanex.android.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvanex.android.util.SharedPreferencesUtil;

import java.util.GregorianCalendar;

public class AlarmService {
    private Context context;
    private PendingIntent mAlarmSender;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String reminderText;

    public AlarmService(Context context, int year, int month, int day, int hour, int minute, String reminderText) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.reminderText = reminderText;
        // Assigned after all the fields, since getIntent reads context and reminderText.
        mAlarmSender = PendingIntent.getBroadcast(context, 0, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void startAlarm() {
        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Month is zero-based as in Calendar, so 11 means December; the time is read in the
        // device's default time zone.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        // RTC does not wake a sleeping device; the broadcast arrives once it is awake.
        am.set(AlarmManager.RTC,
                calendar.getTimeInMillis(),
                mAlarmSender);
        // Whose text the one alarm now carries, for cancelPush.
        SharedPreferencesUtil.setString(context, "AlarmService", "reminderText", reminderText);
    }

    /**
     * Cancels the alarm while it is still the one set for reminderText. A reminder set after it
     * has taken the alarm over, and keeps it.
     */
    public static void cancelPush(Context context, String reminderText) {
        if (reminderText.equals(SharedPreferencesUtil.getString(context, "AlarmService", "reminderText"))) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // This matches the scheduled alarm because the intent has the same receiver and
            // request code; extras are not compared.
            am.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
        }
    }

    private Intent getIntent() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("drugName", reminderText);
        return intent;
    }

    public static AlarmService makePush(Context context, int year, int month, int day, int hour, int minute, String reminderText) {
        AlarmService alarmService = new AlarmService(context, year, month, day, hour, minute, reminderText);
        alarmService.startAlarm();
        return alarmService;
    }
}
