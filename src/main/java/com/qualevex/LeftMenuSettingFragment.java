/*
 * Shows two switches that mirror the string preferences "byFirstName" and "byDate", each stored as
 * "on" or "off". Once the activity is created, it finds the switches in the inflated view and sets
 * them from the stored values. Only then does it attach listeners that write every later toggle
 * back under the same key.
 */
package com.qualevex;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.gc.materialdesign.views.Switch;

public class LeftMenuSettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

	Switch displayByName,displayByDate;
	private Context ctx;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.left_menu_setting, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getView();
		ctx=getActivity();
		initialise(v);
		
		// A missing key reads as "on", so on a first run the switch shows checked; any stored
		// value other than exactly "on" shows it unchecked.
		if(PreferenceConnector.readString(getActivity(), "byFirstName","on").equals("on")){
			displayByName.setChecked(true);
		}else{
			displayByName.setChecked(false);
		}
		
		if(PreferenceConnector.readString(getActivity(), "byDate","on").equals("on")){
			displayByDate.setChecked(true);
		}else{
			displayByDate.setChecked(false);
		}
		
		// The listeners are attached after the initial setChecked calls, so restoring the saved
		// state does not itself write preferences.
		displayByName.setOncheckListener(new Switch.OnCheckListener() {
			
			@Override
			public void onCheck(boolean check) {
				if(check){
					PreferenceConnector.writeString(getActivity(), "byFirstName","on");
				}else{
					PreferenceConnector.writeString(getActivity(), "byFirstName","off");
				}
			}
		});
		
		displayByDate.setOncheckListener(new Switch.OnCheckListener() {
			
			@Override
			public void onCheck(boolean check) {
				if(check){
					PreferenceConnector.writeString(getActivity(), "byDate","on");
				}else{
					PreferenceConnector.writeString(getActivity(), "byDate","off");
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.displayBy) {
			String value = isChecked ? "on" : "off";
			PreferenceConnector.writeString(getActivity(), "byFirstName",value);
			
		} else if (buttonView.getId() == R.id.date) {
			String value = isChecked ? "on" : "off";
			PreferenceConnector.writeString(getActivity(), "byDate",value);
		}
	}
	
	/**
	 * Needs the view hierarchy returned by onCreateView, so it can only run once getView is
	 * non-null, as it is in onActivityCreated.
	 */
	private void initialise(View v) {
		displayByName = (Switch)v.findViewById(R.id.displayBy);
		displayByDate = (Switch)v.findViewById(R.id.date);
	}

}
