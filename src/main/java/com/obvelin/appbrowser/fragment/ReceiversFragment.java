/*
 * Lists the broadcast receivers of the chosen package. Receivers come back as ActivityInfo
 * objects, so the activity adapter is reused for the list, while taps open
 * ActivityInfoSummaryDialog rather than the full activity dialog.
 */
package com.obvelin.appbrowser.fragment;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.ActivityInfoAdapter;
import com.obvelin.appbrowser.dialog.ActivityInfoSummaryDialog;

import java.util.Arrays;
import java.util.List;

public class ReceiversFragment extends AppDetailFragment<ActivityInfo> {
	@Override
	protected int getPackageFlags() {
		// GET_META_DATA is requested along with the receivers so each entry's metaData Bundle is
		// filled in.
		return PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_instrumentations;
	}

	@Override
	public CharSequence getTitle() {
		return "Receivers";
	}

	@Override
	protected ListAdapter createAdapter() {
		return new ActivityInfoAdapter(getActivity(), getItemList());
	}

	@Override
	protected List<ActivityInfo> getItems(final PackageInfo packageInfo) {
		return packageInfo.receivers == null ? null : Arrays.asList(packageInfo.receivers);
	}

	@Override
	protected void showItem(final ActivityInfo item) {
		ActivityInfoSummaryDialog.showActivityInfoSummaryDialog(getActivity(), item);
	}
}
