/*
 * Lists the instrumentation entries declared by the chosen package. It requests
 * GET_INSTRUMENTATION, turns the array into a list through Arrays.asList, shows it with
 * InstrumentationInfoAdapter and opens InstrumentationInfoDialog for the tapped entry. A package
 * declaring none gives a null array, which is passed on as a null list.
 */
package com.obvelin.appbrowser.fragment;

import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.InstrumentationInfoAdapter;
import com.obvelin.appbrowser.dialog.InstrumentationInfoDialog;

import java.util.Arrays;
import java.util.List;

public class InstrumentationsFragment extends AppDetailFragment<InstrumentationInfo> {
	@Override
	protected int getPackageFlags() {
		return PackageManager.GET_INSTRUMENTATION;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_instrumentations;
	}

	@Override
	public CharSequence getTitle() {
		return "Instrumentations";
	}

	@Override
	protected ListAdapter createAdapter() {
		return new InstrumentationInfoAdapter(getActivity(), getItemList());
	}

	@Override
	protected List<InstrumentationInfo> getItems(PackageInfo packageInfo) {
		return packageInfo.instrumentation == null ? null : Arrays.asList(packageInfo.instrumentation);
	}

	@Override
	protected void showItem(InstrumentationInfo item) {
		InstrumentationInfoDialog.showInstrumentationInfoDialog(getActivity(), item);
	}
}
