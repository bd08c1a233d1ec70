/*
 * Calls AlarmReceiver.onReceive directly with a reminder text and checks the effects: the device
 * vibrates for 5000 ms, notification 100 carries the text, and its content intent opens
 * MainActivity.
 */
package com.fenvanex.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.fenvanex.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theAlarmVibratesAndPostsTheReminderWhichOpensTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly instead of through a broadcast, so it runs synchronously
        // and its effects can be checked on the next lines.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class)
                .putExtra("drugName", "İzmir için Yatsı Vakti"));

        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(5000, vibrator.getMilliseconds());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100);
        assertEquals("İzmir için Yatsı Vakti", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowPendingIntent content = shadowOf(notification.contentIntent);
        assertTrue(content.isActivityIntent());
        // The content intent is expected to be an activity intent aimed at MainActivity rather
        // than a broadcast.
        assertEquals(MainActivity.class.getName(), content.getSavedIntent().getComponent().getClassName());
    }
}
