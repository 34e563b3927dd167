/*
 * Lists the content providers of the chosen package, fetched with GET_PROVIDERS and shown through
 * ProviderInfoAdapter, with ProviderInfoDialog opened for the tapped entry.
 */
package com.obvelin.appbrowser.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.ListAdapter;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.ProviderInfoAdapter;
import com.obvelin.appbrowser.dialog.ProviderInfoDialog;

import java.util.Arrays;
import java.util.List;

public class ProvidersFragment extends AppDetailFragment<ProviderInfo> {
	@Override
	protected int getPackageFlags() {
		return PackageManager.GET_PROVIDERS;
	}

	@Override
	protected int getLayoutId() {
		// Reuses the instrumentations layout; the base class looks up only listViewMain in it, so
		// that id must be present.
		return R.layout.fragment_instrumentations;
	}

	@Override
	public CharSequence getTitle() {
		return "Providers";
	}

	@Override
	protected ListAdapter createAdapter() {
		return new ProviderInfoAdapter(getActivity(), getItemList());
	}

	@Override
	protected List<ProviderInfo> getItems(PackageInfo packageInfo) {
		return packageInfo.providers == null ? null : Arrays.asList(packageInfo.providers);
	}

	@Override
	protected void showItem(ProviderInfo item) {
		ProviderInfoDialog.showProviderInfoDialog(getActivity(), item);
	}
}
