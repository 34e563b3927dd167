/*
 * Shows a ServiceInfo in dialog_service_info_details and closes on the Close button. It resolves
 * the description through ComponentInfoUtils.getDescription instead of calling getText directly,
 * as the activity and provider dialogs do.
 */
package com.obvelin.appbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.ComponentInfoUtils;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.DisplayUtils;
import com.obvelin.appbrowser.dump.ServiceInfoDumper;

public class ServiceInfoDialog {

	public static void showServiceInfoDialog(final Context context, final ServiceInfo info) {
		Logger.debug(ServiceInfoDumper.dump(info));

		// Fetched before the dialog for the description lookup.
		final PackageManager packageManager = context.getPackageManager();
		// findViewById returns null for an id the layout lacks, so the casts and setText calls
		// below need each of these ids in dialog_service_info_details.
		final Dialog dialog = DialogFactory.createDialog(context, R.layout.dialog_service_info_details);
		// info.name, the service's class name, is the title and also fills the name field.
		dialog.setTitle(info.name);

		((TextView)dialog.findViewById(R.id.textViewName)).setText(info.name);
		((TextView)dialog.findViewById(R.id.textViewPackageName)).setText(info.packageName);
		((TextView)dialog.findViewById(R.id.textViewEnabled)).setText(ComponentInfoUtils.enabledLabel(info));
		((TextView)dialog.findViewById(R.id.textViewExported)).setText(ComponentInfoUtils.exportedLabel(info));
		((TextView)dialog.findViewById(R.id.textViewFlags)).setText(ServiceInfoDumper.describeFlags(info.flags));

		((TextView)dialog.findViewById(R.id.textViewDescription)).setText(
				DisplayUtils.valueOrNotAvailable(ComponentInfoUtils.getDescription(packageManager, info)));

		((TextView)dialog.findViewById(R.id.textViewProcessName)).setText(DisplayUtils.valueOrNotAvailable(info.processName));
		((TextView)dialog.findViewById(R.id.textViewPermission)).setText(DisplayUtils.valueOrNotAvailable(info.permission));

		dialog.findViewById(R.id.buttonClose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				}
		);

		// show() comes last, so the dialog appears with every field already set.
		dialog.show();
	}


}
