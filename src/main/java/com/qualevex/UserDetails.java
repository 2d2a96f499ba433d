/*
 * Shows one member's profile from a Bundle passed under "USER_DATA" and lets the user dial, text,
 * message through WhatsApp or email the listed contacts. onCreate binds the views and fills in
 * name, membership and home address. checkvalidation then gathers the non-blank emails and mobile
 * numbers into lists, and the final* methods copy them into fixed slots of four (two for home
 * landlines), hiding unused rows or whole sections. The lists are shared state: onClick reads
 * mobilenolist by position and the email button reads emaillist, so a row's index on screen must
 * match its list index. Back navigation depends on the Constants.DETAIL_BACK flag.
 */
package com.qualevex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;

public class UserDetails extends FragmentActivity implements View.OnClickListener{

	private Context mContext;
	private Bundle mBundle;
	TextView mTextUserDisplayName,mTxtFistName,mTxtMemberShip,mTextHomeFlat,mTextOfficeFlat;
	TextView mTextHomeLandline1,mTextHomeLandline2,mTextEmail1,mTextEmail2,mTextEmail3,mTextEmail4;
	TextView mTextFirmName,mTextOfficePhone1,mTextOfficePhone2,mTextOfficePhone3,mTextOfficePhone4;
	TextView PhoneText,DOAText,DOBText,DOMText,bloodGrText,TextBussiness_list;
	LinearLayout HomePhoneNoLayout,OfficePhoneNoLayout,EmailLayout,dobLayout,doaLayout,bloodLayout;
	LinearLayout homeAddressLayout,officeAddressLayout,mMemberLayout;
	Button mBtnEditProfile;
	ImageView mImgWhatup_1,mImgWhatup_2,mImgWhatup_3,mImgWhatup_4,mImgMessView_1,mImgMessView_2,mImgMessView_3,mImgMessView_4,mImgPhoCall_1,mImgPhoCall_2,mImgPhoCall_3,mImgPhoCall_4,mImgLPhoCall_1,mImgLPhoCall_2,mImgLPhoCall_3,mImgLPhoCall_4,mImgHLPhoCall_1,mImgHLPhoCall_2,mImgHomeLocation,mImgOfficeLocation,mImageUser; 
	ImageView mBtnSendEmail;
	ImageView mImgMessView_1_dummy,mImgMessView_2_dummy,mImgMessView_3_dummy,mImgMessView_4_dummy,mImgPhoCall_1_dummy,mImgPhoCall_2_dummy,mImgPhoCall_3_dummy,mImgPhoCall_4_dummy;
	String mHomeURL;

	String mOfficeURL;
	String mHomeLocationAddress;
	String mOfficeLocationAddress;
	String sourceLatitude="";
	String sourceLogitude="";

	double lathome,latoffice;
	double lnghome,lngoffice;
	TextView mHeaderText,mobile1Text,officeNo1Label,mobile2Text,officeNo2Label,mobile3Text,officeNo3Label,mobile4Text,officeNo4Label,
	mTextEmail1Label,		mTextEmail2Label,			 mTextEmail3Label,mTextEmail4Label,mTextMobileNo1Label,mTextMobileNo2Label,mTextMobileNo3Label,mTextMobileNo4Label;
	String email1,email2,email3,email4,homell1,homell2,mobile1,mobile2,mobile3,mobile4,officephone1,officephone2,officephone3,officephone4;
	ProgressDialog pDialog;
	/**
	 * Filtered contact values, built by checkvalidation before the final* methods run; entry i is
	 * what row i on screen shows, which is why onClick can fetch a number with get(i).
	 */
	List<String> emaillist,mobilenolist,officenolist,homeLLlist;
	TextView mDependentName,mDependentDOB,mDependentRelation;
	LinearLayout mMaindependent,mDependentLayout,Email2Layout,Email3Layout,Email4Layout,OfficeNo1Layout,OfficeNo2Layout,OfficeNo3Layout,OfficeNo4Layout,HomeLandline1Layout,HomeLandline2Layout,MobileNo2Layout,MobileNo3Layout,MobileNo4Layout,MobileNoLayout,firmLayout;

