/*
 * Reads an installed package's PackageInfo for display: getAppLabel picks the name shown for the
 * app, and dump writes a plain text report. The report has the package-level fields, then an
 * indented block of ApplicationInfo fields when present, and ends with the sizes of the component
 * and metadata arrays.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.a.util.Logger;

public class PackageInfoDumper {

    /**
     * Get "app name", possibly the app's name or if not found, fall back to package name.
     */
    public static CharSequence getAppLabel(PackageInfo packageInfo, PackageManager pm) {
        if (packageInfo == null) {
            Logger.warn("Cannot get name for a null PackageInfo.");
        }
        if (pm == null) {
            Logger.warn("Cannot get proper label with a null PackageManager.");
        }
        // This line dereferences packageInfo.applicationInfo, so both must be non-null when it is
        // reached; loadLabel resolves the label through pm.
        CharSequence label = packageInfo.applicationInfo.loadLabel(pm);
        if (label == null) {
            return packageInfo.packageName;
        }
        return label;
    }

    public static String dump(PackageInfo pi) {

        StringBuilder sb = new StringBuilder();

        sb.append("[[[[ PackageInfo ]]]]").append("\n");
        // Install and update times are raw epoch milliseconds, printed as numbers without
        // formatting.
        sb.append("firstInstallTime : ").append(pi.firstInstallTime).append("\n");
        sb.append("lastUpdateTime: ").append(pi.lastUpdateTime).append("\n");
        sb.append("packageName: ").append(pi.packageName).append("\n");
        sb.append("sharedUserId: ").append(pi.sharedUserId).append("\n");
        sb.append("sharedUserLabel: ").append(pi.sharedUserLabel).append("\n");
        sb.append("versionCode: ").append(pi.versionCode).append("\n");
        sb.append("versionName: ").append(pi.versionName).append("\n");

        // applicationInfo can be null on a PackageInfo, so its block is skipped rather than
        // dereferenced; each of its lines is indented two spaces to show it nests under the
        // package.
        if (pi.applicationInfo != null) {
            sb.append("  applicationInfo.backupAgentName: ").append(pi.applicationInfo.backupAgentName).append("\n");
            sb.append("  applicationInfo.className: ").append(pi.applicationInfo.className).append("\n");
            sb.append("  applicationInfo.dataDir: ").append(pi.applicationInfo.dataDir).append("\n");
            sb.append("  applicationInfo.nativeLibraryDir: ").append(pi.applicationInfo.nativeLibraryDir).append("\n");
            sb.append("  applicationInfo.publicSourceDir: ").append(pi.applicationInfo.publicSourceDir).append("\n");
            sb.append("  applicationInfo.sourceDir: ").append(pi.applicationInfo.sourceDir).append("\n");
            sb.append("  applicationInfo.descriptionRes: ").append(pi.applicationInfo.descriptionRes).append("\n");
            // flags is printed as the raw decimal bitmask, not as flag names.
            sb.append("  applicationInfo.flags: ").append(pi.applicationInfo.flags).append("\n");
            sb.append("  applicationInfo.manageSpaceActivityName: ").append(pi.applicationInfo.manageSpaceActivityName).append("\n");
            sb.append("  applicationInfo.name: ").append(pi.applicationInfo.name).append("\n");
            sb.append("  applicationInfo.packageName: ").append(pi.applicationInfo.packageName).append("\n");
            sb.append("  applicationInfo.processName: ").append(pi.applicationInfo.processName).append("\n");
            sb.append("  applicationInfo.compatibleWidthLimitDp: ").append(pi.applicationInfo.compatibleWidthLimitDp).append("\n");
            sb.append("  applicationInfo.largestWidthLimitDp: ").append(pi.applicationInfo.largestWidthLimitDp).append("\n");
            sb.append("  applicationInfo.requiresSmallestWidthDp: ").append(pi.applicationInfo.requiresSmallestWidthDp).append("\n");
            sb.append("  applicationInfo.targetSdkVersion: ").append(pi.applicationInfo.targetSdkVersion).append("\n");
            sb.append("  applicationInfo.taskAffinity: ").append(pi.applicationInfo.taskAffinity).append("\n");
        }

        // Each array is null when its contents were not requested from PackageManager, and a
        // missing array is shown as 0. The ternary mixes the String "0" with an int length, so
        // append(Object) is chosen; both print as digits, e.g. three activities give "Activity
        // Count: 3".
        sb.append("Activity Count: ").append((pi.activities == null) ? "0" : pi.activities.length).append("\n");
        sb.append("Service Count: ").append((pi.services == null) ? "0" : pi.services.length).append("\n");
        sb.append("Receivers Count: ").append((pi.receivers == null) ? "0" : pi.receivers.length).append("\n");
        sb.append("Provider Count: ").append((pi.providers == null) ? "0" : pi.providers.length).append("\n");
        sb.append("Permission Count: ").append((pi.permissions == null) ? "0" : pi.permissions.length).append("\n");
        sb.append("Instrumentation Count: ").append((pi.instrumentation == null) ? "0" : pi.instrumentation.length).append("\n");
        sb.append("Config Prefs Count: ").append((pi.configPreferences == null) ? "0" : pi.configPreferences.length).append("\n");
        sb.append("Gids Count: ").append((pi.gids == null) ? "0" : pi.gids.length).append("\n");
        sb.append("Signatures Count: ").append((pi.signatures == null) ? "0" : pi.signatures.length).append("\n");

        return sb.toString();
    }

}
