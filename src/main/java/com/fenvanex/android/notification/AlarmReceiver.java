/*
 * Handles a broadcast by vibrating the device and posting a notification whose text comes from the
 * intent's "drugName" extra. onReceive first copies that extra into the reminderText field through
 * getBundle, then builds the notification with the default notification sound, the launcher icon
 * as its large icon and a tap action that opens MainActivity and dismisses the notification.
 */
package com.fenvanex.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.fenvanex.android.R;
import com.fenvanex.android.activity.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {
    String reminderText;
    private static final String TAG = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so reminderText is filled before the builder reads it. With no extras,
        // reminderText is left unchanged.
        getBundle(intent);
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds, so the device buzzes for five seconds.
        v.vibrate(5000);
        Intent intentNotify = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // posted here.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNotify, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon).setContentText(reminderText)
                .setContentTitle("DRAROMEX – Ekonomi").setAutoCancel(true).setSound(alarmSound).setContentIntent(pendingIntent);
        // The cast assumes the launcher icon resource is a BitmapDrawable.
        Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        builder.setLargeIcon(icon);
        // The fixed notification id 100 means each new notification replaces the one still
        // showing.
        Notification notification = builder.build();
        ((NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);
    }

    private void getBundle(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            reminderText = bundle.getString("drugName");
        }
    }
}