	/**
	 * Per-slot view arrays so the final* loops can fill row i and hide rows from the list size
	 * upward; email, office and mobile have four slots, home landline two.
	 */
	TextView[] emailLabelArray=new TextView[4];
	TextView[] emailArray=new TextView[4];
	LinearLayout[] emailLayout=new LinearLayout[4];
	TextView[] officePhoneArray=new TextView[4];
	
	TextView[] officePhoneLableArray=new TextView[4];
	LinearLayout[] officePhoneLayout=new LinearLayout[4];
	TextView[] homellArray=new TextView[2];
	TextView [] homellLabelArray=new TextView[2]; 
	TextView [] mobileNoLabelArray=new TextView[4]; 
	
	LinearLayout []homellLayout=new LinearLayout[2];
	TextView []mobileNoArray=new TextView[4];
	LinearLayout[] mobilenoLayout=new LinearLayout[4];
	
	TextView	HomeLandline1Label;TextView	HomeLandline2Label;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetails);
		mContext=this;
		// Every key read from this bundle must be present, because getString returns null for a
		// missing key and the results are dereferenced directly with equals.
		mBundle = getIntent().getExtras().getBundle("USER_DATA");
		// Views must be bound before anything below touches them, or the setText and setVisibility
		// calls fail on null fields.
		initialise();
		// The dialog is dismissed again further down in onCreate, so it only covers the
		// synchronous setup that follows.
		showProgressDialog();
		mTxtFistName.setText(mBundle.getString("VoterName"));
		mTextUserDisplayName.setText(mBundle.getString("VoterName"));
		
		// Membership is shown only when MemNo is neither empty nor "-"; otherwise the whole
		// membership row is hidden.
		if(!mBundle.getString("MemNo").equals("") && !mBundle.getString("MemNo").equals("-"))
			PhoneText.setText(mBundle.getString("MemNo"));
		else 
			mMemberLayout.setVisibility(View.GONE);
		// Date of birth, anniversary and blood group rows are hidden unconditionally; nothing here
		// fills DOBText, DOAText or bloodGrText.
		dobLayout.setVisibility(View.GONE);
		doaLayout.setVisibility(View.GONE);
		bloodLayout.setVisibility(View.GONE);
		// Address counts as missing when it is empty, "-" or "na" in any case.
		if (!mBundle.getString("Addr").equals("") && !mBundle.getString("Addr").equals("-") && !mBundle.getString("Addr").equalsIgnoreCase("Na")) { 
			// capitalizeFully lowercases each whitespace-separated word and then capitalizes its
			// first letter, so "12 MAIN road" displays as "12 Main Road".
			mTextHomeFlat.setText(WordUtils.capitalizeFully(mBundle.getString("Addr")));
			 mHomeLocationAddress= mBundle.getString("Addr");
			
			mHomeURL = "http://maps.google.com/maps/api/geocode/json?address=" +mHomeLocationAddress + ",&sensor=false=";
			
		} else {
			homeAddressLayout.setVisibility(View.GONE);
			dismissProgressDialog();
			
		}
		// The office address section is always hidden here, whatever the bundle holds.
		officeAddressLayout.setVisibility(View.GONE);
		// A second dismiss after the one in the else branch is harmless: dismissProgressDialog
		// checks for null and isShowing first.
		dismissProgressDialog();
		// Runs after initialise, because it writes into the label, value and layout arrays filled
		// there.
		checkvalidation();

		// These two listeners are set here rather than in initialise, so both buttons route into
		// the same onClick switch as the call icons.
		mBtnEditProfile.setOnClickListener(this);
		mBtnSendEmail.setOnClickListener(this);

	}

	
	/**
	 * Binds every view from activity_userdetails, fills the per-slot arrays in row order (index 0
	 * is row 1) and registers this activity as click listener for the call, SMS and WhatsApp
	 * icons.
	 */
	private void initialise() {
		mTextUserDisplayName = (TextView) findViewById(R.id.NameText);
		PhoneText = (TextView) findViewById(R.id.PhoneText);
		mTxtFistName = (TextView) findViewById(R.id.first_name_text);
		mTextHomeFlat = (TextView) findViewById(R.id.HomeFlateText);
		mTextOfficeFlat = (TextView) findViewById(R.id.OfficeFlateText);
	
		DOAText = (TextView) findViewById(R.id.DOATextView);
		DOBText = (TextView) findViewById(R.id.DOBTextView);
		bloodGrText = (TextView) findViewById(R.id.bloodGrTextView);
		


		mBtnEditProfile = (Button) findViewById(R.id.EditProfileButton);
		
		mImgWhatup_1 = (ImageView) findViewById(R.id.whatupcall_1);
		mImgWhatup_2 = (ImageView) findViewById(R.id.whatupcall_2);
		mImgWhatup_3 = (ImageView) findViewById(R.id.whatupcall_3);
		mImgWhatup_4 = (ImageView) findViewById(R.id.whatupcall_4);
		
		mImgMessView_1_dummy=(ImageView) findViewById(R.id.message_call_1_dummy);
		mImgMessView_2_dummy=(ImageView) findViewById(R.id.message_call_2_dummy);
		mImgMessView_3_dummy=(ImageView) findViewById(R.id.message_call_3_dummy);
		mImgMessView_4_dummy=(ImageView) findViewById(R.id.message_call_4_dummy);
		
		mImgMessView_1 = (ImageView) findViewById(R.id.message_call_1);
		mImgMessView_2 = (ImageView) findViewById(R.id.message_call_2);
		mImgMessView_3 = (ImageView) findViewById(R.id.message_call_3);
		mImgMessView_4 = (ImageView) findViewById(R.id.message_call_4);
		

		mImgPhoCall_1_dummy=(ImageView) findViewById(R.id.phone_call_1_dummy);
		mImgPhoCall_2_dummy=(ImageView) findViewById(R.id.phone_call_2_dummy);
		mImgPhoCall_3_dummy=(ImageView) findViewById(R.id.phone_call_3_dummy);
		mImgPhoCall_4_dummy=(ImageView) findViewById(R.id.phone_call_4_dummy);

		mImgPhoCall_1 = (ImageView) findViewById(R.id.phone_call_1);
		mImgPhoCall_2 = (ImageView) findViewById(R.id.phone_call_2);
		mImgPhoCall_3 = (ImageView) findViewById(R.id.phone_call_3);
		mImgPhoCall_4 = (ImageView) findViewById(R.id.phone_call_4);
		


		mImgLPhoCall_1 = (ImageView) findViewById(R.id.Lphone_call_1);
		mImgLPhoCall_2 = (ImageView) findViewById(R.id.Lphone_call_2);
		mImgLPhoCall_3 = (ImageView) findViewById(R.id.Lphone_call_3);
		mImgLPhoCall_4 = (ImageView) findViewById(R.id.Lphone_call_4);
		
		
		mImgHLPhoCall_1 = (ImageView) findViewById(R.id.HLphone_call_1);
		mImgHLPhoCall_2 = (ImageView) findViewById(R.id.HLphone_call_2);

		mImgHomeLocation = (ImageView) findViewById(R.id.home_location_id);
		mImgOfficeLocation = (ImageView) findViewById(R.id.office_location_id);
		dobLayout=(LinearLayout)findViewById(R.id.dobLayout);
		doaLayout=(LinearLayout)findViewById(R.id.doaLayout);
		bloodLayout=(LinearLayout)findViewById(R.id.bloodLayout);
		mMemberLayout=(LinearLayout)findViewById(R.id.Membership);
		homeAddressLayout =(LinearLayout) findViewById(R.id.HomeAddressHeader);
		officeAddressLayout=(LinearLayout) findViewById(R.id.OfficeAddressHeader);
		
		
		emailArray[0] = (TextView) findViewById(R.id.email1_txt);
		emailArray[1] = (TextView) findViewById(R.id.email2_txt);
		emailArray[2] = (TextView) findViewById(R.id.email3_txt);
		emailArray[3] = (TextView) findViewById(R.id.email4_txt);
		
		
		emailLabelArray[0] = (TextView) findViewById(R.id.email1Label);
		emailLabelArray[1] = (TextView) findViewById(R.id.email2Label);
		emailLabelArray[2] = (TextView) findViewById(R.id.email3Label);
		emailLabelArray[3] = (TextView) findViewById(R.id.email4Label);
		
		
		
		emailLayout[0] = (LinearLayout) findViewById(R.id.Email1Layout);
		emailLayout[1] = (LinearLayout) findViewById(R.id.Email2Layout);
		emailLayout[2] = (LinearLayout) findViewById(R.id.Email3Layout);
		emailLayout[3] = (LinearLayout) findViewById(R.id.Email4Layout);		
		EmailLayout = (LinearLayout) findViewById(R.id.mainEmailLayout);
		
		officePhoneArray[0] = (TextView) findViewById(R.id.officePhone_txt1);
		officePhoneArray[1] = (TextView) findViewById(R.id.officePhone_txt2);
		officePhoneArray[2] = (TextView) findViewById(R.id.officePhone_txt3);
		officePhoneArray[3] = (TextView) findViewById(R.id.officePhone_txt4);
		
		
		
		officePhoneLableArray[0] = (TextView) findViewById(R.id.office_num1Label);
		officePhoneLableArray[1] = (TextView) findViewById(R.id.office_num2Label);
		officePhoneLableArray[2] = (TextView) findViewById(R.id.office_num3Label);
		officePhoneLableArray[3] = (TextView) findViewById(R.id.office_num4Label);
		
		officePhoneLayout[0] = (LinearLayout) findViewById(R.id.OfficeNo1Layout);
		officePhoneLayout[1] = (LinearLayout) findViewById(R.id.OfficeNo2Layout);
		officePhoneLayout[2] = (LinearLayout) findViewById(R.id.OfficeNo3Layout);
		officePhoneLayout[3] = (LinearLayout) findViewById(R.id.OfficeNo4Layout);	
		OfficePhoneNoLayout = (LinearLayout) findViewById(R.id.OfficePhoneNumberLayout);

		
		///////                        HOMELANDLINE INITIALISATION		

		homellArray[0] = (TextView) findViewById(R.id.Home_Landline_1);
		homellArray[1] = (TextView) findViewById(R.id.Home_Landline_2);
		
		homellLabelArray[0] = (TextView) findViewById(R.id.Home_Landline_1_Label);
		homellLabelArray[1] = (TextView) findViewById(R.id.Home_Landline_2_Label);
		
		
		
		homellLayout[0] = (LinearLayout) findViewById(R.id.HomeLandline1Layout);
		homellLayout[1] = (LinearLayout) findViewById(R.id.HomeLandline2Layout);
		HomePhoneNoLayout = (LinearLayout) findViewById(R.id.HomePhoneNumberLayout);

		
		
		///////                             MOBILE LAYOUT INITIALISATION		
		mobileNoLabelArray[0] = (TextView) findViewById(R.id.MobileNumberLabel_1);
		mobileNoLabelArray[1] = (TextView) findViewById(R.id.MobileNumberLabel_2);
		mobileNoLabelArray[2] = (TextView) findViewById(R.id.MobileNumberLabel_3);
		mobileNoLabelArray[3] = (TextView) findViewById(R.id.MobileNumberLabel_4);
		
		mobileNoArray[0] = (TextView) findViewById(R.id.MobileNumberTextView_1);
		mobileNoArray[1] = (TextView) findViewById(R.id.MobileNumberTextView_2);
		mobileNoArray[2] = (TextView) findViewById(R.id.MobileNumberTextView_3);
		mobileNoArray[3] = (TextView) findViewById(R.id.MobileNumberTextView_4);
		
		mobilenoLayout[0] = (LinearLayout) findViewById(R.id.MobileNo1Layout);
		mobilenoLayout[1] = (LinearLayout) findViewById(R.id.MobileNo2Layout);
		mobilenoLayout[2] = (LinearLayout) findViewById(R.id.MobileNo3Layout);
		mobilenoLayout[3] = (LinearLayout) findViewById(R.id.MobileNo4Layout);
		MobileNoLayout = (LinearLayout) findViewById(R.id.UserMobileNoLayout);
		
		mBtnSendEmail=(ImageView)findViewById(R.id.EmailBtn);
		
		// Only these twelve icons and the two buttons from onCreate reach onClick; the other
		// ImageViews bound above get no listener here.
		mImgPhoCall_1.setOnClickListener(this);
		mImgPhoCall_2.setOnClickListener(this);
		mImgPhoCall_3.setOnClickListener(this);
		mImgPhoCall_4.setOnClickListener(this);
		mImgMessView_1.setOnClickListener(this);
		mImgMessView_2.setOnClickListener(this);
		mImgMessView_3.setOnClickListener(this);
		mImgMessView_4.setOnClickListener(this);
		mImgWhatup_1.setOnClickListener(this);
		mImgWhatup_2.setOnClickListener(this);
		mImgWhatup_3.setOnClickListener(this);
		mImgWhatup_4.setOnClickListener(this);

	}
	
	
	
	
	/**
	 * Creates the dialog lazily and non-cancelable, so the user cannot dismiss it by tapping
	 * outside or pressing back.
	 */
	private void showProgressDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}
	
				private void dismissProgressDialog() {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Dropping the reference means the next showProgressDialog builds a fresh
					// dialog instead of reusing a dismissed one.
					pDialog = null;
				}


				/**
				 * Rebuilds all four lists from scratch, then lays out each section. The final*
				 * methods rely on the lists being complete before they run.
				 */
				private void checkvalidation() {
					
					emaillist=new ArrayList<String>();
					officenolist=new ArrayList<String>();
					homeLLlist=new ArrayList<String>();
					mobilenolist=new ArrayList<String>();
				
					
					
					// At most four emails can be added, which keeps the list within the four-slot
					// view arrays used by finalemail and openEmailDialog.
					addemaillist(mBundle.getString("Emails"));
					addemaillist(mBundle.getString("Emailid2"));
					addemaillist(mBundle.getString("Emailid3"));
					addemaillist(mBundle.getString("Emailid4"));
					
					
					// Blank entries are skipped, so the list is compacted: if MobileNo1 is "-" and
					// MobileNo2 is "98", list index 0 holds "98" and row 1 shows it.
					addmobilenolist(mBundle.getString("MobileNo1"));
					addmobilenolist(mBundle.getString("MobileNo2"));
					addmobilenolist(mBundle.getString("MobileNo3"));
					addmobilenolist(mBundle.getString("MobileNo4"));
					
					finalemail();
					
					finalOfficeNo();
				
					finalHomellNo();
					

					
					finalMobileNo();
					}

				
				/**
				 * Appends email only if it is not one of the placeholder values "", "-" or " ". A
				 * null argument throws, because equals is called on it.
				 */
				private void addemaillist(String email) {
					
					// Only these exact strings are rejected; a value such as "  " (two spaces) or
					// "NA" passes and is shown.
					if(!email.equals("") && !email.equals("-") && !email.equals(" ") )
					{
						Log.d("EEEEEEEEEEEEEE AAAAAA",email);
					emaillist.add(email);
					
					}
					Log.d("emaillist",String.valueOf(emaillist.size()));
				}


				/**
				 * Same filtering rule as addemaillist, applied to mobile numbers.
				 */
				private void addmobilenolist(String mobileno) {
					
					if(!mobileno.equals("") && !mobileno.equals("-") && !mobileno.equals(" ") )
					{
						Log.d("MMMMMMMMMM AAAAAAAAAA",mobileno);
					mobilenolist.add(mobileno);
					
					}
					Log.d("mobilenolist",String.valueOf(mobilenolist.size()));
				}

				/**
				 * Labels depend on how many emails survived filtering. With Emails "a@x", Emailid2
				 * "-", Emailid3 "b@y" and Emailid4 "", the list is [a@x, b@y]: rows 1 and 2 get
				 * "Email 1" and "Email 2", and rows 3 and 4 are hidden.
				 */
				private void finalemail()
				{
					Log.d("emaillist",String.valueOf(emaillist.size()));
					if( emaillist.size()!=0)
					{
						for(int i=0;i<emaillist.size();i++){
													// A single address gets the unnumbered label
													// "Email"; numbering starts only when there are two
													// or more.
													if(emaillist.size()>1){
						emailLabelArray[i].setText("Email "+(i+1));
						emailArray[i].setText(emaillist.get(i));
													}else{
														
														emailLabelArray[i].setText("Email");
														emailArray[i].setText(emaillist.get(i));	
													}
						
						}
						// Starts at the list size, so a list of one hides slots 1, 2 and 3 and a
						// full list hides none.
						for(int k=emaillist.size();k<4;k++)
						{
							
							emailLayout[k].setVisibility(View.GONE);
							
						}
						
					}
					else
					{
						// With no emails the whole email section, not just its rows, is removed.
						EmailLayout.setVisibility(View.GONE);
					}
					
					
				}
				
				
				/**
				 * Same slot-filling scheme as finalemail for up to four office numbers; a single
				 * number is labelled "No. " and several are labelled "No.1", "No.2" and so on,
				 * with no space.
				 */
				private void finalOfficeNo()
				{
					
					if( officenolist.size()!=0)
					{
						for(int i=0;i<officenolist.size();i++){
													if(officenolist.size()>1){
						officePhoneLableArray[i].setText("No."+(i+1));
						officePhoneArray[i].setText(officenolist.get(i));
													}
													else{
														officePhoneLableArray[i].setText("No. ");
														officePhoneArray[i].setText(officenolist.get(i));	
													}
						
						}
						for(int k=officenolist.size();k<4;k++)
						{
							
							officePhoneLayout[k].setVisibility(View.GONE);
							
							
						}
						
					}
					else
					{
						OfficePhoneNoLayout.setVisibility(View.GONE);
					}
					
					
					
				
					
					
			    }
		
				/**
				 * Two-slot version of the scheme for home landlines; labels are "No. 1" and "No.
				 * 2", or "No. " for a single entry.
				 */
				private void finalHomellNo()
				{
					if( homeLLlist.size()!=0)
					{
						for(int i=0;i<homeLLlist.size();i++){
													if(homeLLlist.size()>1){
							homellLabelArray[i].setText("No. "+(i+1));
							homellArray[i].setText(homeLLlist.get(i));
													}
													else
													{
														homellLabelArray[i].setText("No. ");
														homellArray[i].setText(homeLLlist.get(i));	
													}
						
						}
						// The bound is 2 here, matching homellLayout's length; using 4 would index
						// past the array.
						for(int k=homeLLlist.size();k<2;k++)
						{
							System.out.println("k:"+k);
							homellLayout[k].setVisibility(View.GONE);
							
						}
						
					}
					else
					{
						HomePhoneNoLayout.setVisibility(View.GONE);
					}
					
					
				
					
					
			    }
		
				
				/**
				 * Fills up to four mobile rows. The row a number lands in is the index that
				 * onClick later passes to mobilenolist.get.
				 */
				private void finalMobileNo()
				{
					Log.d("mobilenolist",String.valueOf(mobilenolist.size()));
					if( mobilenolist.size()!=0)
					{
						for(int i=0;i<mobilenolist.size();i++){
																	if(mobilenolist.size()>1){
							mobileNoLabelArray[i].setText("No. "+(i+1));
							// The StringBuffer holds an unchanged copy of the number, so the text
							// shown equals the list entry.
							String m1=mobilenolist.get(i);
					     	  StringBuffer sb=new StringBuffer(m1);
	      		 
	      				  mobileNoArray[i].setText(sb);
	      					Log.d("MOBILE NOOOOOO", sb.toString());
							
																	}
							else{
								mobileNoLabelArray[i].setText("No. ");
								String m1=mobilenolist.get(i);
								Log.d("LIST MOBILE NO",m1);
						     	  StringBuffer sb=new StringBuffer(m1);
	      		 
	      				  mobileNoArray[i].setText(sb);
	      					Log.d("MOBILE NOOOOOO", sb.toString());
															}
							
						}
						// Hidden rows also hide their call, SMS and WhatsApp icons, so onClick
						// cannot be reached for an index beyond the list size through the visible
						// UI.
						for(int k=mobilenolist.size();k<4;k++)
						{
							
							mobilenoLayout[k].setVisibility(View.GONE);
							
							
						}
						
					}
					else
					{
						MobileNoLayout.setVisibility(View.GONE);
					}
					
					
				
					
					
			    }
		
				/**
				 * Chooses where back leads based on the shared Constants.DETAIL_BACK string.
				 */
				@Override
	public void onBackPressed() {
					Log.d("Constants.DETAIL_BACK",Constants.DETAIL_BACK);
		// "false" opens MainActivity explicitly and "true" uses normal back handling; any other
		// value falls through to finish alone.
		if(Constants.DETAIL_BACK.equals("false"))
		{
			startActivity(new Intent(mContext,MainActivity.class));
		}
		else if(Constants.DETAIL_BACK.equals("true")) 
		{
		super.onBackPressed();
		}
		finish();
	}
	

		/**
		 * Dispatches on view id. Call, SMS and WhatsApp icons 1 to 4 use mobilenolist index 0 to
		 * 3.
		 */
		@Override
		public void onClick(View v) {
			Intent intentCall;
			
			 // Built before the switch so every SMS case shares it; the switch cases only set its
			 // data URI.
			 Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			 smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
			 smsIntent.setType("vnd.android-dir/mms-sms");
			switch(v.getId())
			{
			
			case R.id.phone_call_1:
				 // ACTION_DIAL opens the dialer with the number filled in and places no call
				 // itself, so no call permission is needed.
				 intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobilenolist.get(0)));
                startActivity(intentCall);
				break;
			case R.id.message_call_1:
				
			      smsIntent.setData(Uri.parse("sms:"+mobilenolist.get(0)));
			      startActivity(smsIntent);
				
				break;
			case R.id.whatupcall_1:
				// An smsto: URI with ACTION_SENDTO limited to the WhatsApp package opens a chat
				// for that number. If WhatsApp is not installed, startActivity finds no handler
				// and throws.
				Uri uri = Uri.parse("smsto:"+mobilenolist.get(0));
				   Intent WhatupIntent = new Intent(Intent.ACTION_SENDTO, uri);
				   WhatupIntent.setPackage("com.whatsapp");
				   startActivity(WhatupIntent);
				break;
				
			case R.id.phone_call_2:
				 intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobilenolist.get(1)));
               startActivity(intentCall);
				break;
			case R.id.message_call_2:
				
			      smsIntent.setData(Uri.parse("sms:"+mobilenolist.get(1)));
			      startActivity(smsIntent);
				
				break;
			case R.id.whatupcall_2:
				Uri uri1 = Uri.parse("smsto:"+mobilenolist.get(1));
				   Intent WhatupIntent1 = new Intent(Intent.ACTION_SENDTO, uri1);
				   WhatupIntent1.setPackage("com.whatsapp");
				   startActivity(WhatupIntent1);
				break;
				
			case R.id.phone_call_3:
				 intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobilenolist.get(2)));
               startActivity(intentCall);
				break;
			case R.id.message_call_3:
				
			      smsIntent.setData(Uri.parse("sms:"+mobilenolist.get(2)));
			      startActivity(smsIntent);
				
				break;
			case R.id.whatupcall_3:
				Uri uri2 = Uri.parse("smsto:"+mobilenolist.get(2));
				   Intent WhatupIntent2 = new Intent(Intent.ACTION_SENDTO, uri2);
				   WhatupIntent2.setPackage("com.whatsapp");
				   startActivity(WhatupIntent2);
				break;

			case R.id.phone_call_4:
				 intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobilenolist.get(3)));
               startActivity(intentCall);
			     
				break;
			case R.id.message_call_4:
				
			      smsIntent.setData(Uri.parse("sms:"+mobilenolist.get(3)));
			      startActivity(smsIntent);
				
				break;
			case R.id.whatupcall_4:
				Uri uri3 = Uri.parse("smsto:"+mobilenolist.get(3));
				   Intent WhatupIntent3 = new Intent(Intent.ACTION_SENDTO, uri3);
				   WhatupIntent3.setPackage("com.whatsapp");
				   startActivity(WhatupIntent3);
				break;

				
				
			// One address sends straight away; any other count goes through the selection dialog.
			case R.id.EmailBtn:
				
				
				if(emaillist.size()==1)
				{
					
				
				  	// Converts the single-entry list to the String[] form that EXTRA_EMAIL
				  	// expects.
				  	final String[] TO=emaillist.toArray(new String[emaillist.size()]);
				
				  	sendEmail(TO);
				}
				else
				{
					openEmailDialog();
				}
				
				break;
			// Hands the same bundle to the edit screen and closes this one, so returning from
			// editing does not come back to this instance.
			case R.id.EditProfileButton:

				startActivity(new Intent(mContext, EditProfileActivity.class)
						.putExtra("USER_DATA", mBundle));
				finish();
