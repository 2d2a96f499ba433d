/*
 * Lets the user search reference records by free text, list the matches, and turn a tapped match
 * into a volunteer account. A click on the search image goes through simpleSearchData to the
 * Search task, which calls the RefrenceFieldWiseSearch web service off the UI thread;
 * searcParseXml then rebuilds mShowReferenceList, and the list or the no-record text is shown. A
 * list tap reads mShowReferenceList by position and opens a dialog that collects username,
 * password and IMEI. Submitting starts createVolenteerTask, whose response createVolenteerParseXml
 * turns into the volenteerCreated flag that picks the closing toast.
 */
package com.qualevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Registers itself both as the click listener of the search image and as the item click listener
 * of the result list, so both callbacks below run on the UI thread.
 */
public class CreateVolenteer extends Fragment implements OnClickListener, OnItemClickListener {

	public int PAGE_SELECTED_ID = 1;

	private View mView;
	Context mContext;

	String mCategory;
	String mTextinputValue;
	/**
	 * Replaced by a new list on each searcParseXml run; onItemClick indexes into it by row
	 * position, which lines up because the adapter is built from this same list.
	 */
	List<LangModel> mShowReferenceList;

	ListView mListView;

	EditText mEditTextSearch;

	ImageView mImageSearch;

	TextView mTextNoRecord;

	Boolean mIsNormal, mIsSearch, mIsAdvSearch;

