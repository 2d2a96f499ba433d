/*
 * Runs a login screen that sends the typed username, password and the device id to a server off
 * the main thread, then copies the XML reply into preferences. A button click checks the fields
 * and calls loginWork, which saves the context in loginContext before RegisterTask starts. The
 * task shows a progress dialog, calls the web service, clears USER_ID, runs parseXml on the reply
 * and reads USER_ID back to pick invalid user, unauthorised device or opening MainActivity. A
 * separate disconnect timer is restarted on every touch and on resume, and is stopped in onStop.
 */
package com.qualevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Register extends Activity implements OnEditorActionListener {

	private EditText userEditText, passEditText;
	private Button loginButton;
	private String userName, userPass;
	private Context context;
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;

	/**
	 * Set by loginWork before each RegisterTask starts; the task's dialog, the preference writes
	 * in parseXml and the final startActivity all go through it, so loginWork must run first.
	 */
	private Context loginContext;
	String TAG = "Register.java";
	String deviceId;
	String mDirectoryListType = "";
	/**
	 * Starts true for each new instance, so the first onCreate always resets ListType to an empty
	 * string; only a later onCreate on the same instance reads the stored value.
	 */
	boolean firstTime = true;
	/**
	 * Replaced with a new empty list at the start of each parse.
	 */
	List<LangModel> list;

	/**
	 * Milliseconds, since it is passed to postDelayed: 5000 means the callback runs after 5
	 * seconds without interaction.
	 */
	public static final long DISCONNECT_TIMEOUT = 5000;

	@SuppressLint("HandlerLeak")
	private Handler disconnectHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	private Runnable disconnectCallback = new Runnable() {
		@Override
		public void run() {
			System.out.println("disconnect+::::::::::::::");
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Relaxes the main thread's StrictMode policy on API levels above Gingerbread so disk or
		// network work on it is not reported.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			ThreadPolicy policy = new ThreadPolicy.Builder().permitAll()
					.build();
			StrictMode.setThreadPolicy(policy);
		}

		context = this;
		// Resets both flags on every creation, so values from an earlier login stay false unless
		// the next reply sets them again.
		PreferenceConnector.writeBoolean(context, "LastMeeting", false);
		PreferenceConnector.writeBoolean(context, "Status", false);
		if (firstTime) {
			mDirectoryListType = "";
			PreferenceConnector.writeString(context, "ListType",
					mDirectoryListType);
			firstTime = false;
		} else
			mDirectoryListType = PreferenceConnector.readString(context,
					"ListType", "");
		deviceId = Utility.getDeviceID(context);
		userEditText = (EditText) findViewById(R.id.UsernameEdit);
		passEditText = (EditText) findViewById(R.id.PasswordEdit);

		userEditText.setText("");
		passEditText.setText("");

		// Lets the keyboard's Done or Enter submit the form through onEditorAction.
		passEditText.setOnEditorActionListener(this);

		loginButton = (Button) findViewById(R.id.LoginButton);
		radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);

		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = userEditText.getText().toString();
				userPass = passEditText.getText().toString();

				if (TextUtils.isEmpty(userName))
					Toast.makeText(context, "Please input username", 100)
							.show();
				else if (TextUtils.isEmpty(userPass))
					Toast.makeText(context, "Please input password", 100)
							.show();
				else
					loginWork(userName, userPass, deviceId, context);

			}
		});

	}

	/**
	 * The arguments are passed in the order username, password, deviceId, which doInBackground
	 * reads as params[0], params[1] and params[2].
	 */
	public void loginWork(String username, String password, String deviceId,
			Context context) {
		loginContext = context;
		new RegisterTask().execute(username, password, deviceId);
	}

	// Stores the fields of the login response in the preferences.
	public void parseXml(String xml) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			// lang is created only at a login start tag, so an id end tag with no login element
			// before it hits a null lang and the exception goes to the catch below.
			LangModel lang = null;
			int eventType = xpp.getEventType();
			list = new ArrayList<LangModel>();

			// Reset to "" at every start tag, so an empty element such as <Password></Password>
			// stores "" rather than the text of the element before it.
			String text = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					text = "";
					if (name.equalsIgnoreCase("login")) {
						lang = new LangModel();
					} 
					break;

				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;

				// Tags match case-insensitively, and some go to other keys: VoterStatus goes to
				// Status, ElectionName to CompaignName, VName to VolunteerName, Status to
				// StatusPagination. Boolean.valueOf gives true only for "true" in any case, and
				// false for anything else, including null.
				case XmlPullParser.END_TAG:

					// USER_ID is what onPostExecute reads back to decide the outcome.
					if (name.equalsIgnoreCase("id")) {
						lang.setResponse(text);
						System.out.println(text + "::::::::::::::::::::::::;"
								+ "text");
						System.out.println("model response: "
								+ lang.getResponse());
						PreferenceConnector.writeString(loginContext,
								"USER_ID", text);
					} else if (name.equalsIgnoreCase("VoterStatus"))
						PreferenceConnector.writeBoolean(loginContext,
								"Status", Boolean.valueOf(text));
					else if (name.equalsIgnoreCase("LastMeeting"))
						PreferenceConnector.writeBoolean(loginContext,
								"LastMeeting", Boolean.valueOf(text));
					else if (name.equalsIgnoreCase("ElectionName"))
						PreferenceConnector.writeString(loginContext,
								"CompaignName", text);
					else if (name.equalsIgnoreCase("VName"))
						PreferenceConnector.writeString(loginContext,
								"VolunteerName", text);
					else if (name.equalsIgnoreCase("prefix")) {
						// Kept in a static field, not in preferences, so it is not written to
						// storage by this code.
						SplashActivity.PREFIX = text;
						System.out.println();
					} else if (name.equalsIgnoreCase("Status")) {
						PreferenceConnector.writeString(loginContext,
								"StatusPagination", text);
					}

					else if (name.equalsIgnoreCase("ElectionNameID")) {
						PreferenceConnector.writeString(loginContext,
								"ElectionNameID", text);
					}

					else if (name.equalsIgnoreCase("MacAddress")) {
						PreferenceConnector.writeString(loginContext,
								"MacAddress", text);
					} else if (name.equalsIgnoreCase("Password")) {
						PreferenceConnector.writeString(loginContext,
								"Password", text);
					} else if (name.equalsIgnoreCase("LoginId")) {
						PreferenceConnector.writeString(loginContext,
								"LoginId", text);
					} else if (name.equalsIgnoreCase("WebRight")) {
						PreferenceConnector.writeString(loginContext,
								"WebRight", text);
					} else if (name.equalsIgnoreCase("VotingDayserachCol")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayserachCol", text);
					} else if (name.equalsIgnoreCase("VotingDayCenter")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayCenter", text);
					} else if (name.equalsIgnoreCase("VotingDayRoom")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayRoom", text);
					} else if (name.equalsIgnoreCase("VotingDayRight")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayRight", text);
					} else if (name.equalsIgnoreCase("VotingDayReferance")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayReferance", text);
					} else if (name.equalsIgnoreCase("VotingDayVotingSts")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayVotingSts", text);
					} else if (name.equalsIgnoreCase("VotingDayStatus")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayStatus", text);
					} else if (name.equalsIgnoreCase("VotingDayChokari")) {
						PreferenceConnector.writeString(loginContext,
								"VotingDayChokari", text);
					} else if (name.equalsIgnoreCase("CampaningRight")) {
						PreferenceConnector.writeString(loginContext,
								"CampaningRight", text);
					} else if (name.equalsIgnoreCase("AppDetailsButton")) {
						PreferenceConnector.writeString(loginContext,
								"AppDetailsButton", text);
					} else if (name.equalsIgnoreCase("AppReferButton")) {
						PreferenceConnector.writeString(loginContext,
								"AppReferButton", text);
					} else if (name.equalsIgnoreCase("AppRemarkButton")) {
						PreferenceConnector.writeString(loginContext,
								"AppRemarkButton", text);
					} else if (name.equalsIgnoreCase("AppFamilyButton")) {
						PreferenceConnector.writeString(loginContext,
								"AppFamilyButton", text);
					} else if (name.equalsIgnoreCase("VoterID")) {
						PreferenceConnector.writeString(loginContext,
								"VoterID", text);
						Log.d("VOTER_ID.........", text);
					} else if (name.equalsIgnoreCase("StatusAllData")) {
						PreferenceConnector.writeString(loginContext,
								"StatusAllData", text);
					} else if (name
							.equalsIgnoreCase("AppVolunteerAddRefButton")) {
						PreferenceConnector.writeString(loginContext,
								"AppVolunteerAddRefButton", text);
					}

					break;
				default:
					break;
				}
				// Advances to the next event; the loop ends when END_DOCUMENT is returned.
				eventType = xpp.next();
			}
			Log.d("REGISTER PARSING..................",
					"REGISTER PARSING...............");
		}

		catch (Exception e) {
			// A null reply also lands here, because StringReader throws on a null string; USER_ID
			// then reads back as "" and the user sees Invalid User.
			e.printStackTrace();
			// a reply that fails to parse is no login, whatever it stored before failing
			PreferenceConnector.writeString(loginContext, "USER_ID", "");
		}
	}

	/**
	 * Walks the reply with the same pull loop as parseXml; text and lang stay in locals, and list
	 * is replaced with a new empty list.
	 */
	public void parseAdminXml(String xml) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			LangModel lang = null;
			int eventType = xpp.getEventType();
			list = new ArrayList<LangModel>();

			String text = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("CategoryList")) {
						lang = new LangModel();
					} 
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase("gestionLoginResponse")) {
					}

					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removing before posting keeps at most one pending callback, so each interaction moves the
	 * deadline to 5 seconds after it.
	 */
	public void resetDisconnectTimer() {
		System.out.println("called:::::");
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
	}
 
	/**
	 * Called from onStop so the callback does not fire while the screen is not visible.
	 */
	public void stopDisconnectTimer() {
		disconnectHandler.removeCallbacks(disconnectCallback);
	}
 
	@Override
	public void onUserInteraction() {
		resetDisconnectTimer();
	}
 
	@Override
	public void onResume() {
		super.onResume();
		resetDisconnectTimer();
	}
 
	@Override
	public void onStop() {
		super.onStop();
		stopDisconnectTimer();
	}

	/**
	 * Takes username, password and device id as string params and returns the raw XML reply as a
	 * string.
	 */
	class RegisterTask extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;
		String response = "";
		String uesrnameEnterd = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = "";
			// Built on loginContext and not cancelable, so the user cannot resubmit while the
			// request runs; onPostExecute dismisses it.
			mDialog = new ProgressDialog(loginContext);
			mDialog.setMessage("Requesting to server .....");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; "loginwithmac" is passed along with the three values in
			// the order loginWork gave them.
			WebserviceCall webserviceCall = new WebserviceCall();

			uesrnameEnterd = params[0];
			Log.d("DEVICE_ID", String.valueOf(params[2]));
			return webserviceCall.getResponseFromServer(
					"loginwithmac", params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mDialog.isShowing())
				mDialog.dismiss();
			// The response carries the password, so only its length is logged.
			Log.d("REGISTER ACTIVITY RESPONSE....", "length: "
					+ (result == null ? 0 : result.length()));
			// Clearing first means a reply with no id element reads back as "" and counts as an
			// invalid user, not as the previous login's id.
			PreferenceConnector.writeString(loginContext, "USER_ID", "");
			parseXml(result);
			response = PreferenceConnector.readString(loginContext, "USER_ID",
					"");

			System.out.println("response: " + response);
			// Outcomes: "" gives Invalid User, "-1" gives Unauthorised Device, and any other
			// value, for example "42", is sent to MainActivity as the userId extra.
			if (response.equals(""))
				Toast.makeText(loginContext, "Invalid User.",
						Toast.LENGTH_LONG).show();
			else if (response.equalsIgnoreCase("-1"))
				Toast.makeText(loginContext, "Unauthorised Device.",
						Toast.LENGTH_LONG).show();
			else {

				Intent registerIntent = new Intent(loginContext,
						MainActivity.class);
				registerIntent.putExtra("userId", response);
				Toast.makeText(loginContext, "Login Successful.",
						Toast.LENGTH_LONG).show();
				// Finishing removes this screen from the back stack; the cast holds because
				// onCreate sets context to this activity and loginWork receives it from there.
				loginContext.startActivity(registerIntent);
				((Activity) loginContext).finish();
			}

		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts either a hardware Enter key-down or the keyboard's Done action; event is checked
		// for null because editor actions can arrive without a key event.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN)
				|| (actionId == EditorInfo.IME_ACTION_DONE)) {
			Log.i(TAG, "Enter pressed");
			// the button's click checks both fields before it logs in
			loginButton.performClick();
		}
		// Returning false leaves the action unconsumed, so the system still applies its default
		// handling.
		return false;
	}
}
