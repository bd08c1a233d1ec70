/*
 * Lists Weather entries, one row per city, with the city name and one inflated forecast entry for
 * each element of that city's item list. Forecast entries fade in steps: a shared alpha starts at
 * 0.6 for each row and rises by 0.1 per entry, so three entries get 0.6, 0.7 and 0.8. Only the row
 * whose position equals selectedPosition shows its forecasts; the other rows still build them but
 * hide them.
 */
package com.fenvanex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvanex.android.R;
import com.fenvanex.android.models.Weather;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WeatherAdapter extends ArrayAdapter<Weather> {
    private Context context;
    private List<Weather>arrayList;
    private String postaKodu;
    /**
     * -1 matches no position, so every row starts collapsed; a new value takes effect when getView
     * next runs for a row.
     */
    public int selectedPosition = -1;
    private TextView textView_il;
    /**
     * Shared by getView and addForecastItem: getView resets it and each added entry raises it.
     */
    float alpha;
    private RelativeLayout clickItems;
    private LayoutInflater inflater;
    private LinearLayout linearLayout;

    public WeatherAdapter(Context context, List<Weather> arrayList, String postaKodu) {
        super(context, R.layout.weather_layout,arrayList);
        this.context = context;
        this.arrayList = arrayList;
        this.postaKodu = postaKodu;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Weather getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // Resets the fade so each row starts again at 0.6, not where the last row ended.
        alpha = 0.6f;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.weather_layout,parent,false);


        textView_il = view.findViewById(R.id.textview_il_weather);
        linearLayout = view.findViewById(R.id.linearLayout_weather);
        clickItems = view.findViewById(R.id.linearlayout_click_weather);

        // Clears the container so only this row's forecasts end up in it.
        linearLayout.removeAllViews();
        Weather weather = getItem(position);

        textView_il.setText(weather.getSehir());

        int ucluDegerSayisi = weather.getItemList().size();

        for (int i = 0 ; i < ucluDegerSayisi; i++){
            addForecastItem(linearLayout,weather,i);
        }

        // The row is built in full either way; this line only decides whether the forecasts are
        // seen.
        linearLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Appends the forecast at index i to parent, using the current alpha and then raising it by
     * 0.1 for the next entry.
     */
    private void addForecastItem(ViewGroup parent, Weather weather, int i){
        View view = View.inflate(context, R.layout.weatheritem_layout, null);
        ImageView imageView_icon = view.findViewById(R.id.imageview_weather);
        RelativeLayout linearLayout_items = view.findViewById(R.id.background_color);
        TextView textView_derece = view.findViewById(R.id.textview_derece);
        TextView textView_durum = view.findViewById(R.id.textview_durum);
        TextView textView_günler = view.findViewById(R.id.textview_gün);

        linearLayout_items.setAlpha(alpha);
        alpha += 0.1f;

        textView_derece.setText(weather.getItemList().get(i).getDeger());
        textView_durum.setText(weather.getItemList().get(i).getTanim());
        textView_günler.setText(weather.getItemList().get(i).getGun());

        Picasso.with(context).load(weather.getItemList().get(i).getIcon())
                .into(imageView_icon);

        parent.addView(view);
    }
}
