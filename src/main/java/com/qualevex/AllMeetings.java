/*
 * Shows a list of the day's meetings for one user. onCreateView hides the list and date row, then
 * starts an AllMeetingTask with an empty date and the "userid" argument. The task keeps a blocking
 * progress dialog up while it fetches an XML reply off the main thread. Back on the main thread it
 * passes the reply to TodayParseXml, which rebuilds the shared list field, then either shows the
 * no-record text or binds the list to a CustomBaseAdapter. onDestroyView cancels the task and
 * closes its dialog.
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AllMeetings extends Fragment {

    /**
     * Holds one LangModel per todaymeetingSearch element of the last reply; TodayParseXml replaces
     * it and onPostExecute reads it.
     */
    List<LangModel> list;
    CustomBaseAdapter adapter;
    private Context mContext;
    private View view;
    private ListView mListView;
    private TextView mTextNoRecord;
    private LinearLayout mDateLayout;
    private String userId;
    /**
     * Kept so onDestroyView can cancel the load that onCreateView started.
     */
    private AllMeetingTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.meetings_types, container, false);
        mContext = getActivity();

        // The fragment's arguments must carry "userid"; it becomes the second task parameter.
        userId = getArguments().getString("userid");
        mListView = (ListView) view.findViewById(R.id.EventListView);
        mDateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
        mTextNoRecord = (TextView) view.findViewById(R.id.norecord);

        // Both stay hidden until a reply arrives; this screen never shows the date row again.
        mDateLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        task = new AllMeetingTask();
        // Order matters: doInBackground reads params[0] as the date (empty here) and params[1] as
        // the user id.
        task.execute("", userId);
        return view;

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
     * Builds list by pull parsing. A todaymeetingSearch start tag begins a new LangModel, each
     * TEXT event keeps the latest text, and each end tag copies that text into the setter whose
     * tag name matches case-insensitively. The closing todaymeetingSearch adds the model, so a
     * record enters the list only once it is closed. On any exception the stack trace is printed;
     * if it happens after list is reset, list keeps the records completed so far.
     */
    public void TodayParseXml(String xmlStr) {


        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlStr));

            LangModel user = null;
            int events = parser.getEventType();

            // A fresh list on each call, so a second parse replaces the records instead of
            // appending to them.
            list = new ArrayList<LangModel>();
            String tagName = null;
            String text = "";

            while (events != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events, but only the START_TAG and END_TAG branches use
                // tagName.
                tagName = parser.getName();
                switch (events) {

                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("todaymeetingSearch")) {

                            user = new LangModel();

                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        if (tagName.equalsIgnoreCase("VoterName")) {
                            user.setName(text);
                            System.out.println("Sigle: " + text);
                        } else if (tagName.equalsIgnoreCase("id")) {

                            user.setId(text);
                            System.out.println("url: " + text);
                        } else if (tagName.equalsIgnoreCase("Addr")) {

                            user.setmAddress(text);

                        } else if (tagName.equalsIgnoreCase("Emails")) {

                            user.setEmails(text);

                        } else if (tagName.equalsIgnoreCase("MobileNo1")) {

                            user.setmPhoneNumber(text);

                        } else if (tagName.equalsIgnoreCase("WordNo")) {

                            user.setWordNo(text);

                        } else if (tagName.equalsIgnoreCase("City")) {

                            user.setCity(text);

                        } else if (tagName.equalsIgnoreCase("Gender")) {

                            user.setGender(text);

                        } else if (tagName.equalsIgnoreCase("Emailid2")) {

                            user.setEmail2(text);

                        } else if (tagName.equalsIgnoreCase("Emailid3")) {

                            user.setEmail3(text);

                        } else if (tagName.equalsIgnoreCase("Emailid4")) {

                            user.setEmail4(text);

                        } else if (tagName.equalsIgnoreCase("Emailid5")) {

                            user.setEmail5(text);

                        } else if (tagName.equalsIgnoreCase("MobileNo2")) {

                            user.setMobileNo2(text);

                        } else if (tagName.equalsIgnoreCase("MobileNo3")) {

                            user.setMobileNo3(text);

                        } else if (tagName.equalsIgnoreCase("MobileNo4")) {

                            user.setMobileNo4(text);

                        } else if (tagName.equalsIgnoreCase("MobileNo5")) {

                            user.setMobileNo5(text);

                        } else if (tagName.equalsIgnoreCase("State")) {

                            user.setState(text);

                        } else if (tagName.equalsIgnoreCase("sno")) {

                            user.setSNo(text);

                        } else if (tagName.equalsIgnoreCase("MemNo")) {

                            user.setMemNo(text);

                        } else if (tagName.equalsIgnoreCase("Nm")) {

                            user.setFirstName(text);

                        } else if (tagName.equalsIgnoreCase("LastName")) {

                            user.setLastName(text);

                        } else if (tagName.equalsIgnoreCase("MiddleName")) {

                            user.setMiddleName(text);

                        } else if (tagName.equalsIgnoreCase("FatherName")) {

                            user.setFatherName(text);

                        } else if (tagName.equalsIgnoreCase("houseno")) {

                            user.setHouseNo(text);

                        } else if (tagName.equalsIgnoreCase("streetname")) {

                            user.setStreetname(text);

                        } else if (tagName.equalsIgnoreCase("area")) {

                            user.setArea(text);

                        } else if (tagName.equalsIgnoreCase("pagecount")) {
                            // pagecount is only logged, not stored on any model.
                            Log.d("PAGE_LIMIT..........", text);

                        } else if (tagName.equalsIgnoreCase("VotingStatus")) {

                            user.setVotingStatus(text);

                        } else if (tagName.equalsIgnoreCase("Vstatus")) {

                            user.setVStatus(text);

                        } else if (tagName.equalsIgnoreCase("NextMeetingTime")) {

                            user.setNextMeetTime(text);

                        } else if (tagName.equalsIgnoreCase("nxtmeetdt")) {

                            user.setNextMeetDate(text);

                        } else if (tagName.equalsIgnoreCase("Remark")) {

                            user.setRemark(text);

                        } else if (tagName.equalsIgnoreCase("cfno")) {

                            user.setCfNo(text);

                        } else if (tagName.equalsIgnoreCase("member_no")) {

                            user.setMemberNo(text);

                        } else if (tagName.equalsIgnoreCase("memformno")) {

                            user.setMemForMNO(text);

                        } else if (tagName.equalsIgnoreCase("FamilyMemberID")) {

                            user.setFamilyMemberId(text);

                        } else if (tagName.equalsIgnoreCase("Birth_Place")) {

                            // Birth_Place is ignored

                        } else if (tagName.equalsIgnoreCase("StsColor")) {

                            user.setStsColor(text);

                        } else if (tagName.equalsIgnoreCase("todaymeetingSearch")) {
                            // user is cleared so the next todaymeetingSearch start tag is the only
                            // way to begin another record.
                            list.add(user);
                            user = null;
                        }
                        // Cleared after every end tag, so one element's text is not handed again
                        // to the next end tag, such as the closing todaymeetingSearch.
                        text = "";

                        break;


                    default:
                        break;


                }

                // next() moves to the following event; the loop stops at END_DOCUMENT.
                events = parser.next();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs the web call in doInBackground on a worker thread, while onPreExecute and onPostExecute
     * run on the main thread and can touch the dialog and views.
     */
    class AllMeetingTask extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute, which runs on the calling thread inside execute, so it exists
         * by the time onCreateView returns.
         */
        ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays up until onPostExecute or onDestroyView closes it.
            mDialog.setCancelable(false);
            mDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            WebserviceCall webserviceCall = new WebserviceCall();
            Log.d("todaydate", params[0]);
            Log.d("userId", params[1]);
            // The service name and both parameters go to the server, and the reply string is
            // handed to onPostExecute.
            return webserviceCall.getResponseFromServer("Searchtodaymeeting", params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }

            Log.d("ALL MEETING RESPONSE", s);

            // list must be rebuilt here before the size check below reads it.
            TodayParseXml(s);
            // A reply with no todaymeetingSearch records gives size 0: the no-record text is shown
            // and the list stays hidden.
            if (list.size() <= 0) {
                mTextNoRecord.setVisibility(View.VISIBLE);
            } else {
                mTextNoRecord.setVisibility(View.GONE);
                adapter = new CustomBaseAdapter(mContext, list);
                mListView.setAdapter(adapter);
                mListView.setVisibility(View.VISIBLE);
                // The keyboard is hidden only when results are shown.
                Utility.hideSoftInput(getActivity());
            }
        }
    }
}
