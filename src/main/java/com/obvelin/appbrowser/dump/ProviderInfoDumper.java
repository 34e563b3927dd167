/*
 * Formats a content provider's ProviderInfo for display: a text dump of its fields, with each
 * version-limited field read only on devices new enough to have it, and a helper that names the
 * single-user flag.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.ProviderInfo;
import android.os.Build;

public class ProviderInfoDumper {

    public static CharSequence describeSingleUserFlag(int flags) {
        // Tests the single bit with != 0, so any flags value containing FLAG_SINGLE_USER gives its
        // name and everything else, including 0, gives N/A.
        return ((flags & ProviderInfo.FLAG_SINGLE_USER) != 0) ? "FLAG_SINGLE_USER" : "N/A";
    }

    public static String dump(ProviderInfo pi) {

        StringBuilder sb = new StringBuilder();

        sb.append("=-=- ProviderInfo -=-=").append("\n");

        sb.append("authority:").append(pi.authority).append("\n");

        // Each guarded field is read only at or above the API level named in its check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            sb.append("descriptionRes:").append(pi.descriptionRes).append("\n");
        }
        sb.append("enabled:").append(pi.enabled).append("\n");
        sb.append("exported:").append(pi.exported).append("\n");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sb.append("flags:").append(pi.flags).append("\n");
        }

        sb.append("grantUriPermissions:").append(pi.grantUriPermissions).append("\n");
        sb.append("icon:").append(pi.icon).append("\n");
        sb.append("initOrder:").append(pi.initOrder).append("\n");
        sb.append("labelRes:").append(pi.labelRes).append("\n");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sb.append("logo:").append(pi.logo).append("\n");
        }

        sb.append("multiprocess:").append(pi.multiprocess).append("\n");
        sb.append("name:").append(pi.name).append("\n");
        sb.append("nonLocalizedLabel:").append(pi.nonLocalizedLabel).append("\n");
        sb.append("packageName:").append(pi.packageName).append("\n");
        sb.append("processName:").append(pi.processName).append("\n");
        sb.append("readPermission:").append(pi.readPermission).append("\n");
        sb.append("writePermission:").append(pi.writePermission).append("\n");

        // applicationInfo prints through its toString; metaData prints once as a whole and then
        // each key/value pair on its own indented line.
        sb.append("applicationInfo:").append(pi.applicationInfo).append("\n");
        sb.append("metaData:").append(pi.metaData).append("\n");

        if (pi.metaData != null) {
            for (String key : pi.metaData.keySet()) {
                sb.append("  [" + key + ", " + pi.metaData.get(key) + "]\n");
            }
        }

        return sb.toString();
    }
}
