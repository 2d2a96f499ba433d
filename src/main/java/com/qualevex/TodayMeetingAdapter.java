/*
 * Binds a list of LangModel meeting entries to list rows and handles the actions on each row. Each
 * row shows the name, first phone number, address, status and next meeting, and hides any of these
 * that is blank or switched off by two stored preferences. Every row button and checkbox carries
 * its row position as a tag, and the adapter itself handles the clicks. History, refer and remark
 * open fragments in the host FragmentActivity, while SMS and email are sent by background tasks
 * that report the result in a toast. getView and onClick share the scratch fields mView, mHolder,
 * mEmailList and mMobileList, so they rely on being called one at a time on the UI thread.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Acts as the list's adapter and also as the click and check listener for every row it binds, so
 * one instance serves all rows.
 */
public class TodayMeetingAdapter extends BaseAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
private Context mContext;
private List<LangModel> mMeetingList;
/**
 * mView and mHolder are overwritten on every getView call and only describe the row currently
 * being bound.
 */
private View mView;
/**
 * This field is static, so every new adapter replaces it with an inflater from its own context.
 */
private static LayoutInflater mInflater = null;
private ViewHolder mHolder;
/**
 * Chooses checkbox mode, which shows getNextMeetDate/getNextMeetTime, or plain mode, which shows
 * getMeetingSchedule.
 */
boolean CHECK_BOX=false;
CheckBox[]  mCheckBoxArray;

/**
 * Both flags are read once here, so a preference changed later takes effect only in a newly built
 * adapter.
 */
Boolean mStatus;
Boolean mLastMeeting;
/**
 * Rebuilt for each bound row and for each SMS or email click, and holds only the non-blank entries
 * in field order.
 */
private ArrayList<String> mEmailList;
private ArrayList<String> mMobileList;
String[] mAvailableEmail;
public TodayMeetingAdapter(Context context,List<LangModel> list,boolean showCheckBox) {
	mContext = context;
	this.mMeetingList = list;
	this.CHECK_BOX=showCheckBox;
	mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Log.d("CHECK_BOX", CHECK_BOX+"");
	mStatus=PreferenceConnector.readBoolean(mContext, "Status", false);
	mLastMeeting=PreferenceConnector.readBoolean(mContext, "LastMeeting", false);
}

@Override
public int getCount() {
	Log.d("mMeetingList.size()", mMeetingList.size()+"");
	return mMeetingList.size();
}

@Override
public Object getItem(int position) {
	return mMeetingList.get(position);
}

