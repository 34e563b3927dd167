/*
 * Lists the activities of the chosen package by filling in AppDetailFragment's hooks. It asks
 * PackageManager for activities together with their meta-data, wraps the array in a list, shows it
 * through ActivityInfoAdapter and opens ActivityInfoDialog for a tapped entry.
 */
package com.obvelin.appbrowser.fragment;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.ActivityInfoAdapter;
import com.obvelin.appbrowser.dialog.ActivityInfoDialog;

import java.util.Arrays;
import java.util.List;

public class ActivitiesFragment extends AppDetailFragment<ActivityInfo> {
	@Override
	protected int getPackageFlags() {
		// GET_META_DATA is added so each ActivityInfo carries its metaData Bundle; without it that
		// field stays null.
		return PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_activities;
	}

	@Override
	public CharSequence getTitle() { 
		return "Activities"; 
	}

	@Override
	protected ListAdapter createAdapter() {
		return new ActivityInfoAdapter(getActivity(), getItemList());
	}

	@Override
	protected List<ActivityInfo> getItems(final PackageInfo packageInfo) {
		return packageInfo.activities == null ? null : Arrays.asList(packageInfo.activities);
	}

	@Override
	protected void showItem(final ActivityInfo item) {
		ActivityInfoDialog.showActivityInfoDialog(getActivity(), item);
	}
}
