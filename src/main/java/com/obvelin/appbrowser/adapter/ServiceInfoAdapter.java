/*
 * Fills list rows from a list of service descriptors, one per entry. Each row shows the class name
 * without its package prefix and icons for enabled and exported state. From API 14 on it also
 * shows whether any flags bit is set. Child views are looked up once per inflated row and kept in
 * the tag holder for reuse. A null list reports zero rows.
 */
package com.obvelin.appbrowser.adapter;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelin.appbrowser.R;

import java.util.List;

public class ServiceInfoAdapter extends BaseAdapter {
	private final Context context;
	private final List<ServiceInfo> items;

	public ServiceInfoAdapter(Context context, List<ServiceInfo> items) {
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
		ServiceViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout_service_info, parent, false);

			holder = new ServiceViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.enabled = (ImageView) convertView.findViewById(R.id.enabled);
			holder.exported = (ImageView) convertView.findViewById(R.id.exported);
			holder.flags = (ImageView) convertView.findViewById(R.id.flags);

			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		final ServiceInfo item = items.get(position);
		holder.name.setText(item.name);

		// ServiceInfo's flags field arrived with API 14, so older systems drop the icon. GONE
		// removes its space from the row rather than leaving a gap.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			holder.flags.setVisibility(View.GONE);
		} else {
			holder.flags.setImageResource((item.flags == 0) ? R.drawable.flag_transparent_24 : R.drawable.flag_24);
		}
		
		// For package "com.x.app", the service "com.x.app.Sync" shows as ".Sync", and a service
		// outside the package keeps its full name.
		holder.name.setText(item.name.startsWith(item.packageName) ? item.name.replaceFirst(item.packageName, "") : item.name);
		holder.enabled.setImageResource(item.enabled ? R.drawable.enabled_black_24 : R.drawable.enabled_transparent_24);
		holder.exported.setImageResource(item.exported ? R.drawable.exported_black_24 : R.drawable.exported_transparent_24);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			holder.flags.setImageResource((item.flags == 0) ? R.drawable.flag_transparent_24 : R.drawable.flag_24);
		}

		return convertView;
	}

	/**
	 * Holds one row's name and its three icons.
	 */
	private static class ServiceViewHolder {
		public ImageView flags;
		public ImageView enabled;
		public ImageView exported;
		public TextView name;
	}
}
