/*
 * Binds a list of LangModel records to list rows that show name, phone, address, status and next
 * meeting, and handles the actions on each row. getView recycles rows through ViewHolder and
 * stores the row position as the tag of each button and the checkbox. It also registers the
 * adapter itself as their listener, so onClick and onCheckedChanged find the record by that tag.
 * Checkbox changes are written back into the models, which getCheckedItems later reads. The remark
 * button opens a NextMeetingNew fragment, the email button starts a chooser, and the SMS button
 * opens a dialog whose text is sent by the sendSMS background task.
 */
package com.qualevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ScheduleMeetingAdapter extends BaseAdapter implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Scratch fields shared by every getView call; getViewHolder reassigns both, so they only hold
	 * the row currently being bound.
	 */
	private ViewHolder mHolder;
	private View mView;
	private Context mContext;
	/**
	 * Static, so each new adapter's constructor replaces it and all instances share it.
	 */
	private static LayoutInflater mInflater = null;
	/**
	 * Held by reference, not copied; checkbox state is written into these same model objects.
	 */
	private List<LangModel> mVoterList;
	/**
	 * Rebuilt on every email click from the record's five email fields.
	 */
	private ArrayList<String> mEmailList = new ArrayList<String>();
	String[] mAvailableEmail;
	CheckBox[] mCheckBoxArray;

	public ScheduleMeetingAdapter(Context mContext, List<LangModel> mVoterList) {

		this.mContext = mContext;
		this.mVoterList = mVoterList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		Log.d("mVoterList.size()", "" + mVoterList.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// mView must be set before getViewHolder, which replaces it with a freshly inflated row
		// when convertView is null.
		mView = convertView;

		mHolder = getViewHolder(mView, parent);

		// A recycled row may have had these views hidden for an earlier record, so all four are
		// made visible before each field decides again.
		mHolder.mTxtMNO.setVisibility(View.VISIBLE);
		mHolder.mTxtAddress.setVisibility(View.VISIBLE);
		mHolder.mTextStatus.setVisibility(View.VISIBLE);
		mHolder.mTextDateTime.setVisibility(View.VISIBLE);

		try {

			mHolder.mTxtName.setText(mVoterList.get(position).getName());

			// A value of "-" marks a missing field and hides its line.
			if (!mVoterList.get(position).getmPhoneNumber().equals("-"))
				mHolder.mTxtMNO.setText(String.format(mContext.getResources()
						.getString(R.string.textMNO), "" + mVoterList.get(position).getmPhoneNumber()));
			else
				mHolder.mTxtMNO.setVisibility(View.GONE);

			if (!mVoterList.get(position).getmAddress().equals("-"))
				mHolder.mTxtAddress.setText(String.format(mContext.getResources()
						.getString(R.string.textAddress), mVoterList.get(position).getmAddress()));
			else
				mHolder.mTxtAddress.setVisibility(View.GONE);
			
			// The status code is mapped first, e.g. "5" becomes "Yes"; a placeholder or blank
			// result hides the status line.
			String vStatus = getStatus(mVoterList.get(position).getVStatus());
			if (!vStatus.equals("-") && !vStatus.equals(" ") && !vStatus.equalsIgnoreCase("-Select Status-")) {
				mHolder.mTextStatus.setText(String.format(mContext.getResources().getString(R.string.textStatus),vStatus));
				// An empty color string falls back to black; any other value is parsed by
				// Color.parseColor.
				if (mVoterList.get(position).getStsColor().equals("")){
					mHolder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.black));
				}else {
					mHolder.mTextStatus.setTextColor(Color.parseColor(mVoterList.get(position).getStsColor()));
				}
			} else
				mHolder.mTextStatus.setVisibility(View.GONE);
				
			Log.d("DATEEEEEEEEEEEEEEE",  mVoterList.get(position).getNextMeetDate());
			Log.d("TIMMEEEEEEEEEEEEEEE",  mVoterList.get(position).getNextMeetTime());
			
			// With both parts "-" this gives "- -", and with both empty it gives " ", so either
			// case hides the line.
			String date_n_time = mVoterList.get(position).getNextMeetDate() + " " + mVoterList.get(position).getNextMeetTime();
			
			 if (!date_n_time.equals("-") && !date_n_time.equals(" ") && !date_n_time.equals("- -"))
				mHolder.mTextDateTime.setText(String.format(mContext.getResources().getString(R.string.textLastMeeting),date_n_time));
			else
				mHolder.mTextDateTime.setVisibility(View.GONE);

		} catch (NullPointerException e) {
			// A null field in the record ends the text setup for this row early, but the tags and
			// listeners below are still set.
			e.printStackTrace();
		}

		// Tags are set before setChecked because on a recycled row this adapter is still the
		// attached listener, so setChecked fires onCheckedChanged, which must read the new
		// position.
		mHolder.mBtnRefer.setTag(position);
		mHolder.mBtnRemark.setTag(position);
		mHolder.mBtnSendEmail.setTag(position);
		mHolder.mCheckBox.setTag(position);
		mHolder.mCheckBox.setChecked(mVoterList.get(position).isCheckBoxCheck());
		mHolder.mBtnSendSMS.setTag(position);

		mHolder.mBtnRefer.setOnClickListener(this);
		mHolder.mBtnRemark.setOnClickListener(this);
		mHolder.mBtnSendEmail.setOnClickListener(this);
		mHolder.mBtnSendSMS.setOnClickListener(this);
		mHolder.mCheckBox.setOnCheckedChangeListener(this);

		return mView;
	}

	/**
	 * Inflates a row and caches its views in a ViewHolder stored as the row's tag, or reads that
	 * holder back from a recycled row; it also updates the mView and mHolder fields.
	 */
	private ViewHolder getViewHolder(View convertView, ViewGroup parent) {

		if (convertView == null) {

			mView = mInflater.inflate(R.layout.schedule_meeting_list_item,
					parent, false);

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

			mView.setTag(mHolder);
		} else
			mHolder = (ViewHolder) mView.getTag();
		return mHolder;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row position set in getView.
		int mPosition = (Integer) v.getTag();
		final LangModel model = mVoterList.get(mPosition);

		switch (v.getId()) {
		case R.id.remark:
			Bundle bundle = new Bundle();
			bundle.putString("CF_ID", mVoterList.get(mPosition).getCfNo());
			bundle.putString("VOTER_ID", mVoterList.get(mPosition).getId());
			bundle.putString("Remark", mVoterList.get(mPosition).getRemark());
			bundle.putString("Status", mVoterList.get(mPosition).getVStatus());
			bundle.putString("NextMeetingTime", mVoterList.get(mPosition).getNextMeetTime());
			bundle.putString("NextMeetingDate", mVoterList.get(mPosition).getNextMeetDate());
			bundle.putParcelable("REMARKED_USERDATA", model);
			Fragment fragment = new NextMeetingNew();
			fragment.setArguments(bundle);
			((FragmentActivity) mContext).getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.profile_fragment, fragment)
					.addToBackStack("NextMeetingNew").commit();
			break;
		
		case R.id.sendEmail:
			
			// Cleared first so addresses from an earlier click do not carry over; a null email
			// field throws NullPointerException in getEmailList, outside the try.
			mEmailList.clear();
			getEmailList(model.getEmails());
			getEmailList(model.getEmail2());
			getEmailList(model.getEmail3());
			getEmailList(model.getEmail4());
			getEmailList(model.getEmail5());
			
			try {
				Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
				mEmailIntent.setType("plain/text");

				mEmailIntent.putExtra(Intent.EXTRA_EMAIL, getAvailableEmail(mEmailList));

				mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.textSubject));
				mEmailIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.textEmailMessage));
				((Activity) mContext).startActivity(Intent.createChooser(
						mEmailIntent, mContext.getResources().getString(R.string.textSendingEmail)));
			} catch (Throwable t) {
				// Any failure while building or starting the intent is shown in a long toast with
				// the error text appended.
				Toast.makeText(
						mContext,
						mContext.getResources().getString(R.string.textEmailFail) + t.toString(),
						Toast.LENGTH_LONG).show();
			}
			break;
		
			
		case R.id.sendSMS:
			
			String phone = model.getmPhoneNumber();
			Log.d("SEND SMS PHONE NO", phone);
			// Empty, " " and "-" all mean no number, so a toast is shown instead of the dialog.
			if (phone.length() != 0 && !phone.equals(" ") && !phone.equals("-"))
				openSendSMSDialog(phone);
			else
				Toast.makeText(mContext, "No Number Available.", Toast.LENGTH_SHORT).show();
			
			break;
		}

	}

	/**
	 * Builds an untitled dialog with a message field, a send button and a close image; touches
	 * outside it do not cancel it.
	 */
	private void openSendSMSDialog(final String phone) {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.send_sms_dialog_layout);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		
		dialog.setCanceledOnTouchOutside(false);
		
		// Dialog takes 80% of the screen width and 60% of its height
		dialog.getWindow().setLayout(
				(int) (((Activity) mContext).getWindow().peekDecorView().getWidth() * 0.8f),
				(int) (((Activity) mContext).getWindow().peekDecorView().getHeight() * 0.6f));

		final EditText mEditMessage = (EditText) dialog.findViewById(R.id.editTextMessage);
		
		Button sendSMS = (Button) dialog.findViewById(R.id.btnsendSMS);
		sendSMS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String smsMessage =mEditMessage.getText().toString();
				
				// An empty message keeps the dialog open and only shows a toast.
				if (smsMessage.length() != 0){
					
					// The message is sent as a URL query parameter
					String encodedMessage;
					try {
						// URLEncoder turns spaces into "+", which is then replaced by "%20": "hi
						// there" becomes "hi%20there", while a literal "+" was already encoded as
						// "%2B" and is not affected.
						encodedMessage = URLEncoder.encode(smsMessage, "UTF-8").replace("+", "%20");
					} catch (UnsupportedEncodingException e) {
						// The fallback only escapes spaces; other reserved characters stay raw.
						encodedMessage = smsMessage.replace(" ", "%20");
					}
					String encodedPhone;
					try {
						encodedPhone = URLEncoder.encode(phone, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
					// The dialog closes as soon as the task starts; the task's onPostExecute
					// reports the outcome later.
					new sendSMS().execute(encodedPhone, encodedMessage);
					dialog.dismiss();
				}else
					Toast.makeText(mContext, "Please Enter Some Text", Toast.LENGTH_SHORT).show();;
				
				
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
	 * Views of one row, found once at inflation and kept in the row's tag so that recycled rows
	 * skip findViewById.
	 */
	public static class ViewHolder {
		public TextView mTxtName, mTxtMNO,mTxtAddress;
		public Button mBtnRemark,mBtnRefer,mBtnSendEmail,mBtnSendSMS;
		public TextView mTextDateTime,mTextStatus;
		public CheckBox mCheckBox;
		public LinearLayout mCheckboxLayout;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes the new state into the model at the tagged position, so the state survives row
		// recycling.
		int mPosition = (Integer) buttonView.getTag();

		mVoterList.get(mPosition).setCheckBoxCheck(isChecked);

	}

	/**
	 * Returns the checked models in list order as a new list holding the same objects, or an empty
	 * list when none are checked.
	 */
	public ArrayList<LangModel> getCheckedItems() {
		ArrayList<LangModel> checkedItems = new ArrayList<LangModel>();

		for (LangModel model : mVoterList) {
			if (model.isCheckBoxCheck()) {
				checkedItems.add(model);
				
			}
		}
		
		for (int i = 0; i < checkedItems.size(); i++) {
			Log.d("CHECK BOX VALUE", "" +checkedItems.get(i).isCheckBoxCheck());
		}
		
		return checkedItems;
	}
	
	// Maps a status key to its display text; unknown keys are shown as they are
	private String getStatus(String status) {

		String mVStatus;

		// A null status throws NullPointerException here, which the catch in getView absorbs.
		if (status.equals("5"))
			mVStatus = "Yes";

		else if (status.equals("3"))
			mVStatus = "Dicey";

		else if (status.equals("6"))
			mVStatus = "Not Available";

		else if (status.equals("2"))
			mVStatus = "No";

		else if (status.equals("7"))
			mVStatus = "Yes Conveyance";
		
		else
			mVStatus = status;
		
		return mVStatus;

	}
	
	/**
	 * Adds the address unless it is a single space or "-"; an empty string is still added.
	 */
	private void getEmailList(String emailId) {
		if (!emailId.equals(" ") && !emailId.equals("-"))
			mEmailList.add(emailId);
	}
	
	/**
	 * Copies the list into a new array of the same size, which is also kept in mAvailableEmail.
	 */
	private String[] getAvailableEmail(ArrayList<String> emails) {
		
		mAvailableEmail = new String[emails.size()];
		for (int i = 0; i < Utility.getSize(emails); i++) {
			this.mAvailableEmail[i] = emails.get(i);
		}
		
		return mAvailableEmail;
	}
	
	/**
	 * Sends the SMS off the UI thread: doInBackground makes the request, and onPostExecute shows
	 * the result on the UI thread.
	 */
	private class sendSMS extends AsyncTask<String, Void, String> {
       
        String gatewayReply = "";
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           
        }
 
        // params[0] is the encoded mobile number, params[1] the encoded message
        @Override
        protected String doInBackground(String... params) {
        	
        	ServiceHandler sh = new ServiceHandler();
    
            // Both parameters arrive already URL-encoded from the dialog, so they are appended to
            // the query unchanged.
            gatewayReply = sh
                    .makeServiceCall(
                            "https://sms.example/reseller/sendsms.jsp?user=SMS_USER&password=SMS_PASSWORD&mobiles="+params[0]+"&sms="+params[1]+"&senderid=SENDER_ID",
                            1, null);
    		
            return gatewayReply;
        }
 
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            
        	// A reply containing "<error>" counts as a failure; any other reply is reported as
        	// sent.
        	if(gatewayReply.contains("<error>"))
        		Toast.makeText(mContext, "Message not sent.", Toast.LENGTH_SHORT).show();
        	else
        		Toast.makeText(mContext, "Message sent succesfully", Toast.LENGTH_SHORT).show();
        	
        }
    }

}
