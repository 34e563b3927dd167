/*
 * Fills dialog_activity_info from an ActivityInfo and wires three buttons: one launches the
 * activity with a fixed string extra, one goes through the extras path with a null Bundle, and one
 * cancels the dialog. Both launch paths build an explicit ACTION_MAIN intent from the package and
 * class name. Each turns any exception into an error log and a short toast, so a failed launch
 * leaves the dialog open and does not propagate.
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.ActivityFormatter;
import com.obvelin.appbrowser.dump.ComponentInfoUtils;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;

public class ActivityInfoDialog {

	public static void showActivityInfoDialog(final Context context, final ActivityInfo info) {

		Logger.debug(ActivityFormatter.describeActivity(info));
		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_activity_info);
		dialog.setTitle(info.name);

		((TextView)dialog.findViewById(R.id.textViewName)).setText(info.name);
		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewEnabled)).setText(ComponentInfoUtils.enabledLabel(info));
		((TextView)dialog.findViewById(R.id.textViewExported)).setText(ComponentInfoUtils.exportedLabel(info));
		((TextView)dialog.findViewById(R.id.textViewFlags)).setText(ActivityFormatter.describeFlags(info.flags));

		// Resource ids such as descriptionRes belong to the inspected package, so getText is given
		// its package name and ApplicationInfo; it returns null when no text is found, which is
		// why the result goes through valueOrNotAvailable.
		final PackageManager packageManager = context.getPackageManager();

		((TextView)dialog.findViewById(R.id.textViewConfigChanges)).setText(ActivityFormatter.describeConfigChanges(info.configChanges));
		((TextView)dialog.findViewById(R.id.textViewDescription)).setText(DisplayUtils.valueOrNotAvailable(
				packageManager.getText(info.packageName, info.descriptionRes, info.applicationInfo)));
		((TextView)dialog.findViewById(R.id.textViewLaunchMode)).setText(ActivityFormatter.describeLaunchMode(info.launchMode));
		
		dialog.findViewById(R.id.buttonAttemptRun).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(context, info);
				}
			}
		);
		
		dialog.findViewById(R.id.buttonAttemptRunWithExtras).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The null Bundle sends startActivityWithExtras down its warning branch, so
					// this launch carries no extras at all.
					startActivityWithExtras(context, info, null);
				}
			}
		);
		
		dialog.findViewById(R.id.buttonClose).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			}
		);
		
		dialog.show();
	}

	
	/**
	 * Copies bundle's extras only when it is non-null; any exception from startActivity, such as
	 * ActivityNotFoundException for a missing target or SecurityException for a non-exported one,
	 * is caught here.
	 */
	private static void startActivityWithExtras(final Context context, final ActivityInfo info, Bundle bundle) {
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			
			if (bundle != null) {
				intent.putExtras(bundle);
			} else {
				Logger.warn("Trying to start w/ null extras.");
			}

			// setClassName makes the intent explicit, so only this exact activity is targeted,
			// whatever its intent filters.
			intent.setClassName(info.packageName, info.name);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.error("Dammit again and again and again and again and again.", e);
			Toast.makeText(context, "Exception: " + e, Toast.LENGTH_SHORT).show();
		}
	}
	
	// Launches the activity with a fixed "keyString" extra.
	private static void startActivity(final Context context, final ActivityInfo activityInfo) {
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.putExtra("keyString", "2263");

			intent.setClassName(
					activityInfo.packageName,
					activityInfo.name);

			context.startActivity(intent);
		} catch(Exception e) {
			Logger.error("Dammit again and again and again and again and again.", e);
			Toast.makeText(context, "Exception: " + e, Toast.LENGTH_SHORT).show();
		}
	
	}
}
