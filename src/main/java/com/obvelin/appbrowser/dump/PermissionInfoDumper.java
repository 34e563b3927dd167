/*
 * Formats a PermissionInfo for display: dump writes a text report with resource ids, flags and
 * protection level in hex, and the two describe methods turn the protectionLevel and flags bit
 * fields into constant names, one per line. Fields that exist only from a given API level are read
 * only behind a Build.VERSION check.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.PermissionInfo;
import android.os.Build;

public class PermissionInfoDumper {
    public static String dump(PermissionInfo pi) {
        StringBuilder sb = new StringBuilder();
        sb.append("=-=- PermissionInfo -=-=").append("\n");
        sb.append("name: ").append(pi.name).append("\n");
        // Resource ids and bit fields go through Integer.toHexString, so 0x7f040001 shows as
        // 7f040001 with no 0x prefix.
        sb.append("descriptionRes: ").append(Integer.toHexString(pi.descriptionRes)).append("\n");
        // PermissionInfo.flags exists from API 17, so older devices skip this line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sb.append("flags: ").append(Integer.toHexString(pi.flags)).append("\n");
        }
        sb.append("group: ").append(pi.group).append("\n");
        sb.append("icon: ").append(Integer.toHexString(pi.icon)).append("\n");
        sb.append("labelRes: ").append(Integer.toHexString(pi.labelRes)).append("\n");
        sb.append("logo: ").append(Integer.toHexString(pi.logo)).append("\n");
        sb.append("nonLocalizedDescription: ").append(pi.nonLocalizedDescription).append("\n");
        sb.append("nonLocalizedLabel: ").append(pi.nonLocalizedLabel).append("\n");
        sb.append("packageName: ").append(pi.packageName).append("\n");
        sb.append("protectionLevel: ").append(Integer.toHexString(pi.protectionLevel)).append("\n");
        sb.append("metaData: ").append(pi.metaData).append("\n");
        if (pi.metaData != null) {
            for (String key : pi.metaData.keySet()) {
                sb.append("  [" + key + ", " + pi.metaData.get(key) + "]");
            }
        }
        return sb.toString();
    }

    /**
     * Lists one name per line: the base level first, then each flag or mask that shares a bit.
     */
    public static String describeProtectionLevel(int protectionLevel) {
        // Example: signature plus FLAG_SYSTEM (0x12) masks to base 2, giving PROTECTION_SIGNATURE,
        // then PROTECTION_FLAG_SYSTEM, PROTECTION_MASK_BASE and PROTECTION_MASK_FLAGS.
        StringBuilder sb = new StringBuilder();

        // The base levels are plain values, not bits, so at most one of them equals the masked
        // base.
        if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
            sb.append("PROTECTION_NORMAL\n");
        }

        if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
            sb.append("PROTECTION_DANGEROUS\n");
        }

        if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_SIGNATURE) {
            sb.append("PROTECTION_SIGNATURE\n");
        }

        if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM) {
            sb.append("PROTECTION_SIGNATURE_OR_SYSTEM\n");
        }

        // These constants exist only from API 16, so each check is guarded. Each passes when any
        // bit of the constant is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ((protectionLevel & PermissionInfo.PROTECTION_FLAG_DEVELOPMENT) > 0) {
                sb.append("PROTECTION_FLAG_DEVELOPMENT\n");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ((protectionLevel & PermissionInfo.PROTECTION_FLAG_SYSTEM) > 0) {
                sb.append("PROTECTION_FLAG_SYSTEM\n");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // PROTECTION_NORMAL is 0, so this line appears for every base level except normal.
            if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) > 0) {
                sb.append("PROTECTION_MASK_BASE\n");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ((protectionLevel & PermissionInfo.PROTECTION_MASK_FLAGS) > 0) {
                sb.append("PROTECTION_MASK_FLAGS\n");
            }
        }

        // trim drops the last newline; a level whose base and flags match none of the checks gives
        // an empty string.
        return sb.toString().trim();
    }

    public static String describeFlags(int flags) {
        // Zero means no flags and shows N/A; a nonzero value without FLAG_COSTS_MONEY gives an
        // empty string after trim, since no other flag is checked.
        if (flags == 0) {
            return "N/A";
        }

        StringBuilder sb = new StringBuilder();

        if ((flags & PermissionInfo.FLAG_COSTS_MONEY) > 0) {
            sb.append("FLAG_COSTS_MONEY\n");
        }

        return sb.toString().trim();
    }
}
