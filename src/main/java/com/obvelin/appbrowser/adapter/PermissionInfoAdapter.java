/*
 * Fills list rows from a list of permission descriptors, one row per entry, showing the permission
 * name and up to four star icons. The star count grows with the base protection level. Child views
 * are looked up once per inflated row and kept in a holder in the view's tag. A null list reports
 * zero rows.
 */
package com.obvelin.appbrowser.adapter;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelin.appbrowser.R;

import java.util.List;

public class PermissionInfoAdapter extends BaseAdapter {
	private final Context context;
	private final List<PermissionInfo> items;

	public PermissionInfoAdapter(Context context, List<PermissionInfo> items) {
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
		PermissionViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout_permission_info, parent, false);

			holder = new PermissionViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.star4);

			convertView.setTag(holder);
		} else {
			holder = (PermissionViewHolder) convertView.getTag();
		}

		// Stars are rated from the row's own permission every time, not carried over from whatever
		// the recycled view showed before.
		final PermissionInfo item = items.get(position);
		holder.name.setText(item.name);

		// All four stars are reset to the one-star state first. A recycled row could otherwise
		// keep stars from its previous permission, and any base level not tested below stays at
		// one star.
		holder.star1.setImageResource(R.drawable.permission_star_black_24);
		holder.star2.setImageResource(R.drawable.permission_transparent_24);
		holder.star3.setImageResource(R.drawable.permission_transparent_24);
		holder.star4.setImageResource(R.drawable.permission_transparent_24);

		// One more star for each stricter base protection level
		int baseLevel = item.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
		if (baseLevel == PermissionInfo.PROTECTION_DANGEROUS) {
			holder.star1.setImageResource(R.drawable.permission_star_black_24);
			holder.star2.setImageResource(R.drawable.permission_star_black_24);
		}
		if (baseLevel == PermissionInfo.PROTECTION_SIGNATURE) {
			holder.star1.setImageResource(R.drawable.permission_star_black_24);
			holder.star2.setImageResource(R.drawable.permission_star_black_24);
			holder.star3.setImageResource(R.drawable.permission_star_black_24);
		}
		// The combined signature-or-system level is the only case that fills all four stars.
		if (baseLevel == PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM) {
			holder.star1.setImageResource(R.drawable.permission_star_black_24);
			holder.star2.setImageResource(R.drawable.permission_star_black_24);
			holder.star3.setImageResource(R.drawable.permission_star_black_24);
			holder.star4.setImageResource(R.drawable.permission_star_black_24);
		}

		return convertView;
	}

	/**
	 * Holds one row's name and its four star images.
	 */
	private static class PermissionViewHolder {
		public TextView name;
		public ImageView star1;
		public ImageView star2;
		public ImageView star3;
		public ImageView star4;
	}
}
