/*
 * The run goes through JUnitCore rather than calling start directly, so that RobolectricTestRunner
 * builds the simulated application, package manager and main looper before start uses them. The
 * header line printed first names the columns in the same order as the values joined for each row.
 * Any failure's stack trace goes to standard error. The process exit status reports whether start
 * passed.
 */
package com.obvelin.appbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelin.appbrowser.services.PackageInfoQueryService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs App Browser under Robolectric, which stands in for the device. It opens the
 * launcher activity from the launch intent, runs the query service for the intent that activity
 * started, as the device would, and prints each row of the main list.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		// A plain call to start would have no Robolectric environment. The runner is what supplies
		// the application and shadows used below.
		final Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when every test passed and 1 otherwise, so a calling script
		// can tell the outcome from the status alone.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is resolved by reflection from the launch intent's component, so it
		// is whatever the manifest marks as the launcher. asSubclass throws ClassCastException if
		// that class is not an Activity.
		final Class<? extends Activity> main =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		// The activity's start request is only recorded on its shadow. The service is built from
		// that intent and its handleIntent is called here. Idling the main looper then runs any
		// main-thread work queued meanwhile, so the list can be filled before it is read.
		final Intent query = shadowOf(activity).getNextStartedService();
		Robolectric.buildIntentService(PackageInfoQueryService.class, query).create().handleIntent();
		shadowOf(getMainLooper()).idle();

		final ListView list = (ListView) activity.findViewById(R.id.listViewMain);
		final ListAdapter rows = list.getAdapter();
		System.out.println("label | version | activities services receivers permissions providers instrumentations");
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter build a new row view for each position rather
			// than reuse one.
			final View row = rows.getView(i, null, list);
			System.out.println(text(row, R.id.name) + " | " + text(row, R.id.version) + " | "
					+ text(row, R.id.activityCount) + " " + text(row, R.id.serviceCount) + " "
					+ text(row, R.id.receiverCount) + " " + text(row, R.id.permissionCount) + " "
					+ text(row, R.id.providerCount) + " " + text(row, R.id.instrumentationCount));
		}
	}

	/**
	 * Assumes the id names a TextView inside the row. A missing id throws NullPointerException,
	 * and another view type throws ClassCastException.
	 */
	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
