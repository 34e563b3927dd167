/*
 * Fills list rows from a list of activity descriptors. Each row shows the class name without its
 * package prefix, plus four icons for enabled, exported, nonzero flags and nonzero configChanges.
 * Row views are reused: the first time a row is built, its child views are found once and kept in
 * a holder stored as the view's tag. Later calls only rebind the values. A null list counts as
 * empty, so getView is never asked for a row.
 */
package com.obvelin.appbrowser.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelin.appbrowser.R;

import java.util.List;

public class ActivityInfoAdapter extends BaseAdapter {
	private final Context context;
	private final List<ActivityInfo> items;

	public ActivityInfoAdapter(Context context,	List<ActivityInfo> items) {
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

	/**
	 * A recycled convertView already carries its holder in the tag, so lookups by id happen only
	 * when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder = null;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false applies the row layout's parameters without
			// adding the view, since the list adds it itself.
			convertView = inflater.inflate(R.layout.rowlayout_activity_info, parent, false);
			
			holder = new ActivityViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.enabled = (ImageView) convertView.findViewById(R.id.enabled);
			holder.exported = (ImageView) convertView.findViewById(R.id.exported);
			holder.flags = (ImageView) convertView.findViewById(R.id.flags);
			holder.configChanges = (ImageView) convertView.findViewById(R.id.configChanges);
			
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}
		
		final ActivityInfo item = items.get(position);
		// When the class name begins with the package name, the prefix is stripped. For example,
		// package "com.x.app" and name "com.x.app.Main" show as ".Main", and a class outside the
		// package shows in full.
		holder.name.setText(item.name.startsWith(item.packageName) ? item.name.replaceFirst(item.packageName, "") : item.name);
		holder.enabled.setImageResource(item.enabled ? R.drawable.enabled_black_24 : R.drawable.enabled_transparent_24);
		holder.exported.setImageResource(item.exported ? R.drawable.exported_black_24 : R.drawable.exported_transparent_24);
		// Any set bit at all shows the filled flag icon, so both this icon and the configChanges
		// icon show only zero against nonzero.
		holder.flags.setImageResource((item.flags == 0) ? R.drawable.flag_transparent_24 : R.drawable.flag_24);
		holder.configChanges.setImageResource((item.configChanges == 0) ? R.drawable.config_transparent_24 : R.drawable.config_24);
		
		return convertView;
	}
		
	/**
	 * Caches a row's child views so rebinding skips the findViewById calls.
	 */
	private static class ActivityViewHolder {
		public ImageView flags;
		public ImageView enabled;
		public ImageView exported;
		public ImageView configChanges;
		public TextView name;
	}
}
