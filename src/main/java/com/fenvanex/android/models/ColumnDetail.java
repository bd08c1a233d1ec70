/*
 * Serializable holder pairing one column Item with a list of Items and two further Items for
 * header and footer ads; every field starts null and is filled only through the setters.
 */
package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnDetail implements Serializable {

    private Item column;
    private ArrayList<Item> itemList;
    private Item headerAd;
    private Item footerAd;

    public ColumnDetail() {
    }

    public Item getColumn() {
        return column;
    }

    public void setColumn(Item column) {
        this.column = column;
    }

    public ArrayList<Item> getItemList() {
        return itemList;
    }

    /**
     * The setter stores the given list itself, so later changes to that list show through
     * getItemList.
     */
    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    public Item getHeaderAd() {
        return headerAd;
    }

    public void setHeaderAd(Item headerAd) {
        this.headerAd = headerAd;
    }

    public Item getFooterAd() {
        return footerAd;
    }

    public void setFooterAd(Item footerAd) {
        this.footerAd = footerAd;
    }
}
