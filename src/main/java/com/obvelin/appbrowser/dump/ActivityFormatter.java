/*
 * Turns an ActivityInfo and three of its int fields into readable text. describeFlags and
 * describeConfigChanges read their input as a bit set and emit one constant name per line for each
 * listed bit that is set. describeLaunchMode reads a single value and emits at most one name.
 * describeActivity dumps the fields as "field: value" lines on its own, and every method is static
 * with no shared state.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.ActivityInfo;
import android.os.Build;

public class ActivityFormatter {
	/**
	 * Each listed flag set in the input adds its name and a newline, in the order below, and trim
	 * drops the last newline. Unlisted bits add nothing, so a non-zero value holding only such
	 * bits gives an empty string. For example, FLAG_EXCLUDE_FROM_RECENTS plus FLAG_NO_HISTORY
	 * gives "FLAG_EXCLUDE_FROM_RECENTS\nFLAG_NO_HISTORY".
	 */
	public static String describeFlags(final int flags) {
		if (flags == 0) return "N/A";
		final StringBuilder sb = new StringBuilder();
		if ((flags & ActivityInfo.FLAG_ALLOW_TASK_REPARENTING) > 0) sb.append("FLAG_ALLOW_TASK_REPARENTING\n");
		if ((flags & ActivityInfo.FLAG_ALWAYS_RETAIN_TASK_STATE) > 0) sb.append("FLAG_ALWAYS_RETAIN_TASK_STATE\n");
		if ((flags & ActivityInfo.FLAG_CLEAR_TASK_ON_LAUNCH) > 0) sb.append("FLAG_CLEAR_TASK_ON_LAUNCH\n");
		if ((flags & ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS) > 0) sb.append("FLAG_EXCLUDE_FROM_RECENTS\n");
		if ((flags & ActivityInfo.FLAG_FINISH_ON_CLOSE_SYSTEM_DIALOGS) > 0) sb.append("FLAG_FINISH_ON_CLOSE_SYSTEM_DIALOGS\n");
		if ((flags & ActivityInfo.FLAG_FINISH_ON_TASK_LAUNCH) > 0) sb.append("FLAG_FINISH_ON_TASK_LAUNCH\n");
		if ((flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) > 0) sb.append("FLAG_HARDWARE_ACCELERATED\n");
		if ((flags & ActivityInfo.FLAG_MULTIPROCESS) > 0) sb.append("FLAG_MULTIPROCESS\n");
		if ((flags & ActivityInfo.FLAG_NO_HISTORY) > 0) sb.append("FLAG_NO_HISTORY\n");
		if ((flags & ActivityInfo.FLAG_SINGLE_USER) > 0) sb.append("FLAG_SINGLE_USER\n");
		if ((flags & ActivityInfo.FLAG_STATE_NOT_NEEDED) > 0) sb.append("FLAG_STATE_NOT_NEEDED\n");
		return sb.toString().trim();
	}

	/**
	 * The argument is dereferenced at once, so it must not be null. flags, icon, theme and the
	 * other resource and mode fields are written in hex with no prefix, while configChanges and
	 * descriptionRes stay decimal. Null object fields print as "null" through string
	 * concatenation.
	 */
	public static String describeActivity(final ActivityInfo activityInfo) {
		final StringBuilder sb = new StringBuilder();
		sb.append("name: " + activityInfo.name + "\n");
		sb.append("packageName: " + activityInfo.packageName + "\n");
		sb.append("configChanges: " + activityInfo.configChanges + "\n");
		sb.append("descriptionRes: " + activityInfo.descriptionRes+ "\n");
		sb.append("enabled: " + activityInfo.enabled + "\n");
		sb.append("exported: " + activityInfo.exported + "\n");
		sb.append("flags: " + Integer.toHexString(activityInfo.flags) + "\n");
		sb.append("icon: " + Integer.toHexString(activityInfo.icon) + "\n");
		sb.append("labelRes: " + Integer.toHexString(activityInfo.labelRes) + "\n");
		sb.append("launchMode: " + Integer.toHexString(activityInfo.launchMode) + "\n");
		sb.append("logo: " + Integer.toHexString(activityInfo.logo) + "\n");
		// parentActivityName exists from API 16, so below that the line is left out rather than
		// printed empty.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) sb.append("parentActivityName: " + activityInfo.parentActivityName + "\n");
		sb.append("permission: " + activityInfo.permission + "\n");
		sb.append("processName: " + activityInfo.processName + "\n");
		sb.append("screenOrientation: " + Integer.toHexString(activityInfo.screenOrientation) + "\n");
		sb.append("softInputMode: " + Integer.toHexString(activityInfo.softInputMode) + "\n");
		sb.append("targetActivity: " + activityInfo.targetActivity + "\n");
		sb.append("taskAffinity: " + activityInfo.taskAffinity + "\n");
		sb.append("theme: " + Integer.toHexString(activityInfo.theme) + "\n");
		// uiOptions needs API 14 and is likewise omitted below it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) sb.append("uiOptions: " + Integer.toHexString(activityInfo.uiOptions) + "\n");
		sb.append("nonLocalizedLabel: " + activityInfo.nonLocalizedLabel + "\n");
		// The Bundle's own string form comes first, and each key and value then follows on one
		// further line with no separator between pairs. A null metaData prints only "metaData:
		// null".
		sb.append("metaData: " + activityInfo.metaData + "\n");
		if(activityInfo.metaData != null) {
			for(String name : activityInfo.metaData.keySet()) {
				sb.append("  [" + name + ", " + activityInfo.metaData.get(name) + "]");
			}
		}
		return sb.toString();
	}

	// Launch modes are plain values, not bit flags
	public static String describeLaunchMode(final int launchMode) {
		if(launchMode == ActivityInfo.LAUNCH_MULTIPLE) return "LAUNCH_MULTIPLE";
		final StringBuilder sb = new StringBuilder();
		// LAUNCH_MULTIPLE is 0, so this bit test never passes; the line above names it.
		if((launchMode & ActivityInfo.LAUNCH_MULTIPLE) > 0) sb.append("LAUNCH_MULTIPLE\n");
		// These are equality tests, so at most one matches and the result holds a single name. A
		// value that is no known mode gives an empty string. For example, LAUNCH_SINGLE_TOP gives
		// "LAUNCH_SINGLE_TOP" once trim drops its newline.
		if(launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) sb.append("LAUNCH_SINGLE_INSTANCE\n");
		if(launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) sb.append("LAUNCH_SINGLE_TASK\n");
		if(launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) sb.append("LAUNCH_SINGLE_TOP\n");
		return sb.toString().trim();
	}

	/**
	 * Uses the same scheme as describeFlags: zero gives "N/A" and each listed CONFIG_ bit that is
	 * set adds a line. For example, CONFIG_ORIENTATION plus CONFIG_SCREEN_SIZE gives
	 * "CONFIG_ORIENTATION\nCONFIG_SCREEN_SIZE".
	 */
	public static String describeConfigChanges(final int changes) {
		if(changes == 0) return "N/A";
		final StringBuilder sb = new StringBuilder();
		if((changes & ActivityInfo.CONFIG_DENSITY) > 0) sb.append("CONFIG_DENSITY\n");
		if((changes & ActivityInfo.CONFIG_FONT_SCALE) > 0) sb.append("CONFIG_FONT_SCALE\n");
		if((changes & ActivityInfo.CONFIG_KEYBOARD) > 0) sb.append("CONFIG_KEYBOARD\n");
		if((changes & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) > 0) sb.append("CONFIG_KEYBOARD_HIDDEN\n");
		if((changes & ActivityInfo.CONFIG_LAYOUT_DIRECTION) > 0) sb.append("CONFIG_LAYOUT_DIRECTION\n");
		if((changes & ActivityInfo.CONFIG_LOCALE) > 0) sb.append("CONFIG_LOCALE\n");
		if((changes & ActivityInfo.CONFIG_MCC) > 0) sb.append("CONFIG_MCC\n");
		if((changes & ActivityInfo.CONFIG_MNC) > 0) sb.append("CONFIG_MNC\n");
		if((changes & ActivityInfo.CONFIG_NAVIGATION) > 0) sb.append("CONFIG_NAVIGATION\n");
		if((changes & ActivityInfo.CONFIG_ORIENTATION) > 0) sb.append("CONFIG_ORIENTATION\n");
		if((changes & ActivityInfo.CONFIG_SCREEN_LAYOUT) > 0) sb.append("CONFIG_SCREEN_LAYOUT\n");
		if((changes & ActivityInfo.CONFIG_SCREEN_SIZE) > 0) sb.append("CONFIG_SCREEN_SIZE\n");
		if((changes & ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) > 0) sb.append("CONFIG_SMALLEST_SCREEN_SIZE\n");
		if((changes & ActivityInfo.CONFIG_TOUCHSCREEN) > 0) sb.append("CONFIG_TOUCHSCREEN\n");
		if((changes & ActivityInfo.CONFIG_UI_MODE) > 0) sb.append("CONFIG_UI_MODE\n");
		return sb.toString().trim();
	}
}
