/*
 * Shows the meeting reports for one reference id. The id arrives in the fragment's arguments under
 * "REFFER_ID". ShowReferenceTask sends it to the "VoterMeetingReports" service with a sort order
 * taken from the "byDate" preference. ShowReferenceParseXml turns the reply into
 * mShowReferenceList, which DetailsAdapter displays, and a "NO RESULT FOUND" text appears instead
 * when the list is empty.
 */
package com.qualevex;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Details extends Fragment {

	private View view;
	public static int SELECTED_ID = 0;
	public int PAGE_SELECTED_ID = 1;
	ListView mListView;
	EditText mEditText;
	Context mContext;

	LinearLayout mSearchLayout, mHeaderLayout;
	ImageView mImageView, advanceImageView;

	TextView mTextNoRecord;
	List<LangModel> list, mShowReferenceList;
	String presentCompanyId;
	String[] nameArray, phoneArray, AddressArray;
	ArrayList<String> voterIdList;

	String userId;
	boolean updateResult;
	Button mBtnCreateRef, mBtnShowRef;

	Boolean mIsNormal;
	TodayMeetingAdapter adapter;
	String mCategory, value, mTextinputValue, pageNum, orderBy;
	Bundle mBundle;
	Boolean mIsSearch, mIsAdvSearch;

	String selectedSpinnerItem = null;
	boolean todayMeetResult = false;
	ProgressDialog pDialog;

	boolean loadmore;

	Map<String, String> params;

	DatePickerDialog TODAYPickerDialog;
	String refer_id = "";

	List<String> homeaddresslist;
	List<String> officeaddrlist;
	boolean CLICKABLE = false;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.details, container, false);
		mTextinputValue = "";
		mContext = getActivity();

		mBundle = getArguments();
		// The fragment must be created with an arguments Bundle, since getArguments is
		// dereferenced here without a check.
		refer_id = mBundle.getString("REFFER_ID");

		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);
		mListView = (ListView) view.findViewById(R.id.EventListView);
		mHeaderLayout = (LinearLayout) view.findViewById(R.id.headerLayout);

		// The request starts each time the view is created, so returning to this screen reloads
		// the reports.
		ShowReferenceTask showRefTask = new ShowReferenceTask();
		showRefTask.execute(refer_id);

		return view;
	}


	/**
	 * Starts a LangModel at each opening VoterMeetingReport tag and adds it to a freshly built
	 * mShowReferenceList at the closing tag. Field tags are matched without regard to case.
	 */
	public void ShowReferenceParseXml(String xmlStr) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();
			String currentTag = null;

			LangModel model = null;
			String text = "";
			// Replaced on every call, so earlier results never mix with a new reply.
			mShowReferenceList = new ArrayList<LangModel>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				currentTag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (currentTag.equalsIgnoreCase("VoterMeetingReport")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (currentTag.equalsIgnoreCase("NxtMetingTim")) {
						model.setNextMeetTime(text);
						System.out.println("url: " + text);
						Log.d("NxtMetingTim", text);

					} else if (currentTag.equalsIgnoreCase("VoterName")) {
						model.setName(text);
						System.out.println("url: " + text);
						Log.d("VoterName", text);
					} else if (currentTag.equalsIgnoreCase("Remark")) {
						model.setRemark(text);
						Log.d("Remark", text);
					} else if (currentTag.equalsIgnoreCase("NxtMetingDt")) {
						Log.d("NxtMetingDt", text);
						model.setNextMeetDate(text);
					} else if (currentTag.equalsIgnoreCase("Vstatus")) {
						Log.d("Vstatus", text);
						model.setVStatus(text);
					} else if (currentTag.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
					} else if (currentTag.equalsIgnoreCase("VoterMeetingReport")) {
						mShowReferenceList.add(model);
						Log.d("mShowReferenceList.size()", String.valueOf(mShowReferenceList.size()));
						model = null;
					}
					// Reset after each closing tag, so a field tag with no text after the previous
					// closing tag stores "".
					text = "";
					break;
				default:
					// nothing for the moment
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// show Reference Results
	class ShowReferenceTask extends AsyncTask<String, Void, String> {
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
			// The preference defaults to "on", so reports sort ascending unless "byDate" holds
			// some other value, which gives "desc".
			if (PreferenceConnector.readString(mContext, "byDate", "on").equals("on")) {
				orderBy = "asc";
			} else {
				orderBy = "desc";
			}
			Log.d("ORDER BY KEY", orderBy);
			Log.d("DETAILS PAGE REFER_ID........", params[0]);
			WebserviceCall webserviceCall = new WebserviceCall();
			// params[0] is the reference id passed to execute in onCreateView.
			String response = webserviceCall.getResponseFromServer("VoterMeetingReports", params[0], orderBy);
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A fragment no longer in an activity (the screen rotated or closed while loading) drops
			// the reply: its dialog went with that activity's window.
			if (getActivity() == null)
				return;
			if (mDialog.isShowing())
				mDialog.dismiss();

			Log.d("SHOW REFERENCE RESULT", result);
			ShowReferenceParseXml(result);

			Log.d("mShowReferenceList.size()", mShowReferenceList.size() + "");
			// The adapter is built before the size check but is attached only when the list has
			// entries.
			DetailsAdapter adapter = new DetailsAdapter(mContext, mShowReferenceList);
			if (mShowReferenceList.size() <= 0) {
				mListView.setVisibility(View.GONE);
				mHeaderLayout.setVisibility(View.GONE);
				mTextNoRecord.setVisibility(View.VISIBLE);
				mTextNoRecord.setText("NO RESULT FOUND");
			} else {
				mTextNoRecord.setVisibility(View.GONE);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				mHeaderLayout.setVisibility(View.VISIBLE);
				Utility.hideSoftInput(getActivity());
			}

		}
	}

	/**
	 * Returns Fragment.isVisible(): true only while the fragment is added, not hidden, and its
	 * view is attached and visible.
	 */
	public boolean isScreenVisible() {
		return isVisible();
	}

}
