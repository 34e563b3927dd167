/*
 * Fills list rows from a list of content-provider descriptors, one per entry. Each row shows the
 * name, the authority, and icons for enabled and exported state. A flag icon also shows on systems
 * where the provider flags field is read. Child views are found once per inflated row and reused
 * through the holder in the view's tag. A null list reports zero rows.
 */
package com.obvelin.appbrowser.adapter;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelin.appbrowser.R;

import java.util.List;

public class ProviderInfoAdapter extends BaseAdapter {
	private final Context context;
	private final List<ProviderInfo> items;

	public ProviderInfoAdapter(Context context,	List<ProviderInfo> items) {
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
		ProviderViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout_provider_info, parent, false);
			holder = new ProviderViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.authority = (TextView) convertView.findViewById(R.id.authority);
			holder.enabled = (ImageView) convertView.findViewById(R.id.enabled);
			holder.exported = (ImageView) convertView.findViewById(R.id.exported);
			holder.flags = (ImageView) convertView.findViewById(R.id.flags);
			convertView.setTag(holder);
		} else {
			holder = (ProviderViewHolder) convertView.getTag();
		}

		final ProviderInfo item = items.get(position);
		holder.name.setText(item.name);
		// The authority string is shown as stored, so a provider with several authorities shows
		// them all in one line.
		holder.authority.setText(item.authority);
		holder.enabled.setImageResource(item.enabled ? R.drawable.enabled_black_24 : R.drawable.enabled_transparent_24);
		holder.exported.setImageResource(item.exported ? R.drawable.exported_black_24 : R.drawable.exported_transparent_24);

		// Below API 17 the flag icon is hidden instead. INVISIBLE keeps its space, so the other
		// icons stay in the same place across rows.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			holder.flags.setImageResource((item.flags == 0) ? R.drawable.flag_transparent_24 : R.drawable.flag_24);
		} else {
			holder.flags.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds one row's two text views and three icons.
	 */
	private static class ProviderViewHolder {
		public ImageView flags;
		public ImageView enabled;
		public ImageView exported;		
		public TextView name;
		public TextView authority;
	}
}
