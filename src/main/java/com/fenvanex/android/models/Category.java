/*
 * A Serializable bean, so it can travel in intent extras as WebviewActivity's CATEGORY_OBJ does.
 * Only title and color can be changed after construction; the id and slug are read-only here.
 */
package com.fenvanex.android.models;

import java.io.Serializable;

/**
 * A drawer entry. The slug picks the screen that opens it (yazarlar, kunye, the galleries).
 */
public class Category implements Serializable {

    private String categoryId;
    private String title;
    private String slug;
    private String color;
    /**
     * Read through isHasSeperatorBelow; it stays false unless the field is filled.
     */
    private boolean hasSeperatorBelow;

    public Category() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isHasSeperatorBelow() {
        return hasSeperatorBelow;
    }

}
