/*
 * Shows an editable member profile, filled from the "USER_DATA" bundle in the launching intent,
 * and sends the edited names, gender, father's name, emails, mobiles and home address to the
 * "updateprofile" web service. onCreate builds the fixed lists and adapters, then calls initialise
 * to find views and attach listeners, setData to fill fields from the bundle, and setDateTimeField
 * to build the date pickers. That order matters, because setData and the input-type lines in
 * onCreate use views that only initialise looks up. On submit, checkAllvalidation gates a
 * RegisterTask, which runs the service call in the background; parseXml reads the XML reply into
 * the shared updateResponse flag, and onPostExecute then shows a success or failure toast. The STD
 * code and phone fields share one FilterArray slot for length limits that depend on whether the
 * code starts with zero.
 */
package com.qualevex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.WordUtils;
import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The activity is itself the click, focus and item-selection listener for many views, and each
 * callback switches on the view id. Ids with no case fall through to the default branch and do
 * nothing.
 */
public class EditProfileActivity extends FragmentActivity implements OnClickListener,OnFocusChangeListener,OnItemSelectedListener{
	
	EditText  mEditFirstname,		mEditMiddleName,		mEditLastname;
	EditText mEditEmail1,mEditEmail2,mEditEmail3,mEditEmail4,mEditEmail5;
	EditText mTxtAddres1,mTxtAddres2,mTxtAddres3,mTxtAddres4;
	EditText mTxtOfficeAddres1,mTxtOfficeAddres2,mTxtOfficeAddres3,mTxtOfficeAddres4,mEditHomePin;
	EditText mEditOfficePin,mEditFatherName,mEditDOB,mEditDOA,mEditOTP;
	EditText  mEditMobileNo1,mEditMobielNo2, mEditMobileNo3,mEditMobileNo4, mEditMobileNo5, mEditHomeLandline1,mEditHomeLandline2,mEditOfficePhone,mEditOfficePhone1,mEditOfficePhone2,mEditOfficePhone3,mEditOfficePhone4,mEditOfficeSTDCode1,mEditOfficeSTDCode2,mEditOfficeSTDCode3,mEditOfficeSTDCode4;
	EditText  mEditSTDCode1,mEditSTDCode2;
	EditText mEditMemberData; 
	EditText mEditBType,mEditBName;
	ImageView mImageBType,mImageBName;  
	ImageView mImageview, mImageDownload;
	Button submitBtn,helpButton,logoutButton;
	TextView header;
	Spinner mSpinnerHomeState, mSpinnerHomeCity,mSpinnerOfficeCity,mSpinnerOfficeState;
	Spinner mSpinnerBloodGroup,mSpinnerBPE,mSpinnerRelation,mMemberShipspinner;
	RadioGroup mGenderRadioGrp;
	RadioButton mMaleRadioButton,mFemaleRadioButton;
	/**
	 * Request code for a camera capture, matched in onActivityResult. It must differ from
	 * SELECT_PICTURE (100) so the two kinds of result are told apart.
	 */
	protected static final int CHOOSE_IMAGE_REQUEST = 999;
	Context mContext;
	String mBloodGroup,mEmailAddres,mFirstname,mLastName,mUserName;
	String mMobilephone1,mMobilephone2,mMobilephone3,mMobilephone4;
	String mOfficephone1, mOfficephone2, mOfficephone3, mOfficephone4;
	String mHomeAddres1,mHomeAddres2,mHomeAddres3,mHomeAddres4,mHomeAddres5;
	String mOfficeAddres1,mOfficeAddres2,mOfficeAddres3,mOfficeAddres4;
	String mDOB,mDOA;
		
	SharedPreferences sharedpreferences;
	List<String> BGlist ;
	ArrayList<StateListParcelable> Parcelablestatelist;
	List<String> StateList;
	ArrayAdapter<String>CategoryLAdapter;
	String mCategoryValue;
	ArrayList<String> CategoryList;
	
