/*
 * Renders one list row per Prayer entry and lets the user toggle a reminder for each of its six
 * daily prayer times. Each row shows the city name and the six times taken from the first element
 * of the entry's item list. getView first dims all six icons and hides those whose time has
 * already passed today, then re-brightens the icons whose reminder is recorded in
 * SharedPreferences. Tapping a time's row either warns that the time has passed, or switches its
 * reminder on or off. Switching on schedules an alarm through AlarmService and records it;
 * switching off cancels the alarm and clears the record. The preferences file for each reminder is
 * named by city plus prayer-time name, and shared() and the click handlers read it the same way.
 */
package com.fenvanex.android.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvanex.android.R;
import com.fenvanex.android.models.Prayer;
import com.fenvanex.android.notification.AlarmService;
import com.fenvanex.android.util.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrayerAdapter extends ArrayAdapter<Prayer> {
    /**
     * Index of the expanded row; -1 matches no position, so no row is expanded. getView compares
     * it with each row's position to show ClickTable and to pick the header and city-text colours.
     */
    public int selectedPosition = -1;
    private String postaKodu;
    private Context context;
    private List<Prayer> arrayList;
    /**
     * mYear, mMonth and mDay are overwritten with today's date on every getView call. The click
     * handlers read them when the tap happens, so a reminder is always scheduled for the date of
     * the most recent getView call. mMonth is zero-based, as Calendar.MONTH returns it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    LayoutInflater inflater;

    /**
     * These view references are adapter fields, not per-row holders, so each getView call repoints
     * them at the newest row. dateTime uses them right after they are assigned. The click handlers
     * look their icon up again from their own itemView before touching it.
     */
    LinearLayout ClickTable;
    RelativeLayout linearLAyout,
            rl_imsak,
            rl_günes,
            rl_ogle,
            rl_ikindi,
            rl_aksam,
            rl_yatsı;

    TextView tv_il,
            tv_imsak,
            tv_imsak_date,
            tv_günes,
            tv_günes_date,
            tv_ögle,
            tv_ögle_date,
            tv_ikindi,
            tv_ikindi_date,
            tv_aksam,
            tv_aksam_date,
            tv_yatsı,
            tv_yatsı_date;
    ImageView iv_imsak,iv_günes,iv_ogle,iv_ikindi,iv_aksam,iv_yatsı;

    /**
     * The same list is handed to ArrayAdapter and kept in arrayList, and getCount and getItem read
     * arrayList directly. The two stay in agreement only while both refer to that one list object.
     */
    public PrayerAdapter(Context context, List<Prayer> arrayList, String postaKodu) {
        super(context, R.layout.prayeradapter_layout, arrayList);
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
        // ArrayAdapter's implementation returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public Prayer getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. Alpha, visibility and
        // listeners therefore always start from the layout defaults, and no state from another row
        // carries over.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.prayeradapter_layout, parent, false);

        // Captures today's date for the reminders scheduled by this row's click handlers.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        tv_il = (TextView) itemView.findViewById(R.id.textview_il);
        tv_imsak = (TextView) itemView.findViewById(R.id.imsak_text);
        tv_imsak_date = (TextView) itemView.findViewById(R.id.imsak_saat);
        tv_günes = (TextView) itemView.findViewById(R.id.günes_text);
        tv_günes_date = (TextView) itemView.findViewById(R.id.günes_saat);
        tv_ögle = (TextView) itemView.findViewById(R.id.ögle_text);
        tv_ögle_date = (TextView) itemView.findViewById(R.id.ögle_saat);
        tv_ikindi = (TextView) itemView.findViewById(R.id.ikindi_text);
        tv_ikindi_date = (TextView) itemView.findViewById(R.id.ikindi_saat);
        tv_aksam = (TextView) itemView.findViewById(R.id.aksam_text);
        tv_aksam_date = (TextView) itemView.findViewById(R.id.aksam_saat);
        tv_yatsı = (TextView) itemView.findViewById(R.id.yatsı_text);
        tv_yatsı_date = (TextView) itemView.findViewById(R.id.yatsı_saat);

        linearLAyout = (RelativeLayout) itemView.findViewById(R.id.linearlayout_click);
        ClickTable = (LinearLayout) itemView.findViewById(R.id.linearlayout_clickGone);

        rl_imsak = (RelativeLayout) itemView.findViewById(R.id.relative_imsak);
        rl_günes = (RelativeLayout) itemView.findViewById(R.id.relative_günes);
        rl_ogle = (RelativeLayout) itemView.findViewById(R.id.relative_ogle);
        rl_ikindi = (RelativeLayout) itemView.findViewById(R.id.relative_ikindi);
        rl_aksam = (RelativeLayout) itemView.findViewById(R.id.relative_aksam);
        rl_yatsı = (RelativeLayout) itemView.findViewById(R.id.relative_yatsı);

        iv_imsak = (ImageView) itemView.findViewById(R.id.imageview_imsak);
        iv_günes = (ImageView) itemView.findViewById(R.id.imageview_günes);
        iv_ogle = (ImageView) itemView.findViewById(R.id.imageview_ogle);
        iv_aksam = (ImageView) itemView.findViewById(R.id.imageview_aksam);
        iv_ikindi = (ImageView) itemView.findViewById(R.id.imageview_ikindi);
        iv_yatsı = (ImageView) itemView.findViewById(R.id.imageview_yatsı);

        // Every access below uses getItemList().get(0), so each Prayer must carry at least one
        // element or binding throws IndexOutOfBoundsException.
        final Prayer item = getItem(position);

        tv_il.setText(item.getSehir());

        // Time strings are shown exactly as stored; only the parsing further down reduces them to
        // hour and minute.
        tv_imsak_date.setText(item.getItemList().get(0).getImsak());
        tv_günes_date.setText(item.getItemList().get(0).getGunes());
        tv_ögle_date.setText(item.getItemList().get(0).getOgle());
        tv_ikindi_date.setText(item.getItemList().get(0).getIkindi());
        tv_aksam_date.setText(item.getItemList().get(0).getAksam());
        tv_yatsı_date.setText(item.getItemList().get(0).getYatsi());

        // Must be in dd.MM.yy form, because it is joined with "HH:mm" and parsed with the pattern
        // "dd.MM.yy HH:mm" in dateTime and in every click handler.
        final String tarih = item.getItemList().get(0).getTarih();

      // Each dateTime call first resets all six icons to alpha 0.5 and then may hide its own icon.
      // The net effect of the six calls is therefore all icons dimmed, with the icons of passed
      // times gone.
      dateTime(item.getItemList().get(0).getImsak(),tarih,iv_imsak);
      dateTime(item.getItemList().get(0).getGunes(),tarih,iv_günes);
      dateTime(item.getItemList().get(0).getOgle(),tarih,iv_ogle);
      dateTime(item.getItemList().get(0).getIkindi(),tarih,iv_ikindi);
      dateTime(item.getItemList().get(0).getAksam(),tarih,iv_aksam);
      dateTime(item.getItemList().get(0).getYatsi(),tarih,iv_yatsı);

        // Only the row whose position equals selectedPosition shows the ClickTable section, gets
        // the weatherColor header and white city text. Every other row gets the collapsed look.
        ClickTable.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        linearLAyout.setBackgroundColor(selectedPosition == position ?
                context.getResources().getColor(R.color.weatherColor) : context.getResources().getColor(R.color.actionbar_bottom_line));
        tv_il.setTextColor(selectedPosition == position ? context.getResources().getColor(R.color.white) :
        context.getResources().getColor(R.color.nav_menu_background));

        // These calls must come after the dateTime calls, because dateTime dims all six icons.
        // Running them earlier would let that reset override the brightening for saved reminders.
        shared(item,position,"İmsak",iv_imsak);
        shared(item,position,"Güneş",iv_günes);
        shared(item,position,"Öğle",iv_ogle);
        shared(item,position,"İkindi",iv_ikindi);
        shared(item,position,"Akşam",iv_aksam);
        shared(item,position,"Yatsı",iv_yatsı);

        // Toggles the İmsak reminder. A tap after the time has passed only shows the hatırlatma
        // toast. Otherwise the existing "vakit" record decides whether the reminder is cancelled
        // or scheduled.
        rl_imsak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Re-fetched from this row's own view because the iv_imsak field may by now point
                // at an icon in a different row bound later.
                iv_imsak = (ImageView) itemView.findViewById(R.id.imageview_imsak);
                String saat = item.getItemList().get(0).getImsak();
                // Keeps only the first two ':'-separated parts. For example, "05:42:00" becomes
                // saatBir "05" and saatİki "42". A string without ':' throws
                // ArrayIndexOutOfBoundsException here.
                String[] saatParcala = saat.split(":");
                final String saatBir = saatParcala[0];
                final String saatİki = saatParcala[1];
                final String yeniSaat = saatBir + ":" + saatİki;
                Log.e("saat",yeniSaat);
                Date date = new Date();
                String current_time = tarih+" "+yeniSaat;
                // Parsed in the device's default time zone, which is the same one new Date() is
                // compared against. The two-digit yy year is resolved by SimpleDateFormat relative
                // to the current date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                Date simpleDate = new Date();
                try {
                    simpleDate = sdf.parse(current_time);
                    // after() is strict, so a tap at exactly the prayer minute still counts as not
                    // passed and goes on to toggle the reminder.
                    if (date.after(simpleDate)){
                        Toast.makeText(context, context.getResources().getText(R.string.hatırlatma), Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // The file name is the city name plus the prayer-time name; a city "X"
                        // uses "Xİmsak". shared() opens the same file to decide the icon's
                        // brightness.
                        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+"İmsak", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed2 = sp2.edit();
                        // Absent entries read as 0 and "". An empty vakit never equals the name,
                        // so a missing file always leads to the scheduling branch.
                        int value = sp2.getInt("intValue", 0);
                        final String strValue = sp2.getString("vakit","");
                        // A stored entry means the reminder is on, so this tap turns it off: the
                        // icon may be dimmed, the whole file is cleared and its alarm cancelled.
                        if (strValue.equals("İmsak")){
                            if (position == value){
                                iv_imsak.setAlpha(0.5f);
                            }
                            // commit() writes synchronously and removes both keys. The next
                            // shared() call or tap therefore sees no reminder for this city and
                            // time.
                            ed2.clear().commit();
                            // The cancel label must match the label given to makePush below
                            // character for character, since both are built as city + " için İmsak
                            // Vakti".
                            AlarmService.cancelPush(getContext(), item.getSehir() + " için İmsak Vakti");
                        }
                        else{
                            iv_imsak.setAlpha(1.0f);
                            // The hour and minute come from parseInt on the split parts, so a
                            // non-numeric part throws NumberFormatException, which the catch below
                            // does not handle. The date comes from mYear, mMonth and mDay, not
                            // from tarih.
                            AlarmService.makePush(getContext(),mYear,mMonth,mDay,Integer.parseInt(saatBir),Integer.parseInt(saatİki),
                                    item.getSehir() +" için İmsak Vakti");
                            SharedPreferencesUtil.setPrayer(context, item.getSehir() + "İmsak", position, "İmsak");
                        }
                    }
                } catch (ParseException e) {
                    // A tarih or time that fails to parse is only logged. No toast appears and the
                    // reminder is left unchanged.
                    e.printStackTrace();
                }

            }});

        // Same toggle as the İmsak handler, using the "Güneş" file suffix, vakit value and alarm
        // label.
        rl_günes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_günes = (ImageView) itemView.findViewById(R.id.imageview_günes);
                String saat = item.getItemList().get(0).getGunes();
                String[] saatParcala = saat.split(":");
                String saatBir = saatParcala[0];
                String saatİki = saatParcala[1];
                final String yeniSaat = saatBir + ":" + saatİki;

                Date date = new Date();
                String current_time = tarih+" "+yeniSaat;
                // Same "dd.MM.yy HH:mm" parse as the other handlers; tarih and the time must match
                // it or the tap does nothing.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                Date simpleDate = new Date();
                try {
                    simpleDate = sdf.parse(current_time);
                    if (date.after(simpleDate)){
                        Toast.makeText(context, context.getResources().getText(R.string.hatırlatma), Toast.LENGTH_SHORT).show();
                    }
                    else {

                        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+"Güneş", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed2 = sp2.edit();
                        int value = sp2.getInt("intValue", 0);
                        final String strValue = sp2.getString("vakit","");
                        if (strValue.equals("Güneş")){
                            if (position == value){
                                iv_günes.setAlpha(0.5f);
                            }
                            // Turning off clears the city's Güneş file and cancels the alarm whose
                            // label matches the makePush call below.
                            ed2.clear().commit();
                            AlarmService.cancelPush(getContext(), item.getSehir() + " için Güneş Vakti");
                        }
                        else{
                            iv_günes.setAlpha(1.0f);
                            AlarmService.makePush(getContext(),mYear,mMonth,mDay,Integer.parseInt(saatBir),Integer.parseInt(saatİki),
                                    item.getSehir() +" için Güneş Vakti");
                            SharedPreferencesUtil.setPrayer(context, item.getSehir() + "Güneş", position, "Güneş");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }});

        // Same toggle as the İmsak handler, keyed by "Öğle".
        rl_ogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_ogle = (ImageView) itemView.findViewById(R.id.imageview_ogle);
                String saat = item.getItemList().get(0).getOgle();
                String[] saatParcala = saat.split(":");
                String saatBir = saatParcala[0];
                String saatİki = saatParcala[1];
                final String yeniSaat = saatBir + ":" + saatİki;

                Date date = new Date();
                String current_time = tarih+" "+yeniSaat;
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                Date simpleDate = new Date();
                try {
                    simpleDate = sdf.parse(current_time);
                    if (date.after(simpleDate)){
                        Toast.makeText(context, context.getResources().getText(R.string.hatırlatma), Toast.LENGTH_SHORT).show();
                    }
                    else {

                        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+"Öğle", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed2 = sp2.edit();
                        int value = sp2.getInt("intValue", 0);
                        final String strValue = sp2.getString("vakit","");
                        if (strValue.equals("Öğle")){
                            if (position == value){
                                iv_ogle.setAlpha(0.5f);
                            }
                            // The cancel label must stay identical to the makePush label two
                            // branches below.
                            ed2.clear().commit();
                            AlarmService.cancelPush(getContext(), item.getSehir() + " için Öğle Vakti");
                        }
                        else{
                            iv_ogle.setAlpha(1.0f);
                            AlarmService.makePush(getContext(),mYear,mMonth,mDay,Integer.parseInt(saatBir),Integer.parseInt(saatİki),
                                    item.getSehir() +" için Öğle Vakti");
                            SharedPreferencesUtil.setPrayer(context, item.getSehir() + "Öğle", position, "Öğle");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }});

        // Same toggle as the İmsak handler, keyed by "İkindi".
        rl_ikindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_ikindi = (ImageView) itemView.findViewById(R.id.imageview_ikindi);
                String saat = item.getItemList().get(0).getIkindi();
                String[] saatParcala = saat.split(":");
                String saatBir = saatParcala[0];
                String saatİki = saatParcala[1];
                final String yeniSaat = saatBir + ":" + saatİki;

                Date date = new Date();
                String current_time = tarih+" "+yeniSaat;
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                Date simpleDate = new Date();
                try {
                    simpleDate = sdf.parse(current_time);
                    if (date.after(simpleDate)){
                        Toast.makeText(context, context.getResources().getText(R.string.hatırlatma), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+"İkindi", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed2 = sp2.edit();
                        int value = sp2.getInt("intValue", 0);
                        final String strValue = sp2.getString("vakit","");
                        if (strValue.equals("İkindi")){
                            if (position == value){
                                iv_ikindi.setAlpha(0.5f);
                            }
                            ed2.clear().commit();
                            // The cancel label must stay identical to the makePush label below.
                            AlarmService.cancelPush(getContext(), item.getSehir() + " için İkindi Vakti");
                        }
                        else{
                            iv_ikindi.setAlpha(1.0f);
                            AlarmService.makePush(getContext(),mYear,mMonth,mDay,Integer.parseInt(saatBir),Integer.parseInt(saatİki),
                                    item.getSehir() +" için İkindi Vakti");
                            SharedPreferencesUtil.setPrayer(context, item.getSehir() + "İkindi", position, "İkindi");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }});

        // Same toggle as the İmsak handler, keyed by "Akşam".
        rl_aksam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_aksam = (ImageView) itemView.findViewById(R.id.imageview_aksam);
                String saat = item.getItemList().get(0).getAksam();
                String[] saatParcala = saat.split(":");
                String saatBir = saatParcala[0];
                String saatİki = saatParcala[1];
                final String yeniSaat = saatBir + ":" + saatİki;

                Date date = new Date();
                String current_time = tarih+" "+yeniSaat;
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                Date simpleDate = new Date();
                try {
                    simpleDate = sdf.parse(current_time);
                    if (date.after(simpleDate)){
                        Toast.makeText(context, context.getResources().getText(R.string.hatırlatma), Toast.LENGTH_SHORT).show();
                    }
                    else {

                        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+"Akşam", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed2 = sp2.edit();
                        int value = sp2.getInt("intValue", 0);
                        final String strValue = sp2.getString("vakit","");
                        if (strValue.equals("Akşam")){
                            if (position == value){
                                iv_aksam.setAlpha(0.5f);
                            }
                            ed2.clear().commit();
                            // The cancel label must stay identical to the makePush label below.
                            AlarmService.cancelPush(getContext(), item.getSehir() + " için Akşam Vakti");
                        }
                        else{
                            iv_aksam.setAlpha(1.0f);
                            AlarmService.makePush(getContext(),mYear,mMonth,mDay,Integer.parseInt(saatBir),Integer.parseInt(saatİki),
                                    item.getSehir() +" için Akşam Vakti");
                            SharedPreferencesUtil.setPrayer(context, item.getSehir() + "Akşam", position, "Akşam");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }});

        // Same toggle as the İmsak handler, keyed by "Yatsı".
        rl_yatsı.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_yatsı = (ImageView) itemView.findViewById(R.id.imageview_yatsı);
                String saat = item.getItemList().get(0).getYatsi();
                String[] saatParcala = saat.split(":");
                String saatBir = saatParcala[0];
                String saatİki = saatParcala[1];
                final String yeniSaat = saatBir + ":" + saatİki;

                Date date = new Date();
                String current_time = tarih+" "+yeniSaat;
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                Date simpleDate = new Date();
                try {
                    simpleDate = sdf.parse(current_time);
                    if (date.after(simpleDate)){
                        Toast.makeText(context, context.getResources().getText(R.string.hatırlatma), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+"Yatsı", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed2 = sp2.edit();
                        int value = sp2.getInt("intValue", 0);
                        final String strValue = sp2.getString("vakit","");
                        if (strValue.equals("Yatsı")){
                            if (position == value){
                                iv_yatsı.setAlpha(0.5f);
                            }
                            ed2.clear().commit();
                            // The cancel label must stay identical to the makePush label below.
                            AlarmService.cancelPush(getContext(), item.getSehir() + " için Yatsı Vakti");
                        }
                        else{
                            AlarmService.makePush(getContext(),mYear,mMonth,mDay,Integer.parseInt(saatBir),Integer.parseInt(saatİki),
                                    item.getSehir()+" için Yatsı Vakti");
                            SharedPreferencesUtil.setPrayer(context, item.getSehir() + "Yatsı", position, "Yatsı");
                            // Here the icon is brightened after scheduling and recording rather
                            // than before. The outcome on screen and in preferences is the same as
                            // in the other handlers.
                            iv_yatsı.setAlpha(1.0f);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }});

        return itemView;
    }

    /**
     * Brightens the icon only when the city-plus-baslik file records baslik as its vakit and its
     * intValue equals this row's position. Otherwise the icon keeps the 0.5 alpha set by dateTime.
     * Because it only ever raises alpha, it depends on running after the dimming.
     */
    private void shared(Prayer item,int position,String baslik,ImageView image) {
        SharedPreferences sp2 = context.getSharedPreferences(item.getSehir()+baslik, Context.MODE_PRIVATE);
        int value = sp2.getInt("intValue", 0);
        final String strValue = sp2.getString("vakit","");
        // A record saved for another position leaves the icon dimmed, since the stored intValue is
        // the row position at the time the reminder was switched on.
        if (strValue.equals(baslik)){
            if (position == value){
                image.setAlpha(1.0f);
            }
        }
    }

    /**
     * Hides vakitImage when the given time on tarih is earlier than now. The alpha reset at the
     * top is repeated on every call, while a GONE visibility is never undone within the same row.
     */
    private void dateTime(String vakitname,String tarih,ImageView vakitImage){

        // These lines use the fields assigned just before in getView, so dateTime must only be
        // called after those lookups.
        iv_imsak.setAlpha(0.5f);
        iv_günes.setAlpha(0.5f);
        iv_ogle.setAlpha(0.5f);
        iv_aksam.setAlpha(0.5f);
        iv_ikindi.setAlpha(0.5f);
        iv_yatsı.setAlpha(0.5f);

        // Same two-part split as the click handlers. For example, "18:05" yields "18:05", and a
        // value with no ':' throws before the visibility check.
        String[] saatParcala = vakitname.split(":");
        String saatBir = saatParcala[0];
        String saatİki = saatParcala[1];
        String yeniSaat = saatBir + ":" + saatİki;
        Date date = new Date();
        String current_time = tarih+" "+yeniSaat;
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
        Date simpleDate = new Date();
        try {
            simpleDate = sdf.parse(current_time);
            // Hide the icon of prayer times that have already passed today
            if (date.after(simpleDate)){
                vakitImage.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
