/*
 * Fetches the weather list through Requests.getWeather, then builds a WeatherAdapter over it and
 * checks the rows that getView makes: the city names, which row's forecast is expanded, and each
 * forecast cell's alpha.
 */
package com.fenvanex.android.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.WeatherList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherAdapterTest {

    private WeatherList cities;

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCitiesWithTheSelectedOneExpandedAtRisingAlpha() throws Exception {
        Host.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Requests.getWeather(activity, new ResponseListener<WeatherList>() {
            @Override
            public void onSuccess(WeatherList response) {
                cities = response;
            }

            @Override
            public void onError() {
            }
        });
        // The response arrives asynchronously, so the adapter is built only after onSuccess has
        // stored it.
        Host.waitFor(() -> cities != null);

        WeatherAdapter adapter = new WeatherAdapter(activity, cities, "35");
        // The selected row is set directly on the field, and only position 2's forecast is
        // expected to be visible.
        adapter.selectedPosition = 2;
        ListView parent = new ListView(activity);
        assertEquals(3, adapter.getCount());

        // A null convertView makes the adapter inflate a fresh row on each call.
        View istanbul = adapter.getView(0, null, parent);
        assertEquals("İstanbul", text(istanbul, R.id.textview_il_weather));
        assertEquals(View.GONE, istanbul.findViewById(R.id.linearLayout_weather).getVisibility());

        View izmir = adapter.getView(2, null, parent);
        assertEquals("İzmir", text(izmir, R.id.textview_il_weather));
        ViewGroup forecast = izmir.findViewById(R.id.linearLayout_weather);
        assertEquals(View.VISIBLE, forecast.getVisibility());
        assertEquals(5, forecast.getChildCount());
        assertEquals("16°", text(forecast.getChildAt(0), R.id.textview_derece));
        assertEquals("Parçalı Bulutlu", text(forecast.getChildAt(1), R.id.textview_durum));
        for (int i = 0; i < 5; i++) {
            // Alpha rises by 0.1 per cell from 0.6, so cells 0 to 4 give 0.6, 0.7, 0.8, 0.9 and
            // 1.0. The check allows a tolerance for float sums.
            assertEquals(0.6f + 0.1f * i, forecast.getChildAt(i).findViewById(R.id.background_color).getAlpha(), 0.001f);
        }
    }
}
