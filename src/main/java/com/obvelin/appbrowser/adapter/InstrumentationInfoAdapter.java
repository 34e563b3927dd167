/*
 * Fills list rows from a list of instrumentation descriptors, one row per entry, showing the name,
 * source directory and data directory. Rows use the same holder pattern as the other adapters:
 * child views are found once when the row is inflated, kept in the view's tag, and rebound on
 * every call. A null list reports zero rows.
 */
package com.obvelin.appbrowser.adapter;

import android.content.Context;
import android.content.pm.InstrumentationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.dump.DisplayUtils;

import java.util.List;

public class InstrumentationInfoAdapter extends BaseAdapter {
	private final Context context;
	private final List<InstrumentationInfo> items;

	/**
	 * The list is held as given, not copied, so it must not change while the list view shows it,
	 * or the counts and rows will disagree.
	 */
	public InstrumentationInfoAdapter(Context context, List<InstrumentationInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstrumentationViewHolder holder = null;
		
		// Only a new row needs inflating and its views looked up; a recycled one gets its holder
		// back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout_instrumentation_info, parent, false);
			
			holder = new InstrumentationViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.dataDir = (TextView) convertView.findViewById(R.id.dataDir);
			
			convertView.setTag(holder);
		} else {
			holder = (InstrumentationViewHolder) convertView.getTag();
		}
		
		final InstrumentationInfo item = items.get(position);
		holder.name.setText(item.name);
		// Both paths go through DisplayUtils.valueOrNotAvailable rather than straight into the
		// text view. The name is set directly.
		holder.source.setText(DisplayUtils.valueOrNotAvailable(item.sourceDir));
		holder.dataDir.setText(DisplayUtils.valueOrNotAvailable(item.dataDir));
		
		return convertView;
	}
		
	/**
	 * Holds one row's three text views between binding calls.
	 */
	private static class InstrumentationViewHolder {
		public TextView name;
		public TextView source;
		public TextView dataDir;
	}
}
