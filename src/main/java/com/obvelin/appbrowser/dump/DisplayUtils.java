/*
 * Small formatting helpers for the dump screens: yes/no string ids, an N/A placeholder and
 * int-to-text.
 */
package com.obvelin.appbrowser.dump;

import com.obvelin.appbrowser.R;

public class DisplayUtils {

    public static int yesNo(boolean value) {
        return value ? R.string.yes : R.string.no;
    }

    public static CharSequence valueOrNotAvailable(CharSequence value) {
        // Whitespace-only text counts as empty, so "  " also becomes N/A.
        return (value == null || value.toString().trim().isEmpty()) ? "N/A" : value;
    }

    public static String intToString(int i) {
        return "" + i;
    }
}
