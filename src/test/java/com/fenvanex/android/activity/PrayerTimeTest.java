/*
 * Robolectric tests of the prayer time screen, with the default time zone shifted so that the
 * local clock reads 03:00, which fixes which of the served times have passed. start() opens the
 * activity with a title and a postal code and waits for three city rows, and row() reads a row
 * after idling the main looper. prefs() and alarms() expose the stored reminders and the scheduled
 * alarms that taps on a row's times change. setUp() swaps the JVM default zone, and tearDown()
 * puts the saved one back.
 */
package com.fenvanex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.notification.AlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for all three rows
public class PrayerTimeTest {

    private PrayerTimeActivity activity;
    private ListView list;
    private TimeZone zone;

    /**
     * The device's clock reads 03:00: İzmir's İmsak (00:00) has gone by, Ankara's (06:20) and
     * İzmir's Yatsı (23:59) are still to come.
     */
    @Before
    public void setUp() {
        Host.start();
        zone = TimeZone.getDefault();
        // Minutes since midnight UTC, from 0 to 1439, with the seconds dropped.
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        // The offset in minutes that brings UTC to 03:00 (180), kept between -720 and 719. At
        // 10:00 UTC (600), floorMod(300, 1440) - 720 = -420, seven hours behind. At 01:40 UTC
        // (100), 800 - 720 = +80.
        long offset = Math.floorMod(180 - minuteOfDay + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) offset * 60)));
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so it is restored here; otherwise later tests would run on
        // the shifted clock.
        TimeZone.setDefault(zone);
    }

    /** Starts the screen as the drawer header does and waits for NamazSehir.asp's rows. */
    private void start(String postaKodu) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrayerTimeActivity.class)
                .putExtra("title", "Namaz Vakitleri").putExtra("postaKodu", postaKodu);
        activity = Robolectric.buildActivity(PrayerTimeActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.listview_namaz);
        // The list fills asynchronously, so all three rows must be attached before any test reads
        // them.
        Host.waitFor(() -> list.getChildCount() == 3);
    }

    /** The row drawn for a position, after the list has laid out again. */
    private View row(int position) {
        // Idling the main looper lets any layout pending after a click or toggle run before the
        // row is read.
        ShadowLooper.shadowMainLooper().idle();
        // ListView children cover only the visible rows, so the position is offset by the first
        // visible one. The tall h2000dp screen keeps all three rows visible.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private SharedPreferences prefs(String name) {
        // Each reminder lives in its own preferences file, named by city plus time, such as
        // İstanbulİmsak.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void listsCitiesWithTodayPreselectsThePostalCityAndATapExpandsARow() throws Exception {
        // Postal code 35 preselects the İzmir row at index 2, and it is the only row expanded.
        start("35");
        assertEquals("Namaz Vakitleri", ((TextView) activity.findViewById(R.id.top_menu_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_date).getVisibility());
        String date = ((TextView) activity.findViewById(R.id.textview_date)).getText().toString();
        // The header date starts with today in dd.MM.yy, followed by two spaces.
        assertTrue(date, date.startsWith(new SimpleDateFormat("dd.MM.yy").format(new Date()) + "  "));
        String[] cities = {"İstanbul", "Ankara", "İzmir"};
        for (int i = 0; i < 3; i++) {
            assertEquals(cities[i], ((TextView) row(i).findViewById(R.id.textview_il)).getText().toString());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.linearlayout_clickGone).getVisibility());
        }
        assertEquals("00:00", ((TextView) row(2).findViewById(R.id.imsak_saat)).getText().toString());

        // Tapping İstanbul expands it and collapses İzmir, so only one row is expanded at a time.
        list.performItemClick(row(0), 0, 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.linearlayout_clickGone).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.linearlayout_clickGone).getVisibility());
    }

    @Test
    public void aTimeToComeTogglesItsReminderAndSetsTodaysAlarm() throws Exception {
        start("34");
        // At 03:00, İstanbul's İmsak is still ahead, so the tap stores the time's name and an
        // intValue of 0.
        row(0).findViewById(R.id.relative_imsak).performClick();
        assertEquals("İmsak", prefs("İstanbulİmsak").getString("vakit", null));
        assertEquals(0, prefs("İstanbulİmsak").getInt("intValue", -1));

        // A second city's reminder moves the one alarm and its text to that city.
        row(1).findViewById(R.id.relative_imsak).performClick();
        // After reminders in two cities, only one alarm is scheduled, set for 06:20 today in the
        // shifted zone. With the clock at 03:00, that moment has not yet passed.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar today = Calendar.getInstance();
        assertEquals(new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 6, 20).getTimeInMillis(), alarm.triggerAtTime);
        // The alarm fires a broadcast to AlarmReceiver, with the reminder text in its drugName
        // extra.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Ankara için İmsak Vakti", fired.getStringExtra("drugName"));

        // Redrawn, the first row's stored reminder is at full alpha, the others dimmed.
        list.performItemClick(row(0), 0, 0);
        assertEquals(1.0f, row(0).findViewById(R.id.imageview_imsak).getAlpha(), 0.001f);
        assertEquals(0.5f, row(0).findViewById(R.id.imageview_aksam).getAlpha(), 0.001f);

        // A second tap clears the İstanbul reminder and dims its icon again.
        row(0).findViewById(R.id.relative_imsak).performClick();
        assertNull(prefs("İstanbulİmsak").getString("vakit", null));
        assertEquals(0.5f, row(0).findViewById(R.id.imageview_imsak).getAlpha(), 0.001f);
        // The alarm is Ankara's and stays; cleared, Ankara's reminder cancels it.
        assertEquals(1, alarms().getScheduledAlarms().size());
        row(1).findViewById(R.id.relative_imsak).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** No city, or a first city without days: no row for it and no date in the header. */
    @Test
    public void citiesWithoutDaysAreLeftOut() throws Exception {
        // Two payloads with no usable city: an empty array, and a city whose itemList is empty.
        for (String cities : new String[]{"[]", "[{'id':'34','sehir':'İstanbul','itemList':[]}]"}) {
            // The JSON is written with single quotes for readability in Java, and they are turned
            // into double quotes before sending.
            byte[] body = ("{'errorCode':'0','data':" + cities + "}").replace('\'', '"').getBytes(StandardCharsets.UTF_8);
            // Port 0 lets the system pick a free port, and Host.proxyTo then points at it. Every
            // path gets the same body.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            Host.proxyTo(server.getAddress().getPort());
            try {
                // The activity starts without a postaKodu extra. start() is not used because the
                // list never reaches three rows here, so the test waits for the adapter instead.
                activity = Robolectric.buildActivity(PrayerTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        PrayerTimeActivity.class).putExtra("title", "Namaz Vakitleri")).setup().get();
                list = activity.findViewById(R.id.listview_namaz);
                Host.waitFor(() -> list.getAdapter() != null);
                assertEquals(0, list.getAdapter().getCount());
                assertEquals("", ((TextView) activity.findViewById(R.id.textview_date)).getText().toString());
            } finally {
                // Runs even when an assert fails, so later requests go to Host's own server again
                // and this server is stopped.
                Host.proxyTo(Host.server.getPort());
                server.stop(0);
            }
        }
    }

    @Test
    public void aTimeGoneByHidesItsIconAndATapOnItOnlyWarns() throws Exception {
        start("35");
        View izmir = row(2);
        // İzmir's İmsak at 00:00 has passed by 03:00, so its icon is hidden, while Yatsı at 23:59
        // stays shown.
        assertEquals(View.GONE, izmir.findViewById(R.id.imageview_imsak).getVisibility());
        assertEquals(View.VISIBLE, izmir.findViewById(R.id.imageview_yatsı).getVisibility());

        izmir.findViewById(R.id.relative_imsak).performClick();
        // A tap on a passed time shows a warning toast, and nothing is stored or scheduled.
        assertEquals(activity.getString(R.string.hatırlatma), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("İzmirİmsak").getAll().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        izmir.findViewById(R.id.relative_yatsı).performClick();
        // The Yatsı tap schedules an alarm and adds no toast, so the count stays at the one
        // warning.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(alarms().getScheduledAlarms().isEmpty());
    }
}
