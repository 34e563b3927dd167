/*
 * Turns an epoch-millisecond timestamp into a zero-padded "year/month/day hour:minute:second"
 * string in the default time zone.
 */
package com.a.util;

import android.text.format.Time;

public class TimeFormat {
	public static String formatDateTime(long when) {
		return formatWith(when, "%Y/%m/%d %H:%M:%S");
	}
	
	/**
	 * Time.set reads the millisecond value in the Time's own zone, which for a new Time is the
	 * device's default zone.
	 */
	private static String formatWith(long when, String format) {
		final Time time = new Time();
		time.set(when);
		return time.format(format);
	}
}