	/**
	 * Holds the profile data read in onCreate. setData fills the fields from its keys,
	 * RegisterTask sends its "MemNo" entry, and onBackPressed hands it back to UserDetails
	 * unchanged.
	 */
	Bundle mBundle;
	protected static final int SELECT_PICTURE = 100;
	/**
	 * Path of the last picture stored in onActivityResult. It stays "" until a gallery pick or
	 * camera capture is saved.
	 */
	private String imagePath = "",fResult;
	private boolean mIsClick;
	private Bitmap captureBmp = null;
	private String selectedImagePath = "";
    private File camerFile, galleryFile;
	HttpEntity resEntity;
	/**
	 * Fallback screen size, replaced in onCreate with the real display size. selectImageDialog
	 * uses width to size its window.
	 */
	int width = 320;
	int height = 480;
	/**
	 * bloodGroup is updated by the blood group spinner listener and homeSelectedCity by the home
	 * city spinner listener. The literals here only hold until the first selection event.
	 */
	String bloodGroup = "A+",homeSelectedCity   = "Jaipur",officeSelectedCity     = "Jaipur";
	List<String>officeCityList,homeCitylist;
	String homeSelectedState= "0", officeSelectedState = "0",stateSelected = "1";
	/**
	 * One shared slot reused by every length filter on this screen. Each setter writes a new
	 * filter into index 0 and then hands setFilters a copy, since a field keeps the array it is
	 * given and would otherwise change with every later filter.
	 */
	InputFilter[] FilterArray = new InputFilter[1];
	int countClick=1,i=0,chk=0;
	int spinValue ,mDependedCount;
	private DatePickerDialog DOBPickerDialog,DOAPickerDialog,MemberDatapicker;
	private SimpleDateFormat dateFormatter;
	/**
	 * pDialog is created lazily by showProgressDialog and set back to null by
	 * dismissProgressDialog. GenderSelected is set by setData and by the gender radio listener,
	 * and it is sent as the gender on submit.
	 */
	ProgressDialog pDialog;String GenderSelected="";
	ArrayAdapter<String> officeCityAdapter,homeCityAdapter;Map<String, String> params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_profile);
		// Formats each picked date as two-digit day, two-digit month and four-digit year, joined
		// by hyphens. A fixed US locale keeps the digits ASCII whatever the device locale.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		StateList  = new ArrayList<String>();
		mContext = this;
		
		BGlist = new ArrayList<String>();

		// The list order fixes the spinner positions. initialise searches this list to preselect
		// the stored blood group, and the first entry is the default when no match is found.
		BGlist.add("A+");
		BGlist.add("A-");
		BGlist.add("B+");
		BGlist.add("B-");
		BGlist.add("O+");
		BGlist.add("O-");
		BGlist.add("AB+");
		BGlist.add("AB-");
		mMemberShipspinner=(Spinner)findViewById(R.id.Membership_spinner);
		CategoryList= new ArrayList<String>();
		
		// Position 0 holds the "Select" placeholder, so the real categories occupy positions 1 to
		// 3.
		CategoryList.add("Select");
		CategoryList.add("CORPORATE");
		CategoryList.add("LIFE");
		CategoryList.add("PERMANENT");
		CategoryLAdapter= new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,CategoryList);
		
		CategoryLAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mMemberShipspinner.setAdapter(CategoryLAdapter);
		
		sharedpreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The launching intent must carry extras that include a "USER_DATA" bundle. setData reads
		// keys from mBundle without checking for null.
		mBundle = getIntent().getExtras().getBundle("USER_DATA");
		mIsClick = true;
		officeCityList = new ArrayList<String>();
		homeCitylist = new ArrayList<String>(); 
		
		// Below HONEYCOMB_MR2 the older getWidth and getHeight calls are used. From that level on,
		// getSize fills a Point with the same dimensions.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			 width = display.getWidth();
			 height = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			 width = size.x;
			 height = size.y;
		}
		params = new HashMap<String, String>();
		// initialise must run before setData, since setData writes into the views that initialise
		// finds.
		initialise();
		setData();
		
		// With no input type and no focus, a tap on a date field goes straight to onClick and
		// opens its picker instead of the keyboard. The text is then only ever set by the picker
		// callbacks.
		mEditDOA.setInputType(InputType.TYPE_NULL);
		mEditDOA.setFocusable(false);
		mEditDOB.setInputType(InputType.TYPE_NULL);
		mEditDOB.setFocusable(false);
		mEditMemberData.setInputType(InputType.TYPE_NULL);
		mEditMemberData.setFocusable(false);
		setDateTimeField();
		
	}
	
	
	/**
	 * Looks up every view, lowercases emails on focus change, wires the photo, submit and logout
	 * clicks, sets up the blood group spinner with the stored value preselected, and finally
	 * attaches the STD code watchers through stdTextChange.
	 */
	private void initialise() {
		mGenderRadioGrp = (RadioGroup) findViewById(R.id.Gender_radioGroup);
		mMaleRadioButton = (RadioButton) findViewById(R.id.male_radioButton);
		mFemaleRadioButton = (RadioButton) findViewById(R.id.female_radioButton);
		mEditFatherName=(EditText) findViewById(R.id.FathernameEdit);
		mEditSTDCode1 = (EditText) findViewById(R.id.home_landline_code_1);
		mEditSTDCode2 = (EditText) findViewById(R.id.home_landline_code_2);
		
		mEditOfficeSTDCode1=(EditText)findViewById(R.id.user_OfficePhone_code_1);
		mEditOfficeSTDCode2=(EditText)findViewById(R.id.user_OfficePhone_code_2);
		mEditOfficeSTDCode3=(EditText)findViewById(R.id.user_OfficePhone_code_3);
		mEditOfficeSTDCode4=(EditText)findViewById(R.id.user_OfficePhone_code_4);
		mEditMiddleName=(EditText)findViewById(R.id.MiddlenameEdit);
		mImageview = (ImageView) findViewById(R.id.title_image_user);
		mImageDownload=(ImageView)findViewById(R.id.Image_download);

		mEditFirstname=(EditText)findViewById(R.id.FirstnameEdit);
		mEditLastname=(EditText)findViewById(R.id.LastnameEdit);
		mEditEmail1=(EditText)findViewById(R.id.user_email_text_1);
		mEditEmail2=(EditText)findViewById(R.id.user_email_text_2);
		mEditEmail3=(EditText)findViewById(R.id.user_email_text_3);
		mEditEmail4=(EditText)findViewById(R.id.user_email_text_4);

		mEditEmail5=(EditText)findViewById(R.id.user_email_text_5);

		mEditMobileNo1=(EditText) findViewById(R.id.user_phone_edit_1);
		mEditMobielNo2=(EditText) findViewById(R.id.user_phone_edit_2);
		mEditMobileNo3=(EditText) findViewById(R.id.user_phone_edit_3);
		mEditMobileNo4=(EditText) findViewById(R.id.user_phone_edit_4);

		mEditMobileNo5=(EditText) findViewById(R.id.user_phone_edit_5);

		mEditEmail1.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mEditEmail1.setText(mEditEmail1.getText().toString().toLowerCase());              
			}
		});
		mEditEmail2=(EditText)findViewById(R.id.user_email_text_2);
		mEditEmail2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mEditEmail2.setText(mEditEmail2.getText().toString().toLowerCase());              
			}
		});
		mEditEmail3=(EditText)findViewById(R.id.user_email_text_3);
		mEditEmail3.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mEditEmail3.setText(mEditEmail3.getText().toString().toLowerCase());              
			}
		});
		mEditEmail4=(EditText)findViewById(R.id.user_email_text_4);
		mEditEmail4.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mEditEmail4.setText(mEditEmail4.getText().toString().toLowerCase());              
			}
		});



		mEditOfficePhone1=(EditText) findViewById(R.id.user_OfficePhone_edit_1);
		mEditOfficePhone2=(EditText) findViewById(R.id.user_OfficePhone_edit_2);
		mEditOfficePhone3=(EditText) findViewById(R.id.user_OfficePhone_edit_3);

		mEditOfficePhone4=(EditText) findViewById(R.id.user_OfficePhone_edit_4);

		mEditHomeLandline1=(EditText) findViewById(R.id.user_landline_hometext_1);
		mEditHomeLandline2=(EditText) findViewById(R.id.user_landline_hometext_2);

		mTxtAddres1=(EditText) findViewById(R.id.User_Address_edit_1);
		mTxtAddres2=(EditText) findViewById(R.id.User_Address_edit_2);
		mTxtAddres3=(EditText) findViewById(R.id.User_Address_edit_3);
		mTxtAddres4=(EditText) findViewById(R.id.User_Address_edit_4);
		mSpinnerHomeState=(Spinner)findViewById(R.id.home_state_spinner);
		mSpinnerHomeCity=(Spinner)findViewById(R.id.home_city_spinner);
		mEditHomePin=(EditText)findViewById(R.id.User_Address_pin_edit);

		mTxtOfficeAddres1=(EditText) findViewById(R.id.User_officeAddress_edit_1);
		mTxtOfficeAddres2=(EditText) findViewById(R.id.User_officeAddress_edit_2);
		mTxtOfficeAddres3=(EditText) findViewById(R.id.User_officeAddress_edit_3);
		mTxtOfficeAddres4=(EditText) findViewById(R.id.User_officeAddress_edit_4);
		mSpinnerOfficeState=(Spinner)findViewById(R.id.state_office_spinner);
		mSpinnerOfficeCity=(Spinner)findViewById(R.id.office_city_spinner);
		mEditOfficePin = (EditText)findViewById(R.id.User_officeAddress_edit_pin);

		mEditDOA=(EditText)findViewById(R.id.user_DOA_edit);
		mEditMemberData=(EditText)findViewById(R.id.membership_dom_edit);	
		mEditDOB=(EditText)findViewById(R.id.user_DOB_edit);
		mSpinnerBloodGroup=(Spinner)findViewById(R.id.bloodgr_spinner);
		mEditOTP=(EditText)findViewById(R.id.user_OTP_edit);
		submitBtn=(Button) findViewById(R.id.SubmitButton);
		logoutButton=(Button) findViewById(R.id.logoutButton);
		helpButton=(Button) findViewById(R.id.helpButton);


		// Only these three views get the activity as click listener here. The date fields are
		// wired in setDateTimeField.
		mImageview.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		ArrayAdapter<String> adapterBloodGroup = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,BGlist);

		adapterBloodGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerBloodGroup.setAdapter(adapterBloodGroup);
		
		// Selects the first entry equal, ignoring case, to the value Utility.getvalue returns for
		// "bloodGr", and stops there. If nothing matches, the spinner keeps position 0, "A+".
		for(int i=0;i<BGlist.size();i++){
			
		if(BGlist.get(i).equalsIgnoreCase(Utility.getvalue(mContext, "bloodGr")))	{	
			mSpinnerBloodGroup.setSelection(i);
		break;}
		
		}

		mSpinnerBloodGroup.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				bloodGroup = mSpinnerBloodGroup.getSelectedItem().toString() ;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		List<String> listRelation = new ArrayList<String>();
		
		listRelation.add("SON");
		listRelation.add("DAUGHTER");
		listRelation.add("HUSBAND");
		listRelation.add("SPOUSE");
		// Must run after the STD code and phone fields above are found, since the watchers it adds
		// refer to them.
		stdTextChange();


	}
	
	
	
	/**
	 * Builds the three date pickers once, each opening at today's date and writing its formatted
	 * choice into its own field. onClick only shows them.
	 */
	private void setDateTimeField() {
		mEditDOA.setOnClickListener(this);
		mEditDOB.setOnClickListener(this);
		mEditMemberData.setOnClickListener(this);
		Calendar newCalendar = Calendar.getInstance();
		DOAPickerDialog = new DatePickerDialog(mContext, new OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// DatePicker reports the month zero-based, which is the same convention
				// Calendar.set uses, so the value passes through unchanged. The time of day kept
				// from getInstance is dropped by the formatter.
				newDate.set(year, monthOfYear, dayOfMonth);
				String date = dateFormatter.format(newDate.getTime());
				mEditDOA.setText(date);
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		DOBPickerDialog = new DatePickerDialog(mContext, new OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				String date = dateFormatter.format(newDate.getTime());
				mEditDOB.setText(date);
			}

		},
		newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		MemberDatapicker = new DatePickerDialog(mContext, new OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				String date = dateFormatter.format(newDate.getTime());
				mEditMemberData.setText(date);
			}

		},
		newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Reuses an existing dialog if there is one; otherwise it creates a non-cancelable one, so a
	 * back press cannot dismiss it.
	 */
	private void showProgressDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	/**
	 * Clears the reference even when the dialog was not showing, so the next showProgressDialog
	 * builds a fresh dialog.
	 */
	private void dismissProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = null;
	}



	private void setData() {
		
		
		showProgressDialog();


		// StateList is created empty in onCreate and backs the home state spinner. Selecting a
		// home state goes to the activity's own onItemSelected.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, StateList);
			 
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		

	
		homeCityAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, homeCitylist);
			mSpinnerHomeCity.setAdapter(homeCityAdapter);
		mSpinnerHomeCity.setOnItemSelectedListener(new OnItemSelectedListener() {


				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					homeSelectedCity = mSpinnerHomeCity.getSelectedItem().toString() ;
					System.out.println(homeSelectedCity + ":::::::::::::selectedCity");
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

				
			
			
		homeCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerHomeState.setAdapter(dataAdapter);
		mSpinnerHomeState.setOnItemSelectedListener(this);
		// The first name is set as stored. The fields below go through getValue, which turns ""
		// and "-" into an empty field and calls equals on the value, so each of those keys must be
		// present in the bundle.
		mEditFirstname.setText(mBundle.getString("Nm"),BufferType.EDITABLE);

		mEditLastname.setText(getValue(mBundle.getString("LastName")),BufferType.EDITABLE);
		
		mEditMiddleName.setText(getValue(mBundle.getString("MiddleName")),BufferType.EDITABLE);
		mEditFatherName.setText(getValue(mBundle.getString("FatherName")),BufferType.EDITABLE);
		
		
		
		// Any value other than "Female", compared without regard to case, checks Male. This runs
		// before the change listener is attached, so GenderSelected is set here to the checked
		// choice, and the listener changes it only when the user toggles.
		if(mBundle.getString("Gender").equalsIgnoreCase("Female")){
			
			mFemaleRadioButton.setChecked(true);
			GenderSelected = "Female";
		}
		else{
			mMaleRadioButton.setChecked(true);
			GenderSelected = "Male";
		}

		// Attached only after the initial check, so loading the bundle value does not pass through
		// this listener. The setChecked call inside it re-checks the button that is already
		// checked.
		mGenderRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.male_radioButton:
					GenderSelected = "Male";
					mMaleRadioButton.setChecked(true);
					break;

				case R.id.female_radioButton:
					GenderSelected = "Female";
					mFemaleRadioButton.setChecked(true);

					break;
				}
			}
		});
		
		// The first email comes from the "Emails" key, and emails 2 to 5 come from "Emailid2" to
		// "Emailid5".
		mEditEmail1.setText(getValue(mBundle.getString("Emails")),BufferType.EDITABLE);
		
		mEditEmail2.setText(getValue(mBundle.getString("Emailid2")),BufferType.EDITABLE);
		mEditEmail3.setText(getValue(mBundle.getString("Emailid3")),BufferType.EDITABLE);
		mEditEmail4.setText(getValue(mBundle.getString("Emailid4")),BufferType.EDITABLE);
		mEditEmail5.setText(getValue(mBundle.getString("Emailid5")),BufferType.EDITABLE);
		
		
		
		mEditMobileNo1.setText(getValue(mBundle.getString("MobileNo1")),BufferType.EDITABLE);
		mEditMobielNo2.setText(getValue(mBundle.getString("MobileNo2")),BufferType.EDITABLE);
		mEditMobileNo3.setText(getValue(mBundle.getString("MobileNo3")),BufferType.EDITABLE);
		mEditMobileNo4.setText(getValue(mBundle.getString("MobileNo4")),BufferType.EDITABLE);
		mEditMobileNo5.setText(getValue(mBundle.getString("MobileNo5")),BufferType.EDITABLE);
		
		
		mTxtAddres1.setText(getValue(mBundle.getString("HouseNo")),BufferType.EDITABLE);
		mTxtAddres3.setText(getValue(mBundle.getString("StreetName")),BufferType.EDITABLE);
		mTxtAddres4.setText(getValue(mBundle.getString("Area")),BufferType.EDITABLE);
		
		
				
		// Focus changes on home address lines reach the capitalising cases in onFocusChange. The
		// office address ids have no case there, so their events fall through to default.
		mTxtAddres1.setOnFocusChangeListener(this);
		mTxtAddres2.setOnFocusChangeListener(this);
		mTxtAddres3.setOnFocusChangeListener(this);
		mTxtAddres4.setOnFocusChangeListener(this);
		mTxtOfficeAddres1.setOnFocusChangeListener(this);
		mTxtOfficeAddres2.setOnFocusChangeListener(this);
		mTxtOfficeAddres3.setOnFocusChangeListener(this);
		mTxtOfficeAddres4.setOnFocusChangeListener(this);
		
		dismissProgressDialog();
	}


	/**
	 * Splits on "-" and fills the code and phone fields from the first two parts. For example,
	 * "011-2345678" gives "011" and "2345678"; any parts after the second are ignored. With no
	 * hyphen, both fields are left as they were.
	 */
	void splitStdCode(String code, EditText editStd, EditText editTextPhone) {
		String[] parts = code.split("-"); 
		if (parts.length >= 2) {
			String part1 = parts[0]; 
			String part2 = parts[1];
			editStd.setText(part1,BufferType.EDITABLE);
			editTextPhone.setText(part2,BufferType.EDITABLE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_profile, menu);
		return true;
	}

	
	/**
	 * Every home and office STD code field gets the same watcher. After each edit it clears the
	 * paired phone field and caps the code at 4 characters when its first character is '0', or at
	 * 3 otherwise. For example, typing "0" sets a 4-character cap. Each code field also gets the
	 * activity as focus listener, and onFocusChange sets the paired phone's limit.
	 */
	private void stdTextChange(){

		mEditOfficeSTDCode1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The paired phone's allowed length depends on the code length and is set again on
				// focus change. Clearing the phone means it is re-entered under the new limit, not
				// kept at a length that no longer fits.
				mEditOfficePhone1.setText("");
				if(mEditOfficeSTDCode1.getText().length()!=0 && mEditOfficeSTDCode1.getText().charAt(0)=='0'){   
					FilterArray[0] = new InputFilter.LengthFilter(4);
				}else{
					FilterArray[0] = new InputFilter.LengthFilter(3);
				}
				mEditOfficeSTDCode1.setFilters(FilterArray.clone());
			}
		});

		mEditOfficeSTDCode1.setOnFocusChangeListener(this);

		mEditOfficeSTDCode2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				mEditOfficePhone2.setText("");
				if(mEditOfficeSTDCode2.getText().length()!=0 && mEditOfficeSTDCode2.getText().charAt(0)=='0'){   

					FilterArray[0] = new InputFilter.LengthFilter(4);

				}else{

					FilterArray[0] = new InputFilter.LengthFilter(3);

				}

				mEditOfficeSTDCode2.setFilters(FilterArray.clone());

			}

		}); 

		mEditOfficeSTDCode2.setOnFocusChangeListener(this);


		mEditOfficeSTDCode3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				mEditOfficePhone3.setText("");
				if(mEditOfficeSTDCode3.getText().length()!=0 && mEditOfficeSTDCode3.getText().charAt(0)=='0'){   

					FilterArray[0] = new InputFilter.LengthFilter(4);

				}else{

					FilterArray[0] = new InputFilter.LengthFilter(3);

				}

				mEditOfficeSTDCode3.setFilters(FilterArray.clone());

			}


		}); 
		mEditOfficeSTDCode3.setOnFocusChangeListener(this);

		mEditOfficeSTDCode4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				mEditOfficePhone4.setText("");
				if(mEditOfficeSTDCode4.getText().length()!=0 && mEditOfficeSTDCode4.getText().charAt(0)=='0'){   

					FilterArray[0] = new InputFilter.LengthFilter(4);

				}else{

					FilterArray[0] = new InputFilter.LengthFilter(3);

				}

				mEditOfficeSTDCode4.setFilters(FilterArray.clone());

			}

		}); 
		mEditOfficeSTDCode4.setOnFocusChangeListener(this);


		mEditSTDCode1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				mEditHomeLandline1.setText("");

				if(mEditSTDCode1.getText().length()!=0 && mEditSTDCode1.getText().charAt(0)=='0'){   
					FilterArray[0] = new InputFilter.LengthFilter(4);
				}else{
					FilterArray[0] = new InputFilter.LengthFilter(3);
				}
				mEditSTDCode1.setFilters(FilterArray.clone());
			}
		});

		mEditSTDCode1.setOnFocusChangeListener(this);

		mEditSTDCode2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				mEditHomeLandline2.setText("");
				if(mEditSTDCode2.getText().length()!=0 && mEditSTDCode2.getText().charAt(0)=='0'){   

					FilterArray[0] = new InputFilter.LengthFilter(4);
				}else{
					FilterArray[0] = new InputFilter.LengthFilter(3);
				}
				mEditSTDCode2.setFilters(FilterArray.clone());
			}
		});

		mEditSTDCode2.setOnFocusChangeListener(this);
	}

	
	/**
	 * Clicks on the photo open the image source dialog, and clicks on each date field show that
	 * field's picker built in setDateTimeField.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){ 

		case R.id.title_image_user:
			selectImageDialog();
			break;

		case R.id.user_DOB_edit:
			DOBPickerDialog.show();
			break;

		case R.id.user_DOA_edit:
			DOAPickerDialog.show();
			break;

		case R.id.membership_dom_edit:
			MemberDatapicker.show();
			break;

		// Submission starts only when the form passes checkAllvalidation and a network is available.
		// The keyboard is hidden first so the progress dialog is not covered.
		case R.id.SubmitButton:
			Utility.hideSoftInput((Activity) mContext);
			if(!checkAllvalidation()){
				break;
			}
			if(new Utility().isNetworkConnected(mContext)){
				new RegisterTask().execute();
			}else{
				Toast.makeText(mContext, "Internet connection problem.", 1000).show();
			}

			break;

		// Starts Register with CLEAR_TOP and finishes this screen. It then pops the framework
		// fragment back stack and clears stored preferences through PreferenceConnector.
		case R.id.logoutButton:
			Intent mIntent = new Intent(getApplicationContext(),Register.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			finish();
			for(int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
				getFragmentManager().popBackStack(i, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			PreferenceConnector.cleanPrefrences(mContext);
			break;

		default: break;
		}
	}



	/**
	 * Goes back to UserDetails with the bundle that opened this screen, not the edited field
	 * values. Edits that were not submitted are not carried back.
	 */
	@Override
	public void onBackPressed() {
		
		startActivity(new Intent(mContext, UserDetails.class).putExtra("USER_DATA", mBundle));
		finish();
	}



	
	
	
	/**
	 * Shows its own non-cancelable dialog, separate from pDialog, while the service call runs off
	 * the UI thread. onPostExecute then dismisses it and reports the parsed result.
	 */
	class RegisterTask extends AsyncTask<String, Void, String>{
		ProgressDialog mDialog=null;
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
			WebserviceCall  webserviceCall = new WebserviceCall();
			
			// The three address lines are joined with a space, so "12" and "Main St" become
			// "12 Main St".
			String addr=mTxtAddres1.getText().toString() + " " + mTxtAddres3.getText().toString()+ " " + mTxtAddres4.getText().toString();
			
			return webserviceCall.getResponseFromServer(
					"updateprofile",
					mEditFirstname.getText().toString(),
				mEditMiddleName.getText().toString(), mEditLastname.getText().toString(),
					"", "",
					GenderSelected, addr,
					mTxtAddres1.getText().toString(), mTxtAddres3.getText().toString(),
					mEditFatherName.getText().toString(),
					"", "","","",
					mTxtAddres4.getText().toString(), "", 
					mEditEmail1.getText().toString(),mEditEmail2.getText().toString(),mEditEmail3.getText().toString(),mEditEmail4.getText().toString(),mEditEmail5.getText().toString(),mEditMobileNo1.getText().toString(), mEditMobielNo2.getText().toString(), mEditMobileNo3.getText().toString(), mEditMobileNo4.getText().toString(), mEditMobileNo5.getText().toString(), "", "", "", "", "", "","","","","",mBundle.getString("MemNo"));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismisses only a showing dialog, so a dialog that has already gone is not dismissed
			// a second time.
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			System.out.println(result);
			// Reset before every parse, so a reply without a "True" result reads as a failure.
			updateResponse=false;
			parseXml(result);
			
			if(updateResponse){
				
				Toast.makeText(mContext, getResources().getString(R.string.textUpdate_Success), Toast.LENGTH_SHORT).show();
			}
			else{ 
				Toast.makeText(mContext, getResources().getString(R.string.textUpdate_Fail), Toast.LENGTH_SHORT).show();
				}
			
			
			}

	}
    /**
     * Written by parseXml and read by onPostExecute. Both run on the UI thread after the
     * background call has returned.
     */
    boolean updateResponse=false;
	
      /**
       * Reads the reply looking for the element named SplashActivity.PREFIX +
       * "updateprofileResult", matched without regard to case. Only the text "True", in any case,
       * sets updateResponse to true. Any exception, including one from null input, is printed and
       * leaves updateResponse as it was (false, as onPostExecute resets it).
       */
      public void parseXml(String xmlStr){
    	  try{
    		  XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		  XmlPullParser parser = factory.newPullParser();
    		  parser.setInput(new StringReader(xmlStr));
    		  int event = parser.getEventType();
    		  LangModel model = null;
    		  // Holds the most recent TEXT event. It is reset to "" after every end tag, so an
    		  // empty result element reads as "" and never as a previous element's text.
    		  String text = "";
    		  while (event != XmlPullParser.END_DOCUMENT) {
    			  // getName returns null for TEXT events, but tag is compared only under START_TAG
    			  // and END_TAG, where it holds the element name.
    			  String tag = parser.getName();
    			  switch (event) {
    			  case XmlPullParser.START_TAG:
    				  if(tag.equalsIgnoreCase(SplashActivity.PREFIX + "updateprofileResult")){
    					  model = new LangModel();
    				  }
    				  break; 
    			  case XmlPullParser.TEXT:
    				  text = parser.getText();
    				  break;
    			  case XmlPullParser.END_TAG:
    				  if(tag.equalsIgnoreCase(SplashActivity.PREFIX + "updateprofileResult")){
    					  model.setName(text);
    					  if(text.equalsIgnoreCase("True")){
    						  updateResponse=true;
    					  }else{
    						  updateResponse=false;
    					  }
    					  Log.d("UPDATE RESPONSE: ,,,,,,,,, ", text);
    				  }
    				  text = "";
    				  break;   
    			  }
    			  // Moves to the next event. The loop ends at END_DOCUMENT, so the last matching
    			  // result element in the reply decides updateResponse.
    			  event = parser.next();
    		  }
    	  }
    	  catch (Exception e) {
				e.printStackTrace();
			}
      }
   
	/**
	 * Runs on both gaining and losing focus. Address lines go through WordUtils.capitalizeFully,
	 * which lowercases the text and then capitalises each space-separated word, so "12 MAIN st"
	 * becomes "12 Main St". Phone cases set the paired phone's maximum length from the code
	 * currently entered.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.User_Address_edit_1:
			mTxtAddres1.setText(WordUtils.capitalizeFully(mTxtAddres1.getText().toString()));              
			break;

		case R.id.User_Address_edit_2:
			mTxtAddres2.setText(WordUtils.capitalizeFully(mTxtAddres2.getText().toString()));              
			break;

		case R.id.User_Address_edit_3:
			mTxtAddres3.setText(WordUtils.capitalizeFully(mTxtAddres3.getText().toString()));              
			break;

		case R.id.User_Address_edit_4:
			mTxtAddres4.setText(WordUtils.capitalizeFully(mTxtAddres4.getText().toString()));              
			break;
		case R.id.user_OfficePhone_code_1:

			if(mEditOfficeSTDCode1.getText().length()!=0 && mEditOfficeSTDCode1.getText().charAt(0)=='0'){   
				// A code starting with '0' leaves 11 minus its length for the phone, and any other
				// code leaves 10 minus its length. For example, "0141" leaves 7 and "141" also
				// leaves 7; an empty code leaves 10.
				FilterArray[0] = new InputFilter.LengthFilter(11-mEditOfficeSTDCode1.getText().length());
			}else{
				FilterArray[0] = new InputFilter.LengthFilter(10-mEditOfficeSTDCode1.getText().length());
			}
			mEditOfficePhone1.setFilters(FilterArray.clone());

			break;

		case R.id.user_OfficePhone_code_2:

			if(mEditOfficeSTDCode2.getText().length()!=0 && mEditOfficeSTDCode2.getText().charAt(0)=='0'){                    
				FilterArray[0] = new InputFilter.LengthFilter(11-mEditOfficeSTDCode2.getText().length());
			}else{ 
				FilterArray[0] = new InputFilter.LengthFilter(10-mEditOfficeSTDCode2.getText().length());
			}
			mEditOfficePhone2.setFilters(FilterArray.clone());

			break;

		case R.id.user_OfficePhone_code_3:

			if(mEditOfficeSTDCode3.getText().length()!=0 && mEditOfficeSTDCode3.getText().charAt(0)=='0'){   

				FilterArray[0] = new InputFilter.LengthFilter(11-mEditOfficeSTDCode3.getText().length());
			}else{
				FilterArray[0] = new InputFilter.LengthFilter(10-mEditOfficeSTDCode3.getText().length());
			}
			mEditOfficePhone3.setFilters(FilterArray.clone());
			break;

		case R.id.user_OfficePhone_code_4:

			if(mEditOfficeSTDCode4.getText().length()!=0 && mEditOfficeSTDCode4.getText().charAt(0)=='0'){   

				FilterArray[0] = new InputFilter.LengthFilter(11-mEditOfficeSTDCode4.getText().length());

			}else{   

				FilterArray[0] = new InputFilter.LengthFilter(10-mEditOfficeSTDCode4.getText().length());

			}

			mEditOfficePhone4.setFilters(FilterArray.clone());
			break;


			// The home landline cases use the same rule, applied to the home STD code and landline
			// pairs.
			case R.id.home_landline_code_1:
	
				if(mEditSTDCode1.getText().length()!=0 && mEditSTDCode1.getText().charAt(0)=='0'){   
	
					FilterArray[0] = new InputFilter.LengthFilter(11-mEditSTDCode1.getText().length());
	
				}else{  
	
					FilterArray[0] = new InputFilter.LengthFilter(10-mEditSTDCode1.getText().length());
				}
				mEditHomeLandline1.setFilters(FilterArray.clone());
	
				break;
	
			case R.id.home_landline_code_2:
	
				if(mEditSTDCode2.getText().length()!=0 && mEditSTDCode2.getText().charAt(0)=='0'){   
					FilterArray[0] = new InputFilter.LengthFilter(11-mEditSTDCode2.getText().length());
				}else{  
					FilterArray[0] = new InputFilter.LengthFilter(10-mEditSTDCode2.getText().length());
				}
				mEditHomeLandline2.setFilters(FilterArray.clone());
				break;

		default: 
			break;

		}
	}

	/**
	 * Receives selections from the home state spinner, which setData wires to the activity.
	 * Selecting a state changes no field here.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {


	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * Each button dismisses the dialog before launching, so it is gone when the result comes back.
	 * The gallery path uses ACTION_GET_CONTENT for any image through a chooser and returns under
	 * SELECT_PICTURE. The camera path sends ACTION_IMAGE_CAPTURE with no output URI, so the camera
	 * returns a small bitmap in the "data" extra under CHOOSE_IMAGE_REQUEST.
	 */
	private void selectImageDialog() {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_image_layout);
		Button gallery = (Button) dialog.findViewById(R.id.gallery_pic);
		Button camera = (Button) dialog.findViewById(R.id.camera_pic);
		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_PICTURE);
			}
		});

		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CHOOSE_IMAGE_REQUEST);

			}
		});

		// The dialog is 90% of the screen width measured in onCreate, and its height wraps the
		// content.
		dialog.getWindow().setLayout((int) (width * 0.9F),LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	 * row. getColumnIndexOrThrow throws IllegalArgumentException when that column is absent. The
	 * only caller here runs it inside a try block, so a failure there ends onActivityResult
	 * without changing the photo.
	 */
	public String getPath(Uri uri) { 
		String[] projection = { MediaStore.Images.Media.DATA};  
		Cursor cursor = ((Activity) mContext).getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path; 
	}
    
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        Activity activity = (Activity) mContext;
	        // Results other than RESULT_OK, such as a cancelled pick or capture, leave the photo
	        // and imagePath unchanged.
	        if (resultCode == Activity.RESULT_OK) {
	            // The gallery image is resampled into a timestamped file under SagMemberDir on
	            // external storage. If resampling throws, imagePath and the photo stay as they were.
	            if (requestCode == SELECT_PICTURE) {
	                Uri selectedImageUri = data.getData();
	                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/SagMemberDir";
	                File dir = new File(file_path);
	                if (!dir.exists()) {
	                    dir.mkdir();
	                }
	                // The current time in milliseconds makes the file name, so each pick writes a
	                // new file instead of replacing the last one.
	                galleryFile = new File(dir, "SagMemberDir_" + new Date().getTime()+".jpg");
	                try {
	                    ImageUtils.resampleImageAndSaveToNewLocation(getPath(selectedImageUri),  galleryFile.getAbsolutePath());

	                } catch (Exception e) {
	                    e.printStackTrace();
	                    return;
	                }
	                imagePath = galleryFile.getAbsolutePath();
	                Log.v("IMAGE PATH====>>>> ", imagePath);
	                Uri imgUri = Uri.fromFile(new File(imagePath));
	                // Picasso loads the saved copy, not the source URI, so the view shows the same
	                // file imagePath names.
	                Picasso.with(mContext).load(imgUri).into(mImageview);

	            }
	            else if(requestCode == CHOOSE_IMAGE_REQUEST){
	            	// With no output URI given to the camera, this is the thumbnail bitmap from
	            	// the "data" extra, not a full-size photo.
	            	captureBmp = (Bitmap) data.getExtras().get("data"); 
					String file_path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/SagMemberDir";
					File dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdir();
					}
					camerFile = new File(dir, "mawjood" + new Date().getTime()+".jpeg");
					final Uri imgUri = Uri.fromFile(camerFile);
					selectedImagePath = camerFile.getAbsolutePath();

					try{
						FileOutputStream fOut = new FileOutputStream(camerFile);
						captureBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
						fOut.close();
					}catch (IOException e){
						e.printStackTrace();
					}
					imagePath = selectedImagePath;
					// The returned angle is only logged here. captureBmp and the saved file are
					// not rotated by this call.
					int rotateImage = getCameraPhotoOrientation(mContext,imgUri,selectedImagePath, captureBmp);
					Log.v("ROTATION CAMERA :", rotateImage+"");
					Log.v("CAPTURED IMAGE PATH====>>>> ", imagePath);              
	            }
	        }  
	    }
	 
	 
	 /**
	  * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, missing and any other tag
	  * values map to 0. Any exception is printed; the result is still 0 if it happens before the
	  * angle is assigned, and keeps the angle if it happens after.
	  */
	 public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath,Bitmap mBitmap){
			int reslt = 0;
			try {
				context.getContentResolver().notifyChange(imageUri, null);
				File imageFile = new File(imagePath);

				ExifInterface exif = new ExifInterface(imageFile
						.getAbsolutePath());
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				int rotate = 0;
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				}
				reslt = rotate;

				Log.i("RotateImage", "Exif orientation: " + orientation);
				Log.i("RotateImage", "Rotate value: " + rotate);
				Matrix mat = new Matrix();
				mat.postRotate(rotate);
				// The rotated copy is assigned only to the parameter, so the caller's bitmap and
				// the file on disk stay as they were.
				mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mat, true);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return reslt;
		}

	/**
	 * Checks the fields in order and stops at the first failure, showing one toast and returning
	 * false. The first name and mobile 1 must be non-empty. Mobiles 1 to 5 must pass
	 * CheckMobileNum, and emails 1 to 5 must pass emailValidator. Returns true only when every
	 * check passes.
	 */
	private boolean checkAllvalidation() {

		if (mEditFirstname.length()==0) {
			Toast.makeText(mContext, "Enter first mobile number Name", 1000).show();
		} else if (mEditMobileNo1.length()==0) {
			Toast.makeText(mContext, "Enter Vaild Your Mobile Num", 1000).show();
		}
		else if (!CheckMobileNum(mEditMobileNo1.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Your Mobile Num", 1000).show();
		}


		else if (!CheckMobileNum(mEditMobielNo2.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Your Mobile Num", 1000).show();
		}
		else if (!CheckMobileNum(mEditMobileNo3.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Your Mobile Num", 1000).show();
		}

		else if (!CheckMobileNum(mEditMobileNo4.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Your Mobile Num", 1000).show();
		}

		else if (!CheckMobileNum(mEditMobileNo5.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Your Mobile Num", 1000).show();
		}


		else if (!emailValidator(mEditEmail1.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Email id1", 1000).show();
		} else if (!emailValidator(mEditEmail2.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Email id2", 1000).show();
		} 
		else if (!emailValidator(mEditEmail3.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Email id3", 1000).show();
		} 

		else if (!emailValidator(mEditEmail4.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Email id4", 1000).show();
		} 
		else	if (!emailValidator(mEditEmail5.getText().toString())) {
			Toast.makeText(mContext, "Enter Vaild Email id4", 1000).show();
		}

		else
		{
			return true;

		}
		return false;

	}




	public boolean emailValidator(String email){
		boolean flag = false;
		if(email.length()==0){
			flag= true;
		}
		else{

			Pattern pattern;
			Matcher matcher;
			final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(email);
			flag= matcher.matches();
		}

		return flag;        
	}

	/**
	 * An empty number counts as valid. Otherwise only the length is checked, and it must be 10 or
	 * 11 characters; for example, "98765" fails. The characters themselves are not checked here.
	 */
	private boolean CheckMobileNum(String mobileNo) {
		if( mobileNo.length() == 0){
			return true;		}
		boolean flag = false;
		if ((mobileNo.length() != 10) && (mobileNo.length() != 11))
			flag = false;
		else 
			flag = true;
		return flag;

	}



	/**
	 * Maps "" and "-" to an empty string and returns anything else as given. A null value throws
	 * NullPointerException from equals.
	 */
	private String getValue(String value){

		if(value.equals("") || value.equals("-")){
			return "";
		}
		return value;

	}
}
