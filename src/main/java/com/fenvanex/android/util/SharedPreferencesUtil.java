/*
 * Thin wrappers over private SharedPreferences files chosen by storeName, opening the file again
 * on each call. getString returns an empty string, not null, when the key is absent.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static String getString(Context context, String storeName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	public static void setString(Context context, String storeName, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread; RegisterGcmTask calls setString from
		// onPostExecute, which runs on the main thread.
		editor.commit();
	}

	/**
	 * The key names "intValue" and "vakit" are fixed, so a store holds only one such pair and each
	 * call overwrites the previous one.
	 */
	public static void setPrayer(Context context, String storeName, int index, String vakit){
		SharedPreferences sharedPreferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("intValue", index);
		editor.putString("vakit", vakit);
		editor.commit();
	}
}