@Override
public long getItemId(int position) {
	// The id is just the position, so ids are not stable when the list changes.
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	mView = convertView;
	// getViewHolder replaces mView with a freshly inflated row when convertView is null, which is
	// why mView is set from convertView first.
	mHolder = getViewHolder(convertView, parent);
		
	final LangModel model = mMeetingList.get(position);
	 // A recycled row may still have views hidden by the row it showed before, so everything is
	 // made visible again before this row's rules hide anything.
	 setInitialVisibility();
	mEmailList=new ArrayList<String>();
	mMobileList=new ArrayList<String>();
// Any exception, such as a null model field, is printed and skips the remaining binding steps, but
// the tags and listeners below are still set because they sit outside the try.
try {
	// The call order fixes the list order, so the first non-blank field wins: if getEmails is "-"
	// and getEmail2 is "a@x", the list is ["a@x"].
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
	
	// Only the first number is shown, inserted into the textMNO string resource.
	if(mMobileList.size()>0)
	mHolder.mTxtMNO.setText((String.format(mContext.getResources().getString(R.string.textMNO),mMobileList.get(0))));
	else
	mHolder.mTxtMNO.setVisibility(View.GONE);		
		
	// A "-" marks a missing address.
	if(!model.getmAddress().equals("-"))
	mHolder.mTxtAddress.setText((String.format(mContext.getResources().getString(R.string.textAddress),model.getmAddress())));
	else
	mHolder.mTxtAddress.setVisibility(View.GONE);		
			
		String vStatus=model.getVStatus();

		// A status of "-", a single space, or the "-Select Status-" placeholder (matched ignoring
		// case) counts as no status.
		if(!vStatus.equals("-") && !vStatus.equals(" ") && !vStatus.equalsIgnoreCase("-Select Status-"))
		{
			// With the Status preference off, the status line and history button are hidden even
			// when a status exists.
			if(mStatus)
			{ 	
			 mHolder.mTextStatus.setText(" "+vStatus);
			 // An empty colour falls back to black; a string Color.parseColor cannot read throws,
			 // and the outer catch stops the binding.
			 if(model.getStsColor().equals(""))
			 mHolder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.black));
			 else
			mHolder.mTextStatus.setTextColor(Color.parseColor(model.getStsColor()));
			}
			else
			{
			mHolder.mLayoutStatus.setVisibility(View.GONE);
			mHolder.mBtnHistory.setVisibility(View.GONE);
			}
		}
		else
		{
			mHolder.mLayoutStatus.setVisibility(View.GONE);
			mHolder.mBtnHistory.setVisibility(View.GONE);
		}
		
		if(!CHECK_BOX)
		{
		mHolder.mCheckboxLayout.setVisibility(View.GONE);
		if(model.getMeetingSchedule().equals("-") || model.getMeetingSchedule().equals(" "))
		mHolder.mLayoutMeeting.setVisibility(View.GONE);
		else
		{
		if(mLastMeeting)
		mHolder.mTextDateTime.setText(String.format(mContext.getResources().getString(R.string.textScheduleMeeting),(" "+model.getMeetingSchedule())));
		else
		mHolder.mLayoutMeeting.setVisibility(View.GONE);	
		}
		}
		else
		{
			mHolder.mCheckboxLayout.setVisibility(View.VISIBLE);
			Log.d("DATEEEEEEEEEEEEEEE", model.getNextMeetDate());
			Log.d("TIMMEEEEEEEEEEEEEEE", model.getNextMeetTime());
			// Every '/' in the date becomes '-' before the time is appended after a space.
			String mDate= model.getNextMeetDate().contains("/") ? model.getNextMeetDate().replace("/", "-") : model.getNextMeetDate();
			String date_n_time=mDate+" "+model.getNextMeetTime();
			// Blank parts are caught by the joined value: date "-" and time "-" give "- -", and an
			// empty date and time give " ", and both hide the meeting line.
			if(date_n_time.equals("-") || date_n_time.equals(" ") || date_n_time.equals("- -"))
				mHolder.mLayoutMeeting.setVisibility(View.GONE);
			else
			{
				if(mLastMeeting)
				mHolder.mTextDateTime.setText(" "+date_n_time);
				else
				mHolder.mLayoutMeeting.setVisibility(View.GONE);
			}
				
		}
		
		// These buttons are hidden only here; the reset at the top of getView shows them again for
		// the next row.
		if(mEmailList.size()<=0)
			mHolder.mBtnSendEmail.setVisibility(View.GONE);
			
		if(mMobileList.size()<=0)
			mHolder.mBtnSendSMS.setVisibility(View.GONE);
	
		
} catch (NullPointerException e) {
	e.printStackTrace();
}catch (Exception e) {
	e.printStackTrace();
}

	// Tags are set on every bind because a recycled view may now stand for a different position.
	mHolder.mBtnHistory.setTag(position);
	mHolder.mBtnHistory.setOnClickListener(this);
	mHolder.mBtnRefer.setTag(position);
	mHolder.mBtnRefer.setOnClickListener(this);
	mHolder.mBtnRemark.setTag(position);
	mHolder.mBtnRemark.setOnClickListener(this);
	mHolder.mBtnSendEmail.setTag(position);
	mHolder.mBtnSendEmail.setOnClickListener(this);
	mHolder.mBtnSendSMS.setTag(position);
	mHolder.mBtnSendSMS.setOnClickListener(this);
	mHolder.mCheckBox.setTag(position);
	// The tag is set before setChecked, so if a listener from an earlier binding fires here it
	// writes this model's own value back to this model, not to the row the view showed before.
	mHolder.mCheckBox.setChecked(model.isCheckBoxCheck());
	mHolder.mCheckBox.setOnCheckedChangeListener(this);
	return mView;
}


