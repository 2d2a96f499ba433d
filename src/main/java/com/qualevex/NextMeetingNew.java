/*
 * Records the outcome of a meeting with a voter. On creation it reads the voter's saved status,
 * remark, next-meeting values and family id from the fragment arguments, then fetches the
 * voter-status and remark option lists from the web service into two spinners. On their first
 * selection the spinners restore the saved values. Date and time fields open picker dialogs. The
 * family button loads family members into a checklist dialog, and closing that dialog fills
 * memberIds. Submit needs that selection and a status key other than "-", then sends
 * voterRemarkUpdate and leaves the screen on a "true" reply.
 */
package com.qualevex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment whose fields are shared by the click handler, the spinner listeners and the inner
 * AsyncTasks. The tasks' onPostExecute and the listeners all run on the main thread, so these
 * fields are written there.
 */
public class NextMeetingNew extends Fragment implements OnClickListener {
	Bundle mBundle;
	/**
	 * Defaults only; getDataFromBudle overwrites the passed-in values from the arguments. mStatus
	 * and mRemark then track the text of the current spinner selection.
	 */
	String voterId, mRemark = "", mStatus = "", mNextMeetingTime = "",
			mNextMeetingDate = "", mCF_ID = "";
	TimePickerDialog mCurrentMeetingTimePicker;
	private Button mButtonFamilyDetails, mButtonSubmit;
	private Spinner mSpinnerVotorStatus, mVotorMeetingRemark;
	private EditText mEditCurrentMeetingDate, mEditCurrentMeetingTime,
			mEditRemark;
	private EditText mVotorNextMeetingDate, mVotorNextMeetingTime;
	String mCurrentMeetingDate, mCurrentMeetingTime;
	LangModel mRemarkedUserData;
	private Context mContext;
	private DatePickerDialog mCuurentMeetingDatePicker, mVotorMeetingDatePicker;
	private SimpleDateFormat mDateFormatter;
	TimePickerDialog mVotorMeetingTimePicker;

	private int hour;
	private int minute;
	private int Year;
	private int Month;
	private int Day;

