/*
 * Lets the user edit the follow-up meeting date, time, remark and status of a record passed in
 * through the fragment arguments, then sends them to a web service. onCreateView reads the
 * arguments and fills the fields. Placeholder values become today's date and the current time. It
 * then builds the status spinner and both picker dialogs, and starts a background family-details
 * request. Tapping submit runs NextMeetTask, which sends the field text plus the numeric status
 * code mKey. Its onPostExecute turns the XML reply into updateResult through parseXml and leaves
 * the screen on success. mKey starts as the incoming status code and changes only when the user
 * picks another spinner entry.
 */
package com.qualevex;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NextMeeting extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private Context mContext;
	private EditText mEditTextDate, mEditTimePick;

	private Button mButtonSubmit;
	private EditText mEditRemark;
	private DatePickerDialog mDatePickerDialog;
	private SimpleDateFormat mDateFormatter;
	private Spinner mSpinner;
	Bundle mBundle;
	/**
	 * False until the first onItemSelected call, which only moves the spinner to the stored status
	 * instead of overwriting mKey.
	 */
	boolean fisrttime = false;
	TimePickerDialog mTimePicker;
	/**
	 * Spinner labels; their order must match the positions used in onItemSelected (Yes 0, No 1,
	 * Dicey 2, Out of Station 3, Yes Conveyance 4).
	 */
	ArrayList mArray;

	String mKey, userId, mRemark, mStatus, mNextMeetingTime, mNextMeetingDate;
	static final int TIME_DIALOG_ID = 1111;

	private int hour;
	private int minute;
	private int Day, Month, Year;
	/**
	 * Written by parseXml and read right after it in NextMeetTask.onPostExecute.
	 */
	boolean updateResult = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.nextmeeting, container, false);
		// The bundle and its Remark, Status, NextMeetingDate and NextMeetingTime entries must be
		// present, because equals is called on them below without null checks.
		mBundle = getArguments();
		userId = mBundle.getString("USER_ID");
		mRemark = mBundle.getString("Remark");
		mStatus = mBundle.getString("Status");
		// Starting from the stored code means an untouched spinner submits the original status.
		mKey = mStatus;

		mNextMeetingTime = mBundle.getString("NextMeetingTime");
		mNextMeetingDate = mBundle.getString("NextMeetingDate");
		// Day and month are zero-padded, so the 5th of the third month prints as 05/03 followed by
		// the four-digit year.
		mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		mContext = getActivity();

		mEditTextDate = (EditText) view.findViewById(R.id.nextmettingdate);
		mEditTimePick = (EditText) view.findViewById(R.id.nextmettingtime);
		mEditRemark = (EditText) view.findViewById(R.id.editRemark);
		mButtonSubmit = (Button) view.findViewById(R.id.btnSubmit);
		// Together with setFocusable(false) below, this keeps the keyboard away so the date can
		// only come from the picker.
		mEditTextDate.setInputType(InputType.TYPE_NULL);
		// Placeholder remarks '-' and ' ' are shown as an empty
		// Remark Edittext
		if (mRemark.equals("-") || mRemark.equals(" ")) {
			mRemark = "";
		}
		mEditRemark.setText(mRemark);
		mEditTextDate.setText(mNextMeetingDate);
		mEditTimePick.setText(mNextMeetingTime);
		mSpinner = (Spinner) view.findViewById(R.id.select_spinner);

		mArray = new ArrayList<String>();
		mArray.add("Yes");
		mArray.add("No");
		mArray.add("Dicey");
		mArray.add("Out of Station");
		mArray.add("Yes Conveyance");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, mArray);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(this);

		// Overwrites the values just set when they are the '-' or ' ' placeholders; real stored
		// values stay as they are.
		setDateTimeField();

		mEditTimePick.setOnClickListener(this);
		mEditTextDate.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mEditTextDate.setFocusable(false);
		mEditTimePick.setFocusable(false);

		// The dialogs built here are what onClick shows for the date and time fields.
		selectDateTimeField();

		// The reply of this request is only logged and its dialog dismissed; nothing else in this
		// class reads it.
		getFamilyDetails();

		return view;
	}

	/**
	 * Fills the date field from the current calendar when the stored date is '-', and always
	 * rewrites the time field with the current time through updateTime.
	 */
	private void setTime() {
		Calendar calender = Calendar.getInstance();
		hour = calender.get(Calendar.HOUR_OF_DAY);
		minute = calender.get(Calendar.MINUTE);
		Day = calender.get(Calendar.DAY_OF_MONTH);
		Month = calender.get(Calendar.MONTH);
		Year = calender.get(Calendar.YEAR);
		String dat = Day + "-" + Month + "-" + Year;
		dat.replace("-", "/");
		if (mNextMeetingDate.equalsIgnoreCase("-"))
			mEditTextDate.setText(dat);
		updateTime(hour, minute);
	}

	// Shows a 24-hour time as 12-hour time with AM/PM
	private void updateTime(int hours, int mins) {
		String aTime;
		String timeSet = "";
		// Examples: 13 becomes 1 PM, 0 becomes 12 AM, 12 stays 12 PM and 9 stays 9 AM.
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes;
		// Pads single-digit minutes, so 14:05 is shown as 2:05 PM rather than 2:5 PM.
		if (mins < 10) {
			minutes = "0" + mins;
		} else {
			minutes = String.valueOf(mins);
		}
		aTime = hours + ":" + minutes + " " + timeSet;
		mEditTimePick.setText(aTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextmettingdate:
			mDatePickerDialog.show();
			break;
		case R.id.nextmettingtime:
			mTimePicker.show();
			break;
		case R.id.btnSubmit:
			// A fresh task is created on each tap because an AsyncTask instance can be executed
			// only once.
			new NextMeetTask().execute();
			break;
		}
	}

	// ///////////////*************************************PARSE XML*************************************///////////////

	public void parseXml(String xmlStr) {
		// Starts false, so an empty reply, a missing result element or an exception thrown before
		// that element all count as failure.
		updateResult = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			LangModel model = null;
			String text = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName is null for TEXT events, but it is only dereferenced in the tag
				// branches.
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("voterRemarkUpdateResult")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					// Keeps the latest text node, so at the matching end tag it holds that
					// element's content.
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase("voterRemarkUpdateResult")) {

						model.setResponse(text);
						Log.d("VOTER REMARK UPADATE RESULT", text);
						// Only the literal text true, in any letter case, counts as success.
						if (text.equalsIgnoreCase("true"))
							updateResult = true;
						else
							updateResult = false;
					}

					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses, separately for date and time, between the stored value and the current date or
	 * time.
	 */
	private void setDateTimeField() {
		if (mNextMeetingDate.equals("-") || mNextMeetingDate.equals(" ")) {
			Calendar newCalendar = Calendar.getInstance();
			newCalendar.set(newCalendar.get(Calendar.YEAR),
					newCalendar.get(Calendar.MONTH),
					newCalendar.get(Calendar.DAY_OF_MONTH));
			String date = mDateFormatter.format(newCalendar.getTime());
			date.replace("-", "/");
			mEditTextDate.setText(date);

		} else {
			mEditTextDate.setText(mNextMeetingDate);
		}

		if (mNextMeetingTime.equals("-") || mNextMeetingTime.equals(" ")) {
			Calendar mcurrentTime = Calendar.getInstance();

			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);

			updateTime(hour, minute);

		} else {
			mEditTimePick.setText(mNextMeetingTime);
		}

	}

	/**
	 * Builds the date picker, opened on today, and the time picker, opened on the current time;
	 * each writes its choice straight into its field.
	 */
	private void selectDateTimeField() {

		mEditTextDate.setOnClickListener(this);

		Calendar newCalendar = Calendar.getInstance();
		mDatePickerDialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						String date = mDateFormatter.format(newDate.getTime());
						date.replace("-", "/");
						mEditTextDate.setText(date);
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		Calendar mcurrentTime = Calendar.getInstance();

		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);

		mTimePicker = new TimePickerDialog(mContext,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker,
							int selectedHour, int selectedMinute) {
						updateTime(selectedHour, selectedMinute);
					}
				}, hour, minute, true);
		mTimePicker.setTitle("Select Time");

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Later calls translate the chosen label into the numeric code that is submitted.
		if (fisrttime) {

			// Yes maps to 5, Dicey to 3, Out of Station to 6, Yes Conveyance to 7, and anything
			// else (No) to 2.
			mStatus = (String) mArray.get(position);
			if (mStatus.equals("Yes")) {
				mKey = "5";
			} else if (mStatus.equals("Dicey")) {
				mKey = "3";
			} else if (mStatus.equals("Out of Station")) {
				mKey = "6";
			} else if (mStatus.equals("Yes Conveyance")) {
				mKey = "7";
			} else {
				mKey = "2";
			}
		} else {
			// First call maps the stored code to a position, and unknown codes land on No. Any
			// selection event this causes goes through the branch above. For example, status 3
			// selects position 2, which maps back to key 3.
			fisrttime = true;
			if (mStatus.equals("5")) {
				mSpinner.setSelection(0);
			} else if (mStatus.equals("3")) {
				mSpinner.setSelection(2);
			} else if (mStatus.equals("6")) {
				mSpinner.setSelection(3);
			} else if (mStatus.equals("7")) {
				mSpinner.setSelection(4);
			} else {
				mSpinner.setSelection(1);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Sends the edited fields behind a modal progress dialog and reports the outcome with a toast.
	 */
	class NextMeetTask extends AsyncTask<String, Void, String> {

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
			Log.d("USER_ID", PreferenceConnector.readString(mContext,
					"USER_ID", null));
			Log.d("VOTER_ID", mBundle.getString("VOTER_ID"));
			Log.d("EDIT_DATE", "" + mEditTextDate.getText().toString());
			Log.d("EDIT_TIME", "" + mEditTimePick.getText().toString());
			Log.d("REMARK", mEditRemark.getText().toString());
			Log.d("KEY", mKey);
			// Argument order: method name, user id from preferences, voter id from the arguments,
			// date text, time text, remark, status code.
			return webserviceCall.getResponseFromServer(
					"voterRemarkUpdate",
					PreferenceConnector.readString(mContext,
							"USER_ID", null),
					mBundle.getString("VOTER_ID"),
					mEditTextDate.getText().toString(),
					mEditTimePick.getText().toString(), mEditRemark.getText()
							.toString(), mKey);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			System.out.println(result);
			// Must run before the check below, since it is what sets updateResult.
			parseXml(result);
			if (updateResult) {
				Toast.makeText(mContext,
						getResources().getString(R.string.textUpdate_Success),
						Toast.LENGTH_SHORT).show();
				// The id of entry count-1 with INCLUSIVE pops the topmost entry, which returns to
				// the previous screen after a successful update.
				getFragmentManager().popBackStack(
						getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getId(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.textUpdate_Fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void getFamilyDetails() {
		FamilyDetailTask familyDetailTask = new FamilyDetailTask();
		familyDetailTask.execute();
	}

	/**
	 * Stores the text of each id element in a new LangModel and prints it.
	 */
	public void parseFamilyDetail(String xmlStr) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			LangModel model = null;
			String text = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("id")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("id")) {
						model.setResponse(text);
						System.out.println(text + "::::::::::::::::::::::::;text");
						System.out.println("model response: "
								+ model.getResponse());
					}
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests family member details and only closes its progress dialog when the reply arrives.
	 */
	class FamilyDetailTask extends AsyncTask<String, Void, String> {

		ProgressDialog mDialog;
		String response = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			response = "";
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Requesting to server .....");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			String aResponse;
			String cfId = "1";
			// The member id sent is the fixed value 1.
			aResponse = webserviceCall.getResponseFromServer("FamilyMembersDetails", cfId);
			Log.d("FAMILY DETAIL RESPONSE", aResponse);
			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

	}
}