/**
 * On first use this inflates the row, caches its child views in a holder stored as the view's tag,
 * and sets mView; on reuse it reads the holder back from the tag.
 */
private ViewHolder getViewHolder(View convertView, ViewGroup parent) {
	
	if (convertView == null) {
		mView = mInflater.inflate(R.layout.today_meet_list_item, parent, false);
		mHolder = new ViewHolder();
		
		mHolder.mTxtName = (TextView) mView.findViewById(R.id.txt_name);
		mHolder.mTxtMNO = (TextView) mView.findViewById(R.id.txt_mno);
		mHolder.mTxtAddress = (TextView) mView.findViewById(R.id.address);
		mHolder.mBtnRemark = (Button) mView.findViewById(R.id.remark);
		mHolder.mBtnRefer = (Button) mView.findViewById(R.id.refer);
		mHolder.mTextDateTime = (TextView) mView.findViewById(R.id.txt_datetime);
		mHolder.mTextStatus = (TextView) mView.findViewById(R.id.txt_status);
		mHolder.mBtnSendEmail = (Button) mView.findViewById(R.id.sendEmail);
		mHolder.mCheckBox = (CheckBox) mView.findViewById(R.id.ckeckbox);
		mHolder.mCheckboxLayout = (LinearLayout) mView.findViewById(R.id.checkbox_layout);
		mHolder.mBtnSendSMS = (Button) mView.findViewById(R.id.sendSMS);
		mHolder.mBtnHistory = (Button) mView.findViewById(R.id.details);
		mHolder.mLayoutMeeting = (LinearLayout) mView.findViewById(R.id.meetinglayout);
		mHolder.mLayoutStatus = (LinearLayout) mView.findViewById(R.id.STATUSlayout);
		
		mView.setTag(mHolder);
	} else {
		mHolder = (ViewHolder) mView.getTag();
	}
	return mHolder;
}


private void setInitialVisibility() {
	mHolder.mTxtMNO.setVisibility(View.VISIBLE);
	mHolder.mTxtAddress.setVisibility(View.VISIBLE);
	mHolder.mTextStatus.setVisibility(View.VISIBLE);
	mHolder.mTextDateTime.setVisibility(View.VISIBLE);
	mHolder.mBtnSendEmail.setVisibility(View.VISIBLE);
	mHolder.mBtnSendSMS.setVisibility(View.VISIBLE);
	mHolder.mLayoutMeeting.setVisibility(View.VISIBLE);
	mHolder.mLayoutStatus.setVisibility(View.VISIBLE);
	mHolder.mBtnHistory.setVisibility(View.VISIBLE);
}

