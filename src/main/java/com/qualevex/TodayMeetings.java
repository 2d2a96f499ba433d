/*
 * Shows the meetings the service returns for today's date and the user id passed in the fragment's
 * arguments. onCreateView finds the views and calls todayDate, which formats the date and starts a
 * TodayTask. The task shows a blocking progress dialog and fetches the XML reply off the main
 * thread. TodayParseXml then fills the shared list field, and onPostExecute shows either the
 * no-record text or the list through CustomBaseAdapter. The list view starts hidden, and only a
 * non-empty result makes it visible.
 */
package com.qualevex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TodayMeetings extends Fragment{

    private Context 				mContext;
    private View 					view;
    CustomBaseAdapter 				adapter;
    private ListView 				mListView;
    private LinearLayout 			mDateLayout;
    private TextView 				mTextNoRecord;
    private String userId;
    private SimpleDateFormat  		dateFormatter;
    /**
     * Filled by TodayParseXml and read right after it in onPostExecute, both on the main thread;
     * each parse replaces it with a new list.
     */
    List<LangModel> list;
    /**
     * Kept so onDestroyView can cancel the request and close its dialog; onCreateView calls
     * todayDate unconditionally, so it is set before onDestroyView can run.
     */
    private TodayTask task;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.meetings_types, container, false);
        mContext = getActivity();

        // Locale.US keeps the digits ASCII whatever the device locale; todayDate later swaps the
        // dashes for slashes.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // A precondition: the fragment must be given arguments holding "userid", since a null
        // Bundle here throws NullPointerException; the value is sent as the second service
        // parameter.
        userId = getArguments().getString("userid");

        mListView		= (ListView) view.findViewById(R.id.EventListView);
        mDateLayout		= (LinearLayout) view.findViewById(R.id.dateLayout);
        mTextNoRecord	= (TextView) view.findViewById(R.id.norecord);


        mDateLayout.setVisibility(View.GONE);
        todayDate();

        // Stays hidden until onPostExecute receives at least one meeting.
        mListView.setVisibility(View.GONE);
        return view;
    }


    /**
     * Builds today's date in the default time zone; the formatter prints only day, month and year,
     * so the time of day left in the calendar never reaches the string. It then hands the date and
     * userId to TodayTask, which reads them as params[0] and params[1] in that order.
     */
    private void todayDate() {

        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));

        // The service expects the date as dd/MM/yyyy
        String todayDate = dateFormatter.format(newCalendar.getTime()).replace("-", "/");

        Log.d("TODAY DATE", todayDate);
        // A new task each call, since an AsyncTask instance can be executed only once.
        task = new TodayTask();
        task.execute(todayDate,userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply still under way has no screen left to show in: it is dropped, and its dialog
        // closed. onCreateView loads again when the screen comes back.
        task.cancel(false);
        task.mDialog.dismiss();
    }

    /**
     * Fetches the meeting reply off the main thread; onPreExecute creates its dialog, which
     * onDestroyView also reads.
     */
    class TodayTask extends AsyncTask<String, Void, String>{

        ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("Please wait...");
            // Not cancellable, so back presses do not close it while the request runs; it closes
            // in onPostExecute or onDestroyView.
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            WebserviceCall webserviceCall =new WebserviceCall ();

            Log.d("todaydate", params[0]);
            Log.d("userId", params[1]);

            // Runs on a background thread; the operation name, date and user id go to the server
            // in this order, and the reply string becomes onPostExecute's result.
            return webserviceCall.getResponseFromServer("Searchtodaymeeting", params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog.isShowing()) { mDialog.dismiss();}

            Log.d("TODAY MEETING RESPONSE", result);

            // Replaces list with the meetings found in result; parse exceptions are caught inside,
            // so control comes back here to update the views.
            TodayParseXml(result);

            // Zero meetings shows the no-record text and leaves the list view hidden; a size is
            // never negative, so this test means empty.
            if(list.size() <= 0){
                mTextNoRecord.setVisibility(View.VISIBLE);
            }else{
                mTextNoRecord.setVisibility(View.GONE);
                // A new adapter is built over the freshly parsed list each time a reply arrives.
                adapter = new CustomBaseAdapter(mContext,list);
                mListView.setAdapter(adapter);
                mListView.setVisibility(View.VISIBLE);
                Utility.hideSoftInput(getActivity());
            }
        }

    }
    /**
     * Turns the XML reply into LangModel objects in list. A todaymeetingSearch start tag opens a
     * model, each known child end tag copies the text seen since the previous end tag into one
     * setter, and the todaymeetingSearch end tag appends the model. Tag names match
     * case-insensitively; unknown tags set nothing but still clear the text.
     */
    public void TodayParseXml(String xml){

        try{

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            // The list is replaced only after the parser accepts the input; an exception before
            // this point leaves the field as it was.
            list = new ArrayList<LangModel>();
            LangModel model = null;
            int eventType = parser.getEventType();
            // Holds the latest text event and is reset to "" after every end tag, so an empty Addr
            // element right after the id element stores "" rather than the id.
            String text = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events; it is read only in the tag
                // branches.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        if (name.equalsIgnoreCase("todaymeetingSearch")) {
                            model = new LangModel();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between elements also arrives here, and an empty element that
                        // follows it stores that whitespace.
                        text = parser.getText();


                        break;
                    case XmlPullParser.END_TAG:
                        // A field tag reached while model is null, before any todaymeetingSearch
                        // start tag, throws NullPointerException, which ends parsing through the
                        // catch below.
                        if (name.equalsIgnoreCase("VoterName")) {

                            model.setName(text);
                            System.out.println("Sigle: " + text);
                        } else if (name.equalsIgnoreCase("id")) {
                            model.setId(text);
                            System.out.println("url: " + text);
                        } else if (name.equalsIgnoreCase("Addr")) {
                            model.setmAddress(text);
                        } else if (name.equalsIgnoreCase("Emails")) {
                            model.setEmails(text);
                        } else if (name.equalsIgnoreCase("MobileNo1")) {
                            model.setmPhoneNumber(text);
                        } else if (name.equalsIgnoreCase("WordNo")) {
                            model.setWordNo(text);
                        } else if (name.equalsIgnoreCase("City")) {
                            model.setCity(text);
                        } else if (name.equalsIgnoreCase("Gender")) {
                            model.setGender(text);
                        } else if (name.equalsIgnoreCase("Emailid2")) {
                            model.setEmail2(text);
                        } else if (name.equalsIgnoreCase("Emailid3")) {
                            model.setEmail3(text);
                        } else if (name.equalsIgnoreCase("Emailid4")) {
                            model.setEmail4(text);
                        } else if (name.equalsIgnoreCase("Emailid5")) {
                            model.setEmail5(text);
                        } else if (name.equalsIgnoreCase("MobileNo2")) {
                            model.setMobileNo2(text);
                        } else if (name.equalsIgnoreCase("MobileNo3")) {
                            model.setMobileNo3(text);
                        } else if (name.equalsIgnoreCase("MobileNo4")) {
                            model.setMobileNo4(text);
                        } else if (name.equalsIgnoreCase("MobileNo5")) {
                            model.setMobileNo5(text);
                        } else if (name.equalsIgnoreCase("State")) {
                            model.setState(text);
                        } else if (name.equalsIgnoreCase("sno")) {
                            model.setSNo(text);
                        } else if (name.equalsIgnoreCase("MemNo")) {
                            model.setMemNo(text);
                        }  else if (name.equalsIgnoreCase("Nm")) {
                            model.setFirstName(text);
                        }
                        else if (name.equalsIgnoreCase("LastName")) {
                            model.setLastName(text);
                        } else if (name.equalsIgnoreCase("MiddleName")) {
                            model.setMiddleName(text);
                        }else if (name.equalsIgnoreCase("FatherName")) {
                            model.setFatherName(text);
                        }else if (name.equalsIgnoreCase("houseno")) {
                            model.setHouseNo(text);
                        }
                        else if (name.equalsIgnoreCase("streetname")) {
                            model.setStreetname(text);
                        }else if (name.equalsIgnoreCase("area")) {
                            model.setArea(text);
                        }else if (name.equalsIgnoreCase("pagecount")) {
                            // pagecount is ignored
                        }else if (name.equalsIgnoreCase("VotingStatus")) {
                            model.setVotingStatus(text);
                        }
                        else if (name.equalsIgnoreCase("Vstatus")) {
                            model.setVStatus(text);
                        }
                        else if (name.equalsIgnoreCase("NextMeetingTime")) {
                            model.setNextMeetTime(text);
                        }
                        else if (name.equalsIgnoreCase("nxtmeetdt")) {
                            model.setNextMeetDate(text);
                        }
                        else if (name.equalsIgnoreCase("MeetingShedual")) {
                            model.setMeetingSchedule(text);
                        }
                        else if (name.equalsIgnoreCase("StsColor")) {
                            model.setStsColor(text);
                        }

                        else if (name.equalsIgnoreCase("todaymeetingSearch")) {
                            // Cleared after adding, so each record gets a fresh object from its
                            // own start tag.
                            list.add(model);
                            model = null;
                        }
                        text = "";

                        break;
                }

                // The loop ends at END_DOCUMENT; a model whose todaymeetingSearch end tag never
                // came is not added.
                eventType = parser.next();
            }


        }catch(Exception e){
            // An exception inside the loop stops it; list keeps the records completed before it,
            // and onPostExecute shows those.
            e.printStackTrace();
        }

    }


}