	static final int TIME_DIALOG_ID = 1111;
	/**
	 * First-callback flags for the status and remark spinners. The first onItemSelected after an
	 * adapter is set restores the saved value instead of taking the spinner's position.
	 */
	boolean fisrttime = false, mRemarkTime = false;
	/**
	 * mArrayVotorStatus and mArrayVotorRemark are built from voterStatusList and remarkStatusList
	 * in the same order. A spinner position indexes both the text list and its StatusItems list.
	 */
	ArrayList<String> mArrayVotorStatus, mArrayVotorRemark, mArrayFillStatus;
	ArrayList<StatusItems> voterStatusList, remarkStatusList;
	ArrayList<FamilyItems> list;
	FamilyDetailAdapter mAdapter;
	String mKey, mRemarkKey;
	/**
	 * Comma-joined ids of the checked family members, sent by NextMeetTask. It is reassigned by
	 * joinMemberIds each time the family dialog closes.
	 */
	StringBuilder memberIds;
	String joinedMemberIds;
	boolean updateResult = false;
	LinearLayout mVotorremarklatout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nextmeeting_new, container, false);
		mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		mContext = getActivity();
		// Must run before the next line, which copies the status text just read from the
		// arguments.
		getDataFromBudle();
		// mKey starts as the status text. A saved status of "-" therefore blocks submit until the
		// status spinner's first callback replaces mKey with a real id.
		mKey = mStatus;
		mRemarkKey = "";
		// mContext is set just above because initialise starts tasks and builds dialogs that use
		// it.
		initialise(view);
		return view;

	}

	/**
	 * <p>
	 * get data from last screen</p>
	 */
	private void getDataFromBudle() {
		mBundle = getArguments();
		Log.d("REMARK CLASS BUNDLE", "" + mBundle);
		mRemarkedUserData = (LangModel) mBundle.getParcelable("REMARKED_USERDATA");
		voterId = mBundle.getString("VOTER_ID");
		mRemark = mBundle.getString("Remark");
		mStatus = mBundle.getString("Status");
		mCF_ID = mBundle.getString("CF_ID");
		mNextMeetingTime = mBundle.getString("NextMeetingTime");
		mNextMeetingDate = mBundle.getString("NextMeetingDate");
		Log.d("mNextMeetingTime", mNextMeetingTime);
		Log.d("mNextMeetingDate", mNextMeetingDate);
		Log.d("mStatus", mStatus);
		Log.d("mRemark", mRemark);
		Log.d("mCF_ID", mCF_ID);
	}

	private void initialise(View view) {
		mVotorremarklatout = (LinearLayout) view
				.findViewById(R.id.votor_remark_linear);
		mEditRemark = (EditText) view.findViewById(R.id.editRemark);
		mEditCurrentMeetingDate = (EditText) view
				.findViewById(R.id.currentmeetingdate);
		mEditCurrentMeetingTime = (EditText) view
				.findViewById(R.id.currentmeetingtime);
		mVotorNextMeetingDate = (EditText) view
				.findViewById(R.id.votornextmeetingdate);
		mVotorNextMeetingTime = (EditText) view
				.findViewById(R.id.votornextmeetingtime);
		mButtonSubmit = (Button) view.findViewById(R.id.btnSubmit);
		mButtonFamilyDetails = (Button) view.findViewById(R.id.BtnFamilyDetail);
		mSpinnerVotorStatus = (Spinner) view
				.findViewById(R.id.spinner_votor_status);
		mVotorMeetingRemark = (Spinner) view
				.findViewById(R.id.spinner_votor_meeting_remark);
		// have to set the spinner data from web service
		new VoterStatusDetail().execute();
		new RemarkStatusDetail().execute();

		mSpinnerVotorStatus.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The first callback after the adapter is set restores the saved status.
						// Example: a saved "Met" equal, ignoring case, to entry 2 calls
						// setSelection(2) and takes entry 2's id; the callback that selection
						// raises then sets mStatus from position 2. With no match, the spinner
						// stays at 0 and mKey keeps the status text.
						if (fisrttime) {
							mStatus = mArrayVotorStatus.get(position);
							mKey = voterStatusList.get(position).getId();
							Log.d("VOTER STATUS ON SELECTION", mStatus);
							Log.d("VOTER KEY ON SELECTION", mKey);
						} else {
							fisrttime = true;
							Log.d("VOTER STATUS ON FIRST TIME", mStatus);
							// "-" marks a voter with no saved status, so the first entry and its
							// id become the defaults.
							if (mStatus.equals("-")) {
								mSpinnerVotorStatus.setSelection(0);
								mStatus = voterStatusList.get(0).getStatus();
								mKey = voterStatusList.get(0).getId();
							} else {
								for (int i = 0; i < voterStatusList.size(); i++) {
									if (mStatus
											.equalsIgnoreCase(voterStatusList
													.get(i).getStatus())) {
										mSpinnerVotorStatus.setSelection(i);
										mKey = voterStatusList.get(i).getId();
										break;
									}
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		mVotorMeetingRemark
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					

					@Override
					public void onItemSelected(AdapterView<?> adapter, View view,
							int position, long id) {

						// After the first callback, each pick updates the remark text and key. A
						// remark equal to "Other", in any case, shows the free-text layout; any
						// other remark hides it.
						if (mRemarkTime) {
							mRemark = mArrayVotorRemark.get(position);
							mRemarkKey = remarkStatusList.get(position).getId();
							Log.d("REMARK STATUS ON SELECTION", mRemark);
							Log.d("REMARK KEY ON SELECTION", mRemarkKey);
							if (mRemark.equalsIgnoreCase("Other")) {
								mVotorremarklatout.setVisibility(View.VISIBLE);
							} else {
								mVotorremarklatout.setVisibility(View.GONE);
							}
						} else {
							mRemarkTime = true;
							// A saved remark of "-" falls back to the first remark entry and its
							// id.
							if (mRemark.equals("-")) {
								mVotorMeetingRemark.setSelection(0);
								mRemark = remarkStatusList.get(0).getStatus();
								mRemarkKey = remarkStatusList.get(0).getId();
							} else {
								// Each entry checked before a match selects the last entry, takes
								// its id and copies the saved remark into the free-text field,
								// which it makes visible. A later match moves the selection to
								// that entry's index and id. If nothing matches, the saved remark
								// stays as typed text under the last entry.
								for (int i = 0; i < remarkStatusList.size(); i++) {
									if (mRemark
											.equalsIgnoreCase(remarkStatusList
													.get(i).getStatus())) {
										mVotorMeetingRemark.setSelection(i);
										mRemarkKey = remarkStatusList.get(i)
												.getId();
										break;
									} else {
										mVotorremarklatout
												.setVisibility(View.VISIBLE);
										mEditRemark.setText(mRemark);
										mVotorMeetingRemark
												.setSelection(remarkStatusList
														.size() - 1);
										mRemarkKey = remarkStatusList
												.get(remarkStatusList.size() - 1)
												.getId();
									}
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Sets hour and minute from the clock; selectDateTimeField below reads them as the time
		// pickers' starting values, so this call must come first.
		setDateTimeField();
		mEditCurrentMeetingDate.setOnClickListener(this);
		mEditCurrentMeetingTime.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mButtonFamilyDetails.setOnClickListener(this);
		// Not focusable, so a tap reaches onClick and opens a picker instead of the keyboard.
		mEditCurrentMeetingDate.setFocusable(false);
		mEditCurrentMeetingTime.setFocusable(false);

		mVotorNextMeetingDate.setOnClickListener(this);
		mVotorNextMeetingTime.setOnClickListener(this);
		mVotorNextMeetingDate.setFocusable(false);
		mVotorNextMeetingTime.setFocusable(false);
		// Builds all four picker dialogs once; onClick only shows them.
		selectDateTimeField();

		// Starts empty, so submit is refused until the family dialog has been closed with at least
		// one member checked.
		memberIds = new StringBuilder();

	}

	/**
	 * Turns a 24-hour clock value into 12-hour text for the current-meeting field. Examples:
	 * (13,5) gives "1:05 PM", (0,30) gives "12:30 AM", (12,0) gives "12:00 PM" and (9,45) gives
	 * "9:45 AM". Minutes below 10 get a leading zero; hours do not.
	 */
	private void updateTime(int hours, int mins) {

		String timeSet = "";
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
		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String aTime = hours + ":" + minutes + " " + timeSet;

		mEditCurrentMeetingTime.setText(aTime);
	}

	/**
	 * Same conversion and target field as updateTime, called from the current-meeting time
	 * picker's callback.
	 */
	private void updateCurrentMeetingTime(int hours, int mins) {

		String timeSet = "";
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
		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String aTime = hours + ":" + minutes + " " + timeSet;

		mEditCurrentMeetingTime.setText(aTime);
	}

	/**
	 * Same 12-hour conversion, written into the next-meeting time field. That field's text is sent
	 * as is by NextMeetTask.
	 */
	private void updateNextMeetingTime(int hours, int mins) {

		String timeSet = "";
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
		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String aTime = hours + ":" + minutes + " " + timeSet;

		mVotorNextMeetingTime.setText(aTime);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view. The fragment is the click listener for the two
		// buttons and the four date and time fields.
		switch (v.getId()) {
		case R.id.BtnFamilyDetail:
			getFamilyStatus();
			break;
		case R.id.btnSubmit:
			String mcurrentMeetingDate = mEditCurrentMeetingDate.getText()
					.toString();
			String mcurrentMeetingTime = mEditCurrentMeetingTime.getText()
					.toString();
			String mVotorstatus = String.valueOf(mSpinnerVotorStatus.getSelectedItem());
			// An empty next-meeting field leaves these locals at "".
			String mNextMeetingDate = "";
			String mNextMeetingTime = "";
			if (mVotorNextMeetingDate.getText().toString().length() != 0)
				mNextMeetingDate = mVotorNextMeetingDate.getText().toString();
			if (mVotorNextMeetingTime.getText().toString().length() != 0)
				mNextMeetingTime = mVotorNextMeetingTime.getText().toString();
			if (mRemark.equalsIgnoreCase("-Select-")) {
				Toast.makeText(mContext,
						"Please Select At Least one Remark", Toast.LENGTH_SHORT)
						.show();
			} else if (mRemark.equalsIgnoreCase("")) {
				Toast.makeText(mContext, "Unable to update Remark",
						Toast.LENGTH_SHORT).show();
			} else if (mRemarkKey.equalsIgnoreCase("6")) {
				// When the selected remark's key is "6", the text typed in the free-text field
				// replaces mRemark as the remark sent to the server.
				mRemark = mEditRemark.getText().toString();
			}
			// memberIds is empty until the family dialog is closed with at least one member
			// checked.
			if (!memberIds.toString().equals("")) {
				// "-" means no real status id has been chosen yet; any other key lets the update
				// task start.
				if (!mKey.equals("-")) {
					new NextMeetTask().execute();
				} else {
					Toast.makeText(mContext, "Please Select voter status.",
							Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(
						mContext,
						"Please select atleast one from family members list.",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.currentmeetingdate:
			mCuurentMeetingDatePicker.show();
			break;
		case R.id.currentmeetingtime:
			mCurrentMeetingTimePicker.show();
			break;
		case R.id.votornextmeetingdate:
			mVotorMeetingDatePicker.show();
			break;
		case R.id.votornextmeetingtime:
			mVotorMeetingTimePicker.show();

			break;

		default:
			break;
		}
	}

	/**
	 * Parses the reply from voterRemarkUpdate. updateResult becomes true only when the result
	 * element's text equals "true" in any case. It is cleared first, so a missing element or a
	 * parse that throws leaves it false.
	 */
	public void parseXml(String xmlStr) {
		updateResult = false;

		try {
			// A new factory and parser per call; the reply string is read through a StringReader.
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
					// Element names are matched with SplashActivity.PREFIX in front of the local
					// name, ignoring case.
					if (name.equalsIgnoreCase(SplashActivity.PREFIX + "voterRemarkUpdateResult")) {
						model = new LangModel();
					}
					break;
				case XmlPullParser.TEXT:
					// Keeps the most recent text event, so at the result element's end tag it
					// holds that element's content.
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX + "voterRemarkUpdateResult")) {
						model.setResponse(text);
						Log.d("VOTER REMARK UPADATE RESULT", text);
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

	private void setDateTimeField() {
		// Fills the current-meeting date with today in dd/MM/yyyy form. Calendar months count from
		// 0, while the formatter prints them from 1, so day 5 of month index 2 prints "05/03/"
		// followed by the year.
		Calendar newCalendar = Calendar.getInstance();
		newCalendar.set(newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		String date = mDateFormatter.format(newCalendar.getTime());
		date.replace("-", "/");
		mEditCurrentMeetingDate.setText(date);

		Calendar mcurrentTime = Calendar.getInstance();
		// HOUR_OF_DAY gives 0–23, which is the range updateTime expects.
		hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		minute = mcurrentTime.get(Calendar.MINUTE);
		updateTime(hour, minute);

	}

	private void selectDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		// Opens at the clock time read in setDateTimeField. The last argument selects a 24-hour
		// picker, while the field shows the 12-hour text made by updateCurrentMeetingTime.
		mCurrentMeetingTimePicker = new TimePickerDialog(mContext,
				new TimePickerDialog.OnTimeSetListener() {

					public void onTimeSet(TimePicker timePicker,
							int selectedHour, int selectedMinute) {

						updateCurrentMeetingTime(selectedHour, selectedMinute);

					}
				}, hour, minute, true);// Yes 24 hour time
		mCurrentMeetingTimePicker.setTitle("Select Time");

		// Opens on today. The chosen zero-based monthOfYear goes straight into Calendar.set, which
		// uses the same numbering, then into the dd/MM/yyyy formatter.
		mCuurentMeetingDatePicker = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						String currentdate = mDateFormatter.format(newDate
								.getTime());
						currentdate.replace("-", "/");
						mEditCurrentMeetingDate.setText(currentdate);
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		// Same as the current-meeting date picker, but writes into the next-meeting date field.
		mVotorMeetingDatePicker = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						String date = mDateFormatter.format(newDate.getTime());
						date.replace("-", "/");
						mVotorNextMeetingDate.setText(date);
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		// Starts at the same clock time as the current-meeting picker and writes through
		// updateNextMeetingTime.
		mVotorMeetingTimePicker = new TimePickerDialog(mContext,
				new TimePickerDialog.OnTimeSetListener() {

					public void onTimeSet(TimePicker timePicker,
							int selectedHour, int selectedMinute) {

						updateNextMeetingTime(selectedHour, selectedMinute);

					}
				}, hour, minute, true);// Yes 24 hour time
		mVotorMeetingTimePicker.setTitle("Select Time");

	}

	/**
	 * Starts a new fetch on each tap. The list and adapter are rebuilt, so checks from an earlier
	 * dialog are not carried over.
	 */
	private void getFamilyStatus() {
		new FamilyDetailTask().execute();
	}

	/**
	 * Fetches the family members for mCF_ID, fills the list field and opens the checklist dialog,
	 * showing a non-cancelable progress dialog meanwhile.
	 */
	class FamilyDetailTask extends AsyncTask<String, Void, String> {
		String response = "";
		ProgressDialog mDialog;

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
			Log.d("mCF_ID", mCF_ID);
			String aResponse = webserviceCall.getResponseFromServer(
					"FamilyMembersDetails", mCF_ID);
			Log.d("FAMILY DETAIL RESPONSE", aResponse);
			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Replaces the list field with the members parsed from the reply.
			parseFamilyDetail(result);
			if (list.size() > 0) {
				mAdapter = new FamilyDetailAdapter(mContext, list, "R");
				openDialog(mAdapter);
			} else {
				// An empty reply still yields a one-row dialog built from the voter passed in as
				// REMARKED_USERDATA. That way there is always a member that can be checked.
				FamilyItems model = new FamilyItems();
				model.setId(mRemarkedUserData.getId());
				model.setSno(mRemarkedUserData.getSNo());
				model.setCfNo(mRemarkedUserData.getCfNo());
				model.setVoterName(mRemarkedUserData.getName());
				model.setFamilyMemberId(mRemarkedUserData.getFamilyMemberId());
				model.setMemberNo(mRemarkedUserData.getMemberNo());
				model.setMemForMNO(mRemarkedUserData.getMemForMNO());
				list.add(model);
				mAdapter = new FamilyDetailAdapter(mContext, list, "R");
				openDialog(mAdapter);
			}
		}
	}

	/**
	 * Builds one FamilyItems per FamilyMembersDetails element. Each child end tag (id, sno,
	 * VoterName, cfno, FamilyMemberID, memformno, member_no) stores the last text seen into the
	 * open item. The parent's end tag adds that item to the list. Tag names match ignoring case;
	 * errors are printed and whatever was parsed so far stays in the list.
	 */
	public void parseFamilyDetail(String xmlStr) {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			int event = parser.getEventType();
			FamilyItems model = null;
			list = new ArrayList<FamilyItems>();
			String text = "";
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("FamilyMembersDetails")) {
						model = new FamilyItems();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("id")) {
						model.setId(text);
						System.out.println("id: " + text);
					} else if (name.equalsIgnoreCase("sno")) {
						model.setSno(text);
					} else if (name.equalsIgnoreCase("VoterName")) {
						model.setVoterName(text);
					} else if (name.equalsIgnoreCase("cfno")) {
						model.setCfNo(text);
					} else if (name.equalsIgnoreCase("FamilyMemberID")) {
						model.setFamilyMemberId(text);
					} else if (name.equalsIgnoreCase("memformno")) {
						model.setMemForMNO(text);
					} else if (name.equalsIgnoreCase("member_no")) {
						model.setMemberNo(text);
					} else if (name.equalsIgnoreCase("FamilyMembersDetails")) {
						list.add(model);
						model = null;
					}
					// Cleared after every end tag, so the text read for one element is not reused
					// at the next end tag unless new text arrives.
					text = "";
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openDialog(final FamilyDetailAdapter adapter) {
		// The dialog cannot be cancelled by back or an outside touch. The button is the only way
		// to close it, and it is also the only path that updates memberIds.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.familydetail_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Sizes the dialog from the activity's decor view. Example: an 1080×1920 decor gives
		// 864×1440 (80% of the width, 75% of the height).
		dialog.getWindow()
				.setLayout(
						(int) (((Activity) mContext).getWindow()
								.peekDecorView().getWidth() * 0.8f),
						(int) (((Activity) mContext).getWindow()
								.peekDecorView().getHeight() * 0.75f));

		ListView lvMain = (ListView) dialog.findViewById(R.id.listView1);
		lvMain.setAdapter(adapter);

		TextView norecord = (TextView) dialog.findViewById(R.id.norecord);
		// The "no record" label stays hidden, because the list always holds at least one row.
		norecord.setVisibility(View.GONE);

		Button button = (Button) dialog.findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Picking replaces memberIds. Closing the dialog with nothing checked
				// therefore clears any earlier selection.
				joinedMemberIds = joinMemberIds(getMemberIdList(adapter));
 
			}
		});
		dialog.show();
	}

	/**
	 * Walks the adapter's item list in order and collects the id of each checked member. No
	 * members checked gives an empty list.
	 */
	private ArrayList<String> getMemberIdList(FamilyDetailAdapter adapter) {
		ArrayList<String> idList = new ArrayList<String>();
		for (FamilyItems member : adapter.getCheckGroupName()) {
			if (member.ismIsCheck()) {
				idList.add(member.getId());
			}
		}
		return idList;
	}

	/**
	 * Joins the ids with commas and no trailing comma, storing the result in memberIds. Example:
	 * ["12","15","20"] gives "12,15,20"; an empty list gives "". The input list is cleared
	 * afterwards.
	 */
	private String joinMemberIds(ArrayList<String> memberIdList) {
		memberIds = new StringBuilder();
		Iterator<String> iterator = memberIdList.iterator();
		while (iterator.hasNext()) {
			memberIds.append(iterator.next()).append(
					(iterator.hasNext()) ? "," : "");
		}
		memberIdList.clear();
		Log.d("memberIds", memberIds.toString());

		return (memberIds.toString().length() != 0) ? memberIds
				.toString() : "";
	}

	/**
	 * Rebuilds remarkStatusList from StatusMasterOther elements, taking each one's id and Staus
	 * child (the tag name as it appears in the reply). A new list is made on each call, before the
	 * loop starts.
	 */
	public void parseRemarkStatus(String xmlStr) {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			int event = parser.getEventType();
			StatusItems model = null;
			String text = "";
			remarkStatusList = new ArrayList<StatusItems>();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("StatusMasterOther")) {
						model = new StatusItems();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("id")) {
						model.setId(text);
						System.out.println("id: " + text);
					} else if (name.equalsIgnoreCase("Staus")) {
						model.setStatus(text);
						System.out.println("Status: " + text);
					} else if (name.equalsIgnoreCase("StatusMasterOther")) {
						remarkStatusList.add(model);
						model = null;
					}
					text = "";
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing as parseRemarkStatus, but for StatusMaster elements into voterStatusList. The
	 * spinner positions later index this list directly.
	 */
	public void parseVoterStatus(String xmlStr) {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			int event = parser.getEventType();
			StatusItems model = null;
			String text = "";
			voterStatusList = new ArrayList<StatusItems>();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("StatusMaster")) {
						model = new StatusItems();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("id")) {
						model.setId(text);
						System.out.println("id: " + text);
					} else if (name.equalsIgnoreCase("Staus")) {
						model.setStatus(text);
						System.out.println("Status: " + text);
					} else if (name.equalsIgnoreCase("StatusMaster")) {
						voterStatusList.add(model);
						model = null;
					}
					text = "";
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the remark options and sets them on the remark spinner. Setting the adapter raises the
	 * spinner's first-time callback, which restores the saved remark.
	 */
	private class RemarkStatusDetail extends AsyncTask<String, Void, String> {
		String response = "";
		ProgressDialog mDialog;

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
			String aResponse = webserviceCall.getResponseFromServer(
					"StatusMasterOtherDetails");
			Log.d("REMARK STATUS DETAIL RESPONSE", aResponse);
			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			parseRemarkStatus(result);
			// Builds the display strings in the same order as remarkStatusList, so positions line
			// up between the two. With no entries the spinner gets no adapter and only a toast
			// appears.
			if (remarkStatusList.size() > 0) {
				mArrayVotorRemark = new ArrayList<String>();
				for (int i = 0; i < remarkStatusList.size(); i++) {
					mArrayVotorRemark.add(remarkStatusList.get(i).getStatus());

				}
				ArrayAdapter<String> adaptervotorremark = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_list_item_1,
						mArrayVotorRemark);
				mVotorMeetingRemark.setAdapter(adaptervotorremark);
			} else {
				Toast.makeText(mContext, "No Remark Status Record Found",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Loads the voter-status options into the status spinner in the same way, which starts the
	 * status spinner's first-time restore.
	 */
	private class VoterStatusDetail extends AsyncTask<String, Void, String> {
		String response = "";
		ProgressDialog mDialog;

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
			String aResponse = webserviceCall.getResponseFromServer(
					"StatusMasterDetails");
			Log.d("VOTER STATUS RESPONSE", aResponse);
			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			parseVoterStatus(result);
			// An empty status list shows a toast and leaves the spinner without an adapter, so no
			// status key is resolved from it.
			if (voterStatusList.size() > 0) {
				mArrayVotorStatus = new ArrayList<String>();
				for (int i = 0; i < voterStatusList.size(); i++) {
					mArrayVotorStatus
							.add(voterStatusList.get(i).getStatus());
				}
				ArrayAdapter<String> adaptervotorstatus = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_list_item_1,
						mArrayVotorStatus);
				mSpinnerVotorStatus.setAdapter(adaptervotorstatus);
			} else {
				Toast.makeText(mContext, "No Voter Status Record Found",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the update. It reads the user id from preferences, the joined member ids, the four
	 * date and time field texts (the next-meeting ones may be ""), mRemark and the status key
	 * mKey, then parses the reply on the main thread.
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
			Log.d("USER_ID",
					PreferenceConnector.readString(mContext, "USER_ID", null));
			Log.d("IDs", memberIds.toString());
			Log.d("NEXT_DATE", mVotorNextMeetingDate.getText().toString());
			Log.d("NEXT_TIME", mVotorNextMeetingTime.getText().toString());
			Log.d("CURRENT_DATE", mEditCurrentMeetingDate.getText().toString());
			Log.d("CURRENT_TIME", mEditCurrentMeetingTime.getText().toString());
			Log.d("REMARK", mRemark);
			Log.d("REMARK KEY ", mRemarkKey);
			Log.d("STATUS", mStatus);
			Log.d("STATUS KEY", mKey);
			return webserviceCall.getResponseFromServer(
					"voterRemarkUpdate",
					PreferenceConnector.readString(mContext, "USER_ID", null),
					memberIds.toString(),
					mEditCurrentMeetingDate.getText().toString(),
					mEditCurrentMeetingTime.getText().toString(),
					mVotorNextMeetingDate.getText().toString(),
					mVotorNextMeetingTime.getText().toString(), mRemark,
					mKey);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			System.out.println(result);
			// parseXml resets and sets updateResult, which is read on the very next line.
			parseXml(result);
			if (updateResult) {
				Toast.makeText(mContext,
						getResources().getString(R.string.textUpdate_Success),
						Toast.LENGTH_SHORT).show();
				// Pops the topmost back-stack entry, by its id, inclusively, which leaves this screen
				// once the update succeeds.
				getFragmentManager().popBackStack( 
						getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getId(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				// On failure the screen stays open with its inputs, so the user can submit again.
				Toast.makeText(mContext,
						getResources().getString(R.string.textUpdate_Fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