@Override
public void onClick(View v) {
	// Row views carry an Integer position tag set in getView, and that tag selects the model.
	int mPosition=(Integer)v.getTag();
	final LangModel model=mMeetingList.get(mPosition);
	
	
	switch (v.getId()) {
	case R.id.details:
		Bundle detailBundle = new Bundle();
		detailBundle.putString("REFFER_ID",model.getId());

		// The Details fragment replaces the profile_fragment container and is added to the back
		// stack, so Back returns to the list; mContext must be a FragmentActivity for the cast to
		// work.
		Fragment detailFragment = new Details();
		detailFragment.setArguments(detailBundle);
		((FragmentActivity)mContext).getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.profile_fragment, detailFragment)
		.addToBackStack("MeetingReport").commit();
		break;
	
	case R.id.refer:
		Bundle bundle = new Bundle();
		bundle.putString("REFFER_ID",model.getId());

		Fragment referFragment = new Refer();
		referFragment.setArguments(bundle);
		((FragmentActivity)mContext).getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.profile_fragment, referFragment)
		.addToBackStack("Refer").commit();
		break;
		
	case R.id.sendSMS:
		// The list is rebuilt from the clicked model because mMobileList still holds the numbers
		// of the last row bound, which may be a different row.
		mMobileList=new ArrayList<String>();		
		try {
		getMobileList(model.getmPhoneNumber());
		getMobileList(model.getMobileNo2());
		getMobileList(model.getMobileNo3());
		getMobileList(model.getMobileNo4());
		getMobileList(model.getMobileNo5());
		
		for (int i = 0; i < mMobileList.size(); i++) {
			Log.d("Mobile "+i, mMobileList.get(i));
		}
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Only the first available number is offered in the SMS dialog.
		if(mMobileList.size()>0)
		{
			Log.d("SEND SMS PHONE NO", mMobileList.get(0));
			openSendSMSDialog(mMobileList.get(0),model.getName());
		}
		else
		{
			Toast.makeText(mContext, "No Number Available.", Toast.LENGTH_SHORT).show();
		}
	
		
		break;
		
	case R.id.remark:
		Bundle remarkBundle=new Bundle();
		// The remark screen receives the record ids, current remark, status and next meeting
		// fields, and the whole model as a Parcelable.
		remarkBundle.putString("CF_ID", mMeetingList.get(mPosition).getCfNo());
		remarkBundle.putString("VOTER_ID", mMeetingList.get(mPosition).getId());
		
		remarkBundle.putString("Remark", mMeetingList.get(mPosition).getRemark());
		remarkBundle.putString("Status", mMeetingList.get(mPosition).getVStatus());
		remarkBundle.putString("NextMeetingTime",mMeetingList.get(mPosition).getNextMeetTime());
		remarkBundle.putString("NextMeetingDate",mMeetingList.get(mPosition).getNextMeetDate());
		remarkBundle.putParcelable("REMARKED_USERDATA", model);
		Fragment nextMeeting = new NextMeetingNew();
		nextMeeting.setArguments(remarkBundle);
		((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
		.replace(R.id.profile_fragment, nextMeeting)
		.addToBackStack("NextMeetingNew").commit();
		break;
			
	case R.id.sendEmail:
		// The list is rebuilt for the same reason as the SMS list: the field holds the last bound
		// row's addresses.
		mEmailList=new ArrayList<String>();
		
		try {
		getEmailList(model.getEmails());
		getEmailList(model.getEmail2());
		getEmailList(model.getEmail3());
		getEmailList(model.getEmail4());
		getEmailList(model.getEmail5());
		
		for (int i = 0; i < mEmailList.size(); i++) {
			Log.d("Email "+i, mEmailList.get(i));
		}
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if(mEmailList.size()>0)
		{
			Log.d("SEND Email Id", mEmailList.get(0));
			// The task takes the contact name and the first available address, in that order.
			new sendEmail().execute(model.getName(),mEmailList.get(0));
		}
		else
		{
			Toast.makeText(mContext, "No Email Id Available.", Toast.LENGTH_SHORT).show();
		}
		
		
		
		break;
	default:
		break;
	}
	
}

private void openEmailDialog() {

	final Dialog dialog = new Dialog(mContext);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.email_dialog_layout);
	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	
	// The dialog takes 80% of the host window's width and 70% of its height, so a 1080x1920 window
	// gives 864x1344.
	dialog.getWindow().setLayout((int) (((Activity) mContext).getWindow().peekDecorView().getWidth() * 0.8f),
	(int) (((Activity) mContext).getWindow().peekDecorView().getHeight() * 0.7f));
	
	for (int i = 0; i < mEmailList.size(); i++) {
		CheckBox checkBox=new CheckBox(mContext);
		checkBox.setText(mEmailList.get(i));
		checkBox.setId(i);
		checkBox.setChecked(false);
		mCheckBoxArray[i]=checkBox;

	}
}

/**
 * Shows a dialog with a greeting prefilled with the name; Send starts the SMS task with the edited
 * text and closes the dialog.
 */
private void openSendSMSDialog(final String phone, final String name) {
	final Dialog dialog = new Dialog(mContext);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.send_sms_dialog_layout);
	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	// A touch outside the dialog does not close it, so it closes through the close image or a
	// successful send.
	dialog.setCanceledOnTouchOutside(false);
	
	dialog.getWindow().setLayout((int) (((Activity) mContext).getWindow().peekDecorView().getWidth() * 0.8f),
	(int) (((Activity) mContext).getWindow().peekDecorView().getHeight() * 0.7f));
	
	final EditText mEditMessage = (EditText) dialog.findViewById(R.id.editTextMessage);
	mEditMessage.setText("Dear "+name.toString()+", \nIts a pleasure to meet you. \nThanks");
	
	Button sendSMS = (Button) dialog.findViewById(R.id.btnsendSMS);
	sendSMS.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String message=mEditMessage.getText().toString();
			// An empty message only shows a toast, and the dialog stays open for editing.
			if(message.length()!=0){
			new sendSMS().execute(phone,message);
			dialog.dismiss();
			}else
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

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	// Storing the state in the model keeps it through view recycling and makes it visible to
	// getCheckedItems.
	int mPosition=(Integer)buttonView.getTag();
	mMeetingList.get(mPosition).setCheckBoxCheck(isChecked);
}


