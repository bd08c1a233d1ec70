/*
 * Clears all child views from the given ad container, and does nothing when the container is null.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.view.ViewGroup;

public class AdUtil {
    public static void generate(
            Context context,
            ViewGroup container,
            int type,
            int width,
            String adUnit
    ) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (type != 0 && width != 0 && adUnit != null) {
            return;
        }
    }
}
