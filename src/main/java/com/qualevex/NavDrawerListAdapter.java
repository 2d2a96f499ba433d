/*
 * Adapts a caller-owned list of NavDrawerItem to a ListView, binding each item's icon resource and
 * title into a list_group row.
 */
package com.qualevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's rows: each NavDrawerItem's icon and title in a list_group row.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes the caller makes to the list show up once the adapter is told
	 * the data changed.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay the same if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered, and with attachToRoot false so that the
		// ListView adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.GroupIcon)).setImageResource(navDrawerItems.get(position).getIcon());
		((TextView) convertView.findViewById(R.id.GroupTitle)).setText(navDrawerItems.get(position).getTitle());
		return convertView;
	}
}
