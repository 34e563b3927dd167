/*
 * Formats a ServiceInfo as a multi-line text report, with its flags bit field turned into constant
 * names by describeFlags and its metaData listed one entry per line.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.ServiceInfo;

public class ServiceInfoDumper {
    public static String dump(ServiceInfo si) {
        StringBuilder sb = new StringBuilder();

        sb.append("=-=- ServiceInfo -=-=").append("\n");
        sb.append("descriptionRes:").append(si.descriptionRes).append("\n");
        sb.append("enabled:").append(si.enabled).append("\n");
        sb.append("exported:").append(si.exported).append("\n");
        // describeFlags can return several names joined by newlines, so this field may span more
        // than one line.
        sb.append("flags:").append(describeFlags(si.flags)).append("\n");
        sb.append("icon:").append(si.icon).append("\n");
        sb.append("labelRes:").append(si.labelRes).append("\n");
        sb.append("logo:").append(si.logo).append("\n");
        sb.append("name:").append(si.name).append("\n");
        sb.append("nonLocalizedLabel:").append(si.nonLocalizedLabel).append("\n");
        sb.append("packageName:").append(si.packageName).append("\n");
        sb.append("permission:").append(si.permission).append("\n");
        sb.append("processName:").append(si.processName).append("\n");

        sb.append("applicationInfo:").append(si.applicationInfo).append("\n");
        sb.append("metaData:").append(si.metaData).append("\n");
        if (si.metaData != null) {
            for (String key : si.metaData.keySet()) {
                sb.append("  [" + key + ", " + si.metaData.get(key) + "]\n");
            }
        }

        return sb.toString();
    }

    public static String describeFlags(int flags) {
        // Each known bit adds its name; e.g. the isolated-process and stop-with-task flags give
        // FLAG_ISOLATED_PROCESS and FLAG_STOP_WITH_TASK on two lines. Zero gives N/A, and a
        // nonzero value with none of these three bits gives an empty string.
        if (flags == 0) {
            return "N/A";
        }

        StringBuilder sb = new StringBuilder();

        if ((flags & ServiceInfo.FLAG_ISOLATED_PROCESS) > 0) {
            sb.append("FLAG_ISOLATED_PROCESS\n");
        }

        if ((flags & ServiceInfo.FLAG_SINGLE_USER) > 0) {
            sb.append("FLAG_SINGLE_USER\n");
        }

        if ((flags & ServiceInfo.FLAG_STOP_WITH_TASK) > 0) {
            sb.append("FLAG_STOP_WITH_TASK\n");
        }

        return sb.toString().trim();
    }

}
