/*
 * Shows a row of letter tabs (A to Z) and a row of numbered page tabs, and asks the server for the
 * records of the chosen letter and page. onCreateView inflates the layout, reads the user id from
 * the arguments, builds the letter tabs and starts a first request. Each letter or page tap sets
 * the shared fields selectedLetter and PAGE_SELECTED_ID, clears list and starts a new
 * ReferenceVoterTask, which reads those fields on its background thread and calls the
 * "alphabeticsearch" service. parseXml turns an XML reply into LangModel records in list and sets
 * PAGES_LIMIT, and SetNumView builds one page tab per page from that count.
 */
package com.qualevex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RefereneceVoter extends Fragment 
{
	private View view;
	Context mContext;
	List<LangModel> list;
	/**
	 * Static, so the chosen letter index outlives this fragment instance; a recreated fragment
	 * highlights and requests that same letter instead of starting at "A".
	 */
	public static int SELECTED_ID =0;
	ProgressDialog pDialog;
	ListView mListView;
	EditText mEditText;
	TextView mTextNoRecord;
	String mCategory;
	String mTextinputValue;
	
	String userId;
	String presentCompanyId;
	
	List<String> homeaddresslist;
	List<String> officeaddrlist;
	ImageView mImageView;
	ImageView advanceImageView;
	
	Map<String,String> params ;
	Boolean mIsNormal;
	Boolean mIsAdvSearch;
	Boolean mIsSearch;
	
	String[] nameArray ;
	String[] phoneArray;
	String[] AddressArray;
	
	boolean loadmore;

	 String selectedSpinnerItem = null;
	 String selectedLetter;
	
	/**
	 * One-based page number sent with each request; page tabs compare it with their index plus
	 * one.
	 */
	public int PAGE_SELECTED_ID = 1;
	
	int MAX_LIMIT = 0;
	int LIMIT = 200;
	
	/**
	 * Page count from the last parsed <pagecount> element; SetNumView builds exactly this many
	 * page tabs, so with 0 no page tabs appear.
	 */
	int PAGES_LIMIT = 0;
	
	/**
	 * Static like SELECTED_ID, but onCreateView and every tap reset it to 0, so it is shared only
	 * while one instance is active.
	 */
	static int startLimit=0;
	
	static int endLimit = 10;
	

    String  pageNum;
    
	
	/**
	 * Tab index i maps to alphabets[i], so SELECTED_ID must stay in 0..25.
	 */
	final String alphabets[] = new String[] {
            "A", "B", "C", "D", "E", "F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z" };
	
	private LinearLayout pageLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		
		
		view = inflater.inflate(R.layout.reference_voter, container, false);
		mTextinputValue = "";
		mContext = getActivity();
		mTextNoRecord = (TextView) view.findViewById(R.id.norecord);
		mListView = (ListView) view.findViewById(R.id.EventListView);
		pageLayout = (LinearLayout) view.findViewById(R.id.pageLayout);
		params = new HashMap<String, String>();
		// Resets the paging window to the first LIMIT (200) entries each time the view is built,
		// since these static values may carry over from an earlier instance.
		startLimit = 0;
		 endLimit = LIMIT;
		 
		 
		 
		 selectedLetter = alphabets[SELECTED_ID];
		 // The fragment must be created with an arguments bundle holding "userid"; without a
		 // bundle getArguments() returns null and this line throws.
		 userId = getArguments().getString("userid");
		 
		mEditText = (EditText) view.findViewById(R.id.SearchEditText);
		
		final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.alphabetLayout);
		
		// Keeps every letter tab so a click can re-highlight all of them; the array is final so
		// the click listeners below can capture it.
		final TextView[] textViewArr = new TextView[alphabets.length];
		
		// One selectable letter tab per alphabet entry
		for(int i =0; i< alphabets.length;i++)
		{
			
			
			View child = getActivity().getLayoutInflater().inflate(R.layout.custom_data_view, null);
	  		TextView textView = (TextView) child.findViewById(R.id.textView);
	  		textView.setText(alphabets[i]);
	  		
	  		textViewArr[i] = textView;
	  		
	  		if(i==SELECTED_ID)
	  		{
	  			textView.setBackground(getActivity().getResources().getDrawable(R.drawable.search_list_bg_select));
	  		}
	  		
	  		Utility.hideSoftInput(getActivity());
	  		
	  		// The tag holds the boxed index i, which the click handler parses back to find which
	  		// letter was tapped.
	  		textView.setTag(i);
	  		
	  		linearLayout.addView(child);
	  		
	  		
	  		textView.setOnClickListener(new View.OnClickListener() {
	  			
	  			// setBackground needs API level 16; the annotation only silences lint's check for
	  			// it.
	  			@SuppressLint("NewApi")
				@Override
	  			public void onClick(View v) {
	  				
	  				Utility.hideSoftInput(getActivity());
	  				
	  				// For the tab "C", the tag is 2, so SELECTED_ID becomes 2 and selectedLetter
	  				// becomes "C".
	  				SELECTED_ID=Integer.parseInt(v.getTag().toString());
	  				
	  				// list is null until parseXml has run once, hence the check before clearing.
	  				if(list != null)
	  				{
	  					list.clear();
	  				}
	  				selectedLetter = alphabets[SELECTED_ID];
	  				
	  				mEditText.setText("");
	  				
	  				for(int j = 0 ; j < textViewArr.length ; j++)
	  				{
	  					if(j == SELECTED_ID)
	  					{
	  						textViewArr[j].setBackground(getActivity().getResources().getDrawable(R.drawable.search_list_bg_select));
	  					}
	  					else
	  					{
	  						textViewArr[j].setBackground(getActivity().getResources().getDrawable(R.drawable.search_list_bg));
	  					}
	  					
	  				}
	  				mTextNoRecord.setVisibility(View.GONE);
	  				
	  				// A new letter always starts again at page 1 with the first LIMIT entries.
	  				startLimit = 0;
	  				endLimit = LIMIT;
	  				PAGE_SELECTED_ID = 1;
	  				
	  				// Marks a plain letter browse; SetNumView's page taps only fetch data when
	  				// mIsNormal is true.
	  				mIsNormal = true;
	  		 		 mIsAdvSearch = false;
	  		 		 mIsSearch = false;
	  				getData();
	  				
	  			}
	  		});
	  		
		}
		
		// Initial fetch for the letter at SELECTED_ID and page PAGE_SELECTED_ID (1 for a new
		// instance).
		new ReferenceVoterTask().execute();
		
		
		return view;
	
	}
	
	
	 public boolean isScreenVisible()
	 {
		 return this.isVisible();
	 }
	
	 /**
	  * An AsyncTask instance can be executed only once, so each request builds a new task.
	  */
	 private void getData()
	 {
		 new ReferenceVoterTask().execute();
			
	 }
	 
	 /**
	  * Shows a blocking progress dialog while the "alphabeticsearch" request for the user, the
	  * selected letter and page runs on a background thread.
	  */
	 class ReferenceVoterTask extends AsyncTask<String, Void, String>
		{
			ProgressDialog mDialog;
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				mDialog = new ProgressDialog(mContext);
				mDialog.setMessage("Please wait...");
				// Not cancelable, so the back key cannot close it; it stays up until onPostExecute
				// dismisses it.
				mDialog.setCancelable(false);
				mDialog.show();
			}
			@Override
			protected String doInBackground(String... params)
			{
				WebserviceCall webserviceCall = new WebserviceCall();
				System.out.println("userId "+userId);
				// The fields are read when the background work runs, so the request uses whatever
				// letter and page are current at that moment, not at the tap.
				return webserviceCall.getResponseFromServer("alphabeticsearch", userId, selectedLetter, String.valueOf(PAGE_SELECTED_ID));
				
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// Runs on the UI thread; the isShowing check avoids dismissing a dialog that is
				// already gone.
				if(mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				System.out.println(result);
				
			}
		}
	 
	 // Fills list with one LangModel per <alphabeticsearch> element; <pagecount> sets PAGES_LIMIT
	 public void parseXml(String str)
    	{
			// Any exception, from the parser or from the steps below, is caught at the end, so
			// parsing stops early and list keeps only the records added so far.
			try 
			{    
				 
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            XmlPullParser myParser;
					
						myParser = factory.newPullParser();
					
		            myParser.setInput(new StringReader(str));
		           
		            // A fresh list replaces the old one on every call, so records never pile up
		            // across replies.
		            list = new ArrayList<LangModel>();
		            LangModel langModel = null;
		        
		 
		            int event = myParser.getEventType();
		            
		            String text = "";
		            
		            while (event != XmlPullParser.END_DOCUMENT) 
		  		  {
		  		        // getName() gives null for text events, but name is only read in the tag
		  		        // cases.
		  		        String name = myParser.getName();
		  		        switch (event)
		  		        {
		  		        
		  		        case XmlPullParser.START_TAG:
		  		        	
		  		        	// Each <alphabeticsearch> element starts one record; the field tags
		  		        	// below must lie inside it, because outside one langModel is null and
		  		        	// setting a field throws, ending the parse.
		  		        	if (name.equalsIgnoreCase("alphabeticsearch"))
		  		        	{
		  		        		langModel = new LangModel();
		  		        	}
		  		        	
		  		        	break;
		  		        case XmlPullParser.TEXT:
		  		        	
		  		            // Remembers the latest text so the matching end tag can store it in
		  		            // the current record.
		  		            text = myParser.getText();
		  		        	break;
		  		        	
		  		        
		  		        case XmlPullParser.END_TAG:
		  		        	
		  		        	if(name.equalsIgnoreCase("VoterName"))
		  		        	{
		  		        		langModel.setName(text);
		  		        		System.out.println("Sigle: "+text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("id"))
		  		        	{
		  		        		langModel.setId(text);
		  		        		System.out.println("url: "+text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("Addr"))
		  		        	{
		  		        		langModel.setmAddress(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("Emails"))
		  		        	{
		  		        		langModel.setEmails(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("MobileNo1"))
		  		        	{
		  		        		langModel.setmPhoneNumber(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("WordNo"))
		  		        	{
		  		        		langModel.setWordNo(text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("City"))
		  		        	{
		  		        		langModel.setCity(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("Gender"))
		  		        	{
		  		        		langModel.setGender(text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("Emailid2"))
		  		        	{
		  		        		langModel.setEmail2(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("Emailid3"))
		  		        	{
		  		        		langModel.setEmail3(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("Emailid4"))
		  		        	{
		  		        		langModel.setEmail4(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("Emailid5"))
		  		        	{
		  		        		langModel.setEmail5(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("MobileNo2"))
		  		        	{
		  		        		langModel.setMobileNo2(text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("MobileNo3"))
		  		        	{
		  		        		langModel.setMobileNo3(text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("MobileNo4"))
		  		        	{
		  		        		langModel.setMobileNo4(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("MobileNo5"))
		  		        	{
		  		        		langModel.setMobileNo5(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("State"))
		  		        	{
		  		        		langModel.setState(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("sno"))
		  		        	{
		  		        		langModel.setSNo(text);
		  		        	}
		  		        	
		  		        else if (name.equalsIgnoreCase("MemNo"))
		  		        	{
		  		        		langModel.setMemNo(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("Nm"))
		  		        	{
		  		        		langModel.setFirstName(text);
		  		        	}
		  		          else if (name.equalsIgnoreCase("LastName"))
		  		        	{
		  		        		langModel.setLastName(text);
		  		        	}
		  		        	
		  		        	else if (name.equalsIgnoreCase("MiddleName"))
		  		        	{
		  		        		langModel.setMiddleName(text);
		  		        	}
		  		        	 else if (name.equalsIgnoreCase("FatherName"))
		  		        	{
		  		        		langModel.setFatherName(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("houseno"))
		  		        	{
		  		        		langModel.setHouseNo(text);
		  		        	}
		  		        	 else if (name.equalsIgnoreCase("streetname"))
		  		        	{
		  		        		langModel.setStreetname(text);
		  		        	}
		  		        	 else if (name.equalsIgnoreCase("area"))
		  		        	{
		  		        		langModel.setArea(text);
		  		        	}
		  		          else if (name.equalsIgnoreCase("pagecount"))
		  		        	{
		  		        		// Not tied to a record, so <pagecount> may appear anywhere;
		  		        		// non-numeric text throws and stops the parse.
		  		        		PAGES_LIMIT = Integer.parseInt(text);
		  		        		
		  		        	}
		  		            else if (name.equalsIgnoreCase("VotingStatus"))
		  		        	{
		  		        		langModel.setVotingStatus(text);
		  		        	}
		  		            
		  		            else if (name.equalsIgnoreCase("Vstatus"))
		  		        	{
		  		        		langModel.setVStatus(text);
		  		        	}
		  		          else if (name.equalsIgnoreCase("NextMeetingTime"))
		  		        	{
		  		        		langModel.setNextMeetTime(text);
		  		        	}
		  		            else if (name.equalsIgnoreCase("nxtmeetdt"))
		  		        	{
		  		        		langModel.setNextMeetDate(text);
		  		        	}
		  		        	else if (name.equalsIgnoreCase("StsColor"))
		  		        	{
		  		        		langModel.setStsColor(text);
		  		        	}
		  		        	
		  		        	else if(name.equalsIgnoreCase("alphabeticsearch"))
		  		        	{
		  		        	
		  		        		// The record is added only when its closing tag is reached, and
		  		        		// langModel is cleared so stray field tags are not written into
		  		        		// it.
		  		        		list.add(langModel);
		  		        		langModel = null;
		  		        	}
		  		        	
		  		        	// Cleared after every end tag, so a field that closes with no text of
		  		        	// its own gets "" instead of the previous field's text.
		  		        	text = "";
		  		        	
		  		        break;
		  		        }
		  		        
		  		        
		  		        event = myParser.next();
		  		      } 
		  		  
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }

		}
	    
	   
	    
	    
	    
	 
	    /**
	     * Rebuilds the page tab row from PAGES_LIMIT and highlights the tab equal to
	     * PAGE_SELECTED_ID; call it after onCreateView, since it needs pageLayout and the attached
	     * activity.
	     */
	    void SetNumView()
	    	{
	    	
	    		// Drops the old tabs so a shorter page count does not leave extra tabs behind.
	    		pageLayout.removeAllViews();
	    		
	    		// A negative PAGES_LIMIT would throw here; zero gives an empty row.
	    		final TextView[]  textViewArr = new TextView[PAGES_LIMIT];

	    		
	    		for(int i =0; i< textViewArr.length;i++)
	    		{
	    	  		
	    			View child = getActivity().getLayoutInflater().inflate(R.layout.custom_data_view, null); 
	    	                TextView textView = (TextView) child.findViewById(R.id.textView);
	    	                // Labels are one-based: with PAGES_LIMIT 3 the tabs read "1", "2" and
	    	                // "3".
	    	                textView.setText((i+1)+"");
	    	                textViewArr[i] = textView;
	    	      
	    	          if((i+1)==PAGE_SELECTED_ID)
	    	         {
	    	        	  textView.setBackground(mContext.getResources().getDrawable(R.drawable.search_list_bg_select));
	    	          }
	    	          // Stored as a String, which the click handler parses back to the page
	    	          // number.
	    	          textView.setTag((i+1)+"");
	    	          pageLayout.addView(child);
	    	          textView.setOnClickListener(new View.OnClickListener()
	    	         {
	    	                           @SuppressLint("NewApi")
	    							@Override
	    	        	               public void onClick(View v) 
	    	        	               {
	    	        	          Utility.hideSoftInput(getActivity());
	    	        	          // Tapping "2" sets PAGE_SELECTED_ID to 2, and the loop below
	    	        	          // highlights index j = 1.
	    	        	          PAGE_SELECTED_ID=Integer.parseInt(v.getTag().toString());
	    	        	          
	    	        	          if(list != null)
	    	        	          {
	    	        	        	  list.clear();
	    	        	          }
	    	        	      
	    	        	      for(int j = 0 ; j < textViewArr.length ; j++)
		  	  				{
		  	  					if((j+1) == PAGE_SELECTED_ID)
		  	  					{
		  	  						textViewArr[j].setBackground(getActivity().getResources().getDrawable(R.drawable.search_list_bg_select));
		  	  					}
		  	  					else
		  	  					{
		  	  						textViewArr[j].setBackground(getActivity().getResources().getDrawable(R.drawable.search_list_bg));
		  	  					}
		  	  					
		  	  				}
	    	        	          
	    	        	          mTextNoRecord.setVisibility(View.GONE);
	    	        	          
	    	        	      	  // A page change resets the entry window but keeps
	    	        	      	  // selectedLetter, so the request asks for the new page of the
	    	        	      	  // same letter.
	    	        	      	  startLimit = 0;
	    	        				endLimit = LIMIT;
	    	        	          
	    	        	          
	    	        	    // mIsNormal is a Boolean that is unboxed here, so it must be set, as a
	    	        	    // letter tap does, before any page tab is tapped, or this line throws.
	    	        	    if(mIsNormal)
	    	        	    {
	    	        	    	Log.d("NNNNNNNNNNNNNNNNNNNN","NNNNNNNNNN");
	    	        	 		Log.d("USER_ID",userId);
	    	        			Log.d("value",selectedLetter);
	    	        			Log.d("PAGE_SELECTED_ID",PAGE_SELECTED_ID+"");
	    	        	    	
	    	        	    	getData();
	    	        	    }
	    	        	    else
	    	        	    {
	    	        	   	 // In advanced or plain search mode a page tap only updates the
	    	        	   	 // highlight and state; no request is started.
	    	        	   	 if(mIsAdvSearch)
	    	        	 	 {
	    	        	 		 
	    							
	    	        	 	 }
	    	        	    
	    	        	    else if(mIsSearch)
	    					 {
	    	        	    	 
	    	        	 	 }
	    	        	    }
	    	                           }
	    	          });

	    		}
	    		
	    	}
	 
	 
	 
}
