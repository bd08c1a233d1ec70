package com.fenvanex.android.util;

public class Validations {

	/**
	 * Null, "" and text of spaces only are empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
