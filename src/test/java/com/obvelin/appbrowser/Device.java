/*
 * Shared by the test classes so every test sets up the simulated device the same way. startMain
 * calls runStartedQuery before returning, so a caller gets a controller whose list already holds
 * the first query result.
 */
package com.obvelin.appbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.obvelin.appbrowser.activities.MainActivity;
import com.obvelin.appbrowser.services.PackageInfoQueryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives Robolectric's stand-in device as the app's user would: installs packages into its
 * package manager, starts the launcher activity and runs the service it started.
 */
final class Device {
	static PackageInfo install(String packageName, String label, String versionName) {
		// Only name, version, label and an empty application info are filled. Callers set further
		// fields, such as components and times, on the returned object.
		final PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.versionName = versionName;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		// A set nonLocalizedLabel is what loadLabel returns, so this becomes the row's label
		// without any string resource.
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		return pi;
	}

	static ActivityController<MainActivity> startMain() {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, launch).setup();
		// The service is never run by Robolectric on its own, so the activity's query is run here.
		runStartedQuery(controller.get());
		return controller;
	}

	static void runStartedQuery(Activity activity) {
		// Each call takes the next recorded start request off the activity's shadow. It is null if
		// the activity did not start the service.
		final Intent query = shadowOf(activity).getNextStartedService();
		Robolectric.buildIntentService(PackageInfoQueryService.class, query).create().handleIntent();
		shadowOf(getMainLooper()).idle();
	}

	static ListView mainList(Activity activity) {
		return (ListView) activity.findViewById(R.id.listViewMain);
	}
}
