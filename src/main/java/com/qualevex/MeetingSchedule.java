/*
 * Shows a paged list of records from a web service and lets the user filter it by first letter, by
 * a free-text search or by a field-wise search. It also schedules a meeting for the checked rows
 * on a date picked in a dialog. Each load is an AsyncTask: its background step calls
 * WebserviceCall, and its onPostExecute parses the XML reply into list, rebuilds the page-number
 * bar from PAGES_LIMIT and gives list to a new TodayMeetingAdapter. The flags mIsNormal, mIsSearch
 * and mIsAdvSearch record which kind of load ran last, so a tap on a page number repeats that kind
 * of request. The check flag, driven by the scroll listener, gates taps on letters and page
 * numbers, and scheduling reads checked rows from the current adapter, so a load must have
 * finished first.
 */
package com.qualevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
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

public class MeetingSchedule extends Fragment implements OnClickListener {

	private View view;
	List<LangModel> list;
	TodayMeetingAdapter adapter;
	/**
	 * Index into alphabets of the chosen letter, from 0 for A to 25 for Z. Being static, it
	 * outlives both the view and the fragment instance, so onCreateView highlights and reloads the
	 * letter picked last.
	 */
	public static int SELECTED_ID = 0;
	ListView mListView;
	TextView mTextNoRecord;
	ImageView advanceImageView;
	EditText mEditText;
	Button mBtnMeetSchedule, mBtnMeetToday;
	Context mContext;
	static int startLimit = 0;
	static int endLimit = 10;
	String value;
	String selectedSpinnerItem = null;
	String mCategory, mTextinputValue;
	/**
	 * These boxed flags stay null until a load or search sets them. SetNumView unboxes them, which
	 * holds because every path that builds page buttons sets all three before the bar is built.
	 */
	Boolean mIsSearch;
	Boolean mIsAdvSearch;
	Boolean mIsNormal;
	boolean loadmore;
	private DatePickerDialog DOAPickerDialog, TODAYPickerDialog;
	private SimpleDateFormat dateFormatter;
	private LinearLayout pageLayout;
	Map<String, String> params;
	ProgressDialog pDialog;
	/** The load or submission under way, and its dialog (pDialog), both closed with the view. */
	AsyncTask<String, Void, String> task;
	/**
	 * 1-based number of the page to load and highlight. TodayMeetingTask sends it as the page
	 * argument, and SetNumView marks the button whose label equals it.
	 */
	public int PAGE_SELECTED_ID = 1;
	final String[] alphabets = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	int MAX_LIMIT = 0;
	int LIMIT = 200;
	/**
	 * Number of page buttons SetNumView builds, taken from the pagecount element of the last
	 * reply; 0 builds none. searchData and simpleSearchData reset it to 0 first, but
	 * TodayMeetingTask does not, so a letter reply without pagecount keeps the earlier count.
	 */
	int PAGES_LIMIT = 0;
	ImageView mImageView;
	String userId, pageNum;
	String[] nameArray, phoneArray, AddressArray;
	List<String> homeaddresslist, officeaddrlist;
	/**
	 * Outcome of the last schedule reply, set by submitParseXml and read right after it in
	 * SubmitTask.onPostExecute.
	 */
	boolean scheduleMeetResult = false;
	boolean CHECK_BOX = true;
	ArrayList<String> voterIdList;
	/**
	 * Last state passed to onScrollStateChanged. It starts at 0, the value of SCROLL_STATE_IDLE,
	 * so onScroll treats the list as idle until the user first scrolls.
	 */
	int mScrollState;
	String presentCompanyId;
	/**
	 * Gates letter and page-number taps: a tap acts only while this is true and sets it false
	 * before loading. Only the two scroll callbacks set it true again.
	 */
	boolean check = true;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_todaya_meeting, container, false);

		// The picker handlers format with this pattern and then swap each dash for a slash, giving
		// day/month/year with a two-digit day and month and a four-digit year. openDatePicker,
		// called at the end of this method, relies on it being set here.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		mTextinputValue = "";
		mContext = getActivity();
		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);
		mListView = (ListView) view.findViewById(R.id.EventListView);
		pageLayout = (LinearLayout) view.findViewById(R.id.pageLayout);
		mBtnMeetSchedule = (Button) view.findViewById(R.id.meetingScheduleBtn);
		mBtnMeetToday = (Button) view.findViewById(R.id.todaymeetingBtn);
		mBtnMeetSchedule.setOnClickListener(this);
		mBtnMeetToday.setOnClickListener(this);
		mBtnMeetToday.setVisibility(View.GONE);
		params = new HashMap<String, String>();
		startLimit = 0;
		endLimit = LIMIT;
		// Because SELECTED_ID is static, a recreated view reloads the letter picked last rather
		// than starting again at A.
		value = alphabets[SELECTED_ID];

		mImageView = (ImageView) view.findViewById(R.id.SearchBtn);
		mImageView.setOnClickListener(this);

		advanceImageView = (ImageView) view.findViewById(R.id.AdvanceSearchBtn);
		advanceImageView.setOnClickListener(this);

		Bundle args = getArguments();
		// The arguments bundle must carry "userid"; that id goes into every letter load and search
		// request.
		userId = args.getString("userid");

		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				check = false;
				Log.d("stop", "scrollingggggg");
				Log.d("scrollState", scrollState + "");
				mScrollState = scrollState;

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					Log.i("", "here scrolling is finished");
					Log.d("stop", "stop");
					check = true;
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Log.i("", "here scrolling is finished");
					Log.d("stop", "stop");
					check = true;
				case OnScrollListener.SCROLL_STATE_FLING:
					Log.i("", "its scrolling....");
					check = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				Log.i("visibleItemCount", visibleItemCount + "");
				Log.i("totalItemCount", totalItemCount + "");
				check = false;

				Log.i("firstVisibleItem", firstVisibleItem + "");

				if (firstVisibleItem == 0) {
					check = true;
				}

				switch (mScrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					Log.i("", "here scrolling is finished");
					Log.d("stop", "stop");
					check = true;
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Log.i("", "here scrolling is finished");
					Log.d("stop", "stop");
					check = true;
				case OnScrollListener.SCROLL_STATE_FLING:
					Log.i("", "its scrolling....");
					check = false;
					break;
				}

			}
		});

		mEditText = (EditText) view.findViewById(R.id.SearchEditText);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.alphabetLayout);
		// Kept so each letter's click handler can repaint every letter and highlight only the
		// chosen one.
		final TextView[] textViewArr = new TextView[alphabets.length];
		for (int i = 0; i < alphabets.length; i++) {
			View child = getActivity().getLayoutInflater().inflate(
					R.layout.custom_data_view, null);

			TextView textView = (TextView) child.findViewById(R.id.textView);
			textView.setText(alphabets[i]);

			textViewArr[i] = textView;

			if (i == SELECTED_ID) {
				textView.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.search_list_bg_select));
			}

			Utility.hideSoftInput(getActivity());
			// The tag carries the letter's index, which the click handler parses back into
			// SELECTED_ID.
			textView.setTag(i);
			linearLayout.addView(child);
			textView.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					// While check is false, a tap only shows a toast and nothing is reloaded.
					if (check) {
						check = false;
						Utility.hideSoftInput(getActivity());
						SELECTED_ID = Integer.parseInt(v.getTag().toString());
						// list is the list the current adapter shows, so clearing it empties the
						// old rows; the load started below replaces both list and adapter.
						list.clear();
						value = alphabets[SELECTED_ID];
						mEditText.setText("");
						for (int j = 0; j < textViewArr.length; j++) {
							if (j == SELECTED_ID) {
								textViewArr[j]
										.setBackground(getActivity()
												.getResources()
												.getDrawable(
														R.drawable.search_list_bg_select));
							} else {
								textViewArr[j]
										.setBackground(getActivity()
												.getResources()
												.getDrawable(
														R.drawable.search_list_bg));
							}
						}

						mTextNoRecord.setVisibility(View.GONE);
						startLimit = 0;
						endLimit = LIMIT;
						// A new letter always restarts at page 1 in plain letter mode, so later
						// page taps go through getData.
						PAGE_SELECTED_ID = 1;
						mIsNormal = true;
						mIsAdvSearch = false;
						mIsSearch = false;
						getData();
					}else{
						Toast.makeText(getActivity(), "Please wait Loading..",
								Toast.LENGTH_LONG).show();
					}
	
				}
			});

		}

		// Built before the first load so the schedule button has a picker ready. It needs mContext
		// and dateFormatter, both set above.
		openDatePicker();

		// First load: the letter alphabets[SELECTED_ID] and page PAGE_SELECTED_ID for this user.
		new TodayMeetingTask().execute();

		return view;

	}

	/**
	 * Reports Fragment.isVisible: added, not hidden, and with its view attached to a shown window.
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
			pDialog.dismiss();
		}
	}

	private void getData() {
		// An AsyncTask instance runs only once, so each letter or page load needs a new
		// TodayMeetingTask.
		new TodayMeetingTask().execute();
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// The search button runs a text search, the advanced button opens the field-wise dialog,
		// and the schedule button shows the date picker whose handler submits.
		switch (v.getId()) {
		case R.id.SearchBtn:
			Utility.hideSoftInput(getActivity());
			mTextNoRecord.setVisibility(View.GONE);
			mTextinputValue = "";
			mCategory = "";
			mTextinputValue = mEditText.getText().toString();
			// This "A" does not reach the server: simpleSearchData sets mCategory to "" before
			// Search reads it. A text search for "smith" therefore sends category "" and text
			// "smith".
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
			mBtnMeetSchedule.setBackgroundColor(getResources().getColor(
					R.color.button_selected));
			mBtnMeetToday.setBackgroundColor(getResources().getColor(
					R.color.ListSelectedColor));

			// Nothing is sent here; the submit happens in the picker's onDateSet, and only if at
			// least one row is checked.
			DOAPickerDialog.show();

			break;

		default:
			break;
		}
	}

	/**
	 * Method to open date picker
	 */
	private void openDatePicker() {
		// Both pickers open on today's year, month and day.
		Calendar newCalendar = Calendar.getInstance();
		DOAPickerDialog = new DatePickerDialog(mContext,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						Calendar newDate = Calendar.getInstance();
						// DatePicker's month is 0-based, as Calendar.set expects, so it passes
						// through unchanged.
						newDate.set(year, monthOfYear, dayOfMonth);
						String date = dateFormatter.format(newDate.getTime())
								.replace("-", "/");

						// getVoterIdList is called twice, once for the count and once for the ids.
						// Each call rebuilds the list from the adapter, and getVoters then empties
						// the list it receives.
						if (getVoterIdList().size() > 0) {
							String voters = getVoters(getVoterIdList());

							Log.d("DATEEEEEEEEEEE", date);
							Log.d("vvvvvvvvvvvvvvvvv", voters);
							// SubmitTask gets the formatted date as params[0] and the comma-joined
							// member numbers as params[1].
							new SubmitTask().execute(date, voters);
						} else {

							Toast.makeText(mContext,
									getResources().getString(R.string.textSelectOne),
									Toast.LENGTH_SHORT).show();
						}

					}
				}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		// Its handler only formats and logs the chosen date; no request is sent from it.
		TODAYPickerDialog = new DatePickerDialog(mContext,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						String date = dateFormatter.format(newDate.getTime())
								.replace("-", "/");

						Log.d("DATEEEEEEEEEEE", date);

					}
				}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

	}

	private void searchData(String inputText, String searchCategory) {

		// Switches to field-wise mode so that page taps repeat this search. The arguments are not
		// read, because Search takes category and text from mCategory and mTextinputValue, which
		// the dialog's OK handler sets first.
		mIsSearch = false;
		mIsAdvSearch = true;
		mIsNormal = false;
		PAGES_LIMIT = 0;
		new Search().execute();
	}

	private void simpleSearchData(String inputText, String searchCategory) {

		// Stores the text and clears the category, so the request sends an empty category whatever
		// searchCategory holds. The mode flags set below make page taps repeat this search.
		mTextinputValue = inputText;
		mCategory = "";

		mIsSearch = true;
		mIsAdvSearch = false;
		mIsNormal = false;

		PAGES_LIMIT = 0;

		new Search().execute();
	}

	private void openDialog() {
		String[] searchTypeOptions = { "All", "First Name", "Last Name",
				"Mobile no", "Address" };
		// The two arrays are parallel: spinner position i shows searchTypeOptions[i] and sends
		// OptionsCode[i]. For example, "Mobile no" at position 3 sends "MobileNo1", and "All"
		// sends an empty code.
		final String[] OptionsCode = { "", "nm", "lastname", "MobileNo1",
				"Addr" };
		ArrayList<String> spinnerItems = new ArrayList<String>();
		for (int i = 0; i < searchTypeOptions.length; i++) {
			spinnerItems.add(searchTypeOptions[i]);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.spinner_item, spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.searchdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Sizes the dialog from the activity's decor view, with the casts dropping any fraction.
		// On a 1080 by 1920 view it is 864 wide and 1344 high. mContext must be an Activity whose
		// decor view already exists.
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
				// Keeps the code of the latest selection; it stays null until the spinner reports
				// one.
				selectedSpinnerItem = OptionsCode[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView titleText = (TextView) dialog.findViewById(R.id.Searchtitletext);
		titleText.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Dosis-SemiBold.otf"));
		final EditText searchInputEdit = (EditText) dialog
				.findViewById(R.id.SearchEditText);
		Button ok = (Button) dialog.findViewById(R.id.OkButton);
		ok.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Dosis-SemiBold.otf"));
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utility.hideSoftInput(getActivity());
				String inputText = searchInputEdit.getText().toString();
				System.out.println("Search Input: " + inputText
						+ "\nSpinner Item: " + selectedSpinnerItem);

				mTextinputValue = inputText;
				// The category and text go into the fields Search reads, and the page resets to 1
				// for a new search.
				mCategory = selectedSpinnerItem;
				PAGE_SELECTED_ID = 1;
				searchData(inputText, selectedSpinnerItem);
			}

		});
		// Display the dialog
		dialog.show();
	}

	/**
	 * Rebuilds list from a letter reply. Each alphabeticsearch element opens a LangModel, the end
	 * tag of each known child copies the latest text into it, and the closing alphabeticsearch
	 * adds it to list; pagecount sets PAGES_LIMIT instead of a model field. Any exception, such as
	 * a null reply or a non-numeric pagecount, is printed and ends parsing, leaving list with the
	 * items added so far.
	 */
	public void parseXml(String xmlStr) {
		try {
			/** Handling XML */
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			/**
			 * Creating object for parsing purposes
			 */
			LangModel model = null;

			int eventType = parser.getEventType();
			String text = "";
			// A new list on each parse, so the adapter built from the previous reply keeps its old
			// list until it is replaced.
			list = new ArrayList<LangModel>();

			/**
			 * check, when it's end of document
			 */
			while (eventType != XmlPullParser.END_DOCUMENT) {
				/**
				 * Getting name of the tag
				 */
				String name = parser.getName();

				// getName is null for text events, but name is read only in the tag cases.
				switch (eventType) {
				/**
				 * When it is start tag
				 */
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("alphabeticsearch")) {
						model = new LangModel();
					}
					break;
				/** When it is text between the start and end tag */
				case XmlPullParser.TEXT:
					// text holds only the latest text event and is reset after every end tag, so a
					// child's value is the text just before its own end tag.
					text = parser.getText();
					break;

				/** When the tag is end tag */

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

					} else if (name
							.equalsIgnoreCase("MobileNo1")) {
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

					} else if (name
							.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);

					} else if (name
							.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);

					} else if (name
							.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					} else if (name
							.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					} else if (name
							.equalsIgnoreCase("area")) {
						model.setArea(text);
					} else if (name.equalsIgnoreCase("pagecount")) {
						// Integer.parseInt throws on a non-numeric count, and the catch below
						// turns that into the end of parsing.
						PAGES_LIMIT = Integer.parseInt(text);
						Log.d("PAGE_LIMIT..........", PAGES_LIMIT + "");
					} else if (name
							.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
					} else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
					} else if (name
							.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
					} else if (name
							.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
					} else if (name.equalsIgnoreCase("Remark")) {
						model.setRemark(text);

					}else if (name.equalsIgnoreCase("cfno")) {
						model.setCfNo(text);

					}else if (name.equalsIgnoreCase("member_no")) {
						model.setMemberNo(text);

					}else if (name.equalsIgnoreCase("memformno")) {
						model.setMemForMNO(text);

					}else if (name.equalsIgnoreCase("FamilyMemberID")) {
						model.setFamilyMemberId(text);

					}else if (name.equalsIgnoreCase("Birth_Place")) {
						// Birth place is not used

					}else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
						
					}
					
					else if (name
							.equalsIgnoreCase("alphabeticsearch")) {
						// An item is added only at its closing tag, so an item whose closing tag
						// never arrives is not added.
						list.add(model);
						model = null;
					}
					// Empty the "text" value
					text = "";
					break;
				}

				/**
				 * Go to the next tag
				 */
				eventType = parser.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Follows the same steps as parseXml for a field-wise reply, with FieldWiseSearch as the item
	 * element and fewer recognised children. It also replaces list and takes PAGES_LIMIT from
	 * pagecount.
	 */
	public void searcParseXml(String xmlStr) {
		try {

			/***
			 * Handling XML
			 */
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			/**
			 * Creating object for LangModel
			 */
			LangModel model = null;

			int eventType = parser.getEventType();
			String text = "";
			list = new ArrayList<LangModel>();

			/**
			 * check, when it's end of document
			 */
			while (eventType != XmlPullParser.END_DOCUMENT) {
				/**
				 * Getting name of the tag
				 */
				String name = parser.getName();

				switch (eventType) {

				/*** When it is start tag */
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("FieldWiseSearch")) {
						model = new LangModel();
					}
					break;

				/** When it is text between the start and end tag */
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				/** When the tag is end tag */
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

					} else if (name
							.equalsIgnoreCase("MobileNo1")) {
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

					} else if (name
							.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);

					} else if (name
							.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);

					} else if (name
							.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					} else if (name
							.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					} else if (name
							.equalsIgnoreCase("area")) {
						model.setArea(text);
					} else if (name.equalsIgnoreCase("pagecount")) {
						PAGES_LIMIT = Integer.parseInt(text);
					} else if (name
							.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
					} else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
					} else if (name
							.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
					} else if (name
							.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
					} else if (name.equalsIgnoreCase("Remark")) {
						model.setRemark(text);

					}
					else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
						
					} else if (name
							.equalsIgnoreCase("FieldWiseSearch")) {
						list.add(model);
						model = null;
					}
					// Empty the "text" value
					text = "";
					break;
				}
				/**
				 * Go to the next tag
				 */
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the page bar with PAGES_LIMIT buttons labelled 1 to PAGES_LIMIT and highlights the
	 * one equal to PAGE_SELECTED_ID; a PAGES_LIMIT of 0 leaves the bar empty. A tap repeats the
	 * last kind of load for the tapped page, using the mode flags set by the task or search that
	 * built the bar.
	 */
	void SetNumView() {
		pageLayout.removeAllViews();
		final TextView[] textViewArr = new TextView[PAGES_LIMIT];
		for (int i = 0; i < textViewArr.length; i++) {
			View child = getActivity().getLayoutInflater().inflate(
					R.layout.custom_data_view, null);
			TextView textView = (TextView) child.findViewById(R.id.textView);
			textView.setText((i + 1) + "");

			textViewArr[i] = textView;
			if ((i + 1) == PAGE_SELECTED_ID) {
				textView.setBackground(mContext.getResources().getDrawable(
						R.drawable.search_list_bg_select));
			}
			// The tag holds the 1-based label as a string, which a tap parses back into
			// PAGE_SELECTED_ID.
			textView.setTag((i + 1) + "");
			pageLayout.addView(child);

			textView.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (check) {
						check = false;
						Utility.hideSoftInput(getActivity());
						PAGE_SELECTED_ID = Integer
								.parseInt(v.getTag().toString());
						list.clear();
						for (int j = 0; j < textViewArr.length; j++) {
							if ((j + 1) == PAGE_SELECTED_ID) {
								textViewArr[j]
										.setBackground(getActivity()
												.getResources()
												.getDrawable(
														R.drawable.search_list_bg_select));
							} else {
								textViewArr[j]
										.setBackground(getActivity()
												.getResources()
												.getDrawable(
														R.drawable.search_list_bg));
							}
						}
						mTextNoRecord.setVisibility(View.GONE);
						startLimit = 0;
						endLimit = LIMIT;
						// Only letter loads send PAGE_SELECTED_ID; the two search modes resend the
						// stored category and text through Search.
						if (mIsNormal) {
							Log.d("NNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNN");
							Log.d("USER_ID", userId);
							Log.d("value", value);
							Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID + "");
							getData();
						} else if (mIsAdvSearch) {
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
					}else{
						Toast.makeText(getActivity(), "Please wait Loading..",
								Toast.LENGTH_LONG).show();
					}
				
				}
			});
		}
	}
	
	
	/**
	 * Collects the member numbers of the checked list items.
	 */
	private ArrayList<String> getVoterIdList() {
		voterIdList = new ArrayList<String>();
		// Reads the adapter the last finished load created, so the ids come from the rows now
		// shown. An id is taken only when an item is both returned by getCheckedItems and has its
		// checkbox flag set.
		for (LangModel checkItem : adapter.getCheckedItems()) {
			if (checkItem.isCheckBoxCheck()) {
				// Takes the member number from getMemNo, not the id field.
				voterIdList.add(checkItem.getMemNo());
			}
		}
		return voterIdList;
	}

	/**
	 * Joins the voter ids with commas and clears the given list.
	 */
	private String getVoters(ArrayList<String> voterIdList) {
		StringBuilder voterIdInString = new StringBuilder();
		for (Iterator<String> iterator = voterIdList.iterator(); iterator
				.hasNext();) {
			String voterId = iterator.next();
			// A comma goes only between ids: ["12", "7", "30"] gives "12,7,30", a single id gives
			// just that id, and an empty list gives an empty string.
			voterIdInString.append(voterId).append(
					iterator.hasNext() ? "," : "");
		}
		voterIdList.clear(); // After operation, clearing the list
		Log.d("voterIdInString", voterIdInString.toString());
		return voterIdInString.toString();
	}

	public void submitParseXml(String xmlStr) {
		// Reset first, so a reply that fails to parse or lacks the result element is reported as a
		// failure.
		scheduleMeetResult = false;
		try {
			/** Handling XML */
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			/**
			 * Creating object for parsing purposes
			 */
			LangModel model = null;

			int eventType = parser.getEventType();
			String text = null;
			/**
			 * check, when it's end of document
			 */
			while (eventType != XmlPullParser.END_DOCUMENT) {
				/**
				 * Getting name of the tag
				 */
				String name = parser.getName();

				switch (eventType) {
				/**
				 * When it is start tag
				 */
				case XmlPullParser.START_TAG:
					// The element name is SplashActivity.PREFIX followed by todaymeetingResult,
					// matched ignoring case.
					if (name.equalsIgnoreCase(SplashActivity.PREFIX
							+ "todaymeetingResult")) {
						model = new LangModel();
					}
					break;
				/** When it is text between the start and end tag */
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				/** When the tag is end tag */

				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX
							+ "todaymeetingResult")) {
						model.setResponse(text);
						Log.d("TODAY MEET RESULT", text);
						// Only the text "true", in any case, counts as success; any other text
						// counts as failure, and so does a reply without this element.
						if (text.equalsIgnoreCase("true")) {
							scheduleMeetResult = true;
						} else {
							scheduleMeetResult = false;
						}
						System.out.println(text + "::::::::::::::::::::::::;"
								+ "text");
						System.out.println("model response: "+ model.getResponse());
					}
					break;
				}
				/**
				 * Go to the next tag
				 */
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** Search task. */
	class Search extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			// Recorded so onDestroyView can cancel this task and close its dialog. Each new task
			// overwrites both fields, so only the latest one is reached.
			task = this;
			pDialog = mDialog;
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			// The request below depends on mCategory and mTextinputValue having been set by the
			// caller before execute.
			System.out.println("selectedSpinnerItem " + selectedSpinnerItem);
			// Sends the fields mCategory and mTextinputValue, not the arguments passed to
			// searchData or simpleSearchData.
			return webserviceCall.getResponseFromServer(
					"FieldWiseSearch", userId, mCategory,
					mTextinputValue);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes this task's own dialog, not pDialog, which a later task may have replaced.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			System.out.println(result);
			// Must run before SetNumView and the new adapter, since both read the PAGES_LIMIT and
			// list it sets.
			searcParseXml(result);
			SetNumView();
			// Replaces the adapter that getVoterIdList reads, so a schedule made afterwards uses
			// rows from this reply.
			adapter = new TodayMeetingAdapter(mContext, list, CHECK_BOX);
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
			Utility.hideSoftInput(getActivity());
		}
	}

	/**
	 * Async task to get the Alphabetical Search Details
	 */
	class TodayMeetingTask extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			task = this;
			pDialog = mDialog;
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("userId " + userId);
			// Sends the letter held in value and the page number as a string, for example "C" and
			// "2".
			return webserviceCall.getResponseFromServer(
					"alphabeticsearch", userId, value, String.valueOf(PAGE_SELECTED_ID));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			System.out.println(result);
			parseXml(result);
			// Set after each letter load so that later page taps go through getData.
			mIsSearch = false;
			mIsAdvSearch = false;
			mIsNormal = true;
			// The bar is rebuilt after the flags are set, so its buttons see letter mode.
			SetNumView();
			adapter = new TodayMeetingAdapter(mContext, list, CHECK_BOX);
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
			Utility.hideSoftInput(getActivity());
		}
	}

	/**
	 * Async task to schedule meeting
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
			pDialog = mDialog;
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("selectedSpinnerItem " + selectedSpinnerItem);
			// Uses the three-argument call: the service name, the date and the comma-joined member
			// numbers.
			return webserviceCall.getResponseFromServer(
					"todaymeeting", params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Log.d("SCHEDULE MEETING RESPONSE", result);
			// Parsing must come before the check below, since it sets scheduleMeetResult.
			submitParseXml(result);

			// Only a toast reports the outcome; the list is not reloaded.
			if (scheduleMeetResult) {
				Toast.makeText(mContext,
						getResources().getString(R.string.textMeeting_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.textUpdate_Fail),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
