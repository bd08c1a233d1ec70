/*
 * Serializable holder with an id and a sehir string plus a list of WeatherItemList entries, each
 * carrying four strings: deger, tanim, gun and Icon. Every value is stored as given through its
 * setter, with no conversion or checks.
 */
package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Weather implements Serializable {

    private String id;
    private String sehir;
    private ArrayList<WeatherItemList> itemList;

    public Weather() {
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

    public ArrayList<WeatherItemList> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<WeatherItemList> itemList) {
        this.itemList = itemList;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing Weather and is built as
     * weather.new WeatherItemList(); serializing an entry also serializes that enclosing Weather.
     */
    public class WeatherItemList implements Serializable {

        private String deger;
        private String tanim;
        private String gun;
        /**
         * Capitalised field name; reached through getIcon and setIcon.
         */
        private String Icon;

        public WeatherItemList() {
        }

        public String getDeger() {
            return deger;
        }

        public void setDeger(String deger) {
            this.deger = deger;
        }

        public String getTanim() {
            return tanim;
        }

        public void setTanim(String tanim) {
            this.tanim = tanim;
        }

        public String getGun() {
            return gun;
        }

        public void setGun(String gun) {
            this.gun = gun;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            this.Icon = icon;
        }
    }
}
