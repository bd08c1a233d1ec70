package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a feed. sectionType is SWIPE, LIST or AD; a LIST lays out its items by
 * repeatType and itemCountInRow. A new Section() has no title shown and no items.
 */
public class Section implements Serializable {

    private String sectionType;
    private String title;
    private boolean titleVisible;
    private String titleColor;
    private String sectionBgColor;
    private String repeatType;
    private int itemCountInRow;
    private ArrayList<Item> itemList;
    private int sectionWidth;
    private int sectionHeight;
    private String adUnit;

    public Section() {
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getSectionBgColor() {
        return sectionBgColor;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public int getItemCountInRow() {
        return itemCountInRow;
    }

    public ArrayList<Item> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    public int getSectionWidth() {
        return sectionWidth;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public String getAdUnit() {
        return adUnit;
    }

}
