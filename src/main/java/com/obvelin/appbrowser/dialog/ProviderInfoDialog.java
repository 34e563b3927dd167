/*
 * Shows a ProviderInfo in dialog_provider_info: identity and enabled/exported labels, the
 * single-user flag on API 17 and later, a description and label resolved through the
 * PackageManager, then authority, permissions, process and init order. Nullable strings go through
 * valueOrNotAvailable, booleans through yesNo, and initOrder becomes text by concatenation, so 0
 * shows as "0".
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.ComponentInfoUtils;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;
import com.obvelin.appbrowser.dump.ProviderInfoDumper;

public class ProviderInfoDialog {

	public static void showProviderInfoDialog(final Context context, final ProviderInfo info) {
		Logger.debug(ProviderInfoDumper.dump(info));

		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_provider_info);
		// The title and name field both show info.name, the provider's class name.
		dialog.setTitle(info.name);


		((TextView)dialog.findViewById(R.id.textViewName)).setText(info.name);
		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewEnabled)).setText(ComponentInfoUtils.enabledLabel(info));
		((TextView)dialog.findViewById(R.id.textViewExported)).setText(ComponentInfoUtils.exportedLabel(info));
		
		// ProviderInfo.flags was added in JELLY_BEAN_MR1, API 17; below that, the flags view keeps
		// its layout text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			((TextView)dialog.findViewById(R.id.textViewFlags)).setText(ProviderInfoDumper.describeSingleUserFlag(info.flags));
		}
		
		// descriptionRes is an id in the provider's package, so getText is given that package's
		// name and ApplicationInfo and yields null when the id is 0 or has no text. The authority
		// may hold several authorities separated by semicolons and is shown as one string.
		final PackageManager packageManager = context.getPackageManager();

		((TextView)dialog.findViewById(R.id.textViewDescription)).setText(DisplayUtils.valueOrNotAvailable(
				packageManager.getText(info.packageName, info.descriptionRes, info.applicationInfo)));

		((TextView)dialog.findViewById(R.id.textViewAuthority)).setText(DisplayUtils.valueOrNotAvailable(info.authority));
		((TextView)dialog.findViewById(R.id.textViewGrantUriPermissions)).setText(DisplayUtils.yesNo(info.grantUriPermissions));
		((TextView)dialog.findViewById(R.id.textViewInitOrder)).setText("" + info.initOrder);
		((TextView)dialog.findViewById(R.id.textViewLabel)).setText(DisplayUtils.valueOrNotAvailable(info.loadLabel(packageManager)));
		((TextView)dialog.findViewById(R.id.textViewMultiprocess)).setText(DisplayUtils.yesNo(info.multiprocess));
		((TextView)dialog.findViewById(R.id.textViewReadPermission)).setText(DisplayUtils.valueOrNotAvailable(info.readPermission));
		((TextView)dialog.findViewById(R.id.textViewWritePermission)).setText(DisplayUtils.valueOrNotAvailable(info.writePermission));
		((TextView)dialog.findViewById(R.id.textViewProcessName)).setText(DisplayUtils.valueOrNotAvailable(info.processName));

		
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
