/*
 * Prayer and its nested PrayerItemList both implement Serializable, so a city travels with all its
 * days in an intent or bundle; anything added to either class must stay Serializable too. The
 * nested class is static, so a day holds no reference to its city.
 */
package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One city of NamazSehir.asp: its id (the postal prefix), its name and its days of prayer times.
 */
public class Prayer implements Serializable {

    private String id;
    private String sehir;
    /**
     * Null until set; each element is one day of the city.
     */
    private ArrayList<PrayerItemList> itemList;

    public Prayer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSehir() {
        return sehir;
    }

    public void setSehir(String sehir) {
        this.sehir = sehir;
    }

    public ArrayList<PrayerItemList> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<PrayerItemList> itemList) {
        this.itemList = itemList;
    }

    /**
     * One day: tarih as dd.MM.yy, the day's name and the six times as HH:mm.
     */
    public static class PrayerItemList implements Serializable {

        /**
         * Only this field has a setter in the nested class; the day name and the six times are
         * read-only here.
         */
        private String tarih;
        private String gun;
        /**
         * The times stay Strings, so comparing or sorting them needs parsing first, for example
         * splitting 05:30 into hours and minutes.
         */
        private String imsak;
        private String gunes;
        private String ogle;
        private String ikindi;
        private String aksam;
        private String yatsi;

        public PrayerItemList() {
        }

        public String getTarih() {
            return tarih;
        }

        public void setTarih(String tarih) {
            this.tarih = tarih;
        }

        public String getGun() {
            return gun;
        }

        public String getImsak() {
            return imsak;
        }

        public String getGunes() {
            return gunes;
        }

        public String getOgle() {
            return ogle;
        }

        public String getIkindi() {
            return ikindi;
        }

        public String getAksam() {
            return aksam;
        }

        public String getYatsi() {
            return yatsi;
        }

    }
}
