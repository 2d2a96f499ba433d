/*
 * Shows a paged list of records fetched as XML from a web service: a strip of letter buttons loads
 * records for one letter, and a search box or an advanced search dialog runs a field-wise search.
 * Each request runs in an AsyncTask whose onPostExecute parses the reply into the shared list,
 * rebuilds the page buttons from the server's page count, and puts a new adapter on the ListView.
 * The mode flags, current page, search term and field are shared fields, so page buttons can
 * repeat whichever request ran last. Ticked rows and the chosen date are sent as one meeting
 * request, and the reply decides the toast shown.
 */
package com.qualevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScheduleMeeting extends Fragment implements OnClickListener, OnItemClickListener {

	/**
	 * Index into alphabets of the chosen letter, from 0 to 25. It is static, so every instance
	 * shares it and it survives the view being rebuilt, which is why onCreateView highlights and
	 * loads this letter again.
	 */
	public static int SELECTED_ID = 0;
	/**
	 * One-based number of the page shown; it is sent with the letter request and decides which
	 * page button is highlighted.
	 */
	public int PAGE_SELECTED_ID = 1;
	private View view;
	TextView mTextNoRecord;
	private DatePickerDialog DOAPickerDialog;
	private DatePickerDialog TODAYPickerDialog;
	String[] nameArray, phoneArray, AddressArray;

	ImageView mImageView, advanceImageView;
	String selectedSpinnerItem = null;

	Context mContext;

	ProgressDialog pDialog;

	/**
	 * Records of the latest list reply; each parse replaces it with a new list, and the adapter
	 * and onItemClick both index this same object, so row positions match.
	 */
	List<LangModel> list;

	/**
	 * Letter buttons are built in this order, and each button's tag is its index here.
	 */
	final String alphabets[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	ListView mListView;

	String pageNum;

	private SimpleDateFormat dateFormatter;

	EditText mEditText, mEditTextDate;

	Button mBtnMeetSchedule, mBtnMeetToday;
	int MAX_LIMIT = 0;
	int LIMIT = 200;
	/**
	 * Page count taken from the reply's pagecount element; SetNumView draws exactly this many page
	 * buttons.
	 */
	int PAGES_LIMIT = 0;

	static int startLimit = 0;
	static int endLimit = 10;

	String userId;

	Map<String, String> params;

	List<String> officeaddrlist;

	List<String> homeaddresslist;

	private LinearLayout pageLayout;

	/**
	 * Which request a page button repeats: letter list, simple search or field-wise search. The
	 * search methods set them before their request, and the letter task sets normal mode after its
	 * reply.
	 */
	Boolean mIsSearch, mIsAdvSearch, mIsNormal;

	String presentCompanyId;

	ArrayList<String> voterIdList;

	/**
	 * Search term and field code read by Search.doInBackground; they must be set before that task
	 * runs, because the task takes no arguments.
	 */
	String mTextinputValue, mCategory;

	/**
	 * Outcome of the last meeting submission, set by submitParseXml and read right after it in
	 * SubmitTask.onPostExecute.
	 */
	boolean todayMeetResult = false;

	ScheduleMeetingAdapter adapter;

	/**
	 * Letter sent with the alphabetic request, always kept equal to alphabets[SELECTED_ID].
	 */
	String value;

	boolean CHECK_BOX = true;

	/** The load or submission under way, and its dialog, both closed with the view. */
	AsyncTask<String, Void, String> task;
	ProgressDialog taskDialog;

	/**
	 * Builds the screen, wires the buttons, builds the letter strip and starts the first letter
	 * load. The date picker is made before returning, so the date field's click listener always
	 * has a dialog to show.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.schedule_meeting, container, false);

		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

		mTextinputValue = "";

		mContext = getActivity();

		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);

		mListView = (ListView) view.findViewById(R.id.EventListView);

		pageLayout = (LinearLayout) view.findViewById(R.id.pageLayout);

		mBtnMeetSchedule = (Button) view.findViewById(R.id.meetingScheduleBtn);

		mEditTextDate = (EditText) view.findViewById(R.id.editTextDate);

		mBtnMeetSchedule.setOnClickListener(this);

		mEditTextDate.setOnClickListener(this);

		params = new HashMap<String, String>();

		startLimit = 0;
		endLimit = LIMIT;
		// Follows the static SELECTED_ID, so a rebuilt view asks for the letter chosen last rather
		// than for A.
		value = alphabets[SELECTED_ID];
		mImageView = (ImageView) view.findViewById(R.id.SearchBtn);
		mImageView.setOnClickListener(this);

		advanceImageView = (ImageView) view.findViewById(R.id.AdvanceSearchBtn);
		advanceImageView.setOnClickListener(this);

		// The fragment needs arguments holding "userid"; every request sends this value.
		userId = getArguments().getString("userid");

		mEditText = (EditText) view.findViewById(R.id.SearchEditText);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.alphabetLayout);

		mListView.setOnItemClickListener(this);
		// One button per letter. The array is captured by each click listener so that one click
		// can re-highlight all 26 buttons.
		final TextView[] textViewArr = new TextView[alphabets.length];
		for (int i = 0; i < alphabets.length; i++) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.custom_data_view, null);
			TextView textView = (TextView) v.findViewById(R.id.textView);
			textView.setText(alphabets[i]);
			textViewArr[i] = textView;

			if (i == SELECTED_ID) {
				textView.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.search_list_bg_select));
			}
			Utility.hideSoftInput(getActivity());
			textView.setTag(i);

			linearLayout.addView(v);

			textView.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					Utility.hideSoftInput(getActivity());
					// The tag is the Integer set below; toString and parseInt turn it back into
					// the letter index.
					SELECTED_ID = Integer.parseInt(v.getTag().toString());
					list.clear();
					value = alphabets[SELECTED_ID];
					mEditText.setText("");

					for (int j = 0; j < textViewArr.length; j++) {
						if (j == SELECTED_ID) {
							textViewArr[j].setBackground(getActivity()
									.getResources().getDrawable(
											R.drawable.search_list_bg_select));
						} else {
							textViewArr[j].setBackground(getActivity()
									.getResources().getDrawable(
											R.drawable.search_list_bg));
						}
					}

					mTextNoRecord.setVisibility(View.GONE);
					startLimit = 0;
					endLimit = LIMIT;
					// A new letter always starts again on page 1 in normal mode, so the page
					// buttons built after the reply highlight page 1.
					PAGE_SELECTED_ID = 1;
					mIsNormal = true;
					mIsAdvSearch = false;
					mIsSearch = false;
					getData();
				}
			});
		}
		openDatePicker();
		new ScheduleMeetingTask().execute();
		return view;
	}

	/**
	 * Returns Fragment.isVisible, which is true only when the fragment is added, not hidden, and
	 * its view is attached and visible.
	 */
	public boolean isScreenVisible() {

		return isVisible();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reply still under way has no screen left to show in: it is dropped, and its dialog
		// closed. onCreateView loads the list again when the screen comes back.
		if (task != null) {
			task.cancel(false);
			taskDialog.dismiss();
		}
	}

	/**
	 * Every letter load uses a new task, because an AsyncTask instance can be executed only once.
	 */
	private void getData() {
		new ScheduleMeetingTask().execute();
	}

	/**
	 * Builds the shared progress dialog on first use and reuses that same instance on later calls.
	 */
	private void showProgressDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	/**
	 * Pull-parses a letter-list reply into a new list. Each alphabeticsearch start tag opens a
	 * record, each field's end tag copies the latest text into that record, and the record's end
	 * tag appends it. Any exception is caught and printed, leaving list with the records finished
	 * so far.
	 */
	public void parseXml(String xmlStr) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlStr));

			LangModel model = null;

			int eventType = xpp.getEventType();
			// Holds the most recent text event and is cleared at each end tag, so an element with
			// no text of its own yields an empty string rather than the previous field's value.
			String text = "";
			list = new ArrayList<LangModel>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("alphabeticsearch")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					// A field end tag outside any record finds model null, and the resulting
					// exception ends the parse through the catch below.
					if (name.equalsIgnoreCase("VoterName")) {
						model.setName(text);
						System.out.println("Sigle: " + text);
					} else if (name.equalsIgnoreCase("id")) {
						model.setId(text);
						System.out.println("url: " + text);
					} else if (name.equalsIgnoreCase("Addr")) {
						model.setmAddress(text);
					} else if (name.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
					} else if (name.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
					} else if (name.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);
					} else if (name.equalsIgnoreCase("City")) {
						model.setCity(text);
					} else if (name.equalsIgnoreCase("Gender")) {
						model.setGender(text);
					} else if (name.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
					} else if (name.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
					} else if (name.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
					} else if (name.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
					} else if (name.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
					} else if (name.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
					} else if (name.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
					} else if (name.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
					} else if (name.equalsIgnoreCase("State")) {
						model.setState(text);
					} else if (name.equalsIgnoreCase("sno")) {
						model.setSNo(text);
					} else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
					} else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
					} else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
					} else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
					} else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
					} else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					} else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					} else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
					} else if (name.equalsIgnoreCase("pagecount")) {
						// the server sends the number of pages directly
						PAGES_LIMIT = Integer.parseInt(text);
					} else if (name.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
					} else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
					} else if (name.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
					} else if (name.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
					} else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
					} else if (name.equalsIgnoreCase("alphabeticsearch")) {
						// A record enters the list only when its closing tag is reached, so a
						// reply cut short inside a record drops that record.
						list.add(model);
						model = null;
					}

					text = "";
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the field-wise request, which takes its term and field from mTextinputValue and
	 * mCategory rather than from the arguments, so callers store both before calling.
	 * PAGES_LIMIT is cleared first, so a response without a pagecount element draws no page
	 * buttons.
	 */
	private void searchData(String inputText, String searchCategory) {
		mIsSearch = false;
		mIsAdvSearch = true;
		mIsNormal = false;
		PAGES_LIMIT = 0;
		new Search().execute();
	}

	/**
	 * Clearing mCategory sends no field, so the term is looked for in every field, whatever the
	 * last advanced dialog chose.
	 */
	private void simpleSearchData(String inputText, String searchCategory) {
		mTextinputValue = inputText;
		mCategory = "";
		mIsSearch = true;
		mIsAdvSearch = false;
		mIsNormal = false;
		PAGES_LIMIT = 0;
		new Search().execute();
	}

	/**
	 * Redraws the page strip with PAGES_LIMIT buttons labelled from 1 upward, highlighting
	 * PAGE_SELECTED_ID. For example, a count of 3 with page 2 selected gives buttons 1, 2 and 3,
	 * with 2 highlighted. A count of 0 leaves the strip empty.
	 */
	void SetNumView() {

		pageLayout.removeAllViews();
		final TextView[] textViewArr = new TextView[PAGES_LIMIT];

		for (int i = 0; i < textViewArr.length; i++) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.custom_data_view, null);
			TextView textView = (TextView) v.findViewById(R.id.textView);
			textView.setText((i + 1) + "");
			textViewArr[i] = textView;

			if (i + 1 == PAGE_SELECTED_ID) {
				textView.setBackground(mContext.getResources().getDrawable(
						R.drawable.search_list_bg_select));
			}
			// The tag is the page number as a string and is parsed back on click; it is one more
			// than the array index.
			textView.setTag((i + 1) + "");

			pageLayout.addView(v);

			textView.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					Utility.hideSoftInput(getActivity());
					// The clicked page becomes current before the request is repeated, so the
					// letter request sends it and the rebuilt strip highlights it.
					PAGE_SELECTED_ID = Integer.parseInt(v.getTag().toString());
					list.clear();
					for (int j = 0; j < textViewArr.length; j++) {
						if (j + 1 == PAGE_SELECTED_ID) {
							textViewArr[j].setBackground(getActivity()
									.getResources().getDrawable(
											R.drawable.search_list_bg_select));
						} else {
							textViewArr[j].setBackground(getActivity()
									.getResources().getDrawable(
											R.drawable.search_list_bg));
						}
					}

					mTextNoRecord.setVisibility(View.GONE);
					startLimit = 0;
					endLimit = LIMIT;
					// reload the selected page using the current search mode
					if (mIsNormal) {
						Log.d("NNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNN");
						Log.d("USER_ID", userId);
						Log.d("value", value);
						Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID + "");
						getData();
					} else {
						if (mIsAdvSearch) {
							Log.d("AAAAAAAAAAAAAAAAAA", "AAAAAAAAAA");
							Log.d("USER_ID", userId);
							Log.d("value", value);
							Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID + "");
							searchData(mTextinputValue, mCategory);
						} else if (mIsSearch) {
							Log.d("SSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSS");
							Log.d("USER_ID", userId);
							Log.d("value", value);
							Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID + "");
							simpleSearchData(mTextinputValue, mCategory);
						}
					}
				}
			});
		}
	}

	/**
	 * Works like parseXml, except that records are opened and closed by FieldWiseSearch tags. It
	 * reads the same field names into the same list, and also sets PAGES_LIMIT from pagecount.
	 */
	public void searcParseXml(String xmlStr) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlStr));

			LangModel model = null;

			int eventType = xpp.getEventType();
			String text = "";
			list = new ArrayList<LangModel>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("FieldWiseSearch")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("VoterName")) {
						model.setName(text);
						System.out.println("Sigle: " + text);
					} else if (name.equalsIgnoreCase("id")) {
						model.setId(text);
						System.out.println("url: " + text);
					} else if (name.equalsIgnoreCase("Addr")) {
						model.setmAddress(text);
					} else if (name.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
					} else if (name.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
					} else if (name.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);
					} else if (name.equalsIgnoreCase("City")) {
						model.setCity(text);
					} else if (name.equalsIgnoreCase("Gender")) {
						model.setGender(text);
					} else if (name.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
					} else if (name.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
					} else if (name.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
					} else if (name.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
					} else if (name.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
					} else if (name.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
					} else if (name.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
					} else if (name.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
					} else if (name.equalsIgnoreCase("State")) {
						model.setState(text);
					} else if (name.equalsIgnoreCase("sno")) {
						model.setSNo(text);
					} else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
					} else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
					} else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
					} else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
					} else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
					} else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					} else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					} else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
					} else if (name.equalsIgnoreCase("pagecount")) {
						PAGES_LIMIT = Integer.parseInt(text);
					} else if (name.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
					} else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
					} else if (name.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
					} else if (name.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
					} else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
					} else if (name.equalsIgnoreCase("FieldWiseSearch")) {
						list.add(model);
						model = null;
					}

					text = "";
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the date picker once per view, starting at the current date. Picking a date only
	 * fills the date field; the field's text is what the schedule button sends.
	 */
	private void openDatePicker() {

		Calendar newCalendar = Calendar.getInstance();
		DOAPickerDialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);

						// Locale.US keeps the digits in ASCII. Day 5 of month index 2 is formatted
						// as 05-03- and then becomes 05/03/, followed by the four-digit year,
						// since Calendar months start at 0.
						String date = dateFormatter.format(newDate.getTime())
								.replace("-", "/");
						mEditTextDate.setText(date);

					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * Rebuilds voterIdList from scratch on each call, taking MemNo from every adapter item that is
	 * both returned by getCheckedItems and still ticked. It needs an adapter, so a list reply must
	 * have arrived first.
	 */
	private ArrayList<String> getVoterIdList() {

		voterIdList = new ArrayList<String>();

		List<LangModel> checkedItems = adapter.getCheckedItems();
		for (LangModel checkedItem : checkedItems) {
			if (checkedItem.isCheckBoxCheck()) {

				voterIdList.add(checkedItem.getMemNo());

			}
		}

		return voterIdList;

	}

	/**
	 * Joins the ids with commas and adds none after the last one. For example, ids 12, 40 and 7
	 * give "12,40,7", one id gives just that id, and an empty list gives an empty string.
	 */
	private String getVoters(ArrayList<String> voterIdList) {

		String voterIdInString = "";

		for (Iterator<String> iterator = voterIdList.iterator(); iterator
				.hasNext();) {
			String voterId = iterator.next();
			voterIdInString += voterId
					+ (iterator.hasNext() ? "," : "");
		}
		// Empties the list it was given, which is the current voterIdList, so later size checks
		// rebuild it from the adapter.
		voterIdList.clear();

		Log.d("voterIdInString", voterIdInString);

		return voterIdInString;

	}

	/**
	 * Reads a meeting reply and sets todayMeetResult from the text of its todaymeetingResult
	 * element. Parse errors are caught, leaving the flag false.
	 */
	public void submitParseXml(String xmlStr) {
		todayMeetResult = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlStr));

			LangModel model = null;

			int eventType = xpp.getEventType();
			String text = null;
			// its own list: the field stays the one the adapter shows
			List<LangModel> list = new ArrayList<LangModel>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("todaymeetingResult")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("todaymeetingResult")) {
						model.setResponse(text);
						Log.d("TODAY MEET RESULT", text);

						// Only a case-insensitive "true" counts as success. todayMeetResult is
						// cleared before the parse, so a response without this element reports
						// failure.
						if (text.equalsIgnoreCase("true")) {
							todayMeetResult = true;
							// Refreshes the voterIdList field from the adapter's ticked rows, and
							// the returned list is not used here.
							getVoterIdList();
						} else
							todayMeetResult = false;
						System.out.println(text + "::::::::::::::::::::::::;"
								+ "text");
						System.out.println("model response: "
								+ model.getResponse());
					}
					break;
				default:
					break;
				}

				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dispatches clicks from the search icon, the advanced search icon, the schedule button and
	 * the date field, which all share this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SearchBtn:
			Utility.hideSoftInput(getActivity());
			mTextNoRecord.setVisibility(View.GONE);
			mTextinputValue = "";
			mCategory = "";
			// The typed term is stored in the field before the call, because the Search task reads
			// the field and not the method arguments.
			mTextinputValue = mEditText.getText().toString();
			mCategory = "A";
			PAGE_SELECTED_ID = 1;
			simpleSearchData(mEditText.getText().toString(), "A");
			break;
		case R.id.AdvanceSearchBtn:
			mTextinputValue = "";
			mCategory = "";
			mTextNoRecord.setVisibility(View.GONE);
			openDialog();
			break;
		case R.id.meetingScheduleBtn:
			// The first call only checks that some row is ticked. The second builds a fresh list
			// for getVoters to join. The date and joined ids are handed to SubmitTask in that
			// order, matching params[0] and params[1].
			if (getVoterIdList().size() > 0) {
				String date = mEditTextDate.getText().toString();
				String voters = getVoters(getVoterIdList());
				Log.d("DATEEEEEEEEEEE", date);
				Log.d("vvvvvvvvvvvvvvvvv", voters);
				new SubmitTask().execute(date, voters);
			} else {
				Toast.makeText(mContext, getResources().getString(R.string.textSelectOne),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.editTextDate:
			DOAPickerDialog.show();
			break;
		}
	}

	/**
	 * Shows the advanced search dialog. Its spinner stores a field code, and its OK button stores
	 * the term and code and then runs the field-wise search from page 1.
	 */
	private void openDialog() {

		String[] searchTypeOptions = { "All", "First Name", "Last Name",
				"Mobile no", "Address" };
		// Parallel to searchTypeOptions by position: "All" maps to an empty code, which searches
		// every field, and each other label maps to the element name that code searches.
		String[] OptionsCode = { "", "nm", "lastname", "MobileNo1", "Addr" };

		ArrayList<String> spinnerItems = new ArrayList<String>();
		for (int i = 0; i < searchTypeOptions.length; i++)
			spinnerItems.add(searchTypeOptions[i]);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.spinner_item, spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.searchdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Sizes the dialog from the activity's decor view, using 80% of its width and 70% of its
		// height. For example, a 1080 by 1920 pixel view gives 864 by 1344.
		dialog.getWindow().setLayout(
				(int) (((Activity) mContext).getWindow().peekDecorView()
						.getWidth() * 0.8f),
				(int) (((Activity) mContext).getWindow().peekDecorView()
						.getHeight() * 0.7f));

		Spinner searchType = (Spinner) dialog.findViewById(R.id.SearchDropDown);
		searchType.setAdapter(adapter);
		searchType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the code rather than the label, and it stays in the field after the dialog
				// closes.
				selectedSpinnerItem = OptionsCode[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView dialogTitleText = (TextView) dialog
				.findViewById(R.id.Searchtitletext);
		dialogTitleText.setTypeface(Typeface.createFromAsset(
				mContext.getAssets(), "fonts/Dosis-SemiBold.otf"));

		final EditText searchInputEdit = (EditText) dialog
				.findViewById(R.id.SearchEditText);

		Button AdvSearchButton = (Button) dialog.findViewById(R.id.OkButton);
		AdvSearchButton.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Dosis-SemiBold.otf"));
		AdvSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utility.hideSoftInput(getActivity());
				String inputText = searchInputEdit.getText().toString();
				System.out.println("Search Input: " + inputText
						+ "\nSpinner Item: " + selectedSpinnerItem);
				// The field values are set before searchData, because that method and its task
				// read these fields.
				mTextinputValue = inputText;
				mCategory = selectedSpinnerItem;
				PAGE_SELECTED_ID = 1;
				searchData(inputText, selectedSpinnerItem);
			}
		});

		dialog.show();
	}

	/**
	 * Opens UserDetails for the tapped row, copying the record's fields into a Bundle passed under
	 * "USER_DATA". Most keys repeat the XML element names, but HouseNo, StreetName and Area differ
	 * in case from those tags.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int mPosition,
			long id) {
		// The position can be used directly, because the adapter was built on this same list
		// object.
		LangModel item = list.get(mPosition);
		Bundle mBundle = new Bundle();
		mBundle.putString("VoterName", item.getName());
		mBundle.putString("id", item.getId());
		mBundle.putString("Addr", item.getmAddress());
		mBundle.putString("Emails", item.getEmails());
		mBundle.putString("MobileNo1", item.getmPhoneNumber());
		mBundle.putString("WordNo", item.getWordNo());
		mBundle.putString("City", item.getCity());
		mBundle.putString("Gender", item.getGender());
		mBundle.putString("Emailid2", item.getEmail2());
		mBundle.putString("Emailid3", item.getEmail3());
		mBundle.putString("Emailid4", item.getEmail4());
		mBundle.putString("Emailid5", item.getEmail5());
		mBundle.putString("MobileNo2", item.getMobileNo2());
		mBundle.putString("MobileNo3", item.getMobileNo3());
		mBundle.putString("MobileNo4", item.getMobileNo4());
		mBundle.putString("MobileNo5", item.getMobileNo5());
		mBundle.putString("State", item.getState());
		mBundle.putString("sno", item.getSNo());
		mBundle.putString("MemNo", item.getMemNo());
		mBundle.putString("VotingStatus", item.getVotingStatus());
		mBundle.putString("Nm", item.getFirstName());
		mBundle.putString("LastName", item.getLastName());
		mBundle.putString("HouseNo", item.getHouseNo());
		mBundle.putString("StreetName", item.getStreetname());
		mBundle.putString("Area", item.getArea());
		mBundle.putString("MiddleName", item.getMiddleName());
		mBundle.putString("FatherName", item.getFatherName());
		Intent intent = new Intent(mContext, UserDetails.class);
		intent.putExtra("USER_DATA", mBundle);
		((Activity) mContext).startActivity(intent);

	}

	/**
	 * Fetches one page of records for the current letter, shows them, and sets normal mode so page
	 * buttons repeat this request.
	 */
	class ScheduleMeetingTask extends AsyncTask<String, Void, String> {

		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			// Registers this task and its dialog, so onDestroyView can cancel whichever request
			// started last.
			task = this;
			taskDialog = mDialog;
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("userId " + userId);

			// Sends the method name, user id, letter and page number, with the page number as a
			// string.
			return webserviceCall.getResponseFromServer(
					"alphabeticsearch", userId, value,
					String.valueOf(PAGE_SELECTED_ID));

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			System.out.println(result);

			// The parse must finish before SetNumView and the adapter, since it sets PAGES_LIMIT
			// and replaces list.
			parseXml(result);
			mIsSearch = false;
			mIsAdvSearch = false;
			mIsNormal = true;
			SetNumView();
			adapter = new ScheduleMeetingAdapter(mContext, list);
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
			Utility.hideSoftInput(getActivity());

		}
	}

	/**
	 * Runs the field-wise search using mCategory and mTextinputValue, then shows the results. The
	 * mode flags were already set by the method that started it.
	 */
	class Search extends AsyncTask<String, Void, String> {

		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			task = this;
			taskDialog = mDialog;
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("selectedSpinnerItem "
					+ selectedSpinnerItem);

			// Sends the method name, user id, field code and term; an empty code searches every
			// field.
			return webserviceCall.getResponseFromServer(
					"FieldWiseSearch", userId, mCategory,
					mTextinputValue);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			System.out.println(result);

			// Parses first, so the page strip and the new adapter use the count and records from
			// this reply.
			searcParseXml(result);
			SetNumView();
			adapter = new ScheduleMeetingAdapter(mContext, list);
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
			Utility.hideSoftInput(getActivity());

		}
	}

	/**
	 * Sends the chosen date and the comma-joined ids as a meeting request, then toasts success or
	 * failure from the parsed reply.
	 */
	class SubmitTask extends AsyncTask<String, Void, String> {

		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			task = this;
			taskDialog = mDialog;
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("selectedSpinnerItem "
					+ selectedSpinnerItem);

			// params[0] is the date field's text and params[1] is the joined id list, as passed
			// from onClick.
			return webserviceCall.getResponseFromServer(
					"todaymeeting", params[0], params[1]);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();

			Log.d("TODAY MEET RESPONSE", result);
			submitParseXml(result);
			// submitParseXml sets todayMeetResult during the parse, so the flag read here comes
			// from this reply.
			if (todayMeetResult) {
				Toast.makeText(mContext, getResources().getString(R.string.textMeeting_success),
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(mContext, getResources().getString(R.string.textUpdate_Fail),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
