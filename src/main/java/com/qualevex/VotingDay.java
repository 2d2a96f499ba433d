/*
 * Runs a voting-day screen with a simple voter search and an advanced search-settings form, both
 * fed by XML web-service replies that are parsed with a pull parser. On creation it fetches the
 * per-column status setup into votingItemStatusList, which is later handed to the list adapter
 * along with search results. Opening the advanced form starts a chain of four requests: search
 * types, references, status masters and centres. Each step parses into the shared lists that
 * parsexml rebuilds and then starts the next step; the last step fills the form from saved
 * preferences. Submitting saves the form's spinner positions and sends the chosen ids back, and
 * the reply switches the screen back to the simple search view.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VotingDay extends Fragment implements View.OnClickListener{
	private View mView;
	private Context mContext;
	private ImageView mImageSearch,mImageAdvanceSearch;
	private ListView mListView;
	private EditText mEditTextSearch;
	/**
	 * Rebuilt by searcParseXml on each search; Search.onPostExecute shows the list only when it
	 * holds at least one record.
	 */
	private ArrayList<VotingItems> mVotingList;
	private TextView mTextNoRecord;
	private Button mButtonSubmit;
	private Spinner mSpinnerSelectStatus,mSpinnerSelectSearchType,mSpinnerSelectCenter,mSpinnerSelectVotingStatus,mSpinnerSelectChokari,mSpinnerSelectRooms;
	private AutoCompleteTextView mAutoSelectReferenceType;
	/**
	 * Becomes true once any VoterName element has been parsed, and is reset only in initialise, so
	 * every later record in this fragment's life is added to the results.
	 */
	private boolean mSearchAdd;
	/**
	 * Static, so these two layouts are reachable without a fragment reference; each initialise
	 * call overwrites them with the newest view's layouts.
	 */
	public static LinearLayout mVotingAdvSearchLayout;
	public static RelativeLayout mVotingDayLayout;
	String mCategory;
	 Boolean mIsSearch,mIsNormal,mIsAdvSearch;
	 String mTextinputValue;
	 /**
	  * Per-column status setup from the VoringDaySetup reply, passed unchanged to every
	  * VotingDayAdapter built for search results.
	  */
	 private ArrayList<Model> votingItemStatusList;
	 public int PAGE_SELECTED_ID=1;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.voting_day_layout, container,false);
		initialise(mView);
		// Fetches the status setup once per view creation; a search run before this finishes gets
		// whatever votingItemStatusList holds at that moment.
		new VotingDayItemsStatusTask().execute();
		return mView;
	}
	/**
	 * Binds the views and listeners and starts in simple-search mode: search bar visible, result
	 * list and advanced form hidden until a search or the advanced button changes them.
	 */
	private void initialise(View view) {
		mContext=getActivity();
		// Starts chokdi and room empty so a Submit before any centre is chosen sends empty strings
		// rather than null for them.
		chokdi="";
		room="";
		mSearchAdd=false;
		mVotingDayLayout=(RelativeLayout) view.findViewById(R.id.votingdayLayout);
		mVotingAdvSearchLayout=(LinearLayout) view.findViewById(R.id.votingAdvanceSearchLayout);
		mTextNoRecord=(TextView) view.findViewById(R.id.norecord);
		mListView=(ListView) view.findViewById(R.id.EventListView);
		mImageSearch=(ImageView) view.findViewById(R.id.SearchBtn);
		mImageAdvanceSearch=(ImageView) view.findViewById(R.id.AdvanceSearchBtn);
		mEditTextSearch=(EditText) view.findViewById(R.id.SearchEditText);
		mEditTextSearch.setText("");
		
		mAutoSelectReferenceType=(AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView1);
		mSpinnerSelectSearchType=(Spinner) view.findViewById(R.id.spinner1);
		mSpinnerSelectCenter=(Spinner) view.findViewById(R.id.spinner2);
		mSpinnerSelectVotingStatus=(Spinner) view.findViewById(R.id.spinner3);
		mSpinnerSelectStatus=(Spinner) view.findViewById(R.id.spinner4);
		mSpinnerSelectRooms=(Spinner) view.findViewById(R.id.spinner6);
		mSpinnerSelectChokari=(Spinner) view.findViewById(R.id.spinner7);
		mButtonSubmit=(Button) view.findViewById(R.id.Sumbit);
		 mImageSearch.setOnClickListener(this);
	     mImageAdvanceSearch.setOnClickListener(this);
	     mButtonSubmit.setOnClickListener(this);
	     mVotingDayLayout.setVisibility(View.VISIBLE);
	     mListView.setVisibility(View.GONE);
	     mVotingAdvSearchLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds one Model per VoringDaySetup element, taking its id, columnname and Status children
	 * from their closing tags.
	 */
	public void parseVotingDayItemsStatusxml(String xmlStr) {
		try {

			// get a pull parser factory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			// create a new pull parser
			XmlPullParser parser = factory.newPullParser();

			// set pull parser to the string conversion of our string
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			String tagName = "";
			String text = null;
			Model model = null;
			
			// Assigned before the loop. A parse failure midway leaves it empty again, and the
			// exception is swallowed.
			votingItemStatusList = new ArrayList<Model>();
			while (event != XmlPullParser.END_DOCUMENT) {

				// getName is null for TEXT and document events, which is why tagName is only
				// compared inside the tag cases.
				tagName = parser.getName();

				switch (event) {

				case XmlPullParser.START_TAG:
					if (tagName.equalsIgnoreCase("VoringDaySetup")) {
						model = new Model();

					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					// Each closing tag copies the most recent text event into the current model;
					// an empty element gets whatever text preceded it, because text is never reset
					// between elements.
					if (tagName.equalsIgnoreCase("id")) {

						Log.d("DEBUG::::", text + "");
						model.setId(text);

					} 
					else if (tagName.equalsIgnoreCase("columnname")) {
						Log.d("DEBUG::::", text + "");
						model.setColumnname(text);
					}
					else if (tagName.equalsIgnoreCase("Status")) {
						Log.d("DEBUG::::", text + "");
						model.setStatus(text);

					}
				
					else if (tagName.equalsIgnoreCase("VoringDaySetup")) {
						// The model is appended only when its VoringDaySetup element closes, so a
						// child tag outside such an element would reach a null model and end the
						// parse through the catch below.
						votingItemStatusList.add(model);
						Log.d("arylist:::", votingItemStatusList.size() + "");
					}
					break;

				}
				event = parser.next();

			}
		} catch (Exception e) {
			votingItemStatusList = new ArrayList<Model>();
		}

	}
	/**
	 * Sets the search flags and starts the Search task; whitespace-only input passes the caller's
	 * length check but is stopped here by the trim test with the same toast.
	 */
	private void simpleSearchData(String s) {
		
		    mTextinputValue=s;
			mCategory="all";
			mIsSearch=true;
			mIsAdvSearch=false;
			mIsNormal=false;
			if(mTextinputValue.trim().length()==0){
				Toast.makeText(mContext, "Enter Some Text", Toast.LENGTH_SHORT).show();
			}
			else{
				new Search().execute(mTextinputValue);
			}
			
	
	 }
	/**
	 * Turns the VoringStaus reply into VotingItems records, one per element named
	 * SplashActivity.PREFIX plus VoringStausResult, filling each field from the matching closing
	 * tag.
	 */
	public void searcParseXml(String xmlStr) {

		// Any exception is swallowed, leaving mVotingList with the records added before the
		// failure.
		try {

			// get a pull parser factory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			// create a new pull parser
			XmlPullParser parser = factory.newPullParser();

			// set pull parser to the string conversion of our string
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			
			// Holds the last text event for the closing tag that follows; it is not cleared, so an
			// empty element reuses the previous text.
			String text = null;
			// If empty response, then NULL Pointer exception will come, so
			// ArrayList is initialized.
			mVotingList = new ArrayList<VotingItems>();
			VotingItems modelvotingstatus = null;

			while (event != XmlPullParser.END_DOCUMENT) {

				String tagName = parser.getName();

				switch (event) {

				case XmlPullParser.START_TAG:
					// The record element name carries SplashActivity.PREFIX, while its child tags
					// are matched without it.
					if (tagName.equalsIgnoreCase(SplashActivity.PREFIX+"VoringStausResult")) {
						modelvotingstatus = new VotingItems();

					}
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equalsIgnoreCase("sno")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setSno(text);
					}
					if (tagName.equalsIgnoreCase("votingStatus")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setVotingStatus(text);

					}
					if (tagName.equalsIgnoreCase("id")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setId(text);

					}
					if (tagName.equalsIgnoreCase("VoterName")) {
						// Sets the flag that decides, at the record's closing tag, whether records
						// are kept.
						mSearchAdd = true;
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setVoterName(text);
					}
					if (tagName.equalsIgnoreCase("Gender")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setGender(text);
					}
					if (tagName.equalsIgnoreCase("addr")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setAddr(text);
					}
					if (tagName.equalsIgnoreCase("City")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setCity(text);
					}
					if (tagName.equalsIgnoreCase("State")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setState(text);
					}
					if (tagName.equalsIgnoreCase("WordNo")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setWordNo(text);
					}
					if (tagName.equalsIgnoreCase("Emails")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setEmails(text);
					}
					if (tagName.equalsIgnoreCase("MobileNo1")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setMobileNo1(text);
					}
					if (tagName.equalsIgnoreCase("MemNo")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setMemNo(text);
					}
					if (tagName.equalsIgnoreCase("Age")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setAge(text);

					}
					if (tagName.equalsIgnoreCase("Vstatus")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setVstatus(text);
					}
					if (tagName.equalsIgnoreCase("cfno")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setCfno(text);
					}
					if (tagName.equalsIgnoreCase("FamilyMemberID")) {
						Log.d("DEBUG::::", text + "");
						modelvotingstatus.setFamilyMemberID(text);
					}
					if (tagName.equalsIgnoreCase(SplashActivity.PREFIX+"VoringStausResult")) {
						// A record is kept only if a VoterName has been seen, in this record or
						// any earlier parse, since mSearchAdd is never cleared here.
						if (mSearchAdd) {
							mVotingList.add(modelvotingstatus);
						}

						Log.d("arylist:::", mVotingList.size() + "");
					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				}
				event = parser.next();

			}

		} catch (Exception e) {
		}
	}
	/**
	 * Dispatches the search button, the advanced-search button and the advanced form's submit
	 * button, all registered in initialise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SearchBtn:
			
			Utility.hideSoftInput(getActivity());
			mTextNoRecord.setVisibility(View.GONE);
			mTextinputValue = "";
			mCategory = "";
			mTextinputValue = mEditTextSearch.getText().toString();
			mCategory = "A";
			PAGE_SELECTED_ID = 1;
			// Only a completely empty field is rejected here; text of spaces is caught by the trim
			// check in simpleSearchData.
			if (mTextinputValue.length() == 0) {
				Toast.makeText(mContext, "Enter Some Text", Toast.LENGTH_SHORT).show();
			} else {
				simpleSearchData(mEditTextSearch.getText().toString());
		
			}
			break;

		// Swaps to the advanced form and reloads every option list from the server, each time it
		// is pressed.
		case R.id.AdvanceSearchBtn:
			
			
			mTextinputValue = "";
			mCategory = "";
			mTextNoRecord.setVisibility(View.GONE);
			mVotingDayLayout.setVisibility(View.GONE);
			mVotingAdvSearchLayout.setVisibility(View.VISIBLE);
			// First step of the chain: search types, then references, then status masters, then
			// centres, after which setDataForAdvance fills the form.
			new votingSearchTypeTask().execute();
			break;
			
		case R.id.Sumbit:
			
			// getSelectedItem returns null when a spinner has no items, and the toString call then
			// throws; the catch leaves chokdi and room with their previous values.
			try {
				
				chokdi=mSpinnerSelectChokari.getSelectedItem().toString();
				room=mSpinnerSelectRooms.getSelectedItem().toString();
				if(chokdi.equals(null)){
					chokdi="";
				}
				if(room.equals(null)){
					room="";
				}
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
			// Only an empty field clears selected; typed text that was not picked from the
			// suggestions leaves selected at its last picked or restored value.
			if(mAutoSelectReferenceType.getText().toString().equals("")){
				selected="";
				
			}

			
			// Saves each spinner position so setDataForAdvance and VotingDayChokariTask can
			// restore the form the next time it opens.
			psearchtype=mSpinnerSelectSearchType.getSelectedItemPosition();
			PreferenceConnector.writeInteger(mContext, "SEARCH_TYPE", psearchtype);
			postioncenter=mSpinnerSelectCenter.getSelectedItemPosition();
			PreferenceConnector.writeInteger(mContext, "CENTER_POSITION", postioncenter);
			positionchokdi=mSpinnerSelectChokari.getSelectedItemPosition();
			PreferenceConnector.writeInteger(mContext, "CHOKARI_POSITION", positionchokdi);
			positionroom=mSpinnerSelectRooms.getSelectedItemPosition();
			PreferenceConnector.writeInteger(mContext, "ROOM_POSITION", positionroom);
			PreferenceConnector.writeString(mContext, "selected", selected);
				
			positionremVotingSts=mSpinnerSelectVotingStatus.getSelectedItemPosition();
			PreferenceConnector.writeInteger(mContext, "VOTING_STATUS_POSITION", positionremVotingSts);
			positionstatus=mSpinnerSelectStatus.getSelectedItemPosition();
			PreferenceConnector.writeInteger(mContext, "STATUS_POSITION", positionstatus);
			
			// When searchtypeid is null, calling equals on it throws and the catch stores an empty
			// string, so the request gets "" instead of null; ststusMasterid below is handled the
			// same way.
			try {
			if (searchtypeid.equals(null)) {
				searchtypeid="";
			}
			}
			catch(Exception e){
				searchtypeid="";
			}
			try {
			if(ststusMasterid.equals(null)){
				ststusMasterid="";
			}
			}catch(Exception e){
				ststusMasterid="";
			}
			Log.d("searchtypeid............", searchtypeid+"");
			Log.d("centerid............", centerid+"");
			Log.d("room............", room+"");
			Log.d("selected............", selected+"");
			Log.d("votingid............", votingid+"");
			Log.d("ststusMasterid............", ststusMasterid+"");
			Log.d("chokdi............", chokdi);
			
				// Sends the settings; the reply is handled in parsexml under the
				// VoringSearchSettingUpdateResult tag.
				new UpdateResponse().execute();
			
			break;
			
		default:
			break;
		}
	}
	/**
	 * Fills the advanced form once the centre list has been parsed. The search-type, status and
	 * reference adapters were already bound during earlier parses, so this restores their saved
	 * positions and attaches the listeners that map each position to an id.
	 */
	private void setDataForAdvance() {


		psearchtype = PreferenceConnector.readInteger(mContext, "SEARCH_TYPE", 0);
		mSpinnerSelectSearchType.setSelection(psearchtype);
       
       // The default is null, and TextView shows null as empty text.
       selected = PreferenceConnector.readString(mContext, "selected", null);
       mAutoSelectReferenceType.setText(selected);

		positionstatus = PreferenceConnector.readInteger(mContext, "STATUS_POSITION", 0);
		mSpinnerSelectStatus.setSelection(positionstatus);
		
		// selectcenter holds the list from the most recent parsexml call, which is the centre-list
		// reply, because VoringCenterListTask calls this straight after parsing it.
		ArrayAdapter<String> adaptercentername = new ArrayAdapter<String>(mContext,	android.R.layout.simple_spinner_dropdown_item, selectcenter);
		mSpinnerSelectCenter.setAdapter(adaptercentername);
		postioncenter = PreferenceConnector.readInteger(mContext, "CENTER_POSITION", 0);
		mSpinnerSelectCenter.setSelection(postioncenter);

		// Labels and codes are paired by index: "All" goes with "", "Not Voted" with "0" and
		// "Voted" with "1", so picking position 2 sets votingid to "1".
		Votingsts = new ArrayList<String>();
		Votingststus = new ArrayList<String>();
		 Votingsts.add("All");
		 Votingststus.add("");
		 
		 Votingsts.add("Not Voted");
		 Votingststus.add("0");
		 Votingsts.add("Voted");
		 Votingststus.add("1");
		
		ArrayAdapter<String> adaptervotingsts = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_dropdown_item, Votingsts);
		mSpinnerSelectVotingStatus.setAdapter(adaptervotingsts);
		positionremVotingSts = PreferenceConnector.readInteger(mContext, "VOTING_STATUS_POSITION", 0);
		mSpinnerSelectVotingStatus.setSelection(positionremVotingSts);
	
		mButtonSubmit.setOnClickListener(this);
		mSpinnerSelectSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent,
                            View view, int position, long id) 
                        {
                // searchid starts with "" to line up with the "-select-" entry, so with types
                // ["-select-", A, B] and ids ["", 7, 9], position 2 gives 9.
                searchtypeid = searchid.get(position);

            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                
            }
        });
		
		mAutoSelectReferenceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	         @Override
	         public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) 
	                 {
	            // Only a suggestion picked from the dropdown sets selected; free text does not.
	            selected = (String) parent.getItemAtPosition(position);
				Utility.hideSoftInput(getActivity());
	         }
	           });
		
		mSpinnerSelectVotingStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent,
                            View view, int position, long id) 
                        {
                votingid = Votingststus.get(position);

            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                
            }
        });
		
		mSpinnerSelectCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent,
                            View view, int position, long id) 
                        {
                // Maps the position to its centre id and asks for that centre's chokari and room
                // lists by the centre's displayed name; "-select-" skips the request in
                // VotingDayChokariTask.
                centerid = centeridarraylist.get(position);
                String CenterName = mSpinnerSelectCenter.getSelectedItem().toString();
				new VotingDayChokariTask().execute(CenterName);
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                
            }
        });
		mSpinnerSelectChokari.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				mSpinnerSelectChokari.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		mSpinnerSelectStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent,
                            View view, int position, long id) 
                        {
                // statusmasterarraylist is offset by one "" entry to match the "-select-" at the
                // top of the Status spinner.
                ststusMasterid = statusmasterarraylist.get(position);

            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                
            }
        });
		
		
		
	}
	/**
	 * Parses any of the advanced-search replies with one routine. It rebuilds all the shared
	 * option lists, collects ids and names by tag, binds some adapters as they fill, and reacts to
	 * the update-result tag.
	 */
	public void parsexml(String xmlStr) {

		try {
			String tagName, text = null;
			// get a pull parser factory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			// create a new pull parser
			XmlPullParser parser = factory.newPullParser();

			// set pull parser to the string conversion of our string
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			// Every call replaces these lists with new objects, so callers copy arraylistid right
			// after parsing, and adapters bound earlier keep pointing at the older lists.
			selectcenter = new ArrayList<String>();
			selectcenter.add("-select-");
			selectchokdi = new ArrayList<String>();
			selectroom = new ArrayList<String>();
			searchtypearraylist = new ArrayList<String>();
			searchtypearraylist.add("-select-");
			AutoReference = new ArrayList<String>();
			arraylistid = new ArrayList<String>();
			Status= new ArrayList<String>();
			Status.add("-select-");
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {

				case XmlPullParser.START_TAG:

					tagName = parser.getName();
					if (!(tagName.equals("Columnname"))) {

					}
					if (!(tagName.equalsIgnoreCase("CentreName")))

					{

					}
					if (!(tagName.equals("Chokari"))) {

					}
					if (!(tagName.equals("Room"))) {

					}
					if (!(tagName.equalsIgnoreCase("RefrenceName"))) {

					}
					if (!(tagName.equalsIgnoreCase("id"))) {

					}
					if (!(tagName.equalsIgnoreCase("Staus"))) {

					}
					if (!(tagName.equalsIgnoreCase(""))) {

					}
					break;

				case XmlPullParser.END_TAG:
					tagName = parser.getName();

					// Search-type names are collected under Columnname, after the "-select-" entry
					// added above.
					if (tagName.equalsIgnoreCase("Columnname")) {

						searchtypearraylist.add(text);

					}
					
					// id and the name tags below form one else-if chain, so each closing tag lands
					// in at most one of these lists.
					if (tagName.equalsIgnoreCase("id")) {

						arraylistid.add(text);

					}

					else if (tagName.equalsIgnoreCase("CentreName")) {
						selectcenter.add(text);
					}
					else if (tagName.equalsIgnoreCase("Chokari")) {
						selectchokdi.add(text);
					}
					else if (tagName.equalsIgnoreCase("Room")) {
						selectroom.add(text);

					} 
					else if (tagName.equalsIgnoreCase("RefrenceName")) {

						// The reference adapter is rebuilt after every name, so the field ends
						// with an adapter over the full list once the reply is parsed.
						AutoReference.add(text);
						ArrayAdapter<String> adp = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item,AutoReference);
						 mAutoSelectReferenceType.setThreshold(1);//will start working from first character
						 mAutoSelectReferenceType.setAdapter(adp);

					}
					 else if (tagName.equalsIgnoreCase("Staus")) {
						 // The status spinner is rebound after every status; the last binding
						 // holds "-select-" followed by all statuses.
						 Status.add(text);
						 ArrayAdapter<String> statusadapter = new ArrayAdapter<String>(
									mContext, android.R.layout.simple_spinner_dropdown_item,
									Status);
							mSpinnerSelectStatus.setAdapter(statusadapter);
					}

					// The search-type spinner is bound when the reply's root result element
					// closes, once all Columnname entries have been collected.
					if (tagName.equalsIgnoreCase(SplashActivity.PREFIX+"VotingDaySearchTypeResult")) {

						ArrayAdapter<String> adaptersearchtype = new ArrayAdapter<String>(
								mContext,
								android.R.layout.simple_spinner_dropdown_item,
								searchtypearraylist);
						mSpinnerSelectSearchType.setAdapter(adaptersearchtype);
					}
					// text holds the result element's own text; only the exact string "true"
					// counts as success and returns the screen to simple search.
					if (tagName.equalsIgnoreCase(SplashActivity.PREFIX+"VoringSearchSettingUpdateResult")) {
						if (text.equals("true")) {
							mVotingDayLayout.setVisibility(View.VISIBLE);
							mVotingAdvSearchLayout.setVisibility(View.GONE);
							Toast.makeText(mContext,
									"Successfully Submited.", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext,"Please Try Again.", Toast.LENGTH_SHORT).show();
						}
					}

					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				}
				event = parser.next();
			}
		} // try end
		catch (Exception e) {
		}
	}
	
	/**
	 * Shared by the four chained advanced-search tasks: shown by the first and dismissed by the
	 * last, so one dialog covers the whole chain.
	 */
	ProgressDialog pDialog;

	 /**
	  * Creates the dialog only when none exists; dismissProgressDialog clears the field, so each
	  * chain gets a new dialog on the current context.
	  */
	 private void showProgressDialog() {
			if (pDialog == null) {
				pDialog = new ProgressDialog(mContext);
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
			}
			pDialog.show();
		}

		/**
		 * Must follow showProgressDialog, because it reads pDialog before the null test; the chain
		 * keeps that order since VoringCenterListTask is started only by StatusMasterDetailsTask.
		 */
		private void dismissProgressDialog() {
			if ((pDialog.isShowing()) && (pDialog != null)) {
				pDialog.dismiss();
			}
			pDialog = null;
		}
		String room,selected;
		String votingid;
		String ststusMasterid;
		int psearchtype,postioncenter,positionchokdi,positionroom,positionstatus;
		int positionremVotingSts;
		String searchtypeid,centerid,chokdi;
		ArrayList<String> searchid,selectcenter,centeridarraylist,statusmasterarraylist;
		ArrayList<String> Votingsts,Votingststus;
		ArrayList<String> AutoReference,arraylistid,dayreferenceid,selectchokdi,selectroom;
		ArrayList<String> searchtype;
		ArrayList<String> Status;
		ArrayList<String> searchtypearraylist;
		/**
		 * Second chain step: fetches the reference names, which parsexml loads into the
		 * autocomplete field, then starts the status-master step.
		 */
		class VotingDayReferenceTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				WebserviceCall webserviceCall = new WebserviceCall();

				String Response = webserviceCall
						.getResponseFromServer("VotingDayReference");
				Log.d("VOTING DAY REFERENCE RESPONSE.......", Response);

				return Response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				parsexml(result);

				// Keeps a reference to the list parsexml just built, which the next parse will not
				// alter because it makes new lists.
				dayreferenceid = arraylistid;

				new StatusMasterDetailsTask().execute();

			}

		}

		/**
		 * Third chain step: fetches status masters, whose names fill the status spinner during
		 * parsing and whose ids are copied here.
		 */
		class StatusMasterDetailsTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				WebserviceCall webserviceCall = new WebserviceCall();

				String Response = webserviceCall
						.getResponseFromServer("StatusMasterDetails");

				Log.d("STATUS MASTER DETAIL RESPONSE......", Response);
				return Response;

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				parsexml(result);
				statusmasterarraylist = new ArrayList<String>();

				// The leading "" matches the "-select-" entry at index 0 of the Status list,
				// keeping ids and labels at the same positions.
				statusmasterarraylist.add(0, "");

				Log.d("arraylist size:......",
						arraylistid.size() + "" + arraylistid);

				// Copies id i-1 into slot i, so ids [4, 5] become ["", 4, 5].
				for (int i = 1; i <= arraylistid.size(); i++) {
					Log.d("arraylistid.get(i-1)",
							arraylistid.get(i - 1) + "");

					statusmasterarraylist.add(i, arraylistid.get(i - 1));
				}

				Log.d("statusmasterarraylist array.......", statusmasterarraylist
						+ "");

				new VoringCenterListTask().execute();

			}

		}
		/**
		 * First chain step: shows the shared dialog, fetches search types and builds searchid
		 * before starting the reference step.
		 */
		class votingSearchTypeTask extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				showProgressDialog();

			}

			@Override
			protected String doInBackground(String... params) {
				WebserviceCall webserviceCall = new WebserviceCall();

				String Response = webserviceCall
						.getResponseFromServer("VotingDaySearchType");

				Log.d("VOTING DAY SEARCH TYPE RESPONSE......", Response);
				return Response;

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				parsexml(result);
				// Built the same way as statusmasterarraylist: "" first, then the parsed ids
				// shifted by one.
				searchid = new ArrayList<String>();

				searchid.add(0, "");

				Log.d("arraylist size:......",
						arraylistid.size() + "" + arraylistid);

				for (int i = 1; i <= arraylistid.size(); i++) {
					Log.d("arraylistid.get(i-1)",
							arraylistid.get(i - 1) + "");

					searchid.add(i, arraylistid.get(i - 1));
				}

				Log.d("searchid array.......", searchid + "");

				new VotingDayReferenceTask().execute();

			}

		}
		
		/**
		 * Last chain step: fetches centres, builds centeridarraylist aligned with selectcenter,
		 * and then fills the form.
		 */
		class VoringCenterListTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				WebserviceCall webserviceCall = new WebserviceCall();
                // The centre list is requested with an empty voter id.
                String VoterID="";
				String Response = webserviceCall
						.getResponseFromServer("VoringCenterList",VoterID);
				Log.d("VOTING CENTER LIST RESPONSE.......", Response);

				return Response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Closes the dialog opened by votingSearchTypeTask before the final parse and form
				// setup.
				dismissProgressDialog();

				parsexml(result);

				centeridarraylist = new ArrayList<String>();

				centeridarraylist.add(0, "");

				Log.d("arraylist size:......",
						arraylistid.size() + "" + arraylistid);

				for (int i = 1; i <= arraylistid.size(); i++) {
					Log.d("arraylistid.get(i-1)",
							arraylistid.get(i - 1) + "");

					centeridarraylist.add(i, arraylistid.get(i - 1));
				}

				Log.d("searchid array.......", searchid + "");
				Log.d("statusmasterarraylist array.......", statusmasterarraylist
						+ "");
				Log.d("centeridarraylist array.......", centeridarraylist + "");
				setDataForAdvance();

			}

		}
		
		/**
		 * Posts the advanced settings with the volunteer id stored under USER_ID, under its own
		 * dialog, and passes the reply to parsexml.
		 */
		class UpdateResponse extends AsyncTask<String, Void, String> {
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
				String VolunteerID=PreferenceConnector.readString(mContext, "USER_ID", null);
				Log.d("VolunteerId.........", VolunteerID);
				String Response = webserviceCall.getResponseFromServer(
						"VoringSearchSettingUpdate",VolunteerID,searchtypeid,centerid,room,selected,votingid,ststusMasterid,chokdi);
				
				return Response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Besides handling the update result, this parse resets all shared option lists;
				// spinners already bound keep their older lists.
				parsexml(result);
			}
		}
		
		/**
		 * Loads the chokari and room lists for one centre name and rebinds both spinners,
		 * restoring saved positions when they still fit.
		 */
		class VotingDayChokariTask extends AsyncTask<String, Void, String> {
				/**
				 * Separate from the fragment's shared pDialog, so this task's dialog does not
				 * interfere with the chain's dialog.
				 */
				ProgressDialog pDialog;
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
				pDialog=new ProgressDialog(mContext);
				pDialog.setCancelable(false);
				pDialog.setMessage("Getting Chokari...");
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				String Response;
				// For the placeholder entry no request is made, and the empty result tells
				// onPostExecute to show blank lists.
				if (params[0].equals("-select-")) {
					Response = "";
					
				} else {
					WebserviceCall webserviceCall = new WebserviceCall();
					
					Response = webserviceCall.getResponseFromServer(
							"VotingDayChokari", params[0]);
				}

				Log.d("VOTING DAY CHOKARI RESPONSE.......", Response);

				return Response;
			}

			@Override
			protected void onPostExecute(String result) {
				
				super.onPostExecute(result);
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Each list is reduced to one "" entry, which gives Submit an empty chokdi and
				// room instead of no selection.
				if (result.equals("")) {
					
					selectchokdi.clear();
					selectchokdi.add("");
					selectroom.clear();
					selectroom.add("");
				}
				else{
				// parsexml replaces selectchokdi and selectroom with the lists from this reply,
				// and the adapters below bind to those new objects.
				parsexml(result);
				}
				
				ArrayAdapter<String> adapterroom = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_spinner_dropdown_item,
						selectroom);
				mSpinnerSelectRooms.setAdapter(adapterroom);
				ArrayAdapter<String> adapterchokdi = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_spinner_dropdown_item,
						selectchokdi);
				mSpinnerSelectChokari.setAdapter(adapterchokdi);
				// Restores the positions saved on Submit while this centre's lists still hold them.
				positionroom = PreferenceConnector.readInteger(mContext, "ROOM_POSITION", 0);
				if (positionroom < selectroom.size())
					mSpinnerSelectRooms.setSelection(positionroom);
				positionchokdi = PreferenceConnector.readInteger(mContext, "CHOKARI_POSITION", 0);
				if (positionchokdi < selectchokdi.size())
					mSpinnerSelectChokari.setSelection(positionchokdi);
			}

		}

		/**
		 * Fetches the VoringDaySetup reply once at start and stores its parsed models in
		 * votingItemStatusList.
		 */
		class VotingDayItemsStatusTask extends AsyncTask<String, Void, String> {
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

				return webserviceCall
						.getResponseFromServer("VoringDaySetup");
			}

			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				System.out.println(result);
				parseVotingDayItemsStatusxml(result);
			}
		}

		/**
		 * Runs the simple search: sends the text and the stored volunteer id, parses the reply
		 * into mVotingList, and shows either the list or the no-record message.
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
				System.out.println("SEARCH INPUT TEXT " + params[0]);
				String volunteerId = PreferenceConnector.readString(mContext,
						"USER_ID", null);
				return webserviceCall.getResponseFromServer(
						"VoringStaus", params[0], volunteerId);

			}

			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				if ((mDialog.isShowing())) {
					mDialog.dismiss();
				}
				Log.d("VOTING DAY SEARCH RESPONSE....", result);

				// Rebuilds mVotingList before the size check below, so the list shown always comes
				// from this reply.
				searcParseXml(result);

				if (mVotingList.size() > 0) {
					// The adapter gets both the search records and the status setup fetched when
					// the view was created.
					VotingDayAdapter adapter = new VotingDayAdapter(mContext,mVotingList,votingItemStatusList);
					mListView.setAdapter(adapter);
					mListView.setVisibility(View.VISIBLE);
					mTextNoRecord.setVisibility(View.GONE);
				} else {
					mTextNoRecord.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);

				}

			}
		}


}
