/*
 * Renders an ApplicationInfo as readable text. describeFlags maps each set, listed ApplicationInfo
 * flag to its constant name on its own line, skipping names the running release does not define.
 * describeApplication builds a full field dump that embeds that flag list under a "flags:"
 * heading. Both methods are static and share no state.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.ApplicationInfo;
import android.os.Build;

public class ApplicationFormatter {
	/**
	 * Zero gives "N/A"; otherwise each listed bit that is set adds its name and a newline in the
	 * order below, and trim removes the last newline. Unlisted bits add nothing, so a value with
	 * only such bits gives an empty string. For example, FLAG_HAS_CODE plus FLAG_SYSTEM gives
	 * "FLAG_HAS_CODE\nFLAG_SYSTEM".
	 */
	public static String describeFlags(final int flags) {
		if (flags == 0) return "N/A";
		final StringBuilder sb = new StringBuilder();
		if ((flags & ApplicationInfo.FLAG_ALLOW_BACKUP) > 0) sb.append("FLAG_ALLOW_BACKUP\n");
		if ((flags & ApplicationInfo.FLAG_ALLOW_CLEAR_USER_DATA) > 0) sb.append("FLAG_ALLOW_CLEAR_USER_DATA\n");
		if ((flags & ApplicationInfo.FLAG_ALLOW_TASK_REPARENTING) > 0) sb.append("FLAG_ALLOW_TASK_REPARENTING\n");
		if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) sb.append("FLAG_DEBUGGABLE\n");
		if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) > 0) sb.append("FLAG_EXTERNAL_STORAGE\n");
		if ((flags & ApplicationInfo.FLAG_FACTORY_TEST) > 0) sb.append("FLAG_FACTORY_TEST\n");
		if ((flags & ApplicationInfo.FLAG_HAS_CODE) > 0) sb.append("FLAG_HAS_CODE\n");
		// These two flags exist only from API 17. On older releases they are not reported even
		// if set.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if ((flags & ApplicationInfo.FLAG_INSTALLED) > 0) sb.append("FLAG_INSTALLED\n");
			if ((flags & ApplicationInfo.FLAG_IS_DATA_ONLY) > 0) sb.append("FLAG_IS_DATA_ONLY\n");
		}
		if ((flags & ApplicationInfo.FLAG_KILL_AFTER_RESTORE) > 0) sb.append("FLAG_KILL_AFTER_RESTORE\n");
		// FLAG_LARGE_HEAP exists from API 11, so it is checked only on those releases, in the same
		// way as the block above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if ((flags & ApplicationInfo.FLAG_LARGE_HEAP) > 0) sb.append("FLAG_LARGE_HEAP\n");
		}
		if ((flags & ApplicationInfo.FLAG_PERSISTENT) > 0) sb.append("FLAG_PERSISTENT\n");
		if ((flags & ApplicationInfo.FLAG_RESIZEABLE_FOR_SCREENS) > 0) sb.append("FLAG_RESIZEABLE_FOR_SCREENS\n");
		if ((flags & ApplicationInfo.FLAG_RESTORE_ANY_VERSION) > 0) sb.append("FLAG_RESTORE_ANY_VERSION\n");
		if ((flags & ApplicationInfo.FLAG_STOPPED) > 0) sb.append("FLAG_STOPPED\n");
		if ((flags & ApplicationInfo.FLAG_SUPPORTS_LARGE_SCREENS) > 0) sb.append("FLAG_SUPPORTS_LARGE_SCREENS\n");
		if ((flags & ApplicationInfo.FLAG_SUPPORTS_NORMAL_SCREENS) > 0) sb.append("FLAG_SUPPORTS_NORMAL_SCREENS\n");
		if ((flags & ApplicationInfo.FLAG_SUPPORTS_RTL) > 0) sb.append("FLAG_SUPPORTS_RTL\n");
		if ((flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) > 0) sb.append("FLAG_SUPPORTS_SCREEN_DENSITIES\n");
		if ((flags & ApplicationInfo.FLAG_SUPPORTS_SMALL_SCREENS) > 0) sb.append("FLAG_SUPPORTS_SMALL_SCREENS\n");
		if ((flags & ApplicationInfo.FLAG_SUPPORTS_XLARGE_SCREENS) > 0) sb.append("FLAG_SUPPORTS_XLARGE_SCREENS\n");
		if ((flags & ApplicationInfo.FLAG_SYSTEM) > 0) sb.append("FLAG_SYSTEM\n");
		if ((flags & ApplicationInfo.FLAG_TEST_ONLY) > 0) sb.append("FLAG_TEST_ONLY\n");
		if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) sb.append("FLAG_UPDATED_SYSTEM_APP\n");
		if ((flags & ApplicationInfo.FLAG_VM_SAFE_MODE) > 0) sb.append("FLAG_VM_SAFE_MODE\n");
		return sb.toString().trim();
	}

	/**
	 * A null argument returns a marker string instead of throwing. Unlike
	 * ActivityFormatter.describeActivity, integer fields here, including icon, theme and uid, are
	 * printed in decimal, and the flags are expanded into names.
	 */
	public static String describeApplication(final ApplicationInfo info) {
		if (info == null) return "ApplicationInfo --> NULL";
		final StringBuilder sb = new StringBuilder();
		sb.append("-=-=-=-= Applicationinfo =-=-=-=-").append("\n");
		sb.append("backupAgentName: ").append(info.backupAgentName).append("\n");
		sb.append("className: ").append(info.className).append("\n");
		// These three screen width fields exist from API 13 and are skipped entirely on older
		// releases.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			sb.append("compatibleWidthLimitDp: ").append(info.compatibleWidthLimitDp).append("\n");
			sb.append("largestWidthLimitDp: ").append(info.largestWidthLimitDp).append("\n");
			sb.append("requiresSmallestWidthDp: ").append(info.requiresSmallestWidthDp).append("\n");
		}
		sb.append("dataDir: ").append(info.dataDir).append("\n");
		sb.append("descriptionRes: ").append(info.descriptionRes).append("\n");
		sb.append("enabled: ").append(info.enabled).append("\n");
		// The heading ends with its own newline, so the flag names start on the next line.
		// describeFlags trims its last newline, so the newline appended here ends the block, and
		// zero flags show as "N/A".
		sb.append("flags:\n").append(describeFlags(info.flags)).append("\n");
		sb.append("icon: ").append(info.icon).append("\n");
		sb.append("labelRes: ").append(info.labelRes).append("\n");
		sb.append("logo: ").append(info.logo).append("\n");
		sb.append("manageSpaceActivityName: ").append(info.manageSpaceActivityName).append("\n");
		sb.append("name: ").append(info.name).append("\n");
		sb.append("nativeLibraryDir: ").append(info.nativeLibraryDir).append("\n");
		sb.append("nonLocalizedLabel: ").append(info.nonLocalizedLabel).append("\n");
		sb.append("packageName: ").append(info.packageName).append("\n");
		sb.append("permission: ").append(info.permission).append("\n");
		sb.append("processName: ").append(info.processName).append("\n");
		sb.append("publicSourceDir: ").append(info.publicSourceDir).append("\n");
		sb.append("sourceDir: ").append(info.sourceDir).append("\n");
		sb.append("targetSdkVersion: ").append(info.targetSdkVersion).append("\n");
		sb.append("taskAffinity: ").append(info.taskAffinity).append("\n");
		sb.append("theme: ").append(info.theme).append("\n");
		sb.append("uid: ").append(info.uid).append("\n");
		// uiOptions exists from API 14; below that the line is omitted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			sb.append("uiOptions: ").append(info.uiOptions).append("\n");
		}
		return sb.toString();
	}
}
