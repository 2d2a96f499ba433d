/*
 * Shows polling centre records in a list, one row per PollingCenterList element, with five
 * sections for room, centre, area, city and state. getView inflates a fresh row on every call and
 * hides any section whose value is exactly "-", showing and filling the others.
 */
package com.qualevex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

	Activity context;
	ArrayList<PollingCenterList> arylist;
	LayoutInflater inflater = null;

	public CustomAdapter(Context context, ArrayList<PollingCenterList> arylist) {
		// The cast means the adapter must be given an Activity; any other Context fails here with
		// a ClassCastException.
		this.context = (Activity) context;
		this.arylist = arylist;
	}

	@Override
	public int getCount() {
		return arylist.size();
	}

	@Override
	public Object getItem(int position) {
		return arylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout linearlayoutroom, linearlayoutcenter, linearlayoutareaname, linearlayoutcityname, linearlayoutstatename;
		
		// convertView is not reused, so each call inflates and looks up a new row view.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.votingcenterlist, parent,false);
		
		linearlayoutroom = (LinearLayout) rowView.findViewById(R.id.linearLayout1);
		linearlayoutcenter = (LinearLayout) rowView.findViewById(R.id.linearLayout2);
		linearlayoutareaname = (LinearLayout) rowView.findViewById(R.id.linearLayout3);
		linearlayoutcityname = (LinearLayout) rowView.findViewById(R.id.linearLayout4);
		linearlayoutstatename = (LinearLayout) rowView.findViewById(R.id.linearLayout5);
		
		
		TextView textroomno = (TextView) rowView.findViewById(R.id.roomno);
		TextView textCentreName = (TextView) rowView.findViewById(R.id.CenterName);
		TextView textAreaName = (TextView) rowView.findViewById(R.id.AreaName);
		TextView textCityName = (TextView) rowView.findViewById(R.id.CityName);
		TextView textStateName = (TextView) rowView.findViewById(R.id.StateName);
		
		// Only an exact "-" hides a section; "" or " - " are shown as text. Visibility is set in
		// both branches, so each row's state depends only on its own record.
		if (arylist.get(position).getRoomNo().equals("-")) {
			linearlayoutroom.setVisibility(View.GONE);}
		else {
			linearlayoutroom.setVisibility(View.VISIBLE);
			textroomno.setText(arylist.get(position).getRoomNo());
		}
		
		if (arylist.get(position).getCentreName().equals("-")){
			linearlayoutcenter.setVisibility(View.GONE);}
		else{
			linearlayoutcenter.setVisibility(View.VISIBLE);
			textCentreName.setText(arylist.get(position).getCentreName());
		}
		
		if (arylist.get(position).getAreaName().equals("-")){
			linearlayoutareaname.setVisibility(View.GONE);}
		else{
			linearlayoutareaname.setVisibility(View.VISIBLE);
			textAreaName.setText(arylist.get(position).getAreaName());
		}
		
		if (arylist.get(position).getCityName().equals("-")){
			linearlayoutcityname.setVisibility(View.GONE);}
		else{
			linearlayoutcityname.setVisibility(View.VISIBLE);
			textCityName.setText(arylist.get(position).getCityName());
		}
		
		if (arylist.get(position).getStateName().equals("-")){
			linearlayoutstatename.setVisibility(View.GONE);}
		else{
		linearlayoutstatename.setVisibility(View.VISIBLE);
			textStateName.setText(arylist.get(position).getStateName());
		}
		return rowView;
	}


}
