/*
 * A mutable bean with a no-argument constructor and a getter and setter for each field; all three
 * values, the degree included, stay Strings exactly as received.
 */
package com.fenvanex.android.models;

/**
 * One day of the drawer header's weather: date, degree and icon URL.
 */
public class LeftMenuItems {

    private String tarih;
    private String derece;
    private String icon;

    public LeftMenuItems() {
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getDerece() {
        return derece;
    }

    public void setDerece(String derece) {
        this.derece = derece;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
