/*
 * Shows, searches and creates voter references for the voter whose id arrives in the fragment
 * arguments under REFFER_ID. Three buttons switch the one list between the ShowRefrenceVoter reply
 * for that id, the ShowRefferbyVoter reply for it and the AssignedByVolunteerList reply for the
 * logged-in user id. Each list is loaded by an AsyncTask that calls WebserviceCall on a background
 * thread and then parses the XML reply on the UI thread. Every parser replaces the shared
 * mShowReferenceList, which the adapters, the item click handler and the search hand-off all read,
 * so the rows on screen must come from the latest parse. Searches call the same service but pass
 * their results to a ReferSearch fragment rather than to this list.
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
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Receives its own button clicks and list row clicks; onClick tells them apart by view id.
 */
public class Refer extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View view;
	ImageView mImageView,advanceImageView;
	Button mBtnCreateRef,mBtnVolRef,mBtnShowRef, mTodayMeetBtn;
	String value;
	String userId;
	EditText mEditText, mStartDate, mEndDate;
	ListView mListView;
	String[] nameArray, phoneArray, AddressArray;
	TodayMeetingAdapter adapter;
	Context mContext;
	List<String> homeaddresslist, officeaddrlist;
	List<LangModel> list;
	DatePickerDialog TODAYPickerDialog;
	TextView mTextNoRecord;
	Bundle mBundle;
	boolean loadmore;
	public static int SELECTED_ID=0;
	ProgressDialog pDialog;
	boolean updateResult;
	Boolean mIsNormal,mIsAdvSearch,mIsSearch;
	/**
	 * Replaced with a new list by every parse method and read by the adapters, onItemClick,
	 * openReferBySearchDialog and Search. It stays null until a parse reaches its assignment.
	 */
	List<LangModel> mShowReferenceList;
	/**
	 * Search reads mCategory when its background step runs, so it must be set before the task
	 * starts: empty for a plain search, a spinner code for an advanced one.
	 */
	String mCategory,mTextinputValue;
	RelativeLayout mSearchLayout;
	Map<String,String> params;
	
	/**
	 * The service code of the field chosen in the advanced dialog, taken from OptionsCode by
	 * spinner position; null until the spinner reports a selection.
	 */
	String selectedSpinnerItem=null;
	String presentCompanyId;
	/**
	 * Both search paths set this back to 1 before a request, and nothing in this class raises it.
	 */
	public  int PAGE_SELECTED_ID = 1;
	ArrayList<String> voterIdList;
	String pageNum;
	boolean todayMeetResult = false;
	/**
	 * Inflates the layout, wires the buttons and the list to this fragment and starts loading the
	 * references. The arguments must hold REFFER_ID, because that id goes to preferences under
	 * refer_id and to the first request.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_refer, container, false);
		mTextinputValue="";
		mContext = getActivity();
		// getArguments returns null when the fragment was created without a bundle, and the next
		// line would then throw.
		mBundle = getArguments();
		refer_id=mBundle.getString("REFFER_ID");
		userId = PreferenceConnector.readString(mContext, "USER_ID", "");
		mTextNoRecord=(TextView)view.findViewById(R.id.norecord);
		mListView = (ListView) view.findViewById(R.id.EventListView);
		mImageView = (ImageView) view.findViewById(R.id.SearchBtn);
		mEditText = (EditText) view.findViewById(R.id.SearchEditText);
		mEditText.setText("");
		mBtnShowRef=(Button)view.findViewById(R.id.ShowRefButton);
		advanceImageView = (ImageView) view.findViewById(R.id.AdvanceSearchBtn);
		advanceImageView.setOnClickListener(this);
		mBtnCreateRef=(Button)view.findViewById(R.id.createRefButton);
		mBtnVolRef=(Button)view.findViewById(R.id.VolRefButton);
		mSearchLayout=(RelativeLayout)view.findViewById(R.id.search);
		mImageView.setOnClickListener(this);
		mBtnShowRef.setOnClickListener(this);
		mBtnCreateRef.setOnClickListener(this);
		mBtnVolRef.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	    // The list stays hidden until ShowReferenceTask has a result, so no stale rows show while
	    // the first request runs.
	    mListView.setVisibility(View.GONE);
	 	PreferenceConnector.writeString(mContext, "refer_id",refer_id);
		Log.d("REFER ID...........", refer_id);
		// Loads the references at once, as the show-references button would, but the button
		// colours stay as the layout sets them.
		new ShowReferenceTask().execute(refer_id);
		return view;
	}
	/**
	 * Declared after onCreateView but still a field: its initializer runs at construction, before
	 * onCreateView puts the argument value in it. ReferByTask reads it directly; the other
	 * requests get it as a task parameter.
	 */
	String refer_id="";


	/**
	 * For the three tab buttons, the pressed one gets button_selected and the other two get
	 * ListSelectedColor before its request starts, and only the show-references tab keeps the
	 * search bar visible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ShowRefButton:
			mBtnShowRef.setBackgroundColor(mContext.getResources().getColor(R.color.button_selected));
			mBtnCreateRef.setBackgroundColor(mContext.getResources().getColor(R.color.ListSelectedColor));
			mBtnVolRef.setBackgroundColor(mContext.getResources().getColor(R.color.ListSelectedColor));
			mSearchLayout.setVisibility(View.VISIBLE);
			Log.d("DIALOGGGGGGGGGGGGGGG ID", refer_id);
			// Fetches again on each press instead of reusing rows, because the other tabs
			// overwrite mShowReferenceList.
			new ShowReferenceTask().execute(refer_id);
			break;
			
			
		
		case R.id.createRefButton:
			mBtnShowRef.setBackgroundColor(mContext.getResources().getColor(R.color.ListSelectedColor));
			mBtnCreateRef.setBackgroundColor(mContext.getResources().getColor(R.color.button_selected));
			mBtnVolRef.setBackgroundColor(mContext.getResources().getColor(R.color.ListSelectedColor));			
			mSearchLayout.setVisibility(View.GONE);
			new ReferByTask().execute();
			// Hidden right after the task starts; onPostExecute runs later on the UI thread and
			// shows the list again if records arrived.
			mListView.setVisibility(View.GONE);
			break;
			
		case R.id.VolRefButton:
			mBtnShowRef.setBackgroundColor(mContext.getResources().getColor(R.color.ListSelectedColor));
			mBtnCreateRef.setBackgroundColor(mContext.getResources().getColor(R.color.ListSelectedColor));
			mBtnVolRef.setBackgroundColor(mContext.getResources().getColor(R.color.button_selected));
			mSearchLayout.setVisibility(View.GONE);
			new VolReferListTask().execute();
			// Same order as the refer-by tab: the list is hidden now and VolReferListTask decides
			// later whether to show it.
			mListView.setVisibility(View.GONE);
			break;
			
		case R.id.SearchBtn:
			Utility.hideSoftInput(getActivity());
			mTextNoRecord.setVisibility(View.GONE);
			mTextinputValue="";
			mCategory="";
			mTextinputValue=mEditText.getText().toString();
			PAGE_SELECTED_ID = 1;	
				// Only blank input is refused: for "   " the trimmed length is 0 and a toast
				// replaces the request. Other input is sent untrimmed, so " ab " is searched with
				// its spaces.
				if(mTextinputValue.trim().length()==0)
				{
					Toast.makeText(mContext, "Enter Some Text", Toast.LENGTH_SHORT).show();
				}
				else
				{
					simpleSearchData(mEditText.getText().toString());
				}
			break;
			
		case R.id.AdvanceSearchBtn:
			// Both values are cleared before the dialog opens, so closing it without searching
			// leaves no earlier search text or category behind.
			mTextinputValue="";
			mCategory="";
			mTextNoRecord.setVisibility(View.GONE);
			openDialog();
			break;

		default:
			break;
		}

	}
	/**
	 * Rebuilds mShowReferenceList from a ShowRefrenceVoter reply. A model starts at each
	 * ShowRefrenceVoter start tag, the latest text event is kept, each closing child tag copies
	 * that text into the setter matched by name without regard to case, and the closing
	 * ShowRefrenceVoter tag appends the model. For
	 * <ShowRefrenceVoter><id>7</id><Nm>x</Nm></ShowRefrenceVoter> the list gets one model with id
	 * 7 and first name x.
	 */
	@SuppressLint("InflateParams")
	public void ShowReferenceParseXml(String xmlStr) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			// StringReader throws on a null string, and the catch then returns before
			// mShowReferenceList is replaced, so a null reply leaves the earlier list in place.
			parser.setInput(new StringReader(xmlStr));

			LangModel model = null;
			// Created only once the parser has accepted the input; a later failure keeps the
			// records completed before it.
			mShowReferenceList = new ArrayList<LangModel>();

			String text = "";
		
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// getName is null for TEXT events, which is why name is only compared in the tag
				// branches.
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(name.equalsIgnoreCase("ShowRefrenceVoter"))
					{
						model=new LangModel();
					}
							
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					// A field tag that closes outside a record finds model null and the setter
					// throws; the catch then ends parsing with the records already added.
					if(name.equalsIgnoreCase("VoterName"))
					{
						model.setName(text);
						System.out.println("Sigle: " + text);
					}
					else if (name.equalsIgnoreCase("id")) 
					{
						model.setId(text);
						System.out.println("url: " + text);
					}
					 else if (name.equalsIgnoreCase("Addr")) {
						model.setmAddress(text);

					}  else if (name.equalsIgnoreCase("Emails")) {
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
					}
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
					}
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
					}else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
					}else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
					}else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
					}else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					}else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					}else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
					}
					
					
                    else if (name.equalsIgnoreCase("pagecount")) {
						
					}
					else if (name.equalsIgnoreCase("VotingStatus")) {
						// pagecount above and Birth_Place further down are matched without storing
						// anything, so their text is dropped and no later branch sees it.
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
						
					}
					
                    else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
					}else if (name.equalsIgnoreCase("ShowRefrenceVoter")) {
						
						// A model joins the list only when its own closing tag arrives, so a
						// record that never closes is never added.
						mShowReferenceList.add(model);
						Log.d("mShowReferenceList.size()",mShowReferenceList.size()+"");
						model=null;
					}
					// an empty element must not inherit the previous element's text
					text = "";

					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Opens the advanced search dialog. searchTypeOptions and OptionsCode are parallel arrays: the
	 * spinner shows the labels, and the chosen position picks the code sent as the category, so
	 * position 2, "Mobile no", sends MobileNo1. Both arrays must keep the same length and order.
	 */
	private void openDialog() {
		String[] searchTypeOptions={"First Name", "Last Name" , "Mobile no" ,"Address","Membership No"};
		final String[] OptionsCode= new String[] {"nm", "VoterName" , "MobileNo1" ,"Addr","Memno"};

		ArrayList<String> spinnerItems = new ArrayList<String>();
		for (int i = 0; i < searchTypeOptions.length; i++) {
			spinnerItems.add(searchTypeOptions[i]);
		}

		ArrayAdapter<String> searchTypeAdapter = new ArrayAdapter<String>(mContext,
				R.layout.spinner_item,spinnerItems);
		searchTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	

		// Taps outside are ignored; the close image and the search button dismiss the dialog.
		@SuppressLint("InflateParams") final Dialog dialog=new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.searchdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Sized from the activity's decor view, 80% of its width and 70% of its height: a 1080 by
		// 1920 view gives 864 by 1344 pixels. mContext must be an Activity for the cast.
		dialog.getWindow().setLayout((int) (((Activity)mContext).getWindow().peekDecorView().getWidth() *0.8f),(int) (((Activity)mContext).getWindow().peekDecorView().getHeight() *0.7f));
		Spinner searchType=(Spinner)dialog.findViewById(R.id.SearchDropDown);	
		searchType.setAdapter(searchTypeAdapter);

		searchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedSpinnerItem=OptionsCode[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		ImageView closeButton=(ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}


		});
		TextView dialogTitleText=(TextView)dialog.findViewById(R.id.Searchtitletext);
		dialogTitleText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Dosis-SemiBold.otf"));
		final EditText searchInputEdit=(EditText)dialog.findViewById(R.id.SearchEditText);
		Button AdvSearchButton=(Button)dialog.findViewById(R.id.OkButton);
		AdvSearchButton.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Dosis-SemiBold.otf"));
		AdvSearchButton.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				// The typed text and chosen code are copied into mTextinputValue and mCategory
				// before searchData runs, because Search reads mCategory in its background step.
				// If the spinner never reported a selection, mCategory is null.
				dialog.dismiss();
				Utility.hideSoftInput(getActivity());
				final String searchInput=searchInputEdit.getText().toString();
				System.out.println("Search Input: "+searchInput+"\n" +"Spinner Item: "+selectedSpinnerItem);
				mTextinputValue = searchInput;
				mCategory=selectedSpinnerItem;

				PAGE_SELECTED_ID = 1;
				
				searchData(searchInput,mCategory);

			}

		});


		dialog.show();

	}
	/**
	 * Marks the search as advanced and starts it. searchCategory is not passed on, because Search
	 * takes the category from mCategory, which the caller has set already.
	 */
	private void searchData(String searchString,String searchCategory) {
		mIsSearch = false;
		mIsAdvSearch = true;
		mIsNormal = false;
		new Search().execute(searchString);
	}
	/**
	 * A plain search: the category is emptied, so the service gets an empty field name along with
	 * the text.
	 */
	private void simpleSearchData(String searchString) {
		mTextinputValue = searchString;
		mCategory="";
		mIsSearch = true;
		mIsAdvSearch = false;
		mIsNormal = false;
		new Search().execute(mTextinputValue);
	}
	/**
	 * Shows the current mShowReferenceList in a dialog. A tap sends RefrenceVoterCreate through
	 * ReferTask with this fragment's REFFER_ID and the tapped voter's id. The list must already be
	 * parsed; an empty one shows only the no-record text.
	 */
	@SuppressLint("InflateParams") 
	private void openReferBySearchDialog() {
		final Dialog dialog=new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.open_referby_search_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Same sizing as the search dialog but 90% wide, so a 1080-pixel view gives 972.
		dialog.getWindow().setLayout((int) (((Activity)mContext).getWindow().peekDecorView().getWidth() *0.9f),(int) (((Activity)mContext).getWindow().peekDecorView().getHeight() *0.7f));
		TextView noRecordText=(TextView)dialog.findViewById(R.id.norecord);
		noRecordText.setTextColor(getResources().getColor(R.color.white));
		ListView referList=(ListView)dialog.findViewById(R.id.EventListView);
		if(mShowReferenceList.size()<=0){
			referList.setVisibility(View.GONE);
			noRecordText.setVisibility(View.VISIBLE);
		}
		else
		{
			noRecordText.setVisibility(View.GONE);
			ReferAdapter adapter=new ReferAdapter(mContext, mShowReferenceList,false);
			referList.setAdapter(adapter);
			referList.setVisibility(View.VISIBLE);
			Utility.hideSoftInput(getActivity());
		}
		referList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LangModel item=mShowReferenceList.get(position);
			String	referencevoter_id = item.getId();
		// Read again from the arguments into a local that shadows the field of the same name; it
		// holds the value the field got in onCreateView.
		String refer_id= mBundle.getString("REFFER_ID");
		Log.d("refer_id",refer_id);
		Log.d("referencevoter_id",referencevoter_id);
		// Only the exact strings " " and "-" are refused for either id, and an empty string
		// passes. The dialog stays open on refusal so another voter can be picked.
		if(refer_id.equals(" ") ||  refer_id.equals("-") || referencevoter_id.equals(" ") ||  referencevoter_id.equals("-")){
			Toast.makeText(mContext, "Id of eigher refery is null", Toast.LENGTH_SHORT).show();
		}else {
			dialog.dismiss();
			    new ReferTask().execute(refer_id,referencevoter_id);
		}	}
	});

		ImageView closeButton=(ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}


		});
		dialog.show();

	}
	/**
	 * Fills mShowReferenceList from a RefrenceFieldWiseSearch reply, one model per
	 * RefrenceFieldWiseSearch element, with the same field mapping as ShowReferenceParseXml.
	 * Search passes the result to ReferSearch rather than showing it here.
	 */
	public void searcParseXml(String xmlStr) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			LangModel model = null;
			mShowReferenceList = new ArrayList<LangModel>();
			String text = "";
		
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(name.equalsIgnoreCase("RefrenceFieldWiseSearch"))
					{
						model=new LangModel();
					}
							
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if(name.equalsIgnoreCase("VoterName"))
					{
						model.setName(text);
						System.out.println("Sigle: " + text);
					}
					else if (name.equalsIgnoreCase("id")) 
					{
						model.setId(text);
						System.out.println("url: " + text);
					}
					else if (name.equalsIgnoreCase("Addr")) {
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
					}
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
					}
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
					}else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
					}else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
					}else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
					}else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					}else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					}else if (name.equalsIgnoreCase("area")) {
						model.setArea(text);
					}
					
					
                    else if (name.equalsIgnoreCase("pagecount")) {
						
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
						
					}
					
                    else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
					}else if (name.equalsIgnoreCase("RefrenceFieldWiseSearch")) {
						
						mShowReferenceList.add(model);
						model=null;
					}
					text = "";

					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * True only while the fragment is added, not hidden, and its view is attached to a window and
	 * visible.
	 */
	public boolean isScreenVisible() {
		return isVisible();
	}
	/**
	 * Reads a single result element whose name carries SplashActivity.PREFIX. updateResult is
	 * cleared first and set only when that element closes holding "true" in any letter case, so a
	 * response without the element, or one that fails to parse, counts as a failure.
	 */
	public void ReferParseXml(String xmlStr) {
		updateResult = false;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			LangModel model = null;
			String name = null;
			// text starts null and, unlike in the list parsers, is never reset, so the result
			// takes the last text event before its closing tag. If none came, the calls on text
			// below throw and updateResult stays false.
			String text = null;

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The name compared is SplashActivity.PREFIX followed by
					// RefrenceVoterCreateResult; the closing branch uses the same name, so both
					// must match for a result to be read.
					if(name.equalsIgnoreCase(SplashActivity.PREFIX+"RefrenceVoterCreateResult"))
					{
						model=new LangModel();
					}
							
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase(SplashActivity.PREFIX+"RefrenceVoterCreateResult")) {

						model.setResponse(text);
						Log.d("REFER UPADATE RESULT",text);
						if (text.equalsIgnoreCase("true"))
							updateResult = true;
						else
							updateResult = false;

					} 

					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Loads the ShowRefferbyVoter reply for refer_id. The execute arguments are ignored, because
	 * the id comes from the field.
	 */
	class ReferByTask extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable progress dialog blocks other input until onPostExecute dismisses
			// it. Each task in this class owns its dialog in the same way.
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			Log.d("refer_id.....RRRRRRRRRRRRRRRR", refer_id);
			return webserviceCall.getResponseFromServer("ShowRefferbyVoter",
					refer_id);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			Log.d("REFER BY RESPONSE", result);
			ReferByParseXml(result);
			 // The list was hidden when this task started, so the empty case only needs the
			 // message, and a shown list hides an earlier one.
			 if(mShowReferenceList.size()>0){
				 ReferAdapter adapter=new ReferAdapter(mContext, mShowReferenceList,false);
				 mListView.setAdapter(adapter);
				 mListView.setVisibility(View.VISIBLE);
				 mTextNoRecord.setVisibility(View.GONE);
				 Utility.hideSoftInput(getActivity());
			}
			else{
				mTextNoRecord.setVisibility(View.VISIBLE);
			}
		}

	}
	/**
	 * Sends RefrenceVoterCreate with params[0], the fragment's REFFER_ID, and params[1], the
	 * tapped voter's id, in the order openReferBySearchDialog passes them.
	 */
	class ReferTask extends AsyncTask<String, Void, String> {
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
			return webserviceCall.getResponseFromServer("RefrenceVoterCreate",
					params[0],params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			System.out.println(result);
			ReferParseXml(result);
			// updateResult is the field ReferParseXml has just set, so it can only be read after
			// that call. On success the reference list reloads for the field refer_id, so the new
			// entry can appear.
			if(updateResult)
			{
				Toast.makeText(mContext, "Referred Successfully", Toast.LENGTH_SHORT).show();
				new ShowReferenceTask().execute(refer_id);
			}
			else
			{
				Toast.makeText(mContext, "Not Referred. Please Try Again.", Toast.LENGTH_SHORT).show();
			}

		}

	}
	/**
	 * Opens UserDetails for the tapped row. The position indexes mShowReferenceList, so the list
	 * view must be showing the latest parse. Fields go into a bundle under keys that mostly repeat
	 * the XML tag names, but HouseNo, StreetName and Area differ in case from houseno, streetname
	 * and area. VStatus, the meeting fields, Remark, cfno, member_no, memformno, FamilyMemberID
	 * and StsColor are not copied.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LangModel item = mShowReferenceList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("VoterName", item.getName());
		bundle.putString("id", item.getId());
		bundle.putString("Addr", item.getmAddress());
		bundle.putString("Emails", item.getEmails());
		bundle.putString("MobileNo1", item.getmPhoneNumber());
		bundle.putString("WordNo", item.getWordNo());
		bundle.putString("City", item.getCity());
		bundle.putString("Gender", item.getGender());
		bundle.putString("Emailid2", item.getEmail2());
		bundle.putString("Emailid3", item.getEmail3());
		bundle.putString("Emailid4", item.getEmail4());
		bundle.putString("Emailid5", item.getEmail5());
		bundle.putString("MobileNo2", item.getMobileNo2());
		bundle.putString("MobileNo3", item.getMobileNo3());
		bundle.putString("MobileNo4", item.getMobileNo4());
		bundle.putString("MobileNo5", item.getMobileNo5());
		bundle.putString("State", item.getState());
		bundle.putString("sno", item.getSNo());
		bundle.putString("MemNo", item.getMemNo());
		bundle.putString("VotingStatus", item.getVotingStatus());
		bundle.putString("Nm", item.getFirstName());
		bundle.putString("LastName", item.getLastName());
		bundle.putString("HouseNo", item.getHouseNo());
		bundle.putString("StreetName", item.getStreetname());
		bundle.putString("Area", item.getArea());
		bundle.putString("MiddleName", item.getMiddleName());
		bundle.putString("FatherName", item.getFatherName());
		
		// The bundle travels as the single extra USER_DATA, and mContext must be an Activity to
		// start the screen.
		Intent intent = new Intent(mContext,UserDetails.class);
		intent.putExtra("USER_DATA", bundle);
		((Activity) mContext).startActivity(intent);
		
	}
	
	/**
	 * Same scheme and field mapping as ShowReferenceParseXml, with records also read from
	 * ShowRefrenceVoter elements, though this parser is fed the ShowRefferbyVoter reply.
	 */
	public void ReferByParseXml(String xmlStr) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			LangModel model = null;
			mShowReferenceList = new ArrayList<LangModel>();

			String text = "";
		
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(name.equalsIgnoreCase("ShowRefrenceVoter"))
					{
						model=new LangModel();
					}
							
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if(name.equalsIgnoreCase("VoterName"))
					{
						model.setName(text);
						System.out.println("Sigle: " + text);
					}
					else if (name.equalsIgnoreCase("id")) 
					{
						model.setId(text);
						System.out.println("url: " + text);
					}
					 else if (name.equalsIgnoreCase("Addr")) {
						model.setmAddress(text);

					}  else if (name.equalsIgnoreCase("Emails")) {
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
					}
					else if (name.equalsIgnoreCase("MemNo")) {
						model.setMemNo(text);
					}
					else if (name.equalsIgnoreCase("Nm")) {
						model.setFirstName(text);
					}else if (name.equalsIgnoreCase("LastName")) {
						model.setLastName(text);
					}else if (name.equalsIgnoreCase("MiddleName")) {
						model.setMiddleName(text);
					}else if (name.equalsIgnoreCase("FatherName")) {
						model.setFatherName(text);
					}else if (name.equalsIgnoreCase("houseno")) {
						model.setHouseNo(text);
					}else if (name.equalsIgnoreCase("streetname")) {
						model.setStreetname(text);
					}else if (name.equalsIgnoreCase("area")) {
					model.setArea(text);
					}
					
					
                    else if (name.equalsIgnoreCase("pagecount")) {
						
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
						
					}
					
                    else if (name.equalsIgnoreCase("StsColor")) {
						model.setStsColor(text);
					}else if (name.equalsIgnoreCase("ShowRefrenceVoter")) {
						
						mShowReferenceList.add(model);
						model=null;
					}
					text = "";

					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Runs RefrenceFieldWiseSearch with the user id, mCategory and the search text, then hands the
	 * parsed list to a new ReferSearch fragment in the profile_fragment container.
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
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("SEARCH INPUT TEXT "+params[0]);
			// mCategory is read here on the background thread rather than captured when the task
			// starts, so any change to it before this step changes the request.
			return webserviceCall.getResponseFromServer("RefrenceFieldWiseSearch",
					userId,mCategory,params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			System.out.println(result);
			searcParseXml(result);
			Fragment fragment=new ReferSearch();
			Bundle bundle=new Bundle();
			// The cast holds because every parser here builds an ArrayList; the list is stored
			// under SEARCH_LIST.
			bundle.putParcelableArrayList("SEARCH_LIST", (ArrayList<? extends Parcelable>) mShowReferenceList);
			fragment.setArguments(bundle);
			// addToBackStack lets the back key return to this fragment after viewing the results.
			getFragmentManager().beginTransaction().replace(R.id.profile_fragment, fragment).addToBackStack("ReferSearch").commit();
		}

	}
	/**
	 * Loads the ShowRefrenceVoter reply for the id in params[0] and shows it through a
	 * ReferAdapter with the flag true, where the refer-by list passes false. An empty result shows
	 * NO RESULT FOUND instead of the list.
	 */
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
			WebserviceCall webserviceCall = new WebserviceCall();
			return webserviceCall.getResponseFromServer("ShowRefrenceVoter",
					params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			Log.d("SHOW REFERENCE RESULT", result);
			ShowReferenceParseXml(result);
			// Built before the size check, so it is created even when the list turns out empty and
			// it is never attached.
			ReferAdapter adapter=new ReferAdapter(mContext, mShowReferenceList,true);
			if(mShowReferenceList.size()<=0){
				mTextNoRecord.setVisibility(View.VISIBLE);
				mTextNoRecord.setText("NO RESULT FOUND");
				mListView.setVisibility(View.GONE);
			}
			else{
				mTextNoRecord.setVisibility(View.GONE);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				Utility.hideSoftInput(getActivity());
			}
		}

	}
	/**
	 * Sends fillsubRefrenceVoterType with params[0] and only logs the reply; nothing is parsed or
	 * shown.
	 */
	class fillSubReferenceVoterTypeTask extends AsyncTask<String, Void, String> {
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
			return webserviceCall.getResponseFromServer("fillsubRefrenceVoterType",
					params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			Log.d("fillsubRefrenceVoterType RESULT", result);
			
		}
	}
	/**
	 * Loads the AssignedByVolunteerList reply for the user id read from preferences, not for
	 * refer_id, and shows it through VolRefAdapter with "R". Unlike ReferByTask it also hides the
	 * list when no records came back.
	 */
	class VolReferListTask extends AsyncTask<String, Void, String> {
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
			return webserviceCall.getResponseFromServer("AssignedByVolunteerList",
					userId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing())
				mDialog.dismiss();
			Log.d("VOLENTEER REFER BY RESPONSE", result);
			VolReferListParseXml(result);
			 if(mShowReferenceList.size()>0){
				 VolRefAdapter adapter=new VolRefAdapter(mContext, mShowReferenceList,"R");
				 mListView.setAdapter(adapter);
				 mListView.setVisibility(View.VISIBLE);
				 mTextNoRecord.setVisibility(View.GONE);
				 Utility.hideSoftInput(getActivity());
			}
			else{
				mTextNoRecord.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Same parsing scheme as ShowReferenceParseXml, with AssignedByVolunteerList as the record
	 * element. Only the voter name, the id and the assigned-by and assigned-to volunteer fields are
	 * stored; the other listed children are read and dropped.
	 */
	public void VolReferListParseXml(String xmlStr) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			LangModel model = null;
			mShowReferenceList = new ArrayList<LangModel>();

			String text = "";
		
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(name.equalsIgnoreCase("AssignedByVolunteerList"))
					{
						model=new LangModel();
					}
							
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if(name.equalsIgnoreCase("VoterName"))
					{
						model.setName(text);
						System.out.println("VoterName: " + text);
					}
					else if (name.equalsIgnoreCase("id")) 
					{
						model.setId(text);
						System.out.println("id: " + text);
					}
					else if (name.equalsIgnoreCase("AssignedByVolunteerID"))
					{
						model.setAssignedByVolId(text);
					}
					else if (name.equalsIgnoreCase("AssignedByVolunteerName"))
					{
						model.setAssignedByVolName(text);
					}
					else if (name.equalsIgnoreCase("VoterID"))
					{
						
					}
					else if (name.equalsIgnoreCase("AssignedToVolunteerID"))
					{
						System.out.println("AssignedToVolunteerID: " + text);
						model.setAssignedToVolId(text);
					}
					else if (name.equalsIgnoreCase("AssignedToVolunteerName")) 
					{
						System.out.println("AssignedToVolunteerName: " + text);
						model.setAssignedToVolName(text);
					}
					
                    else if (name.equalsIgnoreCase("AssignSts")) {
						
					}
					else if (name.equalsIgnoreCase("Status")) {
						
					}
					else if (name.equalsIgnoreCase("AssignedByVolunteerList")) {
						
						mShowReferenceList.add(model);
						model=null;
					}
					text = "";

					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
