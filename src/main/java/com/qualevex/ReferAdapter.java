/*
 * Binds a list of LangModel records to reusable list rows and lets the user delete a record
 * through the server when delete mode is on. getView reuses the ViewHolder kept in each row's tag
 * and fills name, first usable phone number, member number, address, status and next meeting,
 * hiding any row part whose value is a placeholder. Two preference flags read once in the
 * constructor decide whether status and meeting are shown at all. A delete tap opens a
 * confirmation dialog, then DeleteReferTask calls the web service, parses the XML reply and
 * removes the item only when the reply is "true".
 */
package com.qualevex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReferAdapter extends BaseAdapter implements OnClickListener {
 
	private Context mContext;
	/**
	 * Read once from preferences in the constructor; when false, the status or meeting section
	 * stays hidden even if the record has a value.
	 */
	Boolean mStatus;
	Boolean mLastMeeting;
	/**
	 * When true, each row shows a delete button tagged with its position.
	 */
	boolean DELETE_STATUS = false;
	private List<LangModel> mReferList;
	/**
	 * Scratch state shared by getView and getViewHolder during one getView call; it is overwritten
	 * for every row.
	 */
	private ViewHolder mHolder;
	private View mView;
	String mAvailableEmail[];
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater mInflater = null;
	/**
	 * Rebuilt on every getView call; only its first entry is displayed.
	 */
	private ArrayList<String> mMobileList;
 
	public ReferAdapter(Context mContext, List<LangModel> mReferList, boolean DELETE_STATUS) {
		 
		this.mContext=mContext;
		this.mReferList = mReferList;
		this.DELETE_STATUS = DELETE_STATUS;
		mInflater = (LayoutInflater)mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mStatus = PreferenceConnector.readBoolean(mContext, "Status", false);
		mLastMeeting = PreferenceConnector.readBoolean(mContext, "LastMeeting", false);
 
	}

	@Override
	public int getCount() {
		Log.d("mReferList.size()", ""+mReferList.size());
		return mReferList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReferList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mView is replaced by getViewHolder when a new row has to be inflated, so the value
		// returned below is the recycled or the new view.
		mView = convertView;
		mHolder = getViewHolder(convertView, parent);
		LangModel data = mReferList.get(position);
		mMobileList = new ArrayList<String>();
		// A recycled row may have had parts hidden for an earlier record, so every optional part
		// is made visible again before the checks below.
		mHolder.mTxtMobile.setVisibility(View.VISIBLE);
		mHolder.mTxtMNO.setVisibility(View.VISIBLE);
		mHolder.mTxtAddress.setVisibility(View.VISIBLE);
		mHolder.mTextStatus.setVisibility(View.VISIBLE);
		mHolder.mTextDateTime.setVisibility(View.VISIBLE);
		mHolder.mLayoutMeeting.setVisibility(View.VISIBLE);
		mHolder.mLayoutStatus.setVisibility(View.VISIBLE);
		// Any exception, including a null field, is printed and the row is returned with whatever
		// was set before it.
		try
		{
			addMobileNumber(data.getmPhoneNumber());
			addMobileNumber(data.getMobileNo2());
			addMobileNumber(data.getMobileNo3());
			addMobileNumber(data.getMobileNo4());
			addMobileNumber(data.getMobileNo5());
			
			// Slashes in the date become dashes; if both date and time are "-", the result is "-
			// -", which the meeting check below treats as empty.
			String date_n_time = ""+(data.getNextMeetDate().contains("/") ? data.getNextMeetDate().replace("/", "-"): data.getNextMeetDate())+" "+data.getNextMeetTime();
			String vStatus = data.getVStatus();
			mHolder.mTxtName.setText(data.getName());
			if(mMobileList.size()>0)
				mHolder.mTxtMobile.setText(String.format(mContext.getResources().getString(R.string.textMobile), mMobileList.get(0)));
			else
				mHolder.mTxtMobile.setVisibility(View.GONE);
			if(!data.getMemNo().equals("-"))
				mHolder.mTxtMNO.setText(String.format(mContext.getResources().getString(R.string.textMNO), data.getMemNo()));
			else 
				mHolder.mTxtMNO.setVisibility(View.GONE);
			
			if(!data.getmAddress().equals("-"))
				mHolder.mTxtAddress.setText(String.format(mContext.getResources().getString(R.string.textAddress), data.getmAddress()));
			else 
				mHolder.mTxtAddress.setVisibility(View.GONE);
			
			if(DELETE_STATUS)
			{
				mHolder.mDeleteButton.setVisibility(View.VISIBLE);	
				// The tag carries the list position to onClick, because the button is shared by
				// recycled rows.
				mHolder.mDeleteButton.setTag(position);
				mHolder.mDeleteButton.setOnClickListener(this);
			}
			else
				mHolder.mDeleteButton.setVisibility(View.GONE);
			
			// "-", a single space and the "-Select Status-" prompt all count as no status.
			if ((vStatus.equals("-")) || (vStatus.equals(" ")) || vStatus.equalsIgnoreCase("-Select Status-") ) 
				mHolder.mLayoutStatus.setVisibility(View.GONE);
			else
			{
				if(mStatus)
				{
					mHolder.mTextStatus.setText(" "+vStatus);
					// An empty colour string falls back to black; otherwise it must be a format
					// Color.parseColor accepts.
					if(data.getStsColor().equals(""))
						mHolder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.black));
					else
						mHolder.mTextStatus.setTextColor(Color.parseColor(data.getStsColor()));
				}
				else
					mHolder.mLayoutStatus.setVisibility(View.GONE);
			}
			if ((date_n_time.equals("-")) || (date_n_time.equals(" ")) || (date_n_time.equals("- -"))) 
				mHolder.mLayoutMeeting.setVisibility(View.GONE);
			else
			{
				if(mLastMeeting)
					mHolder.mTextDateTime.setText(" "+date_n_time);
				else
					mHolder.mLayoutMeeting.setVisibility(View.GONE);
			}
			

		}catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return mView;

	}
	
	/**
	 * Makes every optional row part visible, the same resets getView applies inline.
	 */
	private void setInitialVisibility()
	{
		mHolder.mTxtMobile.setVisibility(View.VISIBLE);
		mHolder.mTxtMNO.setVisibility(View.VISIBLE);
		mHolder.mTxtAddress.setVisibility(View.VISIBLE);
		mHolder.mTextStatus.setVisibility(View.VISIBLE);
		mHolder.mTextDateTime.setVisibility(View.VISIBLE);
		mHolder.mLayoutMeeting.setVisibility(View.VISIBLE);
		mHolder.mLayoutStatus.setVisibility(View.VISIBLE);
	}
	/**
	 * Inflates a new row and caches its child views in a ViewHolder stored as the row's tag; a
	 * recycled row returns the holder already in its tag.
	 */
	private ViewHolder getViewHolder(View convertView, ViewGroup parent)
	{
				
		if(convertView==null) {

			mView = mInflater.inflate(R.layout.reference_list_item, parent, false);
			mHolder = new ViewHolder();			
			mHolder.mTxtName = (TextView) mView.findViewById(R.id.txt_name);
			mHolder.mTxtMNO = (TextView) mView.findViewById(R.id.txt_mno);
			mHolder.mTxtMobile = (TextView) mView.findViewById(R.id.txt_mobile);
			mHolder.mTxtAddress = (TextView) mView.findViewById(R.id.address);
			mHolder.mDeleteButton = (ImageView) mView.findViewById(R.id.deleteButton);
			mHolder.mTextDateTime = (TextView) mView.findViewById(R.id.txt_datetime);
			mHolder.mTextStatus = (TextView) mView.findViewById(R.id.txt_status);
			mHolder.mLayoutMeeting = (LinearLayout)mView.findViewById(R.id.meetinglayout);
			mHolder.mLayoutStatus = (LinearLayout)mView.findViewById(R.id.STATUSlayout);
			mView.setTag(mHolder);
		}

		else
			mHolder = (ViewHolder) mView.getTag();
  		
		return mHolder;
	}
	
	// Collects numbers that are neither blank nor "-"
	private void addMobileNumber(String mobileno)
	{
		if((!mobileno.equals(" ")) && (!mobileno.equals("-")))
		{
			mMobileList.add(mobileno);
		}
		
	}
	
	public static class ViewHolder{

		public TextView mTxtName,mTxtAddress,mTxtMobile,mTxtMNO,mTextDateTime,mTextStatus;
		public ImageView mDeleteButton;
		public LinearLayout  mLayoutMeeting, mLayoutStatus; 
	}

	@Override
	public void onClick(View v) {
		
		// Reads the position stored on the delete button in getView; the model is looked up before
		// the view id is checked.
		final int position = (Integer) v.getTag();
		final LangModel model = mReferList.get(position);
		switch (v.getId()) {
		case R.id.deleteButton:
			openDeleteDialog(model, position);
			break;
		
		default:
			break;
		}

	}
	/**
	 * Shows a yes/no confirmation sized to 80% of the activity's width and 70% of its height, so
	 * mContext must be an Activity. Yes sends the record id, the stored "refer_id" preference and
	 * the position to DeleteReferTask.
	 */
	private void openDeleteDialog(final LangModel model, final int position)
	{
		final Dialog dialog = new Dialog(mContext);					
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setLayout((int) (((Activity)mContext).getWindow().peekDecorView().getWidth()*.8f), (int) (((Activity)mContext).getWindow().peekDecorView().getHeight()*.7f));
		TextView mMessage =(TextView) dialog.findViewById(R.id.DialogMessageText);	
		mMessage.setText("Do you want to delete this record?");
		Button btnYes = (Button) dialog.findViewById(R.id.YesButton);
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String referenceId = model.getId();
				String referId = PreferenceConnector.readString(mContext, "refer_id", null);
				new DeleteReferTask().execute(referenceId, referId, String.valueOf(position));
				
			}
		});
		Button btnNo = (Button) dialog.findViewById(R.id.NoButton);
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	/**
	 * Walks the reply with a pull parser, remembering the most recent text node; at the closing
	 * result tag that text becomes the result. Returns "" if the tag is absent or parsing fails.
	 */
	public String ParseDeleteReferXml(String xmlStr)
	{
		String deleteResult = "", text = "";
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));  
			int event = parser.getEventType();  
			while (event != XmlPullParser.END_DOCUMENT)
			{
				// getName is only used on tag events, where it is non-null.
				String name = parser.getName();   
				switch (event)
				{
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase( SplashActivity.PREFIX + "DeleteRefrenceVoterResult"))  
					{
					}
					break;
				case XmlPullParser.TEXT: 
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:   
					if (name.equalsIgnoreCase( SplashActivity.PREFIX + "DeleteRefrenceVoterResult"))  
						deleteResult = text;                              
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return deleteResult; 
	}
	/**
	 * Maps status codes "5", "3", "6", "2" and "7" to labels and sets a matching text colour; any
	 * other value is returned unchanged with the colour left as it is.
	 */
	private String getStatus(String str, TextView txt)
	{
		String vStatus = "";
		if(str.equals("5"))
		{
			vStatus = "Yes";
			txt.setTextColor(mContext.getResources().getColor(R.color.green));
		}
		else if(str.equals("3"))
		{
			vStatus = "Dicey";
			txt.setTextColor(mContext.getResources().getColor(R.color.yellow));
		}
		else if(str.equals("6"))
		{
			vStatus = "Not Available";
			txt.setTextColor(mContext.getResources().getColor(R.color.Black));
		}
		else if(str.equals("2"))
		{
			vStatus = "No";
			txt.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		else if(str.equals("7"))
		{
			vStatus = "Yes Conveyance";
			txt.setTextColor(mContext.getResources().getColor(R.color.skyBlue));
		}
		else
		{
			vStatus = str;
		}
		return vStatus;
	}
	/**
	 * Runs the delete request off the UI thread with a non-cancelable progress dialog shown until
	 * the reply arrives.
	 */
	class DeleteReferTask extends AsyncTask<String, Void, String>
	{
		String jsonStr = "";
		ProgressDialog mDialog;
		/**
		 * Set from the third parameter in doInBackground and used in onPostExecute to remove the
		 * right item.
		 */
		int position;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
		    mDialog.show();		        
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			WebserviceCall webserviceCall = new WebserviceCall();
			position = Integer.parseInt(params[2]);
			// Passes the web method name with the record id and the refer id.
			return webserviceCall.getResponseFromServer("DeleteRefrenceVoter",params[0], params[1]);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(mDialog.isShowing())
				mDialog.dismiss();
			Log.d("DELETE REFER RESPONSE", result);
			String DeleteStatus = ParseDeleteReferXml(result);
					
		    // Any reply other than a case-insensitive "true", including an empty parse result,
		    // counts as failure and leaves the list unchanged.
		    if (!DeleteStatus.equalsIgnoreCase("true")) 
				Toast.makeText(mContext, "Not Deleted, Please Try Again.", Toast.LENGTH_SHORT).show();
			else			
			{
				Toast.makeText(mContext, "Deleted succesfully", Toast.LENGTH_SHORT).show();
				// Removing the item and calling notifyDataSetChanged makes the list redraw without
				// the deleted row.
				mReferList.remove(position);
				notifyDataSetChanged();
			}
		}
		
	}
}
