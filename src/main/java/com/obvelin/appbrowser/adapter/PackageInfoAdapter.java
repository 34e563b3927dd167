/*
 * Backs the installed-package list. It holds every package passed to resetInfos, the subset that
 * matches the current filter, and a label for each package that is looked up once. Both lists are
 * kept in the order of the selected sort option. Each change, whether a reset, a filter or a
 * cycled sort, ends in updateSectionIndexer. That method rebuilds the fast-scroll sections from
 * the visible list and notifies the view, so the SectionIndexer methods always describe the
 * visible rows.
 */
package com.obvelin.appbrowser.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.PackageInfoDumper;
import com.obvelin.appbrowser.sort.SortOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PackageInfoAdapter extends BaseAdapter implements SectionIndexer {
	private final Context context;
	private final PackageManager packageManager;

	/**
	 * Every package from the last resetInfos, kept in the current sort order; filter selects from
	 * it.
	 */
	private final List<PackageInfo> allPackages;
	/**
	 * The rows actually shown, a subset of allPackages in the same relative order.
	 */
	private final List<PackageInfo> visiblePackages;
	/**
	 * Label for each package, filled in resetInfos and read by the comparators, filter and section
	 * builder, so none of them query the package manager again.
	 */
	private final Map<PackageInfo, String> labels;
	/**
	 * Section title mapped to the first visible row in that section.
	 */
	private final HashMap<String, Integer> sectionPositions;
	/**
	 * One section number per visible row, index-aligned with visiblePackages.
	 */
	private final ArrayList<Integer> sectionIndexes;
	private String[] sectionTitles;

	/**
	 * Index into sorters; 0 is the ascending name order.
	 */
	private int sortMode = 0;
	/**
	 * The options cycleSort steps through in order. Each one pairs a comparator with the icon id
	 * handed back to the caller.
	 */
	private SortOption[] sorters = new SortOption[] {
			new SortOption<PackageInfo>(new NameComparator(), R.drawable.ic_action_sort_alpha),
			new SortOption<PackageInfo>(new ReverseNameComparator(), R.drawable.ic_action_sort_alpha_reverse)
	};

	/**
	 * The collections exist before resetInfos, which clears and fills them. packageManager is set
	 * first because the label lookup in resetInfos uses it.
	 */
	public PackageInfoAdapter(Context context, PackageManager packageManager, PackageInfo[] items) {
		this.context = context;
		this.packageManager = packageManager;

		this.allPackages = new ArrayList<PackageInfo>();
		this.visiblePackages = new ArrayList<PackageInfo>();
		this.labels = new HashMap<PackageInfo, String>();
		this.sectionPositions = new HashMap<String, Integer>();
		this.sectionIndexes = new ArrayList<Integer>();
		
		resetInfos(items);
	}

	private void log(String msg) {
		Logger.debug(msg);
	}
	
	/**
	 * Modes 0 and 1 are the two name orders, so their sections come from label initials.
	 */
	private boolean isSectionedByName() {
		return sortMode == 0 || sortMode == 1;
	}
	
	/**
	 * Walks the visible rows once, opening a new section each time the key differs, ignoring case,
	 * from the previous row's key. For example, labels "alpha", "Apple", "beta" give titles
	 * {"A","B"}, sectionIndexes [0,0,1] and positions {A:0, B:2}. Grouping works because the name
	 * comparators also ignore case.
	 */
	private void updateSectionIndexer() {
		log(">>> PackageInfoAdapter::updateSectionIndexer <<<");

		sectionPositions.clear();
		sectionIndexes.clear();
				
		String sectionString = "";
		int sectionIndex = -1;
		
		if (isSectionedByName()) {
			ArrayList<String> sections = new ArrayList<String>();
			for (int i = 0; i < visiblePackages.size(); i++) {
				PackageInfo item = visiblePackages.get(i);
				String nameText = labels.get(item);

				String firstChar = nameText.subSequence(0, 1).toString();
				if (!firstChar.equalsIgnoreCase(sectionString)) {
					sectionString = firstChar;
					sectionIndex++;
					// A fixed English locale keeps titles from depending on the device locale's
					// case rules.
					String upFirstCharString = sectionString.toUpperCase(Locale.ENGLISH);
					sectionPositions.put(upFirstCharString, i);
					sections.add(upFirstCharString);
				}
				sectionIndexes.add(sectionIndex);
			}
			sectionTitles = sections.toArray(new String[sections.size()]);
		} else {
			ArrayList<String> sections = new ArrayList<String>();
			for (int i = 0; i < visiblePackages.size(); i++) {
				PackageInfo item = visiblePackages.get(i);
				long sizeInBytes = new File(item.applicationInfo.publicSourceDir).length();
				long size = Math.round(sizeInBytes / 1048576.0);
				String sizeTitle = size == 0 ? "< 1MB" : size + "MB";
				
				if (!sizeTitle.equalsIgnoreCase(sectionString)) {
					sectionString = sizeTitle;
					sectionIndex++;
					String sizeTitleString = sectionString.toUpperCase(Locale.ENGLISH);
					sectionPositions.put(sizeTitleString, i);
					sections.add(sizeTitleString);
				}
				sectionIndexes.add(sectionIndex);				
			}
			sectionTitles = sections.toArray(new String[sections.size()]);
		}

		// Every rebuild ends by notifying, so reset, filter and sort callers need no notify of
		// their own.
		notifyDataSetChanged();
		log("<<< PackageInfoAdapter::updateSectionIndexer >>>");
	}

	/**
	 * Applies the sorter at sortMode and returns its icon id.
	 */
	private int sortCurrent() {
		SortOption o = sorters[sortMode];
		return sortAndUpdate(o);
	}
	
	/*
	 * Based on the current sort mode, we use the configured comparator +
	 * Collections.sort(list, comparator) to sort the list + we notifyDataSet changed + we update
	 * the section indexer
	 */
	private int sortAndUpdate(SortOption o) {
		log(">>> PIA::sortAndUpdateSectionIndexerWith <<<");
		// allPackages is sorted as well, so a later filter, which copies from it in order, yields
		// a list already sorted without sorting again.
		Collections.sort(allPackages, o.getComparator());
		Collections.sort(visiblePackages, o.getComparator());
		updateSectionIndexer();
		int iconId = o.getIconId();
		log("<<< PIA::sortAndUpdateSectionIndexerWith >>>");
		return iconId;
	}

	public int cycleSort() {
		log(">>> PackageInfoAdapter::sortThenReturnIconId() <<<");
		// With two sorters the mode goes 0, 1, 0, ... and each step re-sorts both lists.
		sortMode = (sortMode + 1) % sorters.length;
		int iconId = sortCurrent();
		log("<<< PackageInfoAdapter::sortThenReturnIconId() >>>");
		return iconId;
	}

	/**
	 * A case-insensitive substring match on the cached labels. An empty query matches every label,
	 * so it restores the full list in its sorted order.
	 */
	public void filter(String query) {
		visiblePackages.clear();
		String lowerQuery = query.toLowerCase();

		for (PackageInfo info : allPackages) {
			String label = labels.get(info);
			if (label.toLowerCase().contains(lowerQuery)) { 
				Logger.debug("Name [" + label + "] contains filter [" + query + "]");
				visiblePackages.add(info);
			}
		}

		updateSectionIndexer(); 		
	}

	/**
	 * Replaces all content. The array must be non-null, and each package gets its label looked up
	 * here once.
	 */
	public void resetInfos(PackageInfo[] infos) {
		log(">>> PIA::resetInfos <<<");
		allPackages.clear();
		visiblePackages.clear();
		labels.clear();
		
		for (PackageInfo info : infos) {
			allPackages.add(info);
			visiblePackages.add(info);
			labels.put(info, PackageInfoDumper.getAppLabel(info, packageManager).toString());
		}

		// Keeps the current sortMode; the returned icon id is not needed here.
		sortCurrent();
		log("<<< PIA::resetInfos >>>");
	}

	@Override
	public int getCount() {
		return visiblePackages.size();
	}

	@Override
	public Object getItem(int position) {
		return visiblePackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex must be below the number of section titles.
		return sectionPositions.get(sectionTitles[sectionIndex]);
	}

	/**
	 * Reads the section number recorded for that row during the last rebuild.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexes.get(position);
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout_package_info, parent, false);
			holder = new PackageViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.version = (TextView) convertView.findViewById(R.id.version);
			holder.activityCount = (TextView) convertView.findViewById(R.id.activityCount);
			holder.serviceCount = (TextView) convertView.findViewById(R.id.serviceCount);
			holder.receiverCount = (TextView) convertView.findViewById(R.id.receiverCount);
			holder.permissionCount = (TextView) convertView.findViewById(R.id.permissionCount);
			holder.providerCount = (TextView) convertView.findViewById(R.id.providerCount);
			holder.instrumentationCount = (TextView) convertView.findViewById(R.id.instrumentationCount);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
		}

		final PackageInfo item = visiblePackages.get(position);
		holder.name.setText(PackageInfoDumper.getAppLabel(item, packageManager));
		holder.version.setText(item.versionName);
		// PackageInfo component arrays are null when a package has none or they were not
		// requested, so null shows as "0".
		holder.activityCount.setText(item.activities == null ? "0" : "" + item.activities.length);
		holder.serviceCount.setText(item.services == null ? "0" : "" + item.services.length);
		holder.receiverCount.setText(item.receivers == null ? "0" : "" + item.receivers.length);
		holder.permissionCount.setText(item.permissions == null ? "0" : "" + item.permissions.length);
		holder.providerCount.setText(item.providers == null ? "0" : "" + item.providers.length);
		holder.instrumentationCount.setText(item.instrumentation == null ? "0" : "" + item.instrumentation.length);
		holder.icon.setImageDrawable(item.applicationInfo.loadIcon(packageManager));

		return convertView;
	}

	/**
	 * An inner class, so it can read the enclosing adapter's cached labels; the comparison ignores
	 * case.
	 */
	private class NameComparator implements Comparator<PackageInfo> {
		@Override
		public int compare(PackageInfo a, PackageInfo b) {
			return String.CASE_INSENSITIVE_ORDER.compare(labels.get(a), labels.get(b));
		}
	}
	
	private class ReverseNameComparator implements Comparator<PackageInfo> {
		@Override
		public int compare(PackageInfo a, PackageInfo b) {
			// Swapping the arguments gives descending name order.
			return String.CASE_INSENSITIVE_ORDER.compare(labels.get(b), labels.get(a));
		}
	}

	private static class PackageViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView version;
		public TextView activityCount;
		public TextView serviceCount;
		public TextView receiverCount;
		public TextView providerCount;
		public TextView permissionCount;
		public TextView instrumentationCount;
	}
}
