/*
 * Lists the permissions the chosen package declares, taken from PackageInfo.permissions after a
 * GET_PERMISSIONS request. They are shown through PermissionInfoAdapter, and PermissionInfoDialog
 * opens for a tapped entry.
 */
package com.obvelin.appbrowser.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.widget.ListAdapter;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.PermissionInfoAdapter;
import com.obvelin.appbrowser.dialog.PermissionInfoDialog;

import java.util.Arrays;
import java.util.List;

public class PermissionsFragment extends AppDetailFragment<PermissionInfo> {
	@Override
	protected int getPackageFlags() {
		return PackageManager.GET_PERMISSIONS;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_permissions;
	}

	@Override
	public CharSequence getTitle() {
		return "Permissions";
	}

	@Override
	protected ListAdapter createAdapter() {
		return new PermissionInfoAdapter(getActivity(), getItemList());
	}

	@Override
	protected List<PermissionInfo> getItems(final PackageInfo packageInfo) {
		// A package that declares none yields a null array, which is passed on as a null list
		// rather than an empty one.
		return packageInfo.permissions == null ? null : Arrays.asList(packageInfo.permissions);
	}

	@Override
	protected void showItem(PermissionInfo item) {
		PermissionInfoDialog.showPermissionInfoDialog(getActivity(), item);
	}
}
