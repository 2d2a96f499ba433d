/*
 * Shows the search results passed in its arguments as a read-only list, with delete mode off, or a
 * "no record" message when the list is empty. Tapping a row opens ReferSearchNext with the chosen
 * record and adds that step to the back stack.
 */
package com.qualevex;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ReferSearch extends Fragment{
	
	private View view;
	private Context mContext;
	private Bundle mBundle;
	private ArrayList<LangModel> mList;
	private ReferAdapter mAdapter;
	private ListView mListView;
	private TextView mTextNoRecord;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.refer_search, container,false);
		initialise(view);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						
				Bundle bundle = new Bundle();
				// The selected record goes to the next fragment as a Parcelable under the key that
				// ReferSearchNext reads.
				bundle.putParcelable("SERCH_CLICKED_DATA_OBJECT",mList.get(position));
				Fragment fragment = new ReferSearchNext();
				fragment.setArguments(bundle);
				// Replacing the profile container and adding to the back stack lets Back return to
				// these results.
				getFragmentManager().beginTransaction().replace(R.id.profile_fragment, fragment).addToBackStack("ReferSearchNext").commit();
				
			}
		});
		return view;
	}
	/**
	 * Requires arguments holding a "SEARCH_LIST" parcelable list; both views start hidden and
	 * exactly one is then shown.
	 */
	private void initialise(View view)
	{
		mContext = getActivity();
		mBundle = getArguments();
		mList = mBundle.getParcelableArrayList("SEARCH_LIST");
		mAdapter = new ReferAdapter(mContext, mList,false);
		mListView = (ListView) view.findViewById(R.id.EventListView);
		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);
		mTextNoRecord.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		if(mList.size()>0)
		{
			mListView.setVisibility(View.VISIBLE);
				// The adapter is attached only when there are rows to show.
				mListView.setAdapter(mAdapter);
		}
		else
		{
			mTextNoRecord.setVisibility(View.VISIBLE);
			mTextNoRecord.setTextColor(getResources().getColor(R.color.white));
		}
		
	}

}
