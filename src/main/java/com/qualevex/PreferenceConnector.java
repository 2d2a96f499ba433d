/*
 * Wraps one private SharedPreferences file with typed static read and write helpers; every call
 * looks the file up again from the Context it is given.
 */
package com.qualevex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's stored values in the private "MyPrefs" store, the one that
 * Utility.getvalue reads.
 */
public class PreferenceConnector {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
	}

	public static void writeString(Context context, String key, String value) {
		// commit writes synchronously and returns only after the write, so a read right after it
		// sees the value.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * getInt throws ClassCastException if the key holds a value of another type, such as one saved
	 * by writeString.
	 */
	public static int readInteger(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void cleanPrefrences(Context context) {
		// Removes every key in the file, including keys written outside this class.
		getPreferences(context).edit().clear().commit();
	}
}
