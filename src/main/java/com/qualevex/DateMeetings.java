/*
 * Lets the user pick a start and an end date and lists the meetings a web service returns for that
 * range and the stored user id. Each date field opens its own picker dialog, which writes the
 * chosen day into that field. The search button copies both fields into startDateString and
 * endDateString, which the background task then reads. The reply is parsed by TodayParseXml into
 * the shared list field, which onPostExecute shows through CustomBaseAdapter or replaces with the
 * no-record text. After the first search, firstTime stays false, so a recreated view repeats the
 * search with the stored dates.
 */
package com.qualevex;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DateMeetings extends Fragment implements View.OnClickListener {

	private Context mContext;
	private View view;
	private ListView mListView;
	private ImageView mSearchImage;

	String startDateString, endDateString;
	private EditText mStartDate, mEndDate;
	private SimpleDateFormat dateFormatter;
	private DatePickerDialog STARTPickerDialog;
	private DatePickerDialog ENDPickerDialog;
	List<LangModel> list;
	private TextView mTextNoRecord;
	private String userId;

	CustomBaseAdapter adapter;
	private LinearLayout mDateLayout;

	/**
	 * Starts true so the first view shows no results until the user searches. onClick sets it
	 * false for the rest of the fragment's life.
	 */
	boolean firstTime = true;
	SearchDateMeetingTask searchTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.meetings_types, container, false);
		mContext = getActivity();
		// The pickers format with this pattern and then swap "-" for "/". Day 5 of month index 2
		// becomes "05-03-" plus the four-digit year, and then "05/03/" plus that year.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		// Falls back to an empty string when no "USER_ID" is stored, and that empty value is still
		// sent with the search.
		userId = PreferenceConnector.readString(mContext, "USER_ID", "");

		mListView = (ListView) view.findViewById(R.id.EventListView);
		mDateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
		mDateLayout.setVisibility(View.VISIBLE);
		mStartDate = (EditText) view.findViewById(R.id.editstartDate);
		mEndDate = (EditText) view.findViewById(R.id.editendDate);
		mSearchImage = (ImageView) view.findViewById(R.id.SearchBtn);
		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);

		mStartDate.setText("");
		mEndDate.setText("");

		mStartDate.setOnClickListener(this);
		mEndDate.setOnClickListener(this);
		// Without focus the fields never bring up the keyboard, so their text changes only through
		// the picker callbacks.
		mStartDate.setFocusable(false);
		mEndDate.setFocusable(false);
		mSearchImage.setOnClickListener(this);

		// Builds both dialogs now so the click handler can show them without creating them again.
		openDatePicker();

		mListView.setVisibility(View.GONE);
		// The search fields keep their values while the view is torn down and rebuilt. Coming back
		// to this screen after a search therefore runs the same query again, and onDestroyView
		// cancels the task it replaces.
		if (!firstTime) {
			searchTask = new SearchDateMeetingTask();
			searchTask.execute();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reply still under way has no screen left to show in: it is dropped, and its dialog
		// closed. onCreateView searches again when the screen comes back.
		if (searchTask != null) {
			searchTask.cancel(false);
			searchTask.mDialog.dismiss();
		}
	}

	private void openDatePicker() {

		// Both pickers open on today's date, read once when the view is created.
		Calendar newCalendar = Calendar.getInstance();
		STARTPickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// monthOfYear is zero-based, as Calendar expects, so it is passed through
				// unchanged. Only the date part reaches the text field.
				newDate.set(year, monthOfYear, dayOfMonth);
				String date = dateFormatter.format(newDate.getTime()).replace("-", "/");
				mStartDate.setText(date);
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		ENDPickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				String date = dateFormatter.format(newDate.getTime()).replace("-", "/");
				mEndDate.setText(date);
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SearchBtn:
			firstTime = false;
			// Whatever text the fields hold is sent as is, which is an empty string when no date
			// was picked.
			startDateString = mStartDate.getText().toString();
			endDateString = mEndDate.getText().toString();
			Log.d("DATES..........", startDateString + "....." + endDateString);
			searchTask = new SearchDateMeetingTask();
			searchTask.execute();

			break;
		case R.id.editstartDate:
			STARTPickerDialog.show();
			break;
		case R.id.editendDate:
			ENDPickerDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds the list from scratch on every call. A record starts at the opening tag
	 * SplashActivity.PREFIX + "SearchMeet" and joins the list at the matching closing tag. Tag
	 * names are compared without regard to case.
	 */
	public void TodayParseXml(String xmlStr) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();
			String currentTag = null;

			LangModel model = null;
			// Holds the text of the latest TEXT event. Each closing tag copies it into the
			// matching model setter.
			String text = "";
			list = new ArrayList<LangModel>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is read before the switch, but it is used only in the START_TAG and
				// END_TAG cases, where a tag name exists.
				currentTag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (currentTag.equalsIgnoreCase(SplashActivity.PREFIX + "SearchMeet")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (currentTag.equalsIgnoreCase("VoterName")) {
						model.setName(text);
						System.out.println("Sigle: " + text);

					} else if (currentTag.equalsIgnoreCase("id")) {
						model.setId(text);
						System.out.println("url: " + text);
					} else if (currentTag.equalsIgnoreCase("Addr")) {
						model.setmAddress(text);
					} else if (currentTag.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
					} else if (currentTag.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
					} else if (currentTag.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);

					} else if (currentTag.equalsIgnoreCase("City")) {
						model.setCity(text);
					} else if (currentTag.equalsIgnoreCase("Gender")) {
						model.setGender(text);

					} else if (currentTag.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
					} else if (currentTag.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
					} else if (currentTag.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
					} else if (currentTag.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
					} else if (currentTag.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
					} else if (currentTag.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
					} else if (currentTag.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
					} else if (currentTag.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
					} else if (currentTag.equalsIgnoreCase("State")) {
						model.setState(text);
					} else if (currentTag.equalsIgnoreCase("sno")) {
						model.setSNo(text);
					} else if (currentTag.equalsIgnoreCase("MemNo")) {

						model.setMemNo(text);
					} else if (currentTag.equalsIgnoreCase("Nm")) {

						model.setFirstName(text);
					} else if (currentTag.equalsIgnoreCase("LastName")) {

						model.setLastName(text);
					} else if (currentTag.equalsIgnoreCase("MiddleName")) {

						model.setMiddleName(text);
					} else if (currentTag.equalsIgnoreCase("FatherName")) {

						model.setFatherName(text);
					} else if (currentTag.equalsIgnoreCase("houseno")) {

						model.setHouseNo(text);
					} else if (currentTag.equalsIgnoreCase("streetname")) {

						model.setStreetname(text);
					} else if (currentTag.equalsIgnoreCase("area")) {

						model.setArea(text);
					} else if (currentTag.equalsIgnoreCase("pagecount")) {

					} else if (currentTag.equalsIgnoreCase("VotingStatus")) {

						model.setVotingStatus(text);

					} else if (currentTag.equalsIgnoreCase("Vstatus")) {
						Log.d("NextMeetingTime::::", text);
						model.setVStatus(text);
					} else if (currentTag.equalsIgnoreCase("NextMeetingTime")) {
						Log.d("NextMeetingTime::", text);
						model.setNextMeetTime(text);
					} else if (currentTag.equalsIgnoreCase("nxtmeetdt")) {

						model.setNextMeetDate(text);
					} else if (currentTag.equalsIgnoreCase("MeetingShedual")) {

						model.setMeetingSchedule(text);
					} else if (currentTag.equalsIgnoreCase("StsColor")) {

						model.setStsColor(text);
					} else if (currentTag.equalsIgnoreCase("Remark")) {

						model.setRemark(text);
					} else if (currentTag.equalsIgnoreCase("cfno")) {

						model.setCfNo(text);
					} else if (currentTag.equalsIgnoreCase("FamilyMemberID")) {

						model.setFamilyMemberId(text);
					} else if (currentTag.equalsIgnoreCase("Birth_Place")) {

					} else if (currentTag.equalsIgnoreCase(SplashActivity.PREFIX + "SearchMeet")) {
						list.add(model);
						model = null;
					}
					// Cleared after every closing tag, so a field gets only text seen since the
					// previous closing tag, or "" when there was none.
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

	/**
	 * Runs one search. The dialog blocks the screen while the request runs on a background thread.
	 */
	class SearchDateMeetingTask extends AsyncTask<String, Void, String> {

		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			// Not cancelable, so the user waits until onPostExecute or onDestroyView closes it.
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The params passed to execute are ignored. The dates and user id come from the
			// fragment's fields, set before execute.
			WebserviceCall webserviceCall = new WebserviceCall();
			return webserviceCall.getResponseFromServer("SearchMeet",
					startDateString, endDateString, userId);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();

			Log.d("SEARCH DATE WISE MEETING RESPONSE", result);
			// Fills the list field that the size check below reads.
			TodayParseXml(result);
			// An empty result hides the list and shows only the no-record text.
			if (list.size() <= 0) {
				mTextNoRecord.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mTextNoRecord.setVisibility(View.GONE);
				adapter = new CustomBaseAdapter(mContext, list);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				// Hides any open keyboard once results appear.
				Utility.hideSoftInput(getActivity());
			}
		}
	}

}
