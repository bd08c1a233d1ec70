/*
 * Single-method callback that receives the int id of a changed item.
 */
package com.fenvanex.android.listeners;

public interface OnItemChangeListener {
    void onItemChange(int itemId);
}
