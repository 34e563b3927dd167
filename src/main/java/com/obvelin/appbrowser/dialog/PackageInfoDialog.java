/*
 * Shows a PackageInfo in dialog_package_info: package-level fields first, then the ApplicationInfo
 * fields only when applicationInfo is present, with the three screen-width limits added only on
 * API 13 and later. Ints such as versionCode become text by concatenation with an empty string, so
 * 42 shows as "42". The shared user label is resolved only for a nonzero resource id, and Close
 * cancels the dialog.
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.a.util.Logger;
import com.a.util.TimeFormat;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.ApplicationFormatter;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;
import com.obvelin.appbrowser.dump.PackageInfoDumper;

public class PackageInfoDialog {
	public static void showPackageInfoDialog(final Context context, final PackageInfo info) {

		// The full dump goes to the debug log before the dialog is built.
		Logger.debug(PackageInfoDumper.dump(info));
		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_package_info);

		// The package name serves as both the title and the first field.
		dialog.setTitle(info.packageName);

		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewFirstInstallTime)).setText(TimeFormat.formatDateTime(info.firstInstallTime));
		((TextView)dialog.findViewById(R.id.textViewLastUpdateTime)).setText(TimeFormat.formatDateTime(info.lastUpdateTime));
		((TextView)dialog.findViewById(R.id.textViewSharedUserId)).setText(DisplayUtils.valueOrNotAvailable(info.sharedUserId));

		// The PackageManager resolves resource ids like sharedUserLabel inside the inspected
		// package, which is why getText also takes that package's name and ApplicationInfo.
		final PackageManager packageManager = context.getPackageManager();
		// N/A stays when sharedUserLabel is 0, since 0 is never a valid resource id and means no
		// label was declared.
		String sharedLabel = "N/A";
		if (0 != info.sharedUserLabel) {
			sharedLabel = packageManager.getText(info.packageName, info.sharedUserLabel, info.applicationInfo).toString();
		}
		((TextView)dialog.findViewById(R.id.textViewSharedUserLabel)).setText(sharedLabel);
		((TextView)dialog.findViewById(R.id.textViewVersionCode)).setText("" + info.versionCode);
		((TextView)dialog.findViewById(R.id.textViewVersionName)).setText(info.versionName);

		// When applicationInfo is null, every view in this block keeps the text its layout gives
		// it.
		if (null != info.applicationInfo) {
			((TextView)dialog.findViewById(R.id.textViewName)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.name));
			((TextView)dialog.findViewById(R.id.textViewBackupAgentName)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.backupAgentName));
			((TextView)dialog.findViewById(R.id.textViewClassName)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.className));
			((TextView)dialog.findViewById(R.id.textViewDataDir)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.dataDir));
			((TextView)dialog.findViewById(R.id.textViewSourceDir)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.sourceDir));
			((TextView)dialog.findViewById(R.id.textViewPublicSourceDir)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.publicSourceDir));
			((TextView)dialog.findViewById(R.id.textViewNativeLibraryDir)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.nativeLibraryDir));

			((TextView)dialog.findViewById(R.id.textViewDescription)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.loadDescription(context.getPackageManager())));
			((TextView)dialog.findViewById(R.id.textViewFlags)).setText(ApplicationFormatter.describeFlags(info.applicationInfo.flags));

			((TextView)dialog.findViewById(R.id.textViewAppInfoPackageName)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.packageName));
			((TextView)dialog.findViewById(R.id.textViewAppInfoProcessName)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.processName));
			((TextView)dialog.findViewById(R.id.textViewAppInfoTargetSdk)).setText("" + info.applicationInfo.targetSdkVersion);
			((TextView)dialog.findViewById(R.id.textViewAppInfoTaskAffinity)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.taskAffinity));

			// HONEYCOMB_MR2 is API 13, where these width fields first appear; on older devices the
			// three views keep their layout text. Each value gets a dp suffix, so 320 becomes
			// "320dp" and an unset limit of 0 becomes "0dp".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				((TextView)dialog.findViewById(R.id.textViewAppInfoCompatibleWidthLimitDp)).setText(info.applicationInfo.compatibleWidthLimitDp + "dp");
				((TextView)dialog.findViewById(R.id.textViewAppInfoLargestWidthLimitDp)).setText(info.applicationInfo.largestWidthLimitDp + "dp");
				((TextView)dialog.findViewById(R.id.textViewAppInfoRequiresSmallestWidthLimitDp)).setText(info.applicationInfo.requiresSmallestWidthDp + "dp");
			}

			((TextView)dialog.findViewById(R.id.textViewAppInfoManageSpaceActivityName)).setText(DisplayUtils.valueOrNotAvailable(info.applicationInfo.manageSpaceActivityName));
		}

		// cancel() runs any OnCancelListener before dismissing, and the dialog is shown only after
		// every field above is set.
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