/**
 * Returns the checked models in list order by scanning every model's stored check flag, and
 * returns an empty list if none are checked.
 */
public ArrayList<LangModel> getCheckedItems()
{
	ArrayList<LangModel> checkedItems= new ArrayList<LangModel>();
	
	for (LangModel model : mMeetingList)
	{
		if (model.isCheckBoxCheck())
		{
			checkedItems.add(model);
		}
	}
	
	for (int i = 0; i < checkedItems.size(); i++) {
		Log.d("CHECK BOX VALUE", checkedItems.get(i).isCheckBoxCheck()+"");
	}
	return checkedItems;
}


/**
 * Maps a handful of fixed keys to a label and sets a matching text colour; any other key, such as
 * "4", is returned unchanged and leaves the colour alone.
 */
private String getStatus(String statusKey,TextView textStatus)
{
String mVStatus = null;
	if(statusKey.equals("5"))
	{
		mVStatus="Yes";
		textStatus.setTextColor(mContext.getResources().getColor(R.color.green));
	}
		
	else if(statusKey.equals("3"))
	{
		mVStatus="Dicey";
		textStatus.setTextColor(mContext.getResources().getColor(R.color.yellow));
	}
		
	else if(statusKey.equals("6"))
	{
		mVStatus="Not Available";
		textStatus.setTextColor(mContext.getResources().getColor(R.color.Black));
	}
	else if(statusKey.equals("2"))
	{
		mVStatus="No";
		textStatus.setTextColor(mContext.getResources().getColor(R.color.red));
	}
	else if(statusKey.equals("7"))
	{
		mVStatus="Yes Conveyance";
		textStatus.setTextColor(mContext.getResources().getColor(R.color.skyBlue));
	}
	else
	{
		mVStatus=statusKey;
	}
	return mVStatus;
}


public static class ViewHolder {
	public TextView mTxtName;
	public TextView mTxtMNO;
	public TextView mTxtAddress;
	public Button mBtnRemark;
	public Button mBtnRefer;
	public TextView mTextDateTime;
	public TextView mTextStatus;
	public Button mBtnSendEmail;
	public CheckBox mCheckBox;
	public LinearLayout mCheckboxLayout;
	public Button mBtnSendSMS;
	public Button mBtnHistory;
	public LinearLayout mLayoutMeeting;
	public LinearLayout mLayoutStatus;
}


/**
 * Only a single space and "-" are filtered out; an empty string is added, and a null throws
 * NullPointerException, which the callers catch.
 */
private void getEmailList(String email) 
{
	if(!email.equals(" ") && !email.equals("-"))
    mEmailList.add(email);
}


