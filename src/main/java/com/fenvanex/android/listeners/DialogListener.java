/*
 * Single-method callback interface whose onDismiss takes no arguments and returns nothing.
 */
package com.fenvanex.android.listeners;

public interface DialogListener {
    void onDismiss();
}
