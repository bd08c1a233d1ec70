package com.fenvanex.android.models;

/**
 * One tab of the columnist screen; its slug filters ColumnistList.asp.
 */
public class ColumnistCategory {

    private String slug;
    private String title;

    public ColumnistCategory() {
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
