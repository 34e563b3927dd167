/*
 * Fills dialog_instrumentation_info from an InstrumentationInfo and closes on the Close button;
 * unlike the other info dialogs here, it sets no title.
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;
import com.obvelin.appbrowser.dump.InstrumentationInfoDumper;

public class InstrumentationInfoDialog {

	public static void showInstrumentationInfoDialog(final Context context, final InstrumentationInfo info) {

		// The dump is logged before the dialog is built, so it reaches the debug log even if
		// inflating or filling the layout fails.
		Logger.debug(InstrumentationInfoDumper.dump(info));

		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_instrumentation_info);
		// loadLabel returns nonLocalizedLabel if set, else the label resource resolved through
		// this PackageManager, else the class name. The string fields below are set without
		// valueOrNotAvailable, so TextView shows a null one as empty text.
		final PackageManager packageManager = context.getPackageManager();

		((TextView)dialog.findViewById(R.id.textViewName)).setText(info.name);
		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewDataDir)).setText(info.dataDir);
		((TextView)dialog.findViewById(R.id.textViewFunctionalTest)).setText(DisplayUtils.yesNo(info.functionalTest));
		((TextView)dialog.findViewById(R.id.textViewHandleProfiling)).setText(DisplayUtils.yesNo(info.handleProfiling));
		((TextView)dialog.findViewById(R.id.textViewIcon)).setText(DisplayUtils.intToString(info.icon));
		((TextView)dialog.findViewById(R.id.textViewLabel)).setText(info.loadLabel(packageManager));
		((TextView)dialog.findViewById(R.id.textViewLogo)).setText("" + info.logo);
		((TextView)dialog.findViewById(R.id.textViewPublicSourceDir)).setText(info.publicSourceDir);
		((TextView)dialog.findViewById(R.id.textViewSourceDir)).setText(info.sourceDir);
		((TextView)dialog.findViewById(R.id.textViewTargetPackage)).setText(info.targetPackage);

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
