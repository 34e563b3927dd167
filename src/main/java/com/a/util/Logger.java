/*
 * Static wrappers over android.util.Log that tag every message the same, so all of the app's
 * output can be filtered under one tag.
 */
package com.a.util;

import android.util.Log;

public class Logger {
	public static void error(String message, Throwable tr) {
		Log.e("MapleHarbor", message, tr);
	}

	public static void warn(String message) {
		Log.w("MapleHarbor", message);
	}

	public static void debug(String message) {
		Log.d("MapleHarbor", message);
	}
	
	public static void verbose(String message) {
		Log.v("MapleHarbor", message);
	}
}
