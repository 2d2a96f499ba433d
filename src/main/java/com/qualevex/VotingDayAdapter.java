/*
 * Binds a list of voter rows from mVotingList into recycled row views and turns each row's button
 * into a server-side voting toggle. Column flags are read from votingItemStatusList once at
 * construction, and getView uses them to decide which detail lines each row shows. getView,
 * getViewHolder and setInitialVisibility share the current row through the mView and mHolder
 * fields rather than through parameters. A button click passes the row position to a VotingTask,
 * which calls the web service on a background thread. Back on the UI thread, VotingParseXml sets
 * the shared voteDone flag, and only when it is true is the item's status flipped and the list
 * redrawn.
 */
package com.qualevex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * List adapter for voting-day rows. Each row's button toggles that voter's status on the server
 * and, on success, in mVotingList. Optional fields follow the column settings read once in the
 * constructor.
 */
public class VotingDayAdapter extends BaseAdapter implements View.OnClickListener{

	Context mContext;
	LayoutInflater mInflater = null;
	/**
	 * Hold the row being bound by the current getView call; the helpers read and overwrite them,
	 * so they are meaningful only during that call.
	 */
	private View mView;
	private ViewHolder mHolder;
	ArrayList<VotingItems> mVotingList;
	/**
	 * Written by VotingParseXml and read straight after it in onPostExecute; each parse resets it
	 * to false first.
	 */
	boolean voteDone = false;
	/**
	 * Each flag starts false, so a column with no matching entry in the settings list stays
	 * hidden.
	 */
	boolean mGender,mAge,mAddress,mEmail,mMobile,mStatus,mCity,mState,mCFno,mMemberNo,mMemberForMNO,mFamilyMemberID;
	/**
	 * Column settings read by readColumnSettings; each entry pairs a column name with a status
	 * string.
	 */
	ArrayList<Model> votingItemStatusList;
public VotingDayAdapter(Context context, ArrayList<VotingItems> list,ArrayList<Model> votingItemStatusList) {

	mContext    = context;
	mVotingList     = list;
	this.votingItemStatusList=votingItemStatusList;
	// Fetched once and reused by getViewHolder for every inflated row.
	mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Flags are computed here; later edits to votingItemStatusList take effect only if
	// readColumnSettings is called again.
	readColumnSettings();
}

@Override
public int getCount()
{
	Log.d("mVotingList.size()",mVotingList.size()+"");
    // Both branches give the list size for any real list, so an empty list yields 0 and no rows.
    return mVotingList.size() <= 0 ? 0 : mVotingList.size();
}

@Override
public Object getItem(int position)
{
    return mVotingList.get(position);
}

@Override
public long getItemId(int position)
{
    // The position doubles as the id, so an id follows the slot and not the voter when the list
    // changes.
    return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent)
{
    // mView must hold convertView before getViewHolder runs, because its reuse branch reads the
    // holder from mView's tag; its new-row branch replaces mView with a fresh inflation.
    mView = convertView;
    mHolder = getViewHolder(convertView,parent);

    VotingItems model = mVotingList.get(position);
    if (mVotingList.isEmpty()) 
    {
        mView.setVisibility(View.GONE);
    } 
    else
    {
         try
         {
        	 // A blank name hides the whole row, but the row still takes its position in the list.
        	 if(model.getVoterName().equals(""))
        	 {
        		 mView.setVisibility(View.GONE);
        	 }
        	 else
        	 {
        		 mView.setVisibility(View.VISIBLE);
        		 // A recycled row may carry fields hidden for an earlier voter, so everything is
        		 // made visible again and each block below hides what does not apply.
        		 setInitialVisibility();
        		
        		 mHolder.mTxtName.setText(model.getVoterName());
        		 mHolder.mTextStatus.setText(model.getVstatus());
        		 
        		 // "yes" in any case shows a green "Voted" button; any other value, including
        		 // "No", shows a red "Not Voted" one.
        		 if(model.getVotingStatus().equalsIgnoreCase("yes"))
        		 {
        			 mHolder.mBtnVotingStatus.setBackground(mContext.getResources().getDrawable(R.drawable.green_button));
	        		 mHolder.mBtnVotingStatus.setText("Voted"); 
        		 }
        		 else
        		 {
        			 mHolder.mBtnVotingStatus.setBackground(mContext.getResources().getDrawable(R.drawable.red_button));
	        		 mHolder.mBtnVotingStatus.setText("Not Voted");
        		 }
        		 
        		 // Each optional field is shown only when enabled and not "-"
        		 if(mGender)
        		 {
        			 if(!model.getGender().equals("-"))
            		 {
            			 mHolder.mTextGender.setText("Gender: "+model.getGender());
            			 mHolder.mTextGender.setVisibility(View.VISIBLE);
            		 }
            		 else
            		 {
            			 mHolder.mTextGender.setVisibility(View.GONE);
            		 }
        		 }	 
        		 else
        		 {
        			 mHolder.mTextGender.setVisibility(View.GONE);
        		 }
        		 
        		 if(mAge)
        		 {
        			 if(!model.getAge().equals("-"))
            		 {
            			 mHolder.mTextAge.setText("Age: "+model.getAge());
            			 mHolder.mTextAge.setVisibility(View.VISIBLE);
            		 } 
            		 else
            		 {
            			 mHolder.mTextAge.setVisibility(View.GONE);
            		 }	 
        		 }		 
        		 else
        		 {
        			 mHolder.mTextAge.setVisibility(View.GONE);
        		 }	 
        		 
        		 if(mAddress)
        		 {	 
        			 if(!model.getAddr().equals("-"))
            		 {
            			 mHolder.mTxtAddress.setText(model.getAddr());
            			 mHolder.mTxtAddress.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTxtAddress.setVisibility(View.GONE);
            		 }	 
        		 }		 
        		 else
        		 {
        			 mHolder.mTxtAddress.setVisibility(View.GONE);
        		 }
        		 
        		 if(mEmail)
        		 {	 
        			 if(!model.getEmails().equals("-"))
            		 {	 
            			 mHolder.mTextEmail.setText("Email: "+model.getEmails());
            			 mHolder.mTextEmail.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTextEmail.setVisibility(View.GONE);
            		 }	 
        		 }		 
        		 else
        		 {
        			 mHolder.mTextEmail.setVisibility(View.GONE);
        		 }	 
        		 
        		 if(mMobile)
        		 {	 
        			 if(!model.getMobileNo1().equals("-"))
            		 {	 
            			 mHolder.mTextMobileNo.setText("Mobile No.: "+model.getMobileNo1());
            			 mHolder.mTextMobileNo.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTextMobileNo.setVisibility(View.GONE);
            		 } 
        		 }	 
        		 else
        		 {
        			 mHolder.mTextMobileNo.setVisibility(View.GONE);
        		 }		 	 
        		 
        		 
        		 // This flag comes from the "MemberFormNo" setting and controls the line that
        		 // shows getMemNo.
        		 if(mMemberForMNO)
        		 {	 
        			 if(!model.getMemNo().equals("-"))
            		 {	 
            			 mHolder.mTxtMNO.setText(model.getMemNo());
            			 mHolder.mTxtMNO.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTxtMNO.setVisibility(View.GONE);
            		 }
        		 }
        		 else
        		 {
        			 mHolder.mTxtMNO.setVisibility(View.GONE);
        		 }		 
        		 
        		 if(mFamilyMemberID)
        		 {	 
        			 if(!model.getFamilyMemberID().equals("-"))
            		 {	 
            			 mHolder.mTextFamilyMemId.setText("Family Mem. Id: "+model.getFamilyMemberID());
            			 mHolder.mTextFamilyMemId.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTextFamilyMemId.setVisibility(View.GONE);
            		 }
        		 }
        		 else
        		 {
        			 mHolder.mTextFamilyMemId.setVisibility(View.GONE);
        		 }		 
        		 
        		 if(mCFno)
        		 {	 
        			 if(!model.getCfno().equals("-"))
            		 {	 
            			 mHolder.mTextCFNo.setText("CF No.: "+model.getCfno());
            			 mHolder.mTextCFNo.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTextCFNo.setVisibility(View.GONE);
            		 }
        		 }
        		 else
        		 {
        			 mHolder.mTextCFNo.setVisibility(View.GONE);
        		 }		 

        		 // When mStatus is false, the status text already set above is hidden, not
        		 // cleared.
        		 if(mStatus)
        		 {	 
        			 if(!model.getVstatus().equals("-"))
            		 {	 
            			 mHolder.mTextStatus.setText(model.getVstatus());
            			 mHolder.mTextStatus.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTextStatus.setVisibility(View.GONE);
            		 }	 
        		 }
        		 else
        		 {
        			 mHolder.mTextStatus.setVisibility(View.GONE);
        		 }		 

        		 if(mCity)
        		 {	 
        			 if(!model.getCity().equals("-"))
            		 {	 
            			 // The city value is labelled "Chokari: " and the state value "Zone: " on
            			 // screen.
            			 mHolder.mTextCity.setText("Chokari: "+model.getCity());
            			 mHolder.mTextCity.setVisibility(View.VISIBLE);
            		 }	 
            		 else
            		 {
            			 mHolder.mTextCity.setVisibility(View.GONE);
            		 }
        		 }
        		 else
        		 {
        			 mHolder.mTextCity.setVisibility(View.GONE);
        		 }		 
        		 
        		 if(mState)
        		 {
        			 if(!model.getState().equals("-"))
            		 {	 
            			 mHolder.mTextState.setText("Zone: "+model.getState());
            			 mHolder.mTextState.setVisibility(View.VISIBLE);
            		 }
            		 else
            		 {
            			 mHolder.mTextState.setVisibility(View.GONE);
            		 }	 
        		 }		 
        		 else
        		 {
        			 mHolder.mTextState.setVisibility(View.GONE);
        		 }
        		 
        		 // The position is stored again on every bind because a recycled button still
        		 // carries the tag of its previous row; onClick reads it back as an Integer.
        		 mHolder.mBtnVotingStatus.setTag(position);
		    	 mHolder.mBtnVotingStatus.setOnClickListener(this);
        	 }	
        } 
          catch (NullPointerException e)
          {           
              e.printStackTrace();
          } 
          catch (Exception e)
          {
              e.printStackTrace();
          }	
    }
    return mView;
}

/**
 * Covers every optional line plus the status layout and button; the name and date-time views are
 * left as they are.
 */
private void setInitialVisibility() 
{
	mHolder.mTxtMNO.setVisibility(View.VISIBLE);
	mHolder.mTxtAddress.setVisibility(View.VISIBLE);
	mHolder.mTextStatus.setVisibility(View.VISIBLE);
	mHolder.mLayoutStatus.setVisibility(View.VISIBLE);
	mHolder.mBtnVotingStatus.setVisibility(View.VISIBLE);
	mHolder.mTextAge.setVisibility(View.VISIBLE);
	mHolder.mTextGender.setVisibility(View.VISIBLE);
	mHolder.mTextEmail.setVisibility(View.VISIBLE);
	mHolder.mTextMobileNo.setVisibility(View.VISIBLE);
	mHolder.mTextFamilyMemId.setVisibility(View.VISIBLE);
	mHolder.mTextCFNo.setVisibility(View.VISIBLE);
	mHolder.mTextCity.setVisibility(View.VISIBLE);
	mHolder.mTextState.setVisibility(View.VISIBLE);
}	

/**
 * On a new row, this inflates the layout, resolves each child view once and stores the holder in
 * the row's tag. A recycled row only reads that tag back. Either way, it updates mView and mHolder
 * as a side effect.
 */
private ViewHolder getViewHolder(View convertView, ViewGroup parent) 
{
    if (convertView == null) 
    {
        mView = mInflater.inflate(R.layout.voting_day_list_items, parent, false);
        mHolder = new ViewHolder();
        mHolder.mTxtName = (TextView) mView.findViewById(R.id.txt_name);
        mHolder.mTxtMNO  = (TextView) mView.findViewById(R.id.txt_mno);
        mHolder.mTxtAddress  = (TextView) mView.findViewById(R.id.address);
        mHolder.mTextDateTime = (TextView) mView.findViewById(R.id.txt_datetime);
        mHolder.mTextStatus = (TextView) mView.findViewById(R.id.txt_status);
        mHolder.mTextAge = (TextView) mView.findViewById(R.id.txtAge);
        mHolder.mTextGender = (TextView) mView.findViewById(R.id.txtGender);
        mHolder.mBtnVotingStatus = (Button) mView.findViewById(R.id.votingStatus);
        mHolder.mTextEmail = (TextView) mView.findViewById(R.id.txtEmail);
        mHolder.mTextMobileNo = (TextView) mView.findViewById(R.id.txtMobileNo);
        mHolder.mTextFamilyMemId = (TextView) mView.findViewById(R.id.txtFamilyMemId);
        mHolder.mTextCFNo = (TextView) mView.findViewById(R.id.txtcfno);
        mHolder.mTextCity = (TextView) mView.findViewById(R.id.txtCity);
        mHolder.mTextState = (TextView) mView.findViewById(R.id.txtState);
        mHolder.mLayoutStatus = (LinearLayout) mView.findViewById(R.id.STATUSlayout);
        // Storing the holder on the row lets later reuse skip every findViewById lookup.
        mView.setTag(mHolder);
    } 
    else 
    {
        mHolder = (ViewHolder) mView.getTag();
    }
    return mHolder;
}

public static class ViewHolder
{
	public TextView    mTxtName ,mTxtAddress,mTextDateTime,mTxtMNO, mTextStatus,mTextCity,mTextState;
	public Button mBtnVotingStatus;
	public TextView    mTextGender,mTextAge,mTextEmail,mTextMobileNo,mTextFamilyMemId,mTextCFNo;
	public LinearLayout mLayoutStatus;
}

// Sets the visibility flag of each column from its status ("1" = shown)
public void readColumnSettings()
{
	// Column names match case-insensitively, but the status must equal "1" exactly. A later entry
	// for the same name overrides an earlier one, and unknown names are ignored. For example,
	// ("age","1") sets mAge true, and ("Email","0") leaves mEmail false.
	for(int i=0;i<votingItemStatusList.size();i++)
	{
		Model votingItemStatus = votingItemStatusList.get(i);
		if(votingItemStatus.getColumnname().equalsIgnoreCase("Gender"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mGender=true;
			else
				mGender=false;
		}
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("Age"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mAge=true;
			else
				mAge=false;
		}
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("Address"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mAddress=true;
			else
				mAddress=false;
		}		
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("Email"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mEmail=true;
			else
				mEmail=false;
		}	
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("MobileNo"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mMobile=true;
			else
				mMobile=false;
		}
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("Status"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mStatus=true;
			else
				mStatus=false;
		}
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("City"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mCity=true;
			else
				mCity=false;
		}
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("State"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mState=true;
			else
				mState=false;
		}
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("CFNO"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mCFno=true;
			else
				mCFno=false;
		}	
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("MemberNo"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mMemberNo=true;
			else
				mMemberNo=false;
		}	
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("MemberFormNo"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mMemberForMNO=true;
			else
				mMemberForMNO=false;
		}	
		else if(votingItemStatus.getColumnname().equalsIgnoreCase("FamilyMemberID"))
		{
			if(votingItemStatus.getStatus().equals("1"))
				mFamilyMemberID=true;
			else
				mFamilyMemberID=false;
		}	
	}
}

@Override
public void onClick(View v) 
{
	// getView put the row position in the button's tag as an Integer.
	Integer mPosition=(Integer)v.getTag();
	switch (v.getId()) 
	{
		// Only the row button is handled; clicks from any other view id do nothing.
		case R.id.votingStatus:
			
			String VoterId =mVotingList.get(mPosition).getId();
			// The current status is captured at click time so the task knows which way the toggle
			// went once the server confirms.
			String votingStatus =mVotingList.get(mPosition).getVotingStatus();
			Log.d("VOTER ID.............",VoterId);
			// The parameters are voter id, current status and position as text; doInBackground
			// parses the position back to an int.
			new VotingTask().execute(new String[] {VoterId,votingStatus,String.valueOf(v.getTag())});
				
			break;
			
	}
}

/**
 * Inner task that uses the adapter's context, list and voteDone flag; it is started fresh for each
 * click.
 */
class VotingTask extends AsyncTask<String, Void, String> 
{
	ProgressDialog mDialog;
	String votingStatus;int position;
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// Made non-cancelable and shown on the UI thread before the call starts, so the user
		// cannot start overlapping taps from this dialog; onPostExecute dismisses it.
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("Please wait...");
		mDialog.setCancelable(false);
		mDialog.show();
		
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		WebserviceCall webserviceCall = new WebserviceCall();
		// These fields are set on the background thread and read in onPostExecute, which AsyncTask
		// makes visible on the UI thread.
		votingStatus = params[1];
		position = Integer.parseInt(params[2]);
		// Only the voter id is sent, under the "VoringStausUpdate" method name; the current status
		// stays local for the follow-up.
		return webserviceCall.getResponseFromServer("VoringStausUpdate",params[0]);
	}
	
	@Override
	protected void onPostExecute(final String result) 
	{
		super.onPostExecute(result);
		if (mDialog.isShowing()) 
		{
			mDialog.dismiss();
		}
		
		Log.d("VOTING RESULT",result);
		// Must run before the voteDone check, because this is what sets the flag for this
		// response.
		VotingParseXml(result);

		if(voteDone)
		{
			// The local status flips from the value captured at click time: "yes" becomes "No",
			// anything else becomes "yes". notifyDataSetChanged then redraws the button.
			if(votingStatus.equalsIgnoreCase("yes"))
			{
				Toast.makeText(mContext, "Unvoted Successfully.", Toast.LENGTH_SHORT).show();
				mVotingList.get(position).setVotingStatus("No");
				notifyDataSetChanged();
			}
			else
			{	
				Toast.makeText(mContext, "Voted Successfully.", Toast.LENGTH_SHORT).show();
				mVotingList.get(position).setVotingStatus("yes");
				notifyDataSetChanged();
			}	
		}	
		else
		{
			// On failure the list entry is left unchanged.
			Toast.makeText(mContext, "Please Try Again.", Toast.LENGTH_SHORT).show();
		}
	}

}
// Reads the update response; sets voteDone when the returned text is "true"
public void VotingParseXml(String xmlStr) 
{
	
	XmlPullParserFactory parserFactory;
	XmlPullParser parser;
	String name="";String text=null;
	// The reset ensures that a parse which never reaches the response's closing tag reports
	// failure, not a stale success.
	voteDone=false;
	// Any exception, including a null or malformed response, is swallowed and leaves voteDone
	// false.
	try 
	{
		parserFactory = XmlPullParserFactory.newInstance();
		parser = parserFactory.newPullParser();
		parser.setInput(new StringReader(xmlStr));
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) 
		{

			// The name is read for every event but used only in the tag cases.
			name = parser.getName();
			switch (eventType) 
			{

				case XmlPullParser.START_TAG:
					
					// For any start tag other than the response element, getText returns null, so
					// text is cleared and later holds only the content that follows the latest
					// start tag.
					if (!name.equalsIgnoreCase(SplashActivity.PREFIX+"VoringStausUpdateResponse"))
					{
						text = parser.getText();
					}

				break;

				case XmlPullParser.TEXT:
					
					text = parser.getText();
					
				break;

				case XmlPullParser.END_TAG:
					
					// Closing the result element only logs; the decision is made at the response's
					// closing tag, using the last text seen. For example, with a result element
					// containing "true" nested in the response element, the TEXT event gives
					// "true", and the response end tag then sets voteDone true.
					if (name.equalsIgnoreCase(SplashActivity.PREFIX+"VoringStausUpdateResult"))
					{
						
						Log.d("DEBUG::::", String.valueOf(text));
					}
					else if (name.equalsIgnoreCase(SplashActivity.PREFIX+"VoringStausUpdateResponse")) 
					{
						if (text.equalsIgnoreCase("true")) 
						{
							voteDone=true;
						}
						else 
						{
							voteDone=false;
						}
					}

				}

				// The loop advances one event at a time until END_DOCUMENT.
				eventType = parser.next();

			}

	}
	catch (Exception e) 
	{

	}

}
}
