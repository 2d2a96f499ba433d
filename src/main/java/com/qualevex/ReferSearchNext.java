/*
 * Shows one chosen voter's name, address and first usable mobile number, lets the user pick a
 * reference type and then a sub-type from lists loaded from the server, and submits a referral.
 * initialise reads the voter from the arguments and starts getReferenceTypeTask, whose result
 * fills the first spinner. Choosing a type stores its id and starts ReferenceSubTypeTask, which
 * fills the second spinner, and choosing a sub-type stores its id. The submit button passes the
 * stored referrer id, the voter id and both chosen ids to ReferTask. Its reply sets updateResult,
 * and on success two back stack entries are popped.
 */
package com.qualevex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReferSearchNext extends Fragment implements View.OnClickListener {
	private Context mContext;
	private View mView;
	/**
	 * Holds the voter's numbers that pass addMobileNumber, in the order setData adds them.
	 */
	private ArrayList<String> mMobileList;
	private TextView mTextName, mTextAddress, mTextMNO;
	private LangModel model;
	private Button mBtnReferSubmit;
	private Spinner mTypeSpinner, mSubTypeSpinner;
	private ArrayList<StatusItems> mReferenceTypeList;
	/**
	 * updateResult is written by ReferParseXml and read right after it by ReferTask.onPostExecute,
	 * both on the main thread.
	 */
	boolean firstTime = false, updateResult;
	private ProgressDialog pDialog;
	private Bundle mBundle;
	private ArrayList<StatusItems> mReferenceSubTypeList;
	/**
	 * The two ids stay null until a spinner listener sets them, and onClick passes whatever they
	 * hold at that moment, null included.
	 */
	String refernceTypeId, referenceSubTypeId, refer_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.refer_search_next_layout, container,
				false);
		// initialise must run first, because setData reads model, mContext and the text views that
		// initialise assigns.
		initialise(mView);
		setData();
		return mView;
	}

	private void initialise(View view) {
		mContext = getActivity();

		mBundle = getArguments();
		// The arguments must hold a LangModel under this key, or the next line fails on null.
		model = mBundle.getParcelable("SERCH_CLICKED_DATA_OBJECT");
		refer_id = model.getId();
		mTextName = (TextView) view.findViewById(R.id.textName);
		mTextAddress = (TextView) view.findViewById(R.id.textAddress);
		mTextMNO = (TextView) view.findViewById(R.id.textMNO);
		mTypeSpinner = (Spinner) view.findViewById(R.id.spinner_1);
		mSubTypeSpinner = (Spinner) view.findViewById(R.id.spinner_2);

		mBtnReferSubmit = (Button) view.findViewById(R.id.btnReferSubmit);
		mBtnReferSubmit.setOnClickListener(this);

		// The request runs in the background, so the type spinner stays empty until the task's
		// onPostExecute runs on the main thread.
		new getReferenceTypeTask().execute();
	}

	private void setData() {
		mTextName.setText(model.getName());
		mTextAddress.setText(model.getmAddress());
		// Rebuilt on each call, so a recreated view never keeps numbers from an earlier one.
		mMobileList = new ArrayList<String>();
		// The primary number is added first, so it is the one displayed whenever it is usable.
		addMobileNumber(model.getmPhoneNumber());
		addMobileNumber(model.getMobileNo2());
		addMobileNumber(model.getMobileNo3());
		addMobileNumber(model.getMobileNo4());
		addMobileNumber(model.getMobileNo5());
		// Only the first kept number is shown; with none the line is hidden.
		if (mMobileList.size() > 0)
			mTextMNO.setText(String.format(
					mContext.getResources().getString(R.string.textMNO),
					mMobileList.get(0)));
		else
			mTextMNO.setVisibility(View.GONE);
	}

	private void addMobileNumber(String mobileno) {
		// Only the exact strings " " and "-" are dropped. An empty string or a number with extra
		// spaces is kept.
		if (!mobileno.equals(" ") && !mobileno.equals("-")) {
			mMobileList.add(mobileno);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReferSubmit:
			String referencevoter_id = model.getId();
			// This local hides the refer_id field. The referrer comes from the stored preference,
			// while the referred voter's id comes from model; a referrer never stored reads as "-".
			String refer_id = PreferenceConnector.readString(mContext,
					"refer_id", "-");
			Log.d("refer_id", refer_id);
			Log.d("referencevoter_id", referencevoter_id);
			// " " and "-" mean an absent id here, the same markers addMobileNumber skips.
			if (!refer_id.equals(" ") && !refer_id.equals("-")
					&& !referencevoter_id.equals(" ")
					&& !referencevoter_id.equals("-")) {
				// The order matters, because ReferTask passes params[0] to params[3] to the
				// service in this order.
				new ReferTask().execute(refer_id, referencevoter_id, refernceTypeId,
						referenceSubTypeId);
			} else {
				// Shown when either the stored referrer id or the voter id is one of the absent
				// markers. The spinner ids are not checked.
				Toast.makeText(mContext, "Id of eigher refery is null",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// Parses the response for reference voter type
	/*
	 * <ArrayOfRefrenceVoterTyp> <RefrenceVoterTyp>
	 * <Refrencetype>string</Refrencetype> <id>long</id>
	 * </RefrenceVoterTyp> </ArrayOfRefrenceVoterTyp>
	 */
	public void parseReferenceXml(String xmlStr) {
		// Walks the pull events once. A TEXT event stores its text, and the matching END_TAG
		// copies it into the current item. For example, <id>7</id> gives a TEXT event "7" and then
		// END_TAG id, so setId("7") is called.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			int event = parser.getEventType();
			String text = null;
			// A new list is built on every call, so a later reply replaces the earlier types
			// instead of adding to them.
			mReferenceTypeList = new ArrayList<StatusItems>();
			StatusItems typeItem = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName returns null for TEXT events, but the name is only used in the tag
				// cases.
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("RefrenceVoterTyp")) {
						typeItem = new StatusItems();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase("id")) {
						System.out.println("ID......" + text);
						// This assumes id appears inside a RefrenceVoterTyp. Otherwise typeItem is
						// null, and the exception ends parsing with only the items added so far.
						typeItem.setId(text);
					} else if (name.equalsIgnoreCase("Refrencetype")) {
						System.out.println("ReferenceType......." + text);
						typeItem.setReferenceType(text);
					} else if (name.equalsIgnoreCase("RefrenceVoterTyp")) {
						mReferenceTypeList.add(typeItem);
						Log.d("REFERENCE_TYPE_SIZE", "" + mReferenceTypeList.size());
						typeItem = null;
					}
					// Cleared after every end tag, so an end tag is paired only with text seen
					// since the previous end tag, or with "".
					text = "";
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// Errors are only printed. setDataInSpinner still runs afterwards with whatever list
			// this call left.
			e.printStackTrace();
		}

	}

	private void setDataInSpinner() {
		ArrayList<String> referenceList = new ArrayList<String>();
		// Labels are added in list order, so a spinner position is also the index of its item in
		// mReferenceTypeList.
		for (int i = 0; i < mReferenceTypeList.size(); i++) {
			referenceList.add(mReferenceTypeList.get(i).getReferenceType());
		}
		ArrayAdapter<String> referenceAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_dropdown_item, referenceList);
		mTypeSpinner.setVisibility(View.VISIBLE);
		mTypeSpinner.setAdapter(referenceAdapter);
		mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("Selected Item...........", mTypeSpinner.getSelectedItem()
						.toString());
				refernceTypeId = (mReferenceTypeList.get(position)).getId();
				// The earlier type's sub-type no longer applies; a type without sub-types sends none.
				referenceSubTypeId = null;
				Log.d("refernceTypeId.......", refernceTypeId);
				// Every selection, the first automatic one included, starts a new request. Each
				// finished request replaces the sub-type list and its adapter.
				new ReferenceSubTypeTask().execute(refernceTypeId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/*
	 * <ArrayOfSubRefrenceVoterTyp> <SubRefrenceVoterTyp>
	 * <Reftype>string</Reftype> <ReftypeId>string</ReftypeId> <id>long</id>
	 * </SubRefrenceVoterTyp> </ArrayOfSubRefrenceVoterTyp>
	 */
	// Parse Reference Sub Type
	public void parseSubReferenceXml(String xmlStr) {
		// Uses the same event pattern as parseReferenceXml, filling id, ReftypeId and Reftype into
		// one item per SubRefrenceVoterTyp element.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			int event = parser.getEventType();
			String text = null;
			// Replaced on each call, so the sub-type list always matches the last reply that was
			// parsed.
			mReferenceSubTypeList = new ArrayList<StatusItems>();
			StatusItems subTypeItem = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("SubRefrenceVoterTyp")) {
						subTypeItem = new StatusItems();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase("id")) {
						System.out.println("ID......" + text);
						subTypeItem.setId(text);
					} else if (name.equalsIgnoreCase("ReftypeId")) {
						System.out.println("ReftypeId......." + text);
						subTypeItem.setReftypeId(text);
					} else if (name.equalsIgnoreCase("Reftype")) {
						System.out.println("Reftype......." + text);
						subTypeItem.setReftype(text);
					} else if (name.equalsIgnoreCase("SubRefrenceVoterTyp")) {
						mReferenceSubTypeList.add(subTypeItem);
						Log.d("REFERENCE_TYPE_SIZE", "" + mReferenceTypeList.size());
						subTypeItem = null;
					}
					text = "";
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSubTypeInSpinner() {
		ArrayList<String> referenceList = new ArrayList<String>();
		// Position i in the sub-type spinner maps to index i in mReferenceSubTypeList, which the
		// listener below relies on.
		for (int i = 0; i < mReferenceSubTypeList.size(); i++) {
			referenceList.add(mReferenceSubTypeList.get(i).getReftype());
		}
		ArrayAdapter<String> referenceAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_dropdown_item, referenceList);
		mSubTypeSpinner.setVisibility(View.VISIBLE);
		mSubTypeSpinner.setAdapter(referenceAdapter);
		mSubTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("Selected Item...........", mSubTypeSpinner.getSelectedItem()
						.toString());
				// The value sent later is the item's id element, not its ReftypeId.
				referenceSubTypeId = (mReferenceSubTypeList.get(position))
						.getId();
				Log.d("referenceSubTypeId...", referenceSubTypeId);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Scans the createResult reply for the single result element. Its name is
	 * SplashActivity.PREFIX followed by RefrenceVoterCreateResult, compared ignoring case.
	 */
	public void ReferParseXml(String xmlStr) {
		updateResult = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int event = parser.getEventType();
			String text = null;

			// This local hides the model field, so parsing the reply never changes the voter shown
			// in the fragment.
			LangModel model = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase(SplashActivity.PREFIX
							+ "RefrenceVoterCreateResult")) {
						model = new LangModel();
					}
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:

					if (name.equalsIgnoreCase(SplashActivity.PREFIX
							+ "RefrenceVoterCreateResult")) {
						// text holds the latest TEXT event before this end tag, which is the
						// element's content.
						model.setResponse(text);
						Log.d("REFER UPADATE RESULT", text);
						// Only "true", ignoring case, counts as success. updateResult is cleared
						// before the parse, so a reply without this element is a failure.
						if (text.equalsIgnoreCase("true")) {
							updateResult = true;
						} else {
							updateResult = false;
						}
					}
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// If parsing fails, updateResult keeps any value set before the failure, which is
			// false unless the result element was already read.
			e.printStackTrace();
		}
	}

	// Shows progress dialog
	private void showProgressDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	// Dismisses progress dialog
	private void dissmissProgressDialog() {
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = null;
	}

	/**
	 * Each task creates its own non-cancelable dialog in onPreExecute and closes it in
	 * onPostExecute. This blocks input while its request is running.
	 */
	class ReferenceSubTypeTask extends AsyncTask<String, Void, String> {
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Please Wait...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall webserviceCall = new WebserviceCall();
			// params[0] is the type id chosen in the first spinner.
			return webserviceCall
					.getResponseFromServer(
							"fillsubRefrenceVoterType", // method name
							params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Log.d("fillsubRefrenceVoterType RESPONSE", result);
			// The parse must come first, because setSubTypeInSpinner reads the list it builds.
			parseSubReferenceXml(result);
			setSubTypeInSpinner();
		}
	}

	class ReferTask extends AsyncTask<String, Void, String> {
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
			// The four params are, in order, the referrer id, the referred voter id, the type id
			// and the sub-type id, as passed from onClick.
			return webserviceCall
					.getResponseFromServer(
							"RefrenceVoterCreate", // method name
							params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			System.out.println(result);
			// This call sets updateResult, which the check below reads.
			ReferParseXml(result);
			if (updateResult) {
				Toast.makeText(mContext, "Referred Successfully",
						Toast.LENGTH_SHORT).show();
				// POP_BACK_STACK_INCLUSIVE pops the entry at index count-2 too,
				// which removes the top two entries. With 5 entries, indices 3 and 4 go and the
				// state of entry 2 is shown. At least two entries are expected. popBackStack takes
				// the entry's id, which differs from its index once earlier pops freed ids.
				getFragmentManager().popBackStack(getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				// A false result or a reply without the result element leaves the screen open, so
				// the user can submit again.
				Toast.makeText(mContext, "Not Referred. Please Try Again.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	class getReferenceTypeTask extends AsyncTask<String, Void, String> {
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
			// This request sends only the method name, with no arguments.
			return webserviceCall
					.getResponseFromServer("fillRefrenceVoterType" // method name
							);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Log.d("REFERENCE TYPE RESULT", result);
			// Parsing runs before the spinner is filled, because setDataInSpinner reads
			// mReferenceTypeList.
			parseReferenceXml(result);
			setDataInSpinner();
		}
	}
}