/**
 * Copies the addresses into a new array of the same size and stores it in mAvailableEmail.
 */
private String[] getAvailableEmail(ArrayList<String> emails) 
{
	mAvailableEmail=new String[emails.size()];
	for (int i = 0; i < Utility.getSize(emails); i++) {
		mAvailableEmail[i]=emails.get(i);
	}
	return mAvailableEmail;
}


private void getMobileList(String mobileno) 
{
	if(!mobileno.equals(" ") && !mobileno.equals("-"))
    mMobileList.add(mobileno);
}


/**
 * URLEncoder writes spaces as '+', and the replace turns them into %20, so "Hi there" becomes
 * "Hi%20there"; UTF-8 is always supported, so the catch is not expected to run.
 */
private static String encodeQueryValue(String value) 
{
	try {
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	} catch (UnsupportedEncodingException e) {
		throw new IllegalStateException(e);
	}
}


/**
 * Takes the phone number and then the message text, sends them through the SMS gateway, and
 * reports the reply in a toast.
 */
private class sendSMS extends AsyncTask<String, Void, String> {

	String gatewayReply="";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		ServiceHandler serviceHandler= new ServiceHandler();
		
		// A blank or single-space message is replaced with a default greeting before sending.
		if(params[1].equals(" ") || params[1].length()==0)
			params[1]="Its a pleasure to meet you. Thanks";
			
		 // The number and message are encoded so that spaces, '&' and similar characters cannot
		 // break the query string.
		 gatewayReply = serviceHandler.makeServiceCall("https://sms.provider.example/reseller/sendsms.jsp?user=SMS_USER&password=SMS_PASSWORD&mobiles="+encodeQueryValue(params[0])+"&sms="+encodeQueryValue(params[1])+"&senderid=SENDER",
													 1, null);
		 
		return gatewayReply;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// Failure is detected only by an "<error>" substring in the reply; any other reply is
		// reported as sent.
		if(gatewayReply.contains("<error>"))
			Toast.makeText(mContext, "Message not sent.", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(mContext, "Message sent succesfully", Toast.LENGTH_SHORT).show();
		}
	}

	

	/**
	 * Shows a non-cancellable progress dialog while the EmailSend request runs, then reports the
	 * parsed result in a toast.
	 */
	class sendEmail extends AsyncTask<String, Void, String> {
		String jsonStr="";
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
		WebserviceCall webserviceCall= new WebserviceCall();
		// The operation name, contact name and address are passed to WebserviceCall, which
		// performs the request.
		return webserviceCall.getResponseFromServer("EmailSend",params[0],params[1]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		Log.d("EMAIL RESPONSE", result);
		
		
		// Only a parsed result of "true", in any case, counts as success; an empty result from a
		// failed parse counts as not sent.
		if (!ParseEmailXml(result).equalsIgnoreCase("true"))
			Toast.makeText(mContext, "Email not sent.", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(mContext, "Email sent succesfully", Toast.LENGTH_SHORT).show();

	}

			
	}
	/**
	 * Pull-parses the reply and returns the text last seen before the closing EmailSendResult tag
	 * (prefixed with SplashActivity.PREFIX and matched ignoring case), or "" if that tag is absent
	 * or parsing fails.
	 */
	public String ParseEmailXml(String xmlStr) 
	{
		
		String EmailResponse="";
		try {
			
			XmlPullParserFactory factory =  XmlPullParserFactory.newInstance();
		    XmlPullParser parser = factory.newPullParser();
		    parser.setInput(new StringReader(xmlStr));
			LangModel mLangModel = null;
			
			
			String text = null;
			int event = parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, but name is read only in the tag cases.
				String name = parser.getName();

				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX + "EmailSendResult"))
						mLangModel = new LangModel();
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX + "EmailSendResult"))
					{
						// text holds the most recent text event, so
						// <EmailSendResult>true</EmailSendResult> yields "true".
						EmailResponse=text;
						
					}
					break;
				}
				/** next element */
				event = parser.next();
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return EmailResponse;
	}
}
