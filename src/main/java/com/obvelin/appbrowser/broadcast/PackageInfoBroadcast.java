/*
 * Wraps a PackageInfo array in an Intent under a fixed action and a "Results" extra, and reads it
 * back out; both methods must use the same action string and extra key.
 */
package com.obvelin.appbrowser.broadcast;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcelable;

import java.util.Arrays;

public class PackageInfoBroadcast {
	public static Intent buildQueryCompleteIntent(PackageInfo[] packageInfos) {
		Intent intent = new Intent("com.obvelin.appbrowser.broadcasts.PackageInfoQueryComplete");
		intent.putExtra("Results", packageInfos);
		return intent;
	}

	public static PackageInfo[] extractPackageInfos(Intent intent) {
		if (!"com.obvelin.appbrowser.broadcasts.PackageInfoQueryComplete".equals(intent.getAction())) {
			throw new IllegalArgumentException();
		}
		// An intent that was parceled on the way gives back a plain Parcelable array.
		final Parcelable[] results = intent.getParcelableArrayExtra("Results");
		// The copy retypes the array and throws ArrayStoreException if an element is not a
		// PackageInfo; a missing extra gives null.
		return results == null ? null : Arrays.copyOf(results, results.length, PackageInfo[].class);
	}
}
