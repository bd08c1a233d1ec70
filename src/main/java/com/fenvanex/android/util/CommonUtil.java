package com.fenvanex.android.util;

import android.content.Context;

import com.fenvanex.android.R;

public class CommonUtil {

	public static String getAppKey(Context context) {
		return context.getString(R.string.app_key);
	}

	/**
	 * The SharedPreferences file the app's own values go to.
	 */
	public static String getStoreName(Context context) {
		return context.getPackageName();
	}
}
