package com.obvelin.appbrowser.broadcast;

import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Builds and unpacks the broadcast that carries the results of one package query in its "Results"
 * extra.
 */
public class PackageInfoBroadcast {
	/**
	 * The action string and extra key must match the ones extractPackageInfos reads.
	 */
	public static Intent buildQueryCompleteIntent(PackageInfo[] packageInfos) {
		Intent intent = new Intent("com.obvelin.appbrowser.broadcasts.PackageInfoQueryComplete");
		intent.putExtra("Results", packageInfos);
		return intent;
	}

	public static PackageInfo[] extractPackageInfos(Intent intent) {
		if (intent.getAction() != "com.obvelin.appbrowser.broadcasts.PackageInfoQueryComplete") {
			throw new IllegalArgumentException();
		}
		return (PackageInfo[])intent.getParcelableArrayExtra("Results");
	}
}
