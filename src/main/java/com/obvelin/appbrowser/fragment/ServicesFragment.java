/*
 * Lists the services of the chosen package, fetched with GET_SERVICES, wrapped as a list and shown
 * through ServiceInfoAdapter, with ServiceInfoDialog opened for the tapped entry. It uses the
 * instrumentations layout, in which the base class looks up only listViewMain.
 */
package com.obvelin.appbrowser.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.widget.ListAdapter;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.ServiceInfoAdapter;
import com.obvelin.appbrowser.dialog.ServiceInfoDialog;

import java.util.Arrays;
import java.util.List;

public class ServicesFragment extends AppDetailFragment<ServiceInfo> {
	@Override
	protected int getPackageFlags() {
		return PackageManager.GET_SERVICES;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_instrumentations;
	}

	@Override
	public CharSequence getTitle() {
		return "Services";
	}

	@Override
	protected ListAdapter createAdapter() {
		return new ServiceInfoAdapter(getActivity(), getItemList());
	}

	@Override
	protected List<ServiceInfo> getItems(final PackageInfo packageInfo) {
		return packageInfo.services == null ? null : Arrays.asList(packageInfo.services);
	}

	@Override
	protected void showItem(final ServiceInfo item) {
		ServiceInfoDialog.showServiceInfoDialog(getActivity(), item);
	}
}
