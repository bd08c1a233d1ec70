/*
 * Pages through a list of LeftMenuItems in a ViewPager. Each page shows the adresLi text shared by
 * all pages, the item's tarih and derece strings, and an icon loaded by Picasso. instantiateItem
 * inflates pages on demand, adds each to the pager and returns the view as its own key, which is
 * why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.fenvanex.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvanex.android.R;
import com.fenvanex.android.models.LeftMenuItems;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeftMenuAdapter extends PagerAdapter {


    private Activity activity;
    private List<LeftMenuItems> list;
    /**
     * The same text appears on every page.
     */
    private String adresLi;
    private String postaKodu;
    private LayoutInflater inflater;
    int count = 0;


    public LeftMenuAdapter(Activity activity, List<LeftMenuItems> list, String adresLi) {
        this.activity = activity;
        this.list = list;
        this.adresLi = adresLi;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are numbered from zero, for example Page0 and Page1.
        return "Page" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // Inflated with no parent and added by hand below, which requires the container to be a
        // ViewPager for the cast.
        View view = inflater.inflate(R.layout.grid_item, null);
        TextView adress = (TextView) view.findViewById(R.id.textview_adress);
        TextView derece = (TextView) view.findViewById(R.id.derece_text);
        TextView date = (TextView) view.findViewById(R.id.date_text);
        ImageView image = (ImageView) view.findViewById(R.id.derece_image);

        Date cDate = Calendar.getInstance().getTime();
        String formattedDate = new SimpleDateFormat("dd.MM.yyyy").format(cDate);

        LeftMenuItems leftMenuItems =  list.get(position);

        adress.setText(adresLi);
        date.setText(leftMenuItems.getTarih());
        derece.setText(leftMenuItems.getDerece());
        // Picasso loads the icon asynchronously, so the page appears before its image does.
        Picasso.with(activity)
                .load(leftMenuItems.getIcon())
                .into(image);
        ((ViewPager) collection).addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is also its key object, so the two are equal only by identity.
        return view == object;

    }


}
