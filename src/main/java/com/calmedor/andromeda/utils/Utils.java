package com.calmedor.andromeda.utils;

import android.util.Log;

public class Utils {
	public static final String LOG_TAG = "andromeda";
	
	/**
	 * Writes one line to the Android log under LOG_TAG.
	 * @param msg
	 */
	public static void amLog(String msg) {
		Log.d(LOG_TAG, msg);
	}
}
