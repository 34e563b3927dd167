/*
 * Fills dialog_activity_info from an ActivityInfo and leaves Close as the only working button. The
 * field filling copies ActivityInfoDialog's line for line, so a field added to the shared layout
 * needs a matching setText in both classes.
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.ActivityFormatter;
import com.obvelin.appbrowser.dump.ComponentInfoUtils;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;

/**
 * Read-only variant of ActivityInfoDialog: same layout and fields, but both run buttons are hidden.
 */
public class ActivityInfoSummaryDialog {

	public static void showActivityInfoSummaryDialog(final Context context, final ActivityInfo info) {

		Logger.debug(ActivityFormatter.describeActivity(info));
		// Reuses dialog_activity_info, so this layout carries the run buttons that are hidden below.
		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_activity_info);
		// The title repeats info.name, the fully qualified class name that is also shown in the
		// name field.
		dialog.setTitle(info.name);

		((TextView)dialog.findViewById(R.id.textViewName)).setText(info.name);
		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewEnabled)).setText(ComponentInfoUtils.enabledLabel(info));
		((TextView)dialog.findViewById(R.id.textViewExported)).setText(ComponentInfoUtils.exportedLabel(info));
		((TextView)dialog.findViewById(R.id.textViewFlags)).setText(ActivityFormatter.describeFlags(info.flags));

		((TextView)dialog.findViewById(R.id.textViewConfigChanges)).setText(ActivityFormatter.describeConfigChanges(info.configChanges));
		((TextView)dialog.findViewById(R.id.textViewDescription)).setText(DisplayUtils.valueOrNotAvailable(
				context.getPackageManager().getText(info.packageName, info.descriptionRes, info.applicationInfo)));
		((TextView)dialog.findViewById(R.id.textViewLaunchMode)).setText(ActivityFormatter.describeLaunchMode(info.launchMode));

		// GONE, unlike INVISIBLE, also frees the space the buttons take in the layout; no click
		// listeners are set on them here, so making them visible again would give buttons that do
		// nothing.
		dialog.findViewById(R.id.buttonAttemptRun).setVisibility(View.GONE);
		dialog.findViewById(R.id.buttonAttemptRunWithExtras).setVisibility(View.GONE);
		// cancel() calls any OnCancelListener and then dismisses the dialog, leaving nothing else
		// to clean up in this class.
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

}
