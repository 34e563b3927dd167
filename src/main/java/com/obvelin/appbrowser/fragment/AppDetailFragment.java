/*
 * Base for the per-package detail tabs, each showing one kind of component as a list. onCreate
 * resolves the package name, fetches PackageInfo with the subclass's flags and keeps the
 * subclass's extracted list. onCreateView then inflates the subclass layout, fills its
 * listViewMain through the subclass adapter and sends taps to showItem. The package name must come
 * from setPackageNameSource before onCreate or from saved state written by onSaveInstanceState,
 * and the remaining lifecycle overrides only log.
 */
package com.obvelin.appbrowser.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.a.util.Logger;
import com.obvelin.appbrowser.Labeled;
import com.obvelin.appbrowser.R;

import java.util.List;

public abstract class AppDetailFragment<T> extends Fragment {
	/**
	 * Supplies the package name when set. It is not written to saved state, so after re-creation
	 * the name comes from the Bundle instead.
	 */
	private Labeled packageNameSource;
	private String packageName;
	/**
	 * Stays null when the package is not found, or when getItems returns null for a package
	 * lacking that component type.
	 */
	private List<T> items;

	// Flags passed to PackageManager.getPackageInfo
	protected abstract int getPackageFlags();
	protected abstract int getLayoutId();
	public abstract CharSequence getTitle();
	protected abstract ListAdapter createAdapter();
	protected abstract List<T> getItems(final PackageInfo packageInfo);

	protected List<T> getItemList() { return items; }

	@Override
	public void onAttach(final Activity activity) {
		Logger.verbose(">>> BaseAppDetailFragment::onAttach <<<");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Logger.verbose(">>> BaseAppDetailFragment::onCreate <<<");
		super.onCreate(savedInstanceState);
		// Precondition: either setPackageNameSource was called before this, or the saved state
		// holds "packageName" written by onSaveInstanceState(Bundle). When a source is set, it
		// wins over the saved value.
		packageName = packageNameSource == null ?
				savedInstanceState.getString("packageName") : packageNameSource.getLabel();
		Logger.debug("packageName: " + packageName);
		try {
			final PackageManager pm = getActivity().getPackageManager();
			final PackageInfo packageInfo = pm.getPackageInfo(packageName, getPackageFlags());
			items = getItems(packageInfo);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("Unable to find name: " + packageName, e);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Logger.verbose(">>> BaseAppDetailFragment::onCreateView");
		final View v = inflater.inflate(getLayoutId(), null);
		final ListView main = (ListView) v.findViewById(R.id.listViewMain);
		main.setVisibility(View.VISIBLE);
		// createAdapter reads items, so it depends on onCreate(Bundle) having loaded them first.
		final ListAdapter adapter = createAdapter();
		main.setAdapter(adapter);
		main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The cast is unchecked and relies on the subclass adapter returning items of type
				// T from getItem.
				showItem((T) adapter.getItem(position));
			}
		});
		return v;
	}

	public void setPackageNameSource(final Labeled source) { packageNameSource = source; }

	/**
	 * By default taps are ignored; subclasses override this to open a detail dialog.
	 */
	protected void showItem(final T item) {}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		Logger.verbose(">>> BaseAppDetailFragment::onSaveInstanceState <<<");
		super.onSaveInstanceState(outState);
		// This is the same key that onCreate(Bundle) reads when no package name source is set.
		outState.putString("packageName", packageName);
	}

	@Override
	public void onResume() {
		Logger.verbose(">>> BaseAppDetailFragment::onResume <<<");
		super.onResume();
	}
	@Override
	public void onPause() {
		Logger.verbose(">>> BaseAppDetailFragment::onPause <<<");
		super.onPause();
	}
	@Override
	public void onDestroy() {
		Logger.verbose(">>> BaseAppDetailFragment::onDestroy <<<");
		super.onDestroy();
	}
}
