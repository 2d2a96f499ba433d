/*
 * Loads the list of voting centres from a web service and shows it in a ListView, or a no-record
 * message when none come back. onCreateView hides both views and starts PoolingCenterTask. That
 * task's onPostExecute passes the XML reply to parsexml, which rebuilds poolingCenterList. It then
 * picks which of the two views to show from the list size.
 */
package com.qualevex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PollingCenter extends Fragment {
    private Context mContext;
    private ListView mListView;
    private TextView mTextNoRecord;
    private View mView;
    /**
     * Rebuilt by each parsexml call and read by PoolingCenterTask.onPostExecute.
     */
    private ArrayList<PollingCenterList> poolingCenterList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
        mView = inflater.inflate(R.layout.pooling_center, container, false);
   
        mContext=getActivity();
        
        mListView=(ListView) mView.findViewById(R.id.EventListView);
        mTextNoRecord=(TextView) mView.findViewById(R.id.norecord);
        // Both stay hidden until the reply decides which one to show.
        mListView.setVisibility(View.GONE);
        mTextNoRecord.setVisibility(View.GONE);
        
        new PoolingCenterTask().execute();
 
        return mView;
    }
    /**
     * Each VoringCenterList start tag begins a new PollingCenterList, each child end tag copies
     * the latest text into the matching setter, and the closing VoringCenterList tag appends the
     * entry. Exceptions are swallowed, keeping whatever entries were added before them.
     */
    public void parsexml(String xmlStr) {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			PollingCenterList modelvotingcenterlist = null;
			String text = null;
		    // Created before the loop, so a reply with no VoringCenterList elements yields an
		    // empty list.
		    poolingCenterList = new ArrayList<PollingCenterList>();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
 
					  if (name.equalsIgnoreCase("VoringCenterList")) {
						modelvotingcenterlist = new PollingCenterList();
					   }
 
					break;
				case XmlPullParser.TEXT:
 
					text = parser.getText();

					break;
				case XmlPullParser.END_TAG:
					// The latest text node is the content of the leaf just closed, e.g. RoomNo
					// holding 12 leads to setRoomNo("12").
					if (name.equalsIgnoreCase("id")) {
 
						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setId(text);

					} else if (name.equalsIgnoreCase("RoomNo")) {
 
						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setRoomNo(text);

					} else if (name.equalsIgnoreCase("Centreid")) {
 
						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setCentreid(text);

					} else if (name.equalsIgnoreCase("areaid")) {
						 
						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setAreaid(text);

					} else if (name.equalsIgnoreCase("Cityid")) {

						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setCityid(text);

					} else if (name.equalsIgnoreCase("Stateid")) {

						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setStateid(text);

					} else if (name.equalsIgnoreCase("CentreName")) {

						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setCentreName(text);

					} else if (name.equalsIgnoreCase("AreaName")) {

						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setAreaName(text);

					} else if (name.equalsIgnoreCase("CityName")) {

						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setCityName(text);

					} else if (name.equalsIgnoreCase("StateName")) {
 
						Log.d("DEBUG::::", "" + text);
						modelvotingcenterlist.setStateName(text);

					} 
					else if (name.equalsIgnoreCase("VoringCenterList")) {
						poolingCenterList.add(modelvotingcenterlist);
						Log.d("arylist:::", ""+ poolingCenterList.size());
					} 
					break;
				}
				event = parser.next();
			}
 
		} catch (Exception e) {

		}
	}

    class PoolingCenterTask extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			// The request is made with an empty voter id.
			String VoterID="";
			return webserviceCall.getResponseFromServer("VoringCenterList", VoterID );
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				
			if (mDialog.isShowing()) {
				mDialog.dismiss();}
			
		    Log.d("POOLING CENTER RESULT", result);
			parsexml(result);
			// Any parsed entry shows the list; otherwise only the no-record message is visible.
			if (poolingCenterList.size() > 0) {
				mListView.setAdapter(new CustomAdapter(mContext, poolingCenterList));
				mListView.setVisibility(View.VISIBLE);
				mTextNoRecord.setVisibility(View.GONE);

			} else {

				mListView.setVisibility(View.GONE);
				mTextNoRecord.setVisibility(View.VISIBLE);

			}

		}
	}
 
}