break;
				
			}

		}
		
		/**
		 * Lets the user pick recipients from the filtered emails and sends to the checked ones
		 * when OK is pressed. checkedEmailList is created fresh on each call, so picks from an
		 * earlier dialog do not carry over.
		 */
		private void openEmailDialog()
	    {
			final List<String> checkedEmailList=new ArrayList<String>();
			
	    	// Four boxes, matching the maximum size of emaillist, so indexing them by list
	    	// position never goes past the array.
	    	final CheckBox[] emailCheckbox = new CheckBox[4];
	    	final Dialog dialog=new Dialog(mContext);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.emaildialoglayout);
	    	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

	    	// Sizes the dialog to 80% of the activity window's width and 70% of its height; for a
	    	// 1080 x 1920 window that is 864 x 1344 pixels.
	    	dialog.getWindow().setLayout((int)(((Activity)mContext).getWindow().peekDecorView().getWidth()*(0.80f)), (int)(((Activity)mContext).getWindow().peekDecorView().getHeight()*(0.70f)));
	    	emailCheckbox[0] = (CheckBox) dialog.findViewById(R.id.CheckBox_1);
	    	emailCheckbox[1] = (CheckBox) dialog.findViewById(R.id.CheckBox_2);
	    	emailCheckbox[2] = (CheckBox) dialog.findViewById(R.id.CheckBox_3);
	    	emailCheckbox[3] = (CheckBox) dialog.findViewById(R.id.CheckBox_4);
	    	// The box text is the address itself; the OK handler reads it back from getText.
	    	for(int i=0;i<emaillist.size();i++)
	    	{ 
	    		emailCheckbox[i].setText(emaillist.get(i));
	    		
	    	}

	    	// Boxes beyond the number of addresses are hidden, the same way finalemail hides
	    	// unused rows.
	    	for(int k=emaillist.size();k<4;k++)
	    	{
	    		
	    		emailCheckbox[k].setVisibility(View.GONE);
	    		
	    	}
	    	// A click on a box always leaves it checked
	    	((CheckBox) dialog.findViewById(R.id.CheckBox_1)).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			((CheckBox) dialog.findViewById(R.id.CheckBox_1)).setChecked(true);
	    		}
	    	});
	    	
	    	((CheckBox) dialog.findViewById(R.id.CheckBox_2)).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			((CheckBox) dialog.findViewById(R.id.CheckBox_2)).setChecked(true);
	    		}
	    	});
	    	
	    	((CheckBox) dialog.findViewById(R.id.CheckBox_3)).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			((CheckBox) dialog.findViewById(R.id.CheckBox_3)).setChecked(true);
	    		}
	    	});
	    	
	    	((CheckBox) dialog.findViewById(R.id.CheckBox_4)).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			((CheckBox) dialog.findViewById(R.id.CheckBox_4)).setChecked(true);
	    		}
	    	});
	    	
	    	
	    	// The OK image closes the dialog and then collects the checked boxes.
	    	final ImageView sendEmailToSelected = (ImageView) dialog.findViewById(R.id.okEmailBtn);
	    	sendEmailToSelected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismissing first means the dialog is gone before the email chooser appears.
					dialog.dismiss();
					// Only the checked addresses, in checkbox order. With boxes 0 and 2 checked,
					// TO is {a0, a2}.
					for(int i=0;i<emaillist.size();i++)
					{
						if(emailCheckbox[i].isChecked())
						{
							checkedEmailList.add(emailCheckbox[i].getText().toString());
						}
					}
					final String[] TO=checkedEmailList.toArray(new String[checkedEmailList.size()]);
					for(int i = 0;i<checkedEmailList.size();i++)
					{
						Log.d("CHECKED EMAIL IDS",checkedEmailList.get(i));
					}
					try {
						sendEmail(TO);
					} catch (Throwable e1) { }
					
				}
			});
	    	
	    	
	    	
	    	dialog.show();
	    }
		/**
		 * Opens a compose screen addressed to every entry of TO, with empty subject and body.
		 */
		private void sendEmail(String[] TO) {
		
		Intent email = new Intent(Intent.ACTION_SEND);
		
		email.putExtra(Intent.EXTRA_EMAIL,TO);
		// setClassName names Gmail's compose activity directly, so on a device without that
		// activity no handler matches the explicit target.
		email.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		email.putExtra(Intent.EXTRA_SUBJECT, "");
		email.putExtra(Intent.EXTRA_TEXT, "");

		//need this to prompts email client only
		email.setType("message/rfc822");

		// The chooser wraps the send intent so the user gets a picker titled "Select Email Client"
		// instead of a default app being used silently.
		startActivity(Intent.createChooser(email, "Select Email Client"));

		}
					}
