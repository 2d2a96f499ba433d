/*
 * Shows a user's meetings in a list, in one of three modes picked by buttons: today's meetings,
 * all meetings, or meetings in a chosen date range. Each load runs an AsyncTask that calls the web
 * service with the userid from the fragment arguments. The task parses the XML reply in
 * TodayParseXml into the shared list field and binds it to the ListView through a ReferAdapter, or
 * shows the no-record text when the list comes back empty. Tapping a row copies that item's fields
 * into a Bundle and opens UserDetails. onCreateView must run first, since it builds the formatter,
 * date dialogs and views the rest relies on, and it starts the today load.
 */
package com.qualevex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

/**
 * Acts as its own click listener for the three mode buttons, both date fields and the search icon,
 * and as the list's item listener; onClick dispatches on the view id.
 */
public class MeetingsType extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

 
    private Button mBtnAll, mBtnDate,mBtnToday;
    private EditText mEndDate,mStartDate;

 
    private LinearLayout mDateLayout;
    private ListView mListView;
    private Context mContext;
 
    private ImageView mSearchImage;

    /**
     * Uses dd-MM-yyyy in the US locale; the callers here swap the dashes for slashes, so the dates
     * built in this class are sent as dd/MM/yyyy.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Holds the rows of the last parsed reply: TodayParseXml replaces it, the adapter displays it,
     * and onItemClick indexes it by position.
     */
    List<LangModel> list;
    ReferAdapter adapter;
 
    /**
     * Both are built once per view by openDatePicker, and each is shown when its matching date
     * field is tapped.
     */
    private DatePickerDialog  ENDPickerDialog ,STARTPickerDialog;
    private View view;
    private String userId;
    private TextView mTextNoRecord;
    /** The load under way, and its dialog, both closed with the view. */
    private AsyncTask<String, Void, String> task;
    /**
     * Both task classes set these in onPreExecute and nothing clears them, so they refer to the
     * load started most recently.
     */
    private ProgressDialog taskDialog;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         
        view = inflater.inflate(R.layout.meetings_types, container, false);
        // The hosting activity, used as the context for the dialogs and the adapter, and cast to
        // Activity to start UserDetails.
        mContext = getActivity();
        // Must exist before openDatePicker and todayDate run below, since both format dates with
        // it.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
        // Comes from the fragment arguments, so the fragment must be created with a Bundle
        // carrying userid; it is the last parameter of every request.
        userId = getArguments().getString("userid");
        mBtnAll = (Button) view.findViewById(R.id.all_button);
        mBtnDate = (Button) view.findViewById(R.id.date_button);
        mBtnToday = (Button)view.findViewById(R.id.today_button);
        mListView = (ListView)view.findViewById(R.id.EventListView);
        mDateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
        mStartDate = (EditText)view.findViewById(R.id.editstartDate);
        mEndDate = (EditText)view.findViewById(R.id.editendDate);
        mSearchImage = (ImageView)view.findViewById(R.id.SearchBtn);
        mTextNoRecord = (TextView)view.findViewById(R.id.norecord);
 
        	mStartDate.setOnClickListener(this);
		mEndDate.setOnClickListener(this);
		mSearchImage.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
         mBtnDate.setOnClickListener(this);
         mBtnToday.setOnClickListener(this);
         // The date range inputs stay hidden until the date button is pressed.
         mDateLayout.setVisibility(View.GONE);
         mListView.setOnItemClickListener(this);
        // Needs mContext, which is set above, to build the dialogs.
        openDatePicker();
        
        // Today is the starting mode: its button is marked as selected and its load starts
        // straight away.
        mBtnToday.setBackgroundColor(getResources().getColor(R.color.button_selected));
         todayDate();
        
         return view;
         
  }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reply still under way has no screen left to show in: it is dropped, and its dialog
		// closed. onCreateView loads again when the screen comes back.
		if (task != null) {
			// With cancel(false) the background call is allowed to finish, but AsyncTask then
			// skips onPostExecute, so the reply never reaches the destroyed views.
			task.cancel(false);
			taskDialog.dismiss();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		 // The position matches list because the adapter is built from this same list object.
		 LangModel item = list.get(position);
		 // The keys mostly repeat the XML tag names the values were parsed from; meeting fields
		 // such as NextMeetingTime are parsed but not passed on.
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
		 mBundle.putString("Area",item.getArea());
		 mBundle.putString("MiddleName", item.getMiddleName());
		 mBundle.putString("FatherName", item.getFatherName());
		 
	      Intent intent = new Intent(mContext,UserDetails.class);
			// UserDetails receives every field inside one nested Bundle under USER_DATA, not as
			// separate extras.
			intent.putExtra("USER_DATA",mBundle);
			((Activity) mContext).startActivity(intent);
		
		
	}
	@Override 
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.SearchBtn: {
			// The range is sent as the text shown in the fields, which the pickers write as
			// dd/MM/yyyy; a field left unset after the date button emptied it is sent as an empty
			// string.
			String fromDate = mStartDate.getText().toString();
			String toDate = mEndDate.getText().toString();
			new SearchDateMeetingTask().execute(fromDate, toDate,userId);
		}
			break;
		case R.id.all_button: {
			// Each mode button clears the rows and hides the list before loading, so old rows are
			// not shown while the new request runs.
			list.clear();
			mDateLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			// The pressed mode button takes button_selected and the other two take
			// ListSelectedColor, which marks the active mode.
			mBtnAll.setBackgroundColor(getResources().getColor(R.color.button_selected));
			mBtnDate.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
			mBtnToday.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
			// All mode uses the same today request and parser as today mode, with an empty date
			// string in place of today's date.
			new TodayTask().execute("", userId);
		}
			break;
		// Date mode starts no request: it shows the range inputs, empties them and waits for the
		// search icon.
		case R.id.date_button: {
			list.clear();
			mDateLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mStartDate.setText("");
			mEndDate.setText("");
			mBtnAll.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
			mBtnDate.setBackgroundColor(getResources().getColor(R.color.button_selected));
			mBtnToday.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
		}
			break;
		case R.id.today_button: {
			list.clear();
			mDateLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mBtnAll.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
			mBtnDate.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
			mBtnToday.setBackgroundColor(getResources().getColor(R.color.button_selected));
			todayDate();
		}
			break;
		case R.id.editstartDate:
			 // Both pickers already exist here, because onCreateView calls openDatePicker before
			 // any click can arrive.
			 STARTPickerDialog.show();
			break;
		case R.id.editendDate:
			ENDPickerDialog.show();
			break;
		default:
			break;
		}

	}
	 
	 
	 private void openDatePicker()
	    {

	    	// Both dialogs open on the current date.
	    	Calendar newCalendar = Calendar.getInstance();
	 		
	 		STARTPickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

	 			@Override
	 			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
	 				Calendar newDate = Calendar.getInstance();
	 				// monthOfYear is zero-based, as Calendar.set also expects, so it passes
	 				// through unchanged; for example, day 5 of month 2 formats as 05-03-<year> and
	 				// becomes 05/03/<year>.
	 				newDate.set(year, monthOfYear, dayOfMonth);
	 				String date = dateFormatter.format(newDate.getTime()).replace("-", "/");
	 				mStartDate.setText(date);
	 			}

	 		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
	 		
	 		ENDPickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

	 			@Override
	 			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
	 				Calendar newDate = Calendar.getInstance();
	 				newDate.set(year, monthOfYear, dayOfMonth);
	 				
	 				String date = dateFormatter.format(newDate.getTime()).replace("-", "/");
	 				// The end date uses the same conversion as the start picker, but is written to
	 				// the end field.
	 				mEndDate.setText(date);
	 			}

	 		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
	 		
	 		
	 		
	    }
	 private void todayDate() {
		 final Calendar calendar = Calendar.getInstance();
		 // Sets the date to its own current values and leaves the time of day as it was; only the
		 // date part appears in the formatted output.
		 calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		 String date = (dateFormatter.format(calendar.getTime())).replace("-", "/");
		 
		 Log.d("TODAY DATE", date);
		 
		 // Passes the date first and the userid second, the order in which
		 // TodayTask.doInBackground reads them.
		 new TodayTask().execute(date,userId);
		
	}
	
	/**
	 * Runs the Searchtodaymeeting request off the main thread, then fills the list from the reply
	 * on the main thread; the params are the date and then the userid.
	 */
	class TodayTask extends AsyncTask<String, Void, String>{

		ProgressDialog mDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			// Not cancelable, so the user cannot switch modes while a request is in flight. The
			// dialog is dismissed in onPostExecute, or with the view.
			mDialog.setCancelable(false);
			mDialog.show();
			// Recorded so that onDestroyView can cancel this load and close its dialog.
			task = this;
			taskDialog = mDialog;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			WebserviceCall webserviceCall = new WebserviceCall();
			
			Log.d("todaydate", params[0]);
			Log.d("userId", params[1]);
			
			// Blocks this background thread until the server answers; the returned string is what
			// onPostExecute parses as XML.
			return webserviceCall.getResponseFromServer("Searchtodaymeeting", params[0], params[1]);
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

			Log.d("TODAY MEETING RESPONSE", result);
			
			
			// Replaces list with the parsed rows; if parsing fails partway, the rows read before
			// the failure are kept.
			TodayParseXml(result);
			// On an empty result the list view is left as it is; the mode buttons hide it before
			// they start this task.
			if(list.size() <= 0){
				mTextNoRecord.setVisibility(View.VISIBLE);
			}else{
				mTextNoRecord.setVisibility(View.GONE);
				// A new adapter is made for each reply, since the parser has pointed list at a new
				// ArrayList.
				adapter = new ReferAdapter(mContext,list,false);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				Utility.hideSoftInput(getActivity());
			}
		}
	}
	
	/**
	 * Parses a flat reply in which each todaymeetingSearch element wraps one row. Its start tag
	 * opens a new LangModel, each known field's end tag stores the text seen before it, and the
	 * wrapper's end tag appends the row. Tag matching ignores case and unknown tags are skipped.
	 * list is replaced rather than added to, so only the latest reply is kept.
	 */
	public void TodayParseXml(String xmlStr) 
    { 
          try
          {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();     
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlStr)); 
                LangModel item = null;
                // Text of the most recent text node, consumed by the next end tag
                String text ="";
                int eventType = xpp.getEventType();
                // This runs only after the parser has accepted its input, so a failure above
                // leaves the previous rows in place.
                list = new ArrayList<LangModel>();
                
                while (eventType != XmlPullParser.END_DOCUMENT) 
                 {
                       // This is null for text events and for the document start; only the tag
                       // branches read it.
                       String ValueofTag = xpp.getName();
                       switch (eventType) 
                       {
                             case XmlPullParser.START_TAG:
                                   
                                   // A field end tag before this start tag, or after the wrapper
                                   // closes, finds item null. The exception stops parsing and
                                   // leaves the items added so far.
                                   if (ValueofTag.equalsIgnoreCase("todaymeetingSearch")) 
                                   {
                                         item = new LangModel();
                                   }
                                    
                                   break;
                             case XmlPullParser.TEXT:
                                   // Whitespace between tags also arrives here, so each end tag
                                   // gets whatever text came last before it.
                                   text = xpp.getText();
                                    
                                   break;
                             case XmlPullParser.END_TAG:
                                    
                               
                                   if(ValueofTag.equalsIgnoreCase("VoterName"))
                                   {
                                         item.setName(text);
                                         System.out.println("Sigle: "+text);
                                   }
                                   else if (ValueofTag.equalsIgnoreCase("id"))
                                   {
                                         item.setId(text);
                                         System.out.println("url: "+text);
                                   }else if(ValueofTag.equalsIgnoreCase("Addr")){
                                	   item.setmAddress(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Emails")){
                                	   item.setEmails(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MobileNo1")){
                                	   item.setmPhoneNumber(text);
                                   }else if(ValueofTag.equalsIgnoreCase("WordNo")){
                                	   item.setWordNo(text);
                                   }else if(ValueofTag.equalsIgnoreCase("City")){
                                	   item.setCity(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Gender")){
                                	   item.setGender(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Emailid2")){
                                	   item.setEmail2(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Emailid3")){
                                	   item.setEmail3(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Emailid4")){
                                	   item.setEmail4(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Emailid5")){
                                	   item.setEmail5(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MobileNo2")){
                                	   item.setMobileNo2(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MobileNo3")){
                                	   item.setMobileNo3(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MobileNo4")){
                                	   item.setMobileNo4(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MobileNo5")){
                                	   item.setMobileNo5(text);
                                   }else if(ValueofTag.equalsIgnoreCase("State")){
                                	   item.setState(text);
                                   }else if(ValueofTag.equalsIgnoreCase("sno")){
                                	   item.setSNo(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MemNo")){
                                	   item.setMemNo(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Nm")){
                                	   item.setFirstName(text);
                                   }else if(ValueofTag.equalsIgnoreCase("LastName")){
                                	   item.setLastName(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MiddleName")){
                                 	   item.setMiddleName(text);
                                   }else if(ValueofTag.equalsIgnoreCase("FatherName")){
                                 	   item.setFatherName(text);
                                   }else if(ValueofTag.equalsIgnoreCase("houseno")){
                                 	   item.setHouseNo(text);
                                   }else if(ValueofTag.equalsIgnoreCase("streetname")){
                                 	   item.setStreetname(text);
                                   }else if(ValueofTag.equalsIgnoreCase("area")){
                                 	   item.setArea(text);
                                   }else if(ValueofTag.equalsIgnoreCase("pagecount"))
                                   {
                                         // page count is ignored
                                   }
                                   else if(ValueofTag.equalsIgnoreCase("VotingStatus")){
                                	   item.setVotingStatus(text);
                                   }else if(ValueofTag.equalsIgnoreCase("Vstatus")){
                                	   item.setVStatus(text);
                                   }else if(ValueofTag.equalsIgnoreCase("NextMeetingTime")){
                                	   item.setNextMeetTime(text);
                                   }else if(ValueofTag.equalsIgnoreCase("nxtmeetdt")){
                                	   item.setNextMeetDate(text);
                                   }else if(ValueofTag.equalsIgnoreCase("MeetingShedual")){
                                	   item.setMeetingSchedule(text);
                                   }else if(ValueofTag.equalsIgnoreCase("StsColor")){
                                	   item.setStsColor(text);
                                   }else if(ValueofTag.equalsIgnoreCase("todaymeetingSearch"))
                                   {
                                         // Rows are added only here, so a wrapper whose end tag
                                         // never arrives adds nothing.
                                         list.add(item);
                                         item = null;
                                   }
                                   // Cleared after every end tag so that one field's text is not
                                   // carried over to a later end tag.
                                   text = "";
                                   
                                   break;
                       }
                       eventType = xpp.next();
                    }
          }
          catch (Exception e) 
          {
                // An error ends the loop here, and the rows added before it stay in list.
                e.printStackTrace();
          }
    }
	
	/**
	 * Runs the SearchRangeWiseMeeting request with the start date, end date and userid, in that
	 * order, and shows the reply through the same parser as TodayTask.
	 */
	class SearchDateMeetingTask extends AsyncTask<String, Void, String>{

		ProgressDialog mDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			// Shares the task fields with TodayTask, so whichever load started last is the one
			// onDestroyView cancels.
			task = this;
			taskDialog = mDialog;
		}
		
		@Override
		protected String doInBackground(String... params) {             
			
			WebserviceCall webserviceCall = new WebserviceCall();
			
			Log.d("startDate", params[0]);
			Log.d("ENDDATE", params[1]);
			Log.d("userId", params[2]);
			return webserviceCall.getResponseFromServer("SearchRangeWiseMeeting", params[0], params[1],params[2]);
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

			Log.d("SEARCH DATE WISE MEETING RESPONSE", result);
			
			
			TodayParseXml(result);
			 
			if(list.size() <= 0){
				mTextNoRecord.setVisibility(View.VISIBLE);
				// Unlike TodayTask, this hides the list itself, because the search icon starts a
				// request without first hiding an earlier result.
				mListView.setVisibility(View.GONE);
			}else{
				mTextNoRecord.setVisibility(View.GONE);
				adapter = new ReferAdapter(mContext,list,false);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				Utility.hideSoftInput(getActivity());
			}
		}
	}
}