	/**
	 * Written by createVolenteerParseXml and read by createVolenteerTask.onPostExecute immediately
	 * afterwards, so the two must run in that order.
	 */
	boolean volenteerCreated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.create_volenteer_layout, container,
				false);

		mContext = getActivity();

		mTextNoRecord = (TextView) mView.findViewById(R.id.norecord);

		mListView = (ListView) mView.findViewById(R.id.EventListView);

		mImageSearch = (ImageView) mView.findViewById(R.id.SearchBtn);

		mEditTextSearch = (EditText) mView.findViewById(R.id.SearchEditText);

		// The list and the no-record text both start hidden, so neither shows until a search has
		// finished.
		mEditTextSearch.setText("");
		mListView.setVisibility(View.GONE);

		mTextNoRecord.setVisibility(View.GONE);

		mImageSearch.setOnClickListener(this);

		mListView.setOnItemClickListener(this);

		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SearchBtn:

			Utility.hideSoftInput(getActivity());

			mTextNoRecord.setVisibility(View.GONE);

			// Both values are set here and then overwritten in simpleSearchData, where the
			// category becomes "all".
			mTextinputValue = "";
			mCategory = "";
			mTextinputValue = mEditTextSearch.getText().toString();
			mCategory = "A";
			PAGE_SELECTED_ID = 1;
				
			// The check trims, so input like "   " shows the toast and sends no request; non-blank
			// input is sent untrimmed.
			if (mTextinputValue.trim().length() == 0)
				Toast.makeText(mContext, "Enter Some Text",
						Toast.LENGTH_SHORT).show();
			else
				simpleSearchData(mEditTextSearch.getText().toString());

			break;

		default:
			break;
		}
	}

	private void simpleSearchData(String inputText) {
		mTextinputValue = inputText;
		mCategory = "all";
		mIsSearch = true;
		mIsAdvSearch = false;
		mIsNormal = false;
		// Each valid click starts a new task; the text reaches doInBackground as params[0].
		new Search().execute(mTextinputValue);
	}

	/**
	 * The progress dialog opens on the UI thread, the web call runs in the background, and parsing
	 * plus list display happen back on the UI thread in onPostExecute.
	 */
	class Search extends AsyncTask<String, Void, String> {

		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			System.out.println("SEARCH INPUT TEXT " + params[0]);

			// The volunteer's id, "" for any field, then the text, as Refer sends them.
			return webserviceCall.getResponseFromServer(
					"RefrenceFieldWiseSearch", PreferenceConnector.readString(mContext, "USER_ID", null), "", params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mDialog.isShowing())
				mDialog.dismiss();

			Log.d("CREATE VOLENTEER RESULT",result);
			// The size check below depends on this call having assigned a fresh list; if parsing
			// fails partway, the list keeps the records completed before the failure.
			searcParseXml(result);

			// An empty result hides the list and shows the no-record text instead of keeping the
			// previous results on screen.
			if (mShowReferenceList.size() <= 0) {

				mListView.setVisibility(View.GONE);
				mTextNoRecord.setVisibility(View.VISIBLE);

			} else {

				mTextNoRecord.setVisibility(View.GONE);

				ReferAdapter adapter = new ReferAdapter(mContext,
						mShowReferenceList, false);

				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);

				Utility.hideSoftInput(getActivity());

			}
		}

	}

	/**
	 * Walks the XML with a pull parser: a RefrenceFieldWiseSearch start tag creates a LangModel,
	 * the latest TEXT event is held in text, and each recognised end tag copies text into the
	 * matching setter. For example,
	 * <RefrenceFieldWiseSearch><id>7</id><VoterName>X</VoterName></RefrenceFieldWiseSearch> yields
	 * one model with id "7" and name "X". Tag names are compared ignoring case.
	 */
	public void searcParseXml(String xmlStr) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();

			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();

			LangModel langModel = null;
			String text = "";

			mShowReferenceList = new ArrayList<LangModel>();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is only meaningful for start and end tags, and it is only used in those
				// two branches.
				String name = parser.getName();

				switch (eventType) {

				case XmlPullParser.START_TAG:

					if (name.equalsIgnoreCase("RefrenceFieldWiseSearch")) {
						langModel = new LangModel();
					}
					break;

				case XmlPullParser.TEXT:
					// Only the most recent TEXT event is kept, so the value assigned at an end tag
					// is the text directly before it.
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase("VoterName")) {
						langModel.setName(text);

						System.out.println("Sigle: " + text);

					} else if (name.equalsIgnoreCase("id")) {
						langModel.setId(text);

						System.out.println("url: " + text);

					} else if (name.equalsIgnoreCase("Addr")) {
						langModel.setmAddress(text);
					} else if (name.equalsIgnoreCase("Emails")) {
						langModel.setEmails(text);
					} else if (name.equalsIgnoreCase("MobileNo1")) {
						langModel.setmPhoneNumber(text);
					} else if (name.equalsIgnoreCase("WordNo")) {
						langModel.setWordNo(text);
					} else if (name.equalsIgnoreCase("City")) {
						langModel.setCity(text);
					} else if (name.equalsIgnoreCase("Gender")) {
						langModel.setGender(text);
					} else if (name.equalsIgnoreCase("Emailid2")) {
						langModel.setEmail2(text);
					} else if (name.equalsIgnoreCase("Emailid3")) {
						langModel.setEmail3(text);
					} else if (name.equalsIgnoreCase("Emailid4")) {
						langModel.setEmail4(text);
					} else if (name.equalsIgnoreCase("Emailid5")) {
						langModel.setEmail5(text);
					} else if (name.equalsIgnoreCase("MobileNo2")) {
						langModel.setMobileNo2(text);
					} else if (name.equalsIgnoreCase("MobileNo3")) {
						langModel.setMobileNo3(text);
					} else if (name.equalsIgnoreCase("MobileNo4")) {
						langModel.setMobileNo4(text);
					} else if (name.equalsIgnoreCase("MobileNo5")) {
						langModel.setMobileNo5(text);
					} else if (name.equalsIgnoreCase("State")) {
						langModel.setState(text);
					} else if (name.equalsIgnoreCase("sno")) {
						langModel.setSNo(text);
					} else if (name.equalsIgnoreCase("MemNo")) {
						langModel.setMemNo(text);
					} else if (name.equalsIgnoreCase("Nm")) {
						langModel.setFirstName(text);
					} else if (name.equalsIgnoreCase("LastName")) {
						langModel.setLastName(text);
					} else if (name.equalsIgnoreCase("MiddleName")) {
						langModel.setMiddleName(text);
					} else if (name.equalsIgnoreCase("FatherName")) {
						langModel.setFatherName(text);
					} else if (name.equalsIgnoreCase("houseno")) {
						langModel.setHouseNo(text);
					} else if (name.equalsIgnoreCase("streetname")) {
						langModel.setStreetname(text);
					} else if (name.equalsIgnoreCase("area")) {
						langModel.setArea(text);
					} else if (name.equalsIgnoreCase("pagecount")) {
						// The pagecount value is read but not stored in any model.
						text = "";

					} else if (name.equalsIgnoreCase("VotingStatus")) {
						langModel.setVotingStatus(text);
					} else if (name.equalsIgnoreCase("Vstatus")) {
						langModel.setVStatus(text);
					} else if (name.equalsIgnoreCase("NextMeetingTime")) {
						langModel.setNextMeetTime(text);
					} else if (name.equalsIgnoreCase("nxtmeetdt")) {
						langModel.setNextMeetDate(text);
					} else if (name.equalsIgnoreCase("StsColor")) {
						langModel.setStsColor(text);
					} else if (name.equalsIgnoreCase("RefrenceFieldWiseSearch")) {
						// The closing record tag adds the finished model and clears the reference,
						// so the next record's fields go to a new object.
						mShowReferenceList.add(langModel);
						langModel = null;
					}

					// Clearing after every end tag means an empty element such as <Emails/> stores
					// "" rather than the previous field's text.
					text = "";
					break;

				default:

					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Any parse exception ends the loop; records already added stay in mShowReferenceList.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the record's id is passed on; the dialog and the create request use nothing else
		// from the model.
		showCreateVolunteerDialog(mShowReferenceList.get(position).getId());
	}
	
	
	/**
	 * Builds a non-cancelable dialog with no title; submit checks username, password and IMEI in
	 * that order and reports only the first empty one. When all three are filled, it closes the
	 * dialog and starts createVolenteerTask.
	 */
	public void showCreateVolunteerDialog(final String Voterid)
	{
		final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.createvolenteer_dialoglayout);
        final EditText edittextusername = (EditText) dialog.findViewById(R.id.editUsername);
        final EditText edittextpassword = (EditText) dialog.findViewById(R.id.editpassword);
        final EditText edittextImeino = (EditText) dialog.findViewById(R.id.editImeino);
        Button buttonsumbit = (Button) dialog.findViewById(R.id.buttonsumbit);
        Button buttoncancel = (Button) dialog.findViewById(R.id.buttoncancel);
        buttonsumbit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String username,password,imeino,electionname,electionid,prefix;
				
				username= edittextusername.getText().toString();
				password= edittextpassword.getText().toString();
				imeino=edittextImeino.getText().toString();
				
				// Both values come from preferences with a null default and are passed on
				// unchecked.
				electionname = PreferenceConnector.readString(mContext,"CompaignName", null);
				electionid = PreferenceConnector.readString(mContext,"ElectionNameID", null);
				prefix = SplashActivity.PREFIX;
				
	            // These checks use equals(""), so a field holding only spaces passes, unlike the
	            // trimmed check in the search click.
	            if (username.equals("")) {
					Toast.makeText(mContext, "Please Enter Username", Toast.LENGTH_SHORT).show();
						
				} else if (password.equals("")) {
					Toast.makeText(mContext, "Please Enter Password", Toast.LENGTH_SHORT).show();
						
				} else if (imeino.equals("")) {
					Toast.makeText(mContext, "Please Enter IMEI No.", Toast.LENGTH_SHORT).show();
				}else
				{
					dialog.dismiss();
					// The argument order fixes the params indices in doInBackground: 0 voter id, 1
					// username, 2 password, 3 IMEI, 4 election name, 5 election id, 6 prefix.
					new createVolenteerTask().execute(Voterid, username, password, imeino, electionname, electionid, prefix );
				}
				
			}
		});
        
        buttoncancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
			}
		});
        
        dialog.show();
	}
	
	
	class createVolenteerTask extends AsyncTask<String, Void, String> {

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
			// The log line prints every parameter except params[2], the password.
			Log.d("CREATE VOLENTEER PARAMETER.....","VOTER ID: "+params[0]+"\n USERNAME: "+params[1]+"\n IMEI NO: "+params[3]+"\n ELECTION NAME: "+params[4]+"\n ELECTION ID: "+params[5]+"\n PREFIX: "+params[6]);

			// All seven arguments go to the CreateVolunteer call in the same order they were
			// passed to execute.
			return webserviceCall.getResponseFromServer("CreateVolunteer", params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mDialog.isShowing())
				mDialog.dismiss();

			Log.d("CREATE VOLENTEER RESULT",result);
			// Parsing must finish before the flag below is read, since it sets volenteerCreated
			// for this response.
			createVolenteerParseXml(result);

			// volenteerCreated is true only when this response's result element says so.
			if(volenteerCreated)
			{
				Toast.makeText(mContext, "Volunteer Created Successfully.", Toast.LENGTH_SHORT).show();
			}else
			{
				Toast.makeText(mContext, "Please Try Again.", Toast.LENGTH_SHORT).show();
			}
				
		}

	}
	
	
	/**
	 * Sets volenteerCreated from the CreateVolunteerResult element. Exceptions are printed and
	 * swallowed, and leave it false like a missing element.
	 */
	public void createVolenteerParseXml(String xmlStr) {
		// Reset first so a success from an earlier request cannot carry over into this one.
		volenteerCreated = false;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();

			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();

			String text = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();

				switch (eventType) {

				case XmlPullParser.START_TAG:

					// Any other start tag clears the collected text
					if (!name.equalsIgnoreCase(SplashActivity.PREFIX+"CreateVolunteerResult")) {
						text = parser.getText();
					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:

					// The tag name, as the parser reports it, must equal SplashActivity.PREFIX
					// followed by CreateVolunteerResult, compared ignoring case.
					if (name.equalsIgnoreCase(SplashActivity.PREFIX+"CreateVolunteerResult")) {
						
						// Only the text "true" in any case, such as "TRUE", sets the flag;
						// "false", "1" or any other text leaves it false.
						if(text.equalsIgnoreCase("true"))
						{
							volenteerCreated = true;
						}else
						{
							volenteerCreated = false;
						}

						System.out.println(text+"::::::::::::::::::::::::;text");
					}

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
}
