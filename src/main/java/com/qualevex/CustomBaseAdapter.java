/*
 * Binds a list of person records (LangModel) to rows and turns each row's buttons into actions.
 * These actions are fragment navigation, an SMS dialog, an email request, a family-members dialog
 * and a volunteer-assignment flow. getView pulls the holder through getViewHolder, resets
 * visibility, then hides or fills views from the model and tags every button with its row
 * position. The single onClick reads that tag back to find the model. Network work runs in
 * AsyncTask subclasses: each shows a ProgressDialog, calls a web method, pulls-parses the XML
 * reply into a field or a string, and then shows a dialog or a Toast.
 */
package com.qualevex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the list adapter and as the shared click listener for every row button. The Context
 * passed in must be a FragmentActivity, because onClick casts it to replace fragments and the
 * dialogs cast it to Activity to size themselves.
 */
public class CustomBaseAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Filled by parseFamilyDetail and read by FamilyDetailTask.onPostExecute right afterwards. It
	 * stays null until the first family lookup runs.
	 */
	ArrayList<FamilyItems> list;
	/**
	 * Shared with getViewHolder: getView sets it to the recycled view, and getViewHolder replaces
	 * it when a new row has to be inflated. getView then returns whichever one is current.
	 */
	private View mView;
	private List<LangModel> mVoterList;
	private Context mContext;
	private LayoutInflater mInflater = null;
	private ViewHolder mHolder;
	/**
	 * Rebuilt in getView for every bind and again on each SMS or email click. getMobileList and
	 * getEmailList append to whatever list is current at that moment.
	 */
	private ArrayList<String> mEmailList;
	private ArrayList<String> mMobileList;
	/**
	 * Replaced by parseVolRef on each volunteer lookup and read in
	 * VolenteerRefBtnTask.onPostExecute.
	 */
	private List<LangModel> mVolRefList;
	String userId;
	/**
	 * Only mBtnVolenteerRef gets the false initializer. mStatus and mLastMeeting are null until
	 * the constructor assigns them from preferences.
	 */
	Boolean mStatus,mLastMeeting,mBtnVolenteerRef= false;
	
	/**
	 * Reads the user id and the display flags from preferences once. A later change to those
	 * preferences is not seen by an adapter that already exists. ListType is the exception,
	 * because it is read again on every bind.
	 */
	public CustomBaseAdapter(Context context, List<LangModel> voterList) {
		mContext = context;
		mVoterList = voterList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userId = PreferenceConnector.readString(mContext, "USER_ID",	"");
		mStatus = PreferenceConnector.readBoolean(mContext, "Status", false);
		mLastMeeting = PreferenceConnector.readBoolean(mContext, "LastMeeting", false);
		// The volunteer-refer button is shown only when the stored value is exactly "1". A missing
		// key falls back to "0", which keeps the button hidden.
		if(PreferenceConnector.readString(mContext, "AppVolunteerAddRefButton", "0").equals("1"))
		{
			mBtnVolenteerRef = true;
		}
	}

	@Override
	public int getCount() {
		Log.d("mVoterList.size()", mVoterList.size()+"");
		return mVoterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVoterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mView = convertView;
		// Must run first, because setInitialVisibility and all the bindings below work through
		// mHolder.
		mHolder = getViewHolder(convertView, parent);
		LangModel model = mVoterList.get(position);
			
		setInitialVisibility();	
		mEmailList = new ArrayList<String>();
		mMobileList = new ArrayList<String>();
		try 
		{
			// A slash in the date becomes a dash, and the time is appended after a space. When
			// both date and time are "-", the result is "- -", which the meeting check below
			// treats as no meeting.
			String date_n_time = ((model.getNextMeetDate().contains("/")) ? model.getNextMeetDate().replace("/", "-") : model.getNextMeetDate())+" "+model.getNextMeetTime();
			String vStatus = model.getVStatus();

			// Any of the five fields that is neither " " nor "-" is kept, in field order. A null
			// field throws inside getEmailList and ends this try block, so the rest of the row's
			// bindings are skipped.
			getEmailList(model.getEmails());
			getEmailList(model.getEmail2());
			getEmailList(model.getEmail3());
			getEmailList(model.getEmail4());
			getEmailList(model.getEmail5());
			getMobileList(model.getmPhoneNumber());
			getMobileList(model.getMobileNo2());
			getMobileList(model.getMobileNo3());
			getMobileList(model.getMobileNo4());
			getMobileList(model.getMobileNo5());

			mHolder.mTxtName.setText(model.getName());

			mHolder.mTxtReferBy.setText("Assigned By: "+model.getAssignedToVolName());
			
			// Only the first usable number is shown. With numbers only in the third and fifth
			// fields, the third one is displayed.
			if(mMobileList.size()>0)
				mHolder.mTxtMobile.setText(String.format(mContext.getResources().getString(R.string.textMobile), mMobileList.get(0)));
			else
				mHolder.mTxtMobile.setVisibility(View.GONE);

			// "-" marks an absent value in these models: the text view is hidden instead of
			// showing a dash.
			if (!model.getMemNo().equals("-"))
				mHolder.mTxtMNO.setText(String.format(
						mContext.getResources().getString(R.string.textMNO),
						model.getMemNo()));
			else
				mHolder.mTxtMNO.setVisibility(View.GONE);

			if (!model.getmAddress().equals("-"))
				mHolder.mTxtAddress.setText(String.format(
						mContext.getResources()
								.getString(R.string.textAddress),
						model.getmAddress()));
			else
				mHolder.mTxtAddress.setVisibility(View.GONE);

			// The status row and the Details button are shown only when the value is real and the
			// Status preference is on. " " and "-" hide them, and so does "-Select Status-" in any
			// letter case.
			if (vStatus.equals("-") || vStatus.equals(" ") || vStatus.equalsIgnoreCase("-Select Status-"))
				{mHolder.mLayoutStatus.setVisibility(View.GONE);
				mHolder.mBtnDetails.setVisibility(View.GONE);
				}
			else if(mStatus)
			{
				mHolder.mTextStatus.setText(" "+vStatus);
				// An empty colour falls back to black. Any other value goes to Color.parseColor,
				// which throws on an unparseable string. That exception is caught below and the
				// remaining bindings for the row are skipped.
				if(model.getStsColor().equals(""))
				{
				mHolder.mTextStatus.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				}
				else
				{
				mHolder.mTextStatus.setTextColor(Color.parseColor(model.getStsColor()));
				}
			}
			else
				{
				mHolder.mLayoutStatus.setVisibility(View.GONE);
				mHolder.mBtnDetails.setVisibility(View.GONE);
				}

			// The meeting row needs a real date/time and the LastMeeting preference. Otherwise it
			// is hidden.
			if (date_n_time.equals("-") || date_n_time.equals(" ") || date_n_time.equals("- -"))
				mHolder.mLayoutMeeting.setVisibility(View.GONE);
			else if(mLastMeeting)
				mHolder.mTextDateTime.setText(" "+date_n_time);
			else
				mHolder.mLayoutMeeting.setVisibility(View.GONE);

			if(mEmailList.size()<=0)
				mHolder.mBtnSendEmail.setVisibility(View.GONE);

			if(mMobileList.size()<=0)
				mHolder.mBtnSendSMS.setVisibility(View.GONE);
			

		} catch (NullPointerException e) {
			// Any failure while binding is only printed. The tags and listeners below are still
			// set, so the row's buttons keep working.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The position stored in each tag is how the shared onClick finds which model was clicked.
		mHolder.mBtnDetails.setTag(position);	
		mHolder.mBtnDetails.setOnClickListener(this);
		
		mHolder.mBtnSendSMS.setTag(position);
		mHolder.mBtnSendSMS.setOnClickListener(this);

		mHolder.mBtnRefer.setTag(position);
		mHolder.mBtnRemark.setTag(position);
		mHolder.mBtnSendEmail.setTag(position);
		mHolder.mBtnRefer.setOnClickListener(this);
		mHolder.mBtnRemark.setOnClickListener(this);
		mHolder.mBtnSendEmail.setOnClickListener(this);
		
		mHolder.mBtnFamily.setTag(position);
		mHolder.mBtnFamily.setOnClickListener(this);
		
		mHolder.mBtnvolenteerRefer.setTag(position);
		mHolder.mBtnvolenteerRefer.setOnClickListener(this);
		return mView;
	}

	private ViewHolder getViewHolder(View convertView, ViewGroup parent) {
		// A fresh row is inflated and its views are looked up once. The holder is stored in the
		// view's tag, so a recycled view can return it without calling findViewById again.
		if (convertView == null) {
			mView = mInflater.inflate(R.layout.list_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mTxtName = (TextView) mView.findViewById(R.id.txt_name);
			mHolder.mTxtMNO = (TextView) mView.findViewById(R.id.txt_mno);
			mHolder.mTxtMobile = (TextView) mView.findViewById(R.id.txt_mobile);
			mHolder.mTxtReferBy = (TextView) mView.findViewById(R.id.txt_referBy);
			mHolder.mTxtAddress = (TextView) mView.findViewById(R.id.address);
			mHolder.mBtnRemark = (Button) mView.findViewById(R.id.remark);
			mHolder.mBtnRefer = (Button) mView.findViewById(R.id.refer);
			mHolder.mTextDateTime = (TextView) mView.findViewById(R.id.txt_datetime);
			mHolder.mTextStatus = (TextView) mView.findViewById(R.id.txt_status);
			mHolder.mBtnSendEmail = (Button) mView.findViewById(R.id.sendEmail);
			mHolder.mBtnSendSMS = (Button) mView.findViewById(R.id.sendSMS);
			mHolder.mBtnDetails = (Button) mView.findViewById(R.id.details);
			mHolder.mLayoutMeeting = (LinearLayout) mView.findViewById(R.id.meetinglayout);
			mHolder.mLayoutStatus = (LinearLayout) mView.findViewById(R.id.STATUSlayout);
			mHolder.mBtnFamily = (Button) mView.findViewById(R.id.family);
			mHolder.mBtnvolenteerRefer = (Button) mView.findViewById(R.id.volenteerRefer);
			mView.setTag(mHolder);

		} else
			mHolder = (ViewHolder) mView.getTag();

		return mHolder;
	}

	/**
	 * Puts every optional view back to visible before getView hides some of them. The
	 * volunteer-refer button follows the flag read in the constructor.
	 */
	private void setInitialVisibility() 
	{
		mHolder.mTxtMNO.setVisibility(View.VISIBLE);
		mHolder.mTxtMobile.setVisibility(View.VISIBLE);
		mHolder.mTxtAddress.setVisibility(View.VISIBLE);
		mHolder.mTextStatus.setVisibility(View.VISIBLE);
		mHolder.mTextDateTime.setVisibility(View.VISIBLE);
		mHolder.mBtnSendEmail.setVisibility(View.VISIBLE);
		mHolder.mBtnSendSMS.setVisibility(View.VISIBLE);
		mHolder.mLayoutMeeting.setVisibility(View.VISIBLE);
		mHolder.mLayoutStatus.setVisibility(View.VISIBLE);
		mHolder.mBtnDetails.setVisibility(View.VISIBLE);
		if(mBtnVolenteerRef)
		{mHolder.mBtnvolenteerRefer.setVisibility(View.VISIBLE);}
		else
		{	mHolder.mBtnvolenteerRefer.setVisibility(View.GONE);}
		// Read on every bind, so the "Assigned By" line shows or hides according to the list type
		// current at draw time.
		if(PreferenceConnector.readString(mContext, "ListType", "").equalsIgnoreCase("Volunteer Referred"))
			mHolder.mTxtReferBy.setVisibility(View.VISIBLE);
		else
			mHolder.mTxtReferBy.setVisibility(View.GONE);
	}

	/**
	 * One handler for all row buttons. It tells them apart by view id and finds the model through
	 * the position tag set in getView.
	 */
	@Override
	public void onClick(View v) {
		
		// Every button wired to this listener gets an Integer position tag in getView, so the cast
		// recovers the row index.
		int mPosition = (Integer) v.getTag();
		LangModel model = mVoterList.get(mPosition);

		switch (v.getId()) 
		{
			case R.id.details:

				// Details, Refer and Remark each open a fragment in the profile_fragment
				// container. Each one is added to the back stack under its own name, so Back
				// returns to this list.
				Bundle bundle = new Bundle();
				bundle.putString("REFFER_ID", model.getId());
				Fragment fragment = new Details();
				fragment.setArguments(bundle);
				((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, fragment).addToBackStack("MeetingReport").commit();
				break;

			case R.id.refer:
				bundle = new Bundle();
				bundle.putString("REFFER_ID", model.getId());
				fragment = new Refer();
				fragment.setArguments(bundle);
				((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, fragment).addToBackStack("Refer").commit();
			break;

			case R.id.sendSMS:
				// The mobile list is rebuilt from the clicked model instead of reusing the one
				// from the last bind, since that list belongs to whichever row was bound most
				// recently. A null field throws and stops collection, leaving the numbers gathered
				// so far.
				mMobileList = new ArrayList<String>();
				try 
				{
						getMobileList(model.getmPhoneNumber());
						getMobileList(model.getMobileNo2());
						getMobileList(model.getMobileNo3());
						getMobileList(model.getMobileNo4());
						getMobileList(model.getMobileNo5());
					for(int i=0; i<mMobileList.size();i++)
						Log.d("Mobile "+i, mMobileList.get(i));
					
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
				// Only the first usable number is messaged.
				if(mMobileList.size()>0)
				{
					Log.d("SEND SMS PHONE NO", mMobileList.get(0));
					String mob = mMobileList.get(0);
					openSendSMSDialog(mob,model.getName());	
				}
				else 
					Toast.makeText(mContext, "No Number Available.", Toast.LENGTH_SHORT).show();
						
				break;

			case R.id.remark:

				// Passes the raw meeting and status fields and the whole model as a Parcelable to
				// the next-meeting fragment.
				bundle = new Bundle();
				bundle.putString("CF_ID", model.getCfNo());
				bundle.putString("VOTER_ID", model.getId());
				bundle.putString("Remark", model.getRemark());
				bundle.putString("Status", model.getVStatus());
				bundle.putString("NextMeetingTime", model.getNextMeetTime());
				bundle.putString("NextMeetingDate", model.getNextMeetDate());
				bundle.putParcelable("REMARKED_USERDATA", model);
				fragment = new NextMeetingNew();
				fragment.setArguments(bundle);
				((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, fragment).addToBackStack("NextMeetingNew").commit();
				
				break;

			case R.id.sendEmail:
				// Rebuilt from the clicked model for the same reason as the mobile list above.
				// Only the first usable address is sent to.
				mEmailList = new ArrayList<String>();
				try 
				{
						getEmailList(model.getEmails());
						getEmailList(model.getEmail2());
						getEmailList(model.getEmail3());
						getEmailList(model.getEmail4());
						getEmailList(model.getEmail5());
					for(int i=0; i<mEmailList.size();i++)
						Log.d("Email "+i, mEmailList.get(i));
					
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
				if(mEmailList.size()>0)
				{
					Log.d("SEND Email Id", mEmailList.get(0));
					String email = mEmailList.get(0);
					new sendEmail().execute(model.getName(), email);	
				}
				else 
					Toast.makeText(mContext, "No Email Id Available.", Toast.LENGTH_SHORT).show();
						
				break;
			case R.id.family:
				
				Log.d("CF_ID", model.getCfNo());
				// Loads the family members for this record's cf number and person id in the
				// background, then opens a dialog or shows "No Record Found".
				getFamilyStatus(model.getCfNo(),model.getId());
				break;
			case R.id.volenteerRefer:
				// Starts the two-step volunteer assignment. The first request fetches the
				// volunteers, and choosing one sends the assignment for this record.
				new VolenteerRefBtnTask().execute(userId,model.getId());
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a title-less, transparent-background dialog with an editable greeting for the given
	 * name. It cannot be closed by touching outside, only by the close icon or by sending.
	 */
	private void openSendSMSDialog(String mobileNo, String name) {
		
		final String phone = mobileNo;
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.send_sms_dialog_layout);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);

		// The dialog is sized from the activity's decor view. A 1000 by 1600 px decor gives an 800
		// by 1120 dialog (80% width, 70% height).
		dialog.getWindow().setLayout((int) (((Activity) mContext).getWindow().peekDecorView().getWidth() * 0.8f), (int) (((Activity) mContext).getWindow().peekDecorView().getHeight() * 0.7f));
		final EditText mEditMessage = (EditText) dialog.findViewById(R.id.editTextMessage);
		mEditMessage.setText("Dear "+name.toString()+", "+"\nIts a pleasure to meet you. \nThanks");
		Button sendSMS = (Button) dialog.findViewById(R.id.btnsendSMS);
		sendSMS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String message = mEditMessage.getText().toString();
				// Empty text is refused with a Toast. Otherwise the send starts in the background
				// and the dialog closes at once, before the gateway answers.
				if(message.length()!=0)
				{
					new sendSMS().execute(phone,message);	
					dialog.dismiss();
				}
				else
					Toast.makeText(mContext, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
			}
		});
		
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	
		dialog.show();	
	}
	
	/**
	 * Skips the placeholders " " and "-". Any other string, even an empty one, is added to
	 * mEmailList. A null argument throws NullPointerException, which the callers catch.
	 */
	private void getEmailList(String email) {
		
		if(!email.equals(" ") && !email.equals("-"))
		{
			mEmailList.add(email);
		}

	}
	
	String[] mAvailableEmail;
	/**
	 * Copies the list into the mAvailableEmail field and returns that same array, so each call
	 * replaces the previous result.
	 */
	private String[] getAvailableEmail(ArrayList<String> emailList) {
		mAvailableEmail = new String[emailList.size()];
		for (int i = 0; i < Utility.getSize(emailList); i++) {
			mAvailableEmail[i] = emailList.get(i);
		}
		return mAvailableEmail;
	}
	
	/**
	 * URLEncoder produces form encoding, where a space is "+". Replacing it gives "Hi there" →
	 * "Hi%20there". A literal "+" in the input is already "%2B" at that point, so the replace does
	 * not touch it.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this branch only turns the
			// checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Same placeholder rule as getEmailList, applied to mMobileList.
	 */
	private void getMobileList(String mobileno) {
		
		if(!mobileno.equals(" ") && !mobileno.equals("-"))
		{
			mMobileList.add(mobileno);
		}
	}

	/**
	 * Maps a status key to a label and also sets the text colour on the given view. A key not
	 * listed is returned unchanged, and the colour is left as it was.
	 */
	private String getStatus(String statusKey, TextView textStatus) {
		String mVStatus;
		if (statusKey.equals("5")) {
			mVStatus = "Yes";
			textStatus.setTextColor(mContext.getResources().getColor(
					R.color.green));

		} else if (statusKey.equals("3")) {
			mVStatus = "Dicey";
			textStatus.setTextColor(mContext.getResources().getColor(
					R.color.yellow));

		} else if (statusKey.equals("6")) {
			mVStatus = "Out of Station";
			textStatus.setTextColor(mContext.getResources().getColor(
					R.color.Black));

		} else if (statusKey.equals("2")) {
			mVStatus = "No";
			textStatus.setTextColor(mContext.getResources().getColor(
					R.color.red));

		} else if (statusKey.equals("7")) {
			mVStatus = "Yes Conveyance";
			textStatus.setTextColor(mContext.getResources().getColor(
					R.color.skyBlue));

		} else {
			mVStatus = statusKey;
		}

		return mVStatus;
	}

	/**
	 * Holds the looked-up row views so recycled rows are not searched again.
	 */
	public static class ViewHolder {
		public TextView mTxtReferBy,mTxtName, mTxtMNO, mTxtMobile, mTxtAddress, mTextDateTime, mTextStatus;
		public Button mBtnRemark, mBtnRefer, mBtnSendEmail, mBtnSendSMS, mBtnDetails,mBtnFamily,mBtnvolenteerRefer;
		public LinearLayout mLayoutMeeting, mLayoutStatus;
	}

	/**
	 * Sends one SMS through an HTTP gateway. The parameters are the mobile number, then the
	 * message.
	 */
	private class sendSMS extends AsyncTask<String, Void, String> {
		String gatewayReply = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			
			ServiceHandler serviceHandler = new ServiceHandler();
			// Both user values are URL-encoded before they are put into the query string, so
			// spaces, line breaks and "&" in the message cannot split the query.
			gatewayReply = serviceHandler.makeServiceCall("https://sms.example/reseller/sendsms.jsp?user=USERNAME&password=PASSWORD&mobiles="+encodeQueryValue(params[0])+"&sms="+encodeQueryValue(params[1])+"&senderid=SENDERID", 1, null);
			
			return gatewayReply;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any reply containing "<error>" counts as failure. Every other reply, including an
			// empty one, is reported as sent.
			if(gatewayReply.contains("<error>"))
			{
				Toast.makeText(mContext, "Message not sent.", Toast.LENGTH_SHORT).show();
				
			}
			
			else
			{
				Toast.makeText(mContext, "Message sent succesfully", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Async Task to get and send data to My Server
	 * */
	class sendEmail extends AsyncTask<String, Void, String> {
		/**
		 * The dialog blocks interaction while the email request runs and is dismissed in
		 * onPostExecute.
		 */
		ProgressDialog mDialog;
		String jsonStr = "";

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
			//name, email id
			WebserviceCall webserviceCall = new WebserviceCall();
			// The parameters are the recipient's name and then the email address, as passed from
			// onClick.
			return webserviceCall.getResponseFromServer(
					"EmailSend", params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Log.d("EMAIL RESPONSE", result);
			// Success means the EmailSendResult element held "true" in any letter case. A missing
			// element or a parse failure yields "" and reports "Email not sent."
			if (!ParseEmailXml(result).equalsIgnoreCase("true")) {
				Toast.makeText(mContext, "Email not sent.",Toast.LENGTH_SHORT).show();

			} 
			else 
			{
				Toast.makeText(mContext, "Email sent succesfully",Toast.LENGTH_SHORT).show();				
			} 
		}
	}
	
/**
 * Walks the reply with a pull parser, remembering the most recent text node. When the prefixed
 * EmailSendResult element closes, that text becomes the result. Returns "" if the element never
 * appears or parsing throws.
 */
public String ParseEmailXml(String xmlStr) {
		
		String  EmailResponse= "";
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();
			String text = null;
			// parser.next() advances one event at a time until the end of the document. getName is
			// null for text events, which is why only tag events compare names.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX + "EmailSendResult")) {
						new LangModel();
					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX + "EmailSendResult")) {
						// If the element appears more than once, the last occurrence wins.
						EmailResponse = text;
					} 
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return EmailResponse;
	}
	
	/******************************************************************************************************************************************/
	//FAMILY DETAIL
	/******************************************************************************************************************************************/
	
	private void getFamilyStatus(String cf_id, String personId)
	{
		new FamilyDetailTask().execute(cf_id, personId);
	}
	
	/**
	 * Runs the FamilyMembersDetails1 call with the cf number and person id, parses the reply into
	 * the list field, and opens the family dialog when at least one member was found.
	 */
	class FamilyDetailTask extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;
		String response = "";
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Cleared before each run, so nothing is left over from an earlier execution of the
			// same task object.
			response = "";
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Requesting to server .....");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			WebserviceCall webserviceCall = new WebserviceCall();
			String aResponse = webserviceCall.getResponseFromServer(	"FamilyMembersDetails1", params[0], params[1]);
			Log.d("FAMILY DETAIL RESPONSE",aResponse);
			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Must run before the size check, because it replaces the list field with the records
			// from this reply.
			parseFamilyDetail(result);
			if(list.size()>0)
				openDialog(list);
			else
				Toast.makeText(mContext, "No Record Found", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Each FamilyMembersDetails element starts a new FamilyItems. The child elements fill it when
	 * they close, and the record is added to list when its own element closes. A field tag outside
	 * a record leaves item null, and the resulting exception stops parsing with the records
	 * collected so far.
	 */
	public void parseFamilyDetail(String xmlStr) {
		
		try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			FamilyItems item = null;
			// A fresh list per parse, so records from an earlier lookup never mix with these.
			list = new ArrayList<FamilyItems>();
			int eventType = parser.getEventType();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("FamilyMembersDetails")) {
						item = new FamilyItems();
					}
					break;
					
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
					
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("id")) {
						item.setId(text);
						System.out.println("id: " + text);
					} else if (name.equalsIgnoreCase("sno")) {
						item.setSno(text);
					} else if (name.equalsIgnoreCase("id")) {
						item.setId(text);
					} else if (name.equalsIgnoreCase("VoterName")) {
						item.setVoterName(text);
					} else if (name.equalsIgnoreCase("addr")) {
						item.setAddr(text);
					} else if (name.equalsIgnoreCase("cfno")) {
						item.setCfNo(text);
					}else if (name.equalsIgnoreCase("FamilyMemberID")) {
						item.setFamilyMemberId(text);
					}else if (name.equalsIgnoreCase("memformno")) {
						item.setMemForMNO(text);
					}else if (name.equalsIgnoreCase("member_no")) {
						item.setMemberNo(text);
					}else if (name.equalsIgnoreCase("Refrencetype1")) {
						item.setRefType(text);
					}else if (name.equalsIgnoreCase("Reftype1")) {
						item.setRefSubType(text);
					}else if (name.equalsIgnoreCase("FamilyMembersDetails")) {
						list.add(item);
						item = null;
					} 
					// Clearing the text after every end tag means an empty element, which has no
					// TEXT event, stores "" instead of the previous field's value.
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
	 * One dialog holds two panes: the member list and a detail pane. A row tap fills the detail
	 * pane and swaps the panes, and Back swaps them again. Only CLOSE dismisses it, since the back
	 * key and outside touches are disabled.
	 */
	private void openDialog(final ArrayList<FamilyItems> list)
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.familydetail_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		// Sized like the SMS dialog but 75% tall: a 1000 by 1600 px decor gives 800 by 1200.
		dialog.getWindow().setLayout((int) (((Activity) mContext).getWindow().peekDecorView().getWidth() * 0.8f), (int) (((Activity) mContext).getWindow().peekDecorView().getHeight() * 0.75f));

		final RelativeLayout familyListLayout = (RelativeLayout) dialog.findViewById(R.id.familyListLayout);
		final LinearLayout familyDetailLayout = (LinearLayout) dialog.findViewById(R.id.familydetailLayout);
		final TextView textName = (TextView) dialog.findViewById(R.id.textName);
		final TextView textRefType = (TextView) dialog.findViewById(R.id.textReferenceType);
		final TextView textRefSubType = (TextView) dialog.findViewById(R.id.textReferenceSubType);
		final TextView textAddress = (TextView) dialog.findViewById(R.id.textAddress);
		
		Button butttonBack = (Button) dialog.findViewById(R.id.buttonBack);

		// get the listview
		ListView lvMain = (ListView) dialog.findViewById(R.id.listView1);
		FamilyDetailAdapter adapter = new FamilyDetailAdapter(mContext,list, "U");

		// setting list adapter
		lvMain.setAdapter(adapter);
		
		// Listview item click listener shows the member's details
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

									// Fills the detail pane from the tapped member. A "-"
									// reference type or subtype is shown as a blank.
									textName.setText(String.format(mContext.getResources()
													.getString(R.string.textName),
											list.get(position).getVoterName()));
									textAddress.setText(String.format(mContext.getResources()
											.getString(R.string.textName),
									list.get(position).getAddr()));
									textRefType.setText(String.format(mContext.getResources()
											.getString(R.string.textName),
											list.get(position).getRefType().equals("-") ? " " : list.get(position).getRefType()));
									textRefSubType.setText(String.format(mContext.getResources()
											.getString(R.string.textName),
											list.get(position).getRefSubType().equals("-") ? " " : list.get(position).getRefSubType()));

								// Hides the list and shows the details, so only one pane is
								// visible at a time.
								familyListLayout.setVisibility(View.GONE);
								familyDetailLayout.setVisibility(View.VISIBLE);
							
						}
					});
				
		
		// Back button returns to the list
		butttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				familyDetailLayout.setVisibility(View.GONE);
				familyListLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// The empty-state text stays hidden, because this dialog is only opened when the list has
		// records.
		TextView EmptyView = (TextView) dialog.findViewById(R.id.norecord);
        EmptyView.setVisibility(View.GONE);
        Button button = (Button) dialog.findViewById(R.id.button1);
		button.setText("CLOSE");
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	//Volunteer Refer
    class VolenteerRefBtnTask extends AsyncTask<String, Void, String> {
		/**
		 * VOTER_ID is written in doInBackground and read in onPostExecute, which AsyncTask runs
		 * after the background work has finished.
		 */
		ProgressDialog mDialog;String VOTER_ID;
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
			// user id, voter id
			VOTER_ID = params[1];
			WebserviceCall webserviceCall = new WebserviceCall();
			// Only the user id is sent. The voter id is kept for the assignment request made after
			// a volunteer is picked.
			return webserviceCall.getResponseFromServer("Volunteerlist", params[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Log.d("VOLENTEER REFER BUTTON RESPONSE", result);
			// Replaces mVolRefList, which the size check and the dialog below then read.
			parseVolRef(result);
			if(mVolRefList.size()>0)
				openVolRefDialog(mVolRefList,VOTER_ID);
			else
				Toast.makeText(mContext, "No Record Found", Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * Same pull-parsing pattern as parseFamilyDetail, building a LangModel per Volunteerlist
     * element from its child fields. The text is reset after every end tag so empty elements store
     * "".
     */
    private void parseVolRef(String xmlStr) { 
		try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			LangModel item = null;
			// A new list for each reply, so volunteers from an earlier lookup are never shown
			// again.
			mVolRefList = new ArrayList<LangModel>();
			int eventType = parser.getEventType();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("Volunteerlist")) {
						item = new LangModel();
					}
					break;
					
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
					
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("id")) {
						item.setId(text);
						System.out.println("id: " + text);
					} else if (name.equalsIgnoreCase("id")) {
						item.setId(text);
					} else if (name.equalsIgnoreCase("VName")) {
						item.setVoterName(text);
					} else if (name.equalsIgnoreCase("VAge")) {
						item.setAge(text);
					} else if (name.equalsIgnoreCase("gender")) {
						item.setGender(text);
					}else if (name.equalsIgnoreCase("Address")) {
						item.setmAddress(text);
					}else if (name.equalsIgnoreCase("EmailId")) {
						item.setEmails(text);
					}else if (name.equalsIgnoreCase("Contactno")) {
						item.setMobileNo1(text);
					}else if (name.equalsIgnoreCase("Volunteerlist")) {
						mVolRefList.add(item);
						item = null;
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
    
    //OPEN VOLENTEER REFER DIALOG
    private void openVolRefDialog(final List<LangModel> mVolRefList, final String VOTER_ID) {
    	
    	// Lists the volunteers. Tapping one sends the assignment of the given voter to that
    	// volunteer. The dialog stays open after a pick, so each tap sends another request, and it
    	// closes only through the close icon.
    	final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.open_referby_search_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setLayout((int) (((Activity) mContext).getWindow().peekDecorView().getWidth() * 0.8f), (int) (((Activity) mContext).getWindow().peekDecorView().getHeight() * 0.75f));
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);

		ListView lvMain = (ListView) dialog.findViewById(R.id.EventListView);


		VolRefAdapter adapter = new VolRefAdapter(mContext, mVolRefList, "CBA");
		lvMain.setAdapter(adapter);
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// The parameters are the user id, the chosen volunteer's id and the voter
						// id, in the order the task expects.
						new VolRefBtnClickTask().execute(userId,mVolRefList.get(position).getId(),VOTER_ID);
					}
				});
		
		TextView EmptyView = (TextView) dialog.findViewById(R.id.norecord);
		EmptyView.setVisibility(View.GONE);

	
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	
		dialog.show();	
	}
 
    //VOLENTEER REFER BUTTON CLICK EVENT 
    private class VolRefBtnClickTask extends AsyncTask<String, Void, String> {

		/**
		 * Sends the assignment request and reports the outcome through parseVolRefBtnClick.
		 */
		ProgressDialog mDialog;
		
		@Override
		protected void onPreExecute() {
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			//UserId, volenteerRefId,VOTER_ID 
			WebserviceCall webserviceCall = new WebserviceCall();
						
			// Calls the AssignedByVolunteer method with the user id, volunteer id and voter id.
			return webserviceCall.getResponseFromServer("AssignedByVolunteer", params[0],params[1],params[2]);
		}

		@Override
		protected void onPostExecute(String aResult) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Log.d("VOLENTEER REFER BUTTON CLICK RESPONSE", aResult);
			// The parse also shows the success or retry Toast, so this task has no UI of its own
			// beyond the progress dialog.
			parseVolRefBtnClick(aResult);
			super.onPostExecute(aResult);
		}

	}
    
    /**
     * Pulls the text of the prefixed AssignedByVolunteerResult element from the reply. "true" in
     * any letter case shows success, and anything else asks the user to try again.
     */
    private void parseVolRefBtnClick(String xmlStr) {
		
		try {
		 	String referResponse = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();
			String text = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Any other opening tag resets the collected text
					if (!name.equalsIgnoreCase(SplashActivity.PREFIX
							+ "AssignedByVolunteerResult")) {
						text = parser.getText();
					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX
							+ "AssignedByVolunteerResult")) {
						// Uses the text seen most recently before the element closed. If the
						// element repeats, the last one wins.
						referResponse = text;
					} 
					break;
				}
				eventType = parser.next();
			}
			if("true".equalsIgnoreCase(referResponse))
				Toast.makeText(mContext, "Refered Successfully.", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mContext, "Please Try Again.", Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// When parsing throws, neither Toast is shown, so the user gets no message about the
			// outcome.
			e.printStackTrace();
		}
	}

}
