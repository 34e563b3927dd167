/*
 * Renders an InstrumentationInfo as a plain multi-line text block, one "field:value" line per
 * field under a header line. Null fields come out as the word null through StringBuilder.append,
 * resource ids such as icon and labelRes print as decimal ints, and metaData prints through the
 * Bundle's own toString, so its entries are not listed one by one.
 */
package com.obvelin.appbrowser.dump;

import android.content.pm.InstrumentationInfo;

public class InstrumentationInfoDumper {
    public static String dump(InstrumentationInfo ii) {
        StringBuilder sb = new StringBuilder();

        sb.append("-=-= InstrumentationInfo =-=-").append("\n");
        sb.append("dataDir:").append(ii.dataDir).append("\n");
        sb.append("functionalTest:").append(ii.functionalTest).append("\n");
        sb.append("handleProfiling:").append(ii.handleProfiling).append("\n");
        sb.append("icon:").append(ii.icon).append("\n");
        sb.append("labelRes:").append(ii.labelRes).append("\n");
        sb.append("logo:").append(ii.logo).append("\n");
        sb.append("name:").append(ii.name).append("\n");
        sb.append("nonLocalizedLabel:").append(ii.nonLocalizedLabel).append("\n");
        sb.append("packageName:").append(ii.packageName).append("\n");
        sb.append("publicSourceDir:").append(ii.publicSourceDir).append("\n");
        sb.append("sourceDir:").append(ii.sourceDir).append("\n");
        sb.append("targetPackage:").append(ii.targetPackage).append("\n");
        sb.append("metaData:").append(ii.metaData).append("\n");

        return sb.toString();
    }
}
