/*
 * Static helpers that turn fields of a ComponentInfo into display values: a description resolved
 * through the PackageManager, and yes/no string resource ids for the enabled and exported flags.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;

public class ComponentInfoUtils {
    public static CharSequence getDescription(PackageManager packageManager, ComponentInfo ci) {
        return packageManager.getText(ci.packageName, ci.descriptionRes, ci.applicationInfo);
    }

    public static int enabledLabel(ComponentInfo ci) {
        return DisplayUtils.yesNo(ci.enabled);
    }

    public static int exportedLabel(ComponentInfo ci) {
        return DisplayUtils.yesNo(ci.exported);
    }
}
