/*
 * Shows a PermissionInfo in dialog_permission_info, loading its label and description through the
 * PackageManager, adding flags only on API 17 and later, and closing on the Close button.
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;
import com.obvelin.appbrowser.dump.PermissionInfoDumper;

public class PermissionInfoDialog {

	public static void showPermissionInfoDialog(final Context context, final PermissionInfo info) {
		Logger.debug(PermissionInfoDumper.dump(info));

		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_permission_info);
		dialog.setTitle(info.name);

		((TextView)dialog.findViewById(R.id.textViewName)).setText(info.name);
		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewGroup)).setText(info.group);

		// loadLabel falls back to the permission name when no label is set, while loadDescription
		// returns null when there is no description, which valueOrNotAvailable then handles.
		final PackageManager packageManager = context.getPackageManager();
		((TextView)dialog.findViewById(R.id.textViewLabel)).setText(DisplayUtils.valueOrNotAvailable(info.loadLabel(packageManager)));

		// PermissionInfo.flags exists from JELLY_BEAN_MR1, API 17; on older devices the flags view
		// keeps its layout text, while the protection level below is filled on every API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			((TextView)dialog.findViewById(R.id.textViewFlags)).setText(PermissionInfoDumper.describeFlags(info.flags));
		}
		
		((TextView)dialog.findViewById(R.id.textViewProtectionLevel)).setText(PermissionInfoDumper.describeProtectionLevel(info.protectionLevel));
		
		((TextView)dialog.findViewById(R.id.textViewDescription)).setText(
				DisplayUtils.valueOrNotAvailable(info.loadDescription(packageManager)));
		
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
