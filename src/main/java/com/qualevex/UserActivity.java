/*
 * Shows one of three voter lists in a fragment, chosen by the saved ListType preference, and lets
 * the user browse it by letter and page number or search it. getData starts a background task for
 * the active list. Each task calls a web method through WebserviceCall and hands the XML reply to
 * a matching pull parser, which rebuilds the shared list field. The task then binds that list to
 * the ListView through CustomBaseAdapter, or shows the no-record text. The letter bar, the page
 * bar built by SetNumView and the two search icons all work on the same state: the selected letter
 * and page, the mode flags, and the check gate that refuses taps while a load or scroll is under
 * way. Tapping a row copies its fields into a Bundle and opens UserDetails.
 */
package com.qualevex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A Fragment that is itself the click listener for the two search icons and the item listener for
 * the list. JELLY_BEAN is the API level that added View.setBackground, which the letter and page
 * buttons use to mark the selected one.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserActivity extends Fragment implements OnClickListener, OnItemClickListener {    
	/**
	 * mImageView is the simple search icon and advanceImageView the advanced search icon; onClick
	 * tells them apart by view ID.
	 */
	ImageView mImageView,advanceImageView;
	EditText mEditText;	
	/**
	 * The active letter array, either alphabetsnormal or alphabetswithAll, chosen in onCreateView
	 * by the StatusAllData preference and indexed by SELECTED_ID.
	 */
	String[] alphabets;
	/**
	 * Records from the most recently parsed reply. Each parser assigns a new list before reading,
	 * the adapter is built on that same object, and onItemClick indexes it by row position, so
	 * rows and entries line up.
	 */
	List<LangModel> list;
	ListView mListView;
	/**
	 * The host activity, set in onCreateView. It is cast to Activity for the layout inflater, the
	 * window size and starting the detail screen.
	 */
	Context mContext;
	Map<String, String> params;
	/**
	 * Static, so the chosen letter index outlives this fragment and is read into alphabets in
	 * onCreateView, which first shifts it by the "All" entry when the active letter array is not
	 * the one it was chosen from (SELECTED_WITH_ALL), so it keeps its letter.
	 */
	public static int SELECTED_ID = 0;
	/**
	 * True when SELECTED_ID was last stored as an index into alphabetswithAll; onCreateView
	 * compares it with the current mode to decide whether to shift the index.
	 */
	static boolean SELECTED_WITH_ALL = false;
	/**
	 * value is the letter entry RegisterTask sends as its search key, for example "B" or "All".
	 * selectedSpinnerItem holds the field code of the last option picked in the advanced search
	 * dialog and stays null until a selection is reported.
	 */
	String value,selectedSpinnerItem = null;
	static int startLimit = 0, endLimit = 10;
	/**
	 * Letter bar: the scroll container and the row that the letter buttons are added to.
	 */
	private HorizontalScrollView alphabetHSV;
	private LinearLayout alphabetLayout;
	/**
	 * Page bar: numberHSV scrolls pageLayout, which SetNumView empties and refills after each
	 * letter-list or search reply.
	 */
	private HorizontalScrollView numberHSV;
	private LinearLayout pageLayout;
	/**
	 * One-based number of the page to load. RegisterTask sends it as a string, and SetNumView
	 * highlights the button whose label equals it. Letter taps and both search paths set it back
	 * to 1.
	 */
	public int PAGE_SELECTED_ID = 1;
	/**
	 * mTextinputValue and mCategory are the search text and field code that Search sends;
	 * searchMethodName is the web method Search picks from the list type.
	 */
	String userId,mCategory,presentCompanyId,pageNum,mTextinputValue,searchMethodName;
	ProgressDialog pDialog;
	/**
	 * Records which request filled the list: the letter list (mIsNormal), an advanced search or a
	 * simple search. Each letter tap and each search sets one true and the other two false, and a
	 * page tap repeats whichever is true. They start null, but the page bar only exists after
	 * RegisterTask or Search, and both paths set them before SetNumView runs.
	 */
	Boolean mIsSearch,mIsAdvSearch,mIsNormal;
	/**
	 * mTextListHeader shows the list type name above the list; mTextNoRecord replaces the list
	 * when a reply has no records.
	 */
	TextView mTextNoRecord,mTextListHeader;
	boolean loadmore;
	boolean mIsAll = false;
	/**
	 * Letter bar without an "All" entry, used unless StatusAllData is "1". Indexes here are one
	 * lower than in alphabetswithAll: "A" is 0 here and 1 there.
	 */
	final String[] alphabetsnormal = new String[] { "A", "B", "C", "D", "E",
		"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
		"S", "T", "U", "V", "W", "X", "Y", "Z" };
	final String[] alphabetswithAll = new String[] { "All","A", "B", "C", "D", "E",
		"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
		"S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * LIMIT (200) is the value endLimit is reset to. PAGES_LIMIT is the page count read from the
	 * last reply's pagecount tag and is the number of page buttons SetNumView builds, so 0 leaves
	 * the page bar empty. mScrollState keeps the last state reported to onScrollStateChanged so
	 * that onScroll can act on it.
	 */
	int MAX_LIMIT = 0,LIMIT = 200,PAGES_LIMIT = 0,mScrollState;
	/**
	 * Tap gate shared by the letter and page buttons: a tap starts a load only while this is true.
	 * getData clears it; the letter list and the search set it back when their reply is shown
	 * (a reply without records hides the list, whose scroll callbacks would never fire), and the
	 * list scroll callbacks clear and set it while the list moves.
	 */
	boolean check = true;
	List<String> officeaddrlist,homeaddresslist;
	String [] AddressArray,nameArray,phoneArray;
	/**
	 * Name of the active list: "Own Reference", "Assigned Data" or "Volunteer Referred". getData
	 * and Search pick their web method by exact match on it, and it is shown as the list header.
	 */
	String mDirectoryListType = "";
	/**
	 * Voter ID saved at login, passed to ShowReferenceTask as its only argument.
	 */
	String loginVoterId = "";

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_user, container, false);
		mTextinputValue="";
		mContext = getActivity();
		loginVoterId = PreferenceConnector.readString(mContext, "VoterID", "");
		
		userId = PreferenceConnector.readString(mContext,
				"USER_ID", "");
		// An empty or missing ListType preference falls back to the own-reference list.
		if(PreferenceConnector.readString(mContext,
				"ListType", "").equals(""))
		{
			mDirectoryListType = "Own Reference";
		}
		else
		{
			mDirectoryListType = PreferenceConnector.readString(mContext,
					"ListType", "");
		}
		Log.d("mDirectoryListType............", mDirectoryListType);

		// A StatusPagination of "2" hides both the letter bar and the page bar further down; any
		// other value shows them.
		String mDataPaginationStatus = PreferenceConnector.readString(mContext,
				"StatusPagination", "");
		String USERNAME = PreferenceConnector.readString(mContext,
				"VolunteerName", "");
		// Used only in the log line; an empty name gives a space, so charAt(0) is never called on
		// an empty string.
		char firstChar = USERNAME.isEmpty() ? ' ' : USERNAME.charAt(0); 
		Log.d("USERNAME...FIRST CHARACTER....", USERNAME+"..."+firstChar);
		// StatusAllData "1" puts an "All" entry first in the letter bar.
		mIsAll = PreferenceConnector.readString(mContext,
				"StatusAllData", "").equals("1");
		alphabets = mIsAll ? alphabetswithAll : alphabetsnormal;
		// Index 0, the first entry, stays first; any other index moves with its letter.
		if (SELECTED_ID > 0 && SELECTED_WITH_ALL != mIsAll)
			SELECTED_ID += mIsAll ? 1 : -1;
		SELECTED_WITH_ALL = mIsAll;

		mTextListHeader = (TextView) view.findViewById(R.id.listHeader);
		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);
		mListView = (ListView) view.findViewById(R.id.EventListView);
		mTextNoRecord.setVisibility(View.GONE);
		pageLayout = (LinearLayout) view.findViewById(R.id.pageLayout);
		numberHSV = (HorizontalScrollView) view.findViewById(R.id.number);
		params = new HashMap<String, String>();
		startLimit = 0;
		endLimit = LIMIT;
		// SELECTED_ID has already been shifted to match the active array, so it stays in range.
		// For example, "C" chosen at index 3 with All shown reads back as index 2 without it.
		value =alphabets[SELECTED_ID];
		mImageView = (ImageView) view.findViewById(R.id.SearchBtn);
		mImageView.setOnClickListener(this);
		advanceImageView=(ImageView) view.findViewById(R.id.AdvanceSearchBtn);
		advanceImageView.setOnClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.SearchEditText);
		alphabetLayout = (LinearLayout) view.findViewById(R.id.alphabetLayout);
		alphabetHSV = (HorizontalScrollView) view
				.findViewById(R.id.alphabet_layout);
		mListView.setOnItemClickListener(this);
		// Hidden until a loader has records to show.
		mListView.setVisibility(View.GONE);
		// The scroll callbacks drive the check gate, so taps on the letter and page bars are
		// refused while the list is moving.
		mListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					 // Any state change first closes the gate; the switch then reopens it only for
					 // the idle state.
					 check = false;
				      Log.d("stop", "scrollingggggg");
				      Log.d("scrollState", scrollState+"");
				      mScrollState = scrollState;
				      
				      switch (scrollState) {
				         case OnScrollListener.SCROLL_STATE_IDLE :
				            Log.i("", "here scrolling is finished");
				            Log.d("stop", "stop");
				            check  = true;
				            break;
				         // There is no break here: touch scrolling falls into the fling case, so
				         // it ends with check false, just as a fling does.
				         case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				        	 Log.i("", "here scrolling is finished");
				           Log.d("stop", "stop");
				           check  = true;
				         case OnScrollListener.SCROLL_STATE_FLING :
				            Log.i("", "its scrolling....");
				            check = false;
				            
				            break;
				         default :
				            break;
				         }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				   Log.i("visibleItemCount", visibleItemCount+"");
				   Log.i("totalItemCount",totalItemCount+"");
			       // Closed by default and reopened at the top of the list. The switch below then
			       // sets check from mScrollState for each of the three scroll states: idle gives
			       // true, touch or fling gives false. mScrollState starts at 0, which is
			       // SCROLL_STATE_IDLE, so scroll events before any state change open the gate.
			       check = false;
			      Log.i("firstVisibleItem", firstVisibleItem+"");
			      if(firstVisibleItem == 0)
			      {
			    	  check = true;
			      }
			      switch (mScrollState) {
			         case OnScrollListener.SCROLL_STATE_IDLE :
			            Log.i("", "here scrolling is finished");
			            Log.d("stop", "stop");
			            check  = true;
			            break;
			         // The same fall-through as in onScrollStateChanged: touch scrolling ends with
			         // check false.
			         case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
			        	 Log.i("", "here scrolling is finished");
			           Log.d("stop", "stop");
			           check  = true;
			         case OnScrollListener.SCROLL_STATE_FLING :
			            Log.i("", "its scrolling....");
			            check = false;
			            
			            break;
			         default :
			            break;
			         }
			}
		});

		// Kept so that each letter's click handler can recolour every letter button; the array is
		// final so the listeners can capture it.
		final TextView[] texts = new TextView[alphabets.length];

		// One button per entry of the active letter array. Its tag is its index, which a tap reads
		// back as the new SELECTED_ID.
		for (int i_temp = 0; i_temp < alphabets.length; i_temp++) {
			View alphabetsView = getActivity().getLayoutInflater().inflate(
					R.layout.custom_data_view, null);
			TextView tv_temp = (TextView) alphabetsView
					.findViewById(R.id.textView);
			tv_temp.setText(alphabets[i_temp]);
			texts[i_temp] = tv_temp;

			if (i_temp == SELECTED_ID) {
				tv_temp.setBackground(getActivity().getResources().getDrawable(
						R.drawable.search_list_bg_select));
			}
			Utility.hideSoftInput(getActivity());
			tv_temp.setTag(i_temp);
			alphabetLayout.addView(alphabetsView);
			tv_temp.setOnClickListener(new OnClickListener() {

				@Override
				@SuppressLint("NewApi")
				public void onClick(View v) {
					// Refuses the tap while check is false, meaning a load or scroll is in
					// progress, and shows a wait toast instead.
					if(check == true)
					{
						check = false;
					Utility.hideSoftInput(getActivity());
					SELECTED_ID = Integer.parseInt(v.getTag().toString());

					// Clears the list the current adapter is showing before the reload replaces it
					// with a new one, and tells the list view so.
					list.clear();
					if (mListView.getAdapter() != null)
						((CustomBaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
					// value follows the new index, so RegisterTask sends the tapped letter.
					value = alphabets[SELECTED_ID];
					mEditText.setText("");
					// Repaints every letter so that only the tapped one keeps the selected
					// background.
					for (int j_temp = 0; j_temp < texts.length; j_temp++) {
						if (j_temp == SELECTED_ID) {
							texts[j_temp]
									.setBackground(getActivity()
											.getResources()
											.getDrawable(
													R.drawable.search_list_bg_select));
						} else {
							texts[j_temp].setBackground(getActivity()
									.getResources().getDrawable(
											R.drawable.search_list_bg));
						}
					}
					mTextNoRecord.setVisibility(View.GONE);
					// Starts again at page 1 in letter mode. PAGES_LIMIT is set to 0, so a reply
					// without a pagecount tag leaves SetNumView with no page buttons.
					startLimit = 0;
					endLimit = LIMIT;
					PAGE_SELECTED_ID=1;
					mIsNormal = true;
					mIsAdvSearch = false;
					mIsSearch = false;
					PAGES_LIMIT = 0;
					// For list types other than Assigned Data, the task started here sends neither
					// the letter nor the page.
					getData();
					}
					else
						Toast.makeText(getActivity(), "Please wait Loading..", Toast.LENGTH_LONG).show();
				}
			});
		}

		if (mDataPaginationStatus.equals("2")) {
			alphabetHSV.setVisibility(View.GONE);
			numberHSV.setVisibility(View.GONE);			
		} else {
			alphabetHSV.setVisibility(View.VISIBLE);
			numberHSV.setVisibility(View.VISIBLE);
		}
		// Initial load for the saved list type and the restored letter.
		getData();
		return view;
	}
	
	/**
	 * Lets the host ask whether the fragment is currently shown, using Fragment.isVisible.
	 */
	public boolean isScreenVisible() {
		return isVisible(); 
	}
	
	/**
	 * Closes the tap gate and starts the loader for the active list type; each of the three known
	 * names has one task. Any other name starts nothing, so check stays false until a scroll
	 * callback reopens it.
	 */
	private void getData() {
		check = false;
		mTextListHeader.setText(mDirectoryListType);
		
		if(mDirectoryListType.equals("Own Reference"))
			new ShowReferenceTask().execute(loginVoterId);
		else if(mDirectoryListType.equals("Assigned Data"))
			new RegisterTask().execute();
		else if(mDirectoryListType.equals("Volunteer Referred"))
			new VolReferListTask().execute();
	}

	/******** THIS METHOD IS FOR PROGRESSDIALOG *********/
	private void showProgressDialog() {

		// Builds the dialog on first use, or after dismissProgressDilog has cleared it, so each
		// load gets a dialog tied to the current mContext.
		if (pDialog == null) {
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	/**
	 * Needs pDialog to have been set by showProgressDialog, which each loader's onPreExecute calls
	 * first. Clearing the field makes the next show build a new dialog.
	 */
	private void dismissProgressDilog() {

		if (pDialog.isShowing()) {
			pDialog.dismiss();
			
		}
		pDialog = null;

	}

	/******** LOADS THE ALPHABETIC LIST FOR THE SELECTED PAGE ******/
	class RegisterTask extends AsyncTask<String, Void, String> {
		/**
		 * Loader for Assigned Data: it shows the shared progress dialog, then asks
		 * alphabeticsearch in the background for the records of the selected letter and page.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("userId " + userId);
			// Sends the user ID, the letter entry held in value and the one-based page number as a
			// string, for example "B" and "3".
			return webserviceCall.getResponseFromServer(
					"alphabeticsearch", userId, value, String.valueOf(PAGE_SELECTED_ID));
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Hide and cancel dialog obj
			dismissProgressDilog();
			Log.d("USERACTIVITY RESULT", result);
			// parseXml replaces list and may set PAGES_LIMIT from pagecount before SetNumView
			// reads it below.
			parseXml(result);

			// Marks the list as letter mode, so a page tap reloads through getData.
			mIsSearch = false;
			mIsAdvSearch = false;
			mIsNormal = true;
			// The page bar is rebuilt from PAGES_LIMIT on every reply, with PAGE_SELECTED_ID
			// highlighted.
			SetNumView();
			if (list.size() > 0){
				// Builds a new adapter for each reply, on the list object parseXml has just
				// created.
				CustomBaseAdapter adapter = new CustomBaseAdapter(mContext, list);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				mTextNoRecord.setVisibility(View.GONE);
				mTextListHeader.setVisibility(View.VISIBLE);
			}
			else
			{
				mListView.setVisibility(View.GONE);
				mTextListHeader.setVisibility(View.GONE);
				mTextNoRecord.setVisibility(View.VISIBLE);
				mTextNoRecord.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			Utility.hideSoftInput(getActivity());	
			check = true;

		}

	}

	/*****
	 * Button OnClick Listener
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		// Simple search: uses the search box text, starts at page 1 and sends no field code.
		case R.id.SearchBtn:
			Utility.hideSoftInput(getActivity());
			mTextNoRecord.setVisibility(View.GONE);
			mTextinputValue="";
			mCategory="";
			mTextinputValue =mEditText.getText().toString();
			PAGE_SELECTED_ID = 1;
			simpleSearchData(mEditText.getText().toString(),"");
			break;
			
		// Advanced search: the dialog collects the text and the field code and starts the search
		// from its OK button.
		case R.id.AdvanceSearchBtn:			
			mTextinputValue="";
			mCategory="";
			mTextNoRecord.setVisibility(View.GONE);
			openDialog();
			break;
			
		
		}
		
	}
	
	/**
	 * Neither parameter is read: Search takes the text and code from mTextinputValue and
	 * mCategory, so callers must set those first. PAGES_LIMIT 0 clears the page count until the
	 * reply sets it.
	 */
	private void searchData(String inputText,String searchCategory)
	{
		mIsSearch = false;
		mIsAdvSearch = true;
		mIsNormal = false;
		PAGES_LIMIT = 0;
		new Search().execute();
	}
	
	/**
	 * Stores the text and sends an empty field code; searchCategory is not read.
	 */
	private void simpleSearchData(String inputText,String searchCategory)
	{
		mTextinputValue=inputText;
		mCategory="";
		mIsSearch = true;
		mIsAdvSearch = false;
		mIsNormal = false;
		PAGES_LIMIT = 0;
		new Search().execute();
	}	
	
	private void openDialog()
	{
		
			// Labels and codes match by position: picking the label at index i sends
			// OptionsCode[i] as the field code.
			String[] searchTypeOptions = {"First Name","Last Name","Mobile no","Address","Membership No"};
			final String[] OptionsCode = {"nm","VoterName","MobileNo1","Addr","Memno"};
			final ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < searchTypeOptions.length; i++) {
				arrayList.add(searchTypeOptions[i]);
			}
			
			final ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item , arrayList);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.searchdialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// Sizes the dialog to 80% of the activity window's width and 70% of its height,
			// truncated to int. For example, a 1080 by 1920 window gives 864 by 1344.
			dialog.getWindow().setLayout(
					(int) ((((Activity) mContext).getWindow().peekDecorView().getWidth()) * 0.80f),
					(int) ((((Activity) mContext).getWindow().peekDecorView().getHeight()) * 0.70f));
			
			final Spinner searchType=(Spinner) dialog.findViewById(R.id.SearchDropDown);
			searchType.setAdapter(mAdapter);
			searchType.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					
					// The position indexes OptionsCode directly, in the same order as the labels.
					selectedSpinnerItem = OptionsCode[position];

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {					
					
				}
			});
			ImageView closeButton=(ImageView) dialog.findViewById(R.id.closeButton);
			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
					
				}
			});
			TextView dialogTitleText=(TextView) dialog.findViewById(R.id.Searchtitletext);
			dialogTitleText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Dosis-SemiBold.otf"));
			final EditText searchInputEdit=(EditText) dialog.findViewById(R.id.SearchEditText);
			Button AdvSearchButton=(Button) dialog.findViewById(R.id.OkButton);
			AdvSearchButton.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Dosis-SemiBold.otf"));
			AdvSearchButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					
					// Dismisses the dialog first, then copies the dialog text and the last picked
					// code into the fields Search reads, and restarts at page 1.
					dialog.dismiss();				
					Utility.hideSoftInput(getActivity());	
					
					String SearchInput = searchInputEdit.getText().toString();
					System.out.println("Search Input: "+SearchInput+"\nSpinner Item: "+selectedSpinnerItem);
					mTextinputValue =SearchInput;
					mCategory=selectedSpinnerItem;
					PAGE_SELECTED_ID = 1;
					searchData(SearchInput,mCategory);
				}
			});
			dialog.show();
	}	
	
	/**
	 * Parses an alphabeticsearch reply into a new list of LangModel, one per alphabeticsearch
	 * element. A pagecount element sets PAGES_LIMIT; it is the only handled tag that does not
	 * touch model, so it may appear outside any record.
	 */
	public void parseXml(String xml) {
		XmlPullParserFactory pullParserFactory;
		try {

			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xml));
			list = new ArrayList<LangModel>();
			int eventType = parser.getEventType();

			LangModel model = null;
			String text = "";
			// Each record is built between the start and end of its record tag. Every field is
			// assigned on its end tag from the last text seen. A field tag outside a record finds
			// model null and throws. Any exception here ends parsing, and list keeps only the
			// records completed so far.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// name is null for text and document events; only the tag cases read it.
				String name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (name.equalsIgnoreCase("alphabeticsearch")) {

						model = new LangModel();

					}
					break;

				case XmlPullParser.TEXT:

					// Whitespace between tags is text too, so text holds whatever text came last.
					// Because it is cleared at each end tag, an empty field element gets "" unless
					// whitespace came between the previous end tag and that field.
					text = parser.getText();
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
						
					} 
							
					else if (name.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
						
					} 
					
					else if (name.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);
						
					} 
					else if (name.equalsIgnoreCase("City")) {
						model.setCity(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Gender")) {
						model.setGender(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("State")) {
						model.setState(text);
						
					} 
					
					else if (name.equalsIgnoreCase("sno")) {
						model.setSNo(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
						
					} 
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
						
					} 					
					
					else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
						
					} 
					else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
						
					} 
					else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
						
					} 
					else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
						
					} 
					else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
						
					} 
					else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
						
					}
					else if (name.equalsIgnoreCase("pagecount")) {
						// Read on its end tag like the record fields, but stored on the fragment
						// rather than in the record; a non-numeric value throws
						// NumberFormatException.
						PAGES_LIMIT = Integer.parseInt(text);
						Log.d("PAGE_LIMIT..........", PAGES_LIMIT+"");
						
					} 
					else if (name.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
						
					} 
					else if (name.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
						
					} 
					else if (name.equalsIgnoreCase("Remark")) {
						model.setRemark(text);
						
					} 
					else if (name.equalsIgnoreCase("cfno")) {
						model.setCfNo(text);
						
					} 
					else if (name.equalsIgnoreCase("member_no")) {
						model.setMemberNo(text);
						
					} 
					else if (name.equalsIgnoreCase("memformno")) {
						model.setMemForMNO(text);
						
					} 
					else if (name.equalsIgnoreCase("FamilyMemberID")) {
						model.setFamilyMemberId(text);		
					} 
					
					else if (name.equalsIgnoreCase("Birth_Place")) {
						// ignored
					}	
					
					else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);		
					} 
					
					
					else if (name.equalsIgnoreCase("alphabeticsearch")) {
						// if everything is fine, we add the object to the list
						list.add(model);
						model = null;
					}
					// Cleared after every end tag, matched or not, so one field's text never
					// carries into the next.
					text = "";
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the own-reference reply the same way parseXml does, with ShowRefrenceVoter as the
	 * record element; each record is added on its closing tag and the running count is logged.
	 */
	public void ShowReferenceParseXml(String xml) {
		XmlPullParserFactory pullParserFactory;
		try {

			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xml));
			list = new ArrayList<LangModel>();
			int eventType = parser.getEventType();

			LangModel model = null;
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (name.equalsIgnoreCase("ShowRefrenceVoter")) {

						model = new LangModel();

					}
					break;

				case XmlPullParser.TEXT:

					text = parser.getText();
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
						
					} 
							
					else if (name.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
						
					} 
					
					else if (name.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);
						
					} 
					else if (name.equalsIgnoreCase("City")) {
						model.setCity(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Gender")) {
						model.setGender(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("State")) {
						model.setState(text);
						
					} 
					
					else if (name.equalsIgnoreCase("sno")) {
						model.setSNo(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
						
					} 
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
						
					} 					
					
					else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
						
					} 
					else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
						
					} 
					else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
						
					} 
					else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
						
					} 
					else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
						
					} 
					else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
						
					}
					else if (name.equalsIgnoreCase("pagecount")) {
						PAGES_LIMIT = Integer.parseInt(text);
						Log.d("PAGE_LIMIT..........", PAGES_LIMIT+"");
						
					} 
					else if (name.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
						
					} 
					else if (name.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
						
					} 
					else if (name.equalsIgnoreCase("Remark")) {
						model.setRemark(text);
						
					} 
					else if (name.equalsIgnoreCase("cfno")) {
						model.setCfNo(text);
						
					} 
					else if (name.equalsIgnoreCase("member_no")) {
						model.setMemberNo(text);
						
					} 
					else if (name.equalsIgnoreCase("memformno")) {
						model.setMemForMNO(text);
						
					} 
					else if (name.equalsIgnoreCase("FamilyMemberID")) {
						model.setFamilyMemberId(text);		
					} 
					
					else if (name.equalsIgnoreCase("Birth_Place")) {
						// ignored
					}	
					
					else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);		
					} 
					
					
					else if (name.equalsIgnoreCase("ShowRefrenceVoter")) {
						// if everything is fine, we add the object to the list
						list.add(model);
						Log.d("mShowReferenceList.size()", list.size()+"");
						model = null;
					}
					text = "";
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Parses the volunteer-referred reply the same way, with AssignedByVolunteerList as the record
	 * element. It also reads the IDs and names of the assigning and assigned volunteers, and skips
	 * VoterID, AssignSts, Status and Birth_Place.
	 */
	public void VolReferListParseXml(String xml) {
		XmlPullParserFactory pullParserFactory;
		try {

			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xml));
			list = new ArrayList<LangModel>();
			int eventType = parser.getEventType();

			LangModel model = null;
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (name.equalsIgnoreCase("AssignedByVolunteerList")) {

						model = new LangModel();

					}
					break;

				case XmlPullParser.TEXT:

					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase("VoterName")) {
						model.setName(text);
						Log.d("VoterName::::::::: ", text);
					} else if (name.equalsIgnoreCase("id")) {
						model.setId(text);
						Log.d("id::::::::::::", text);
					} else if (name.equalsIgnoreCase("AssignedByVolunteerID")) {
						Log.d("AssignedByVolunteerId...", text);
						model.setAssignedByVolId(text);
					}
					else if (name.equalsIgnoreCase("AssignedByVolunteerName")) {
						Log.d("AssignedByVolunteerName...", text);
						model.setAssignedByVolName(text);
					}
					else if (name.equalsIgnoreCase("VoterID")) {
						// ignored
					}
					else if (name.equalsIgnoreCase("AssignedToVolunteerID")) {
						Log.d("AssignedToVolunteerID:::::::::", text);
						model.setAssignedToVolId(text);						
					}
					else if (name.equalsIgnoreCase("AssignedToVolunteerName")) {
						Log.d("AssignedToVolunteerName:::::::::::", text);
						model.setAssignedToVolName(text);		
					}
					else if (name.equalsIgnoreCase("AssignSts")) {
						// ignored
					}
					else if (name.equalsIgnoreCase("Status")) {
						// ignored
					}
					else if (name.equalsIgnoreCase("Addr")) {
						model.setmAddress(text);
						
					} 
							
					else if (name.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
						
					} 
					
					else if (name.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);
						
					} 
					else if (name.equalsIgnoreCase("City")) {
						model.setCity(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Gender")) {
						model.setGender(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("State")) {
						model.setState(text);
						
					} 
					
					else if (name.equalsIgnoreCase("sno")) {
						model.setSNo(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
						
					} 
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
						
					} 					
					
					else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
						
					} 
					else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
						
					} 
					else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
						
					} 
					else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
						
					} 
					else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
						
					} 
					else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
						
					}
					else if (name.equalsIgnoreCase("pagecount")) {
						PAGES_LIMIT = Integer.parseInt(text);
						Log.d("PAGE_LIMIT..........", PAGES_LIMIT+"");
						
					} 
					else if (name.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
						
					} 
					else if (name.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
						
					} 
					else if (name.equalsIgnoreCase("Remark")) {
						model.setRemark(text);
						
					} 
					else if (name.equalsIgnoreCase("cfno")) {
						model.setCfNo(text);
						
					} 
					else if (name.equalsIgnoreCase("member_no")) {
						model.setMemberNo(text);
						
					} 
					else if (name.equalsIgnoreCase("memformno")) {
						model.setMemForMNO(text);
						
					} 
					else if (name.equalsIgnoreCase("FamilyMemberID")) {
						model.setFamilyMemberId(text);		
					} 					
					else if (name.equalsIgnoreCase("Birth_Place")) {
						// ignored
					}					
					else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);		
					} 
									
					else if (name.equalsIgnoreCase("AssignedByVolunteerList")) {
						// if everything is fine, we add the object to the list
						list.add(model);
						model = null;
					}
					text = "";
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// list is the object the current adapter was built on, so position indexes the tapped
		// record.
		LangModel item = list.get(position);
		// Most keys repeat the XML tag names, but HouseNo, StreetName and Area differ in case from
		// the tags they came from. Remark, the meeting fields, the status fields and the volunteer
		// fields are not copied.
		Bundle mUserDataObj = new Bundle();
		mUserDataObj.putString("VoterName", item.getName());
		mUserDataObj.putString("id", item.getId());
		mUserDataObj.putString("Addr", item.getmAddress());
		mUserDataObj.putString("Emails", item.getEmails());
		mUserDataObj.putString("MobileNo1", item.getmPhoneNumber());
		mUserDataObj.putString("WordNo", item.getWordNo());
		mUserDataObj.putString("City", item.getCity());
		mUserDataObj.putString("Gender", item.getGender());
		mUserDataObj.putString("Emailid2", item.getEmail2());
		mUserDataObj.putString("Emailid3", item.getEmail3());
		mUserDataObj.putString("Emailid4", item.getEmail4());
		mUserDataObj.putString("Emailid5", item.getEmail5());
		mUserDataObj.putString("MobileNo2", item.getMobileNo2());
		mUserDataObj.putString("MobileNo3", item.getMobileNo3());
		mUserDataObj.putString("MobileNo4", item.getMobileNo4());
		mUserDataObj.putString("MobileNo5", item.getMobileNo5());
		mUserDataObj.putString("State", item.getState());
		mUserDataObj.putString("sno", item.getSNo());
		mUserDataObj.putString("MemNo", item.getMemNo());
		mUserDataObj.putString("VotingStatus", item.getVotingStatus());
		mUserDataObj.putString("Nm", item.getFirstName());
		mUserDataObj.putString("LastName", item.getLastName());
		mUserDataObj.putString("HouseNo", item.getHouseNo());
		mUserDataObj.putString("StreetName", item.getStreetname());
		mUserDataObj.putString("Area", item.getArea());
		mUserDataObj.putString("MiddleName", item.getMiddleName());
		mUserDataObj.putString("FatherName", item.getFatherName());

		// Opens the detail screen and finishes the host activity, so that activity is not left on
		// the back stack beneath it.
		Intent intent = new Intent(mContext, com.qualevex.UserDetails.class);
		intent.putExtra("USER_DATA", mUserDataObj);
		((Activity) mContext).startActivity(intent);
		((Activity) mContext).finish();
		Constants.DETAIL_BACK = "false";
	}
	
	/**
	 * Parses search replies the same way, with FieldWiseSearch as the record element; Search uses
	 * it for every list type.
	 */
	public void searcParseXml(String xml) {
		XmlPullParserFactory pullParserFactory;
		try {

			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xml));
			list = new ArrayList<LangModel>();
			int eventType = parser.getEventType();

			LangModel model = null;
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (name.equalsIgnoreCase("FieldWiseSearch")) {

						model = new LangModel();

					}
					break;

				case XmlPullParser.TEXT:

					text = parser.getText();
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
						
					} 
							
					else if (name.equalsIgnoreCase("Emails")) {
						model.setEmails(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo1")) {
						model.setmPhoneNumber(text);
						
					} 
					
					else if (name.equalsIgnoreCase("WordNo")) {
						model.setWordNo(text);
						
					} 
					else if (name.equalsIgnoreCase("City")) {
						model.setCity(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Gender")) {
						model.setGender(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid2")) {
						model.setEmail2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid3")) {
						model.setEmail3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid4")) {
						model.setEmail4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("Emailid5")) {
						model.setEmail5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo2")) {
						model.setMobileNo2(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo3")) {
						model.setMobileNo3(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo4")) {
						model.setMobileNo4(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MobileNo5")) {
						model.setMobileNo5(text);
						
					} 
					
					else if (name.equalsIgnoreCase("State")) {
						model.setState(text);
						
					} 
					
					else if (name.equalsIgnoreCase("sno")) {
						model.setSNo(text);
						
					} 
					
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
						
					} 
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
						
					} 					
					
					else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
						
					} 
					else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
						
					} 
					else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
						
					} 
					else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
						
					} 
					else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
						
					} 
					else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
						
					}
					else if (name.equalsIgnoreCase("pagecount")) {
						PAGES_LIMIT = Integer.parseInt(text);
						Log.d("PAGE_LIMIT..........", PAGES_LIMIT+"");
						
					} 
					else if (name.equalsIgnoreCase("VotingStatus")) {
						model.setVotingStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("Vstatus")) {
						model.setVStatus(text);
						
					} 
					else if (name.equalsIgnoreCase("NextMeetingTime")) {
						model.setNextMeetTime(text);
						
					} 
					else if (name.equalsIgnoreCase("nxtmeetdt")) {
						model.setNextMeetDate(text);
						
					} 
					else if (name.equalsIgnoreCase("Remark")) {
						model.setRemark(text);
						
					} 
					else if (name.equalsIgnoreCase("cfno")) {
						model.setCfNo(text);
						
					} 
					else if (name.equalsIgnoreCase("member_no")) {
						model.setMemberNo(text);
						
					} 
					else if (name.equalsIgnoreCase("memformno")) {
						model.setMemForMNO(text);
						
					} 
					else if (name.equalsIgnoreCase("FamilyMemberID")) {
						model.setFamilyMemberId(text);		
					} 
					
					else if (name.equalsIgnoreCase("Birth_Place")) {
						// ignored
					}	
					
					else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);		
					} 
					
					
					else if (name.equalsIgnoreCase("FieldWiseSearch")) {
						// if everything is fine, we add the object to the list
						list.add(model);
						model = null;
					}
					text = "";
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the page bar. It removes the old buttons and adds PAGES_LIMIT buttons labelled 1 to
	 * PAGES_LIMIT (3 pages give 1, 2, 3), highlighting the one equal to PAGE_SELECTED_ID.
	 */
	void SetNumView() 
	{
		pageLayout.removeAllViews();
		final TextView[] texts = new TextView[PAGES_LIMIT];
		for (int i_temp = 0; i_temp < texts.length; i_temp++) {
			View alphabetsView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.custom_data_view, null);
			TextView tv_temp = (TextView) alphabetsView
					.findViewById(R.id.textView);
			tv_temp.setText(i_temp + 1 + "");
			texts[i_temp] = tv_temp;
			if ((i_temp + 1) == (PAGE_SELECTED_ID)) {
				tv_temp.setBackground(mContext.getResources().getDrawable(R.drawable.search_list_bg_select));
			}
			// The tag is the one-based page number as a string, parsed back on tap.
			tv_temp.setTag(((i_temp + 1) + ""));
			pageLayout.addView(alphabetsView);
			tv_temp.setOnClickListener(new OnClickListener() {
				@Override
				@SuppressLint("NewApi")
				public void onClick(View v) {
					// The same gate as the letter buttons: a tap starts a load only while check is
					// true.
					if(check == true)
					{
					check = false;
					Utility.hideSoftInput(getActivity());
					PAGE_SELECTED_ID = Integer.parseInt(v.getTag().toString());
					// Empties the shown list in place before the reload swaps in a new one.
					list.clear();
					if (mListView.getAdapter() != null)
						((CustomBaseAdapter) mListView.getAdapter()).notifyDataSetChanged();

					for (int j_temp = 0; j_temp < texts.length; j_temp++) {
						if ((j_temp + 1) == PAGE_SELECTED_ID) {
							texts[j_temp].setBackground(getActivity().getResources().getDrawable(R.drawable.search_list_bg_select));
						} else {
							texts[j_temp]
								.setBackground(getActivity().getResources()
										.getDrawable(
												R.drawable.search_list_bg));
						}
					}
					mTextNoRecord.setVisibility(View.GONE);
					startLimit = 0;
					endLimit = LIMIT;

					// Repeats the kind of request that filled the list, now for the tapped page.
					// The two search paths resend the stored text and code; of the requests shown,
					// only RegisterTask's carries a page number.
					if (mIsNormal) {
						Log.d("NNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNN");
						Log.d("USER_ID", userId);
						Log.d("value", value);
						Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID+"");
						getData();

					} else if (mIsAdvSearch) {

						Log.d("AAAAAAAAAAAAAAAAAA", "AAAAAAAAAA");
						Log.d("USER_ID", userId);
						Log.d("value", value);
						Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID+"");
						searchData(mTextinputValue,mCategory);

					} else if(mIsSearch){

						Log.d("SSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSS");
						Log.d("USER_ID", userId);
						Log.d("value", value);
						Log.d("PAGE_SELECTED_ID", PAGE_SELECTED_ID+"");
						simpleSearchData(mTextinputValue,mCategory);
					}
				}
					else
						Toast.makeText(getActivity(), "Please wait Loading..", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * Runs both the simple and the advanced search, with its own progress dialog rather than the
	 * shared pDialog.
	 */
	class Search extends AsyncTask<String, Void, String>
	{
		/**
		 * Created anew in each onPreExecute, so every search has its own dialog.
		 */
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
		protected String doInBackground(String... params) 
		{
			// If the list type matches neither branch, searchMethodName keeps whatever it held
			// before, which is null on the first search.
			if(mDirectoryListType.equals("Assigned Data") || mDirectoryListType.equals("Volunteer Referred"))
			{
				// The volunteer-referred voters are among the volunteer's assigned voters, so that
				// list searches them as Assigned Data does.
				searchMethodName = "FieldWiseSearch";
			}
			else if(mDirectoryListType.equals("Own Reference"))
			{
				searchMethodName = "RefrenceFieldWiseSearch";
			}
			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("mCategory "+mCategory);
			// Sends the method name, the user ID, the field code (empty for a simple search) and
			// the search text.
			return webserviceCall.getResponseFromServer(
					searchMethodName, userId,mCategory,
					mTextinputValue);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This task's own dialog is dismissed here, not through dismissProgressDilog, which
			// handles only pDialog.
			if(mDialog.isShowing())
			{
				mDialog.dismiss();
			}

			System.out.println(result);
			// searcParseXml replaces list and may set PAGES_LIMIT, which SetNumView then uses for
			// the page bar.
			searcParseXml(result);
			SetNumView();
			if (list.size() > 0) {
				// Getting adapter by passing xml data ArrayList
				CustomBaseAdapter adapter = new CustomBaseAdapter(mContext, list);

				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				mTextNoRecord.setVisibility(View.GONE);
				mTextListHeader.setVisibility(View.VISIBLE);
			} 
			else 
			{
				mListView.setVisibility(View.GONE);
				mTextListHeader.setVisibility(View.GONE);
				mTextNoRecord.setVisibility(View.VISIBLE);
				mTextNoRecord.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			Utility.hideSoftInput(getActivity());	
			check = true;
		}		
	}
	
	/**
	 * Loader for Own Reference: it fetches ShowRefrenceVoter records for the voter ID that getData
	 * passes in as params[0].
	 */
	class ShowReferenceTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			return webserviceCall.getResponseFromServer("ShowRefrenceVoter", params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hide and cancel dialog obj
			dismissProgressDilog();
			Log.d("SHOW REFERENCE RESULT", result);
			ShowReferenceParseXml(result);
			
			CustomBaseAdapter adapter = new CustomBaseAdapter(
					 mContext, list);
			
			// An empty reply shows NO RESULT FOUND but leaves the list view's visibility and
			// adapter as they were; records replace the adapter and show the list.
			if (list.size() <= 0) 
			{
				mTextNoRecord.setVisibility(View.VISIBLE);
				mTextNoRecord.setText("NO RESULT FOUND");				
			} 
			else 
			{
				mTextNoRecord.setVisibility(View.GONE);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				Utility.hideSoftInput(getActivity());	
			}

		}

	}


	/**
	 * Loader for Volunteer Referred: it fetches AssignedByVolunteerList records for userId, using
	 * the shared progress dialog.
	 */
	class VolReferListTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			return webserviceCall.getResponseFromServer("AssignedByVolunteerList", userId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hide and cancel dialog obj
			dismissProgressDilog();
			Log.d("VOLENTEER REFER BY RESPONSE", result);
			VolReferListParseXml(result);
			// When there are records, the list and header are shown; when there are none, both are
			// hidden and the no-record text is shown.
			if (list.size() > 0) {
							

				// Getting adapter by passing xml data ArrayList
				CustomBaseAdapter adapter = new CustomBaseAdapter(
						mContext, list);

				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				mTextNoRecord.setVisibility(View.GONE);
				mTextListHeader.setVisibility(View.VISIBLE);
				Utility.hideSoftInput(getActivity());	
			} 
			else {
				mTextNoRecord.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mTextListHeader.setVisibility(View.GONE);
			}

		}

	}
}
