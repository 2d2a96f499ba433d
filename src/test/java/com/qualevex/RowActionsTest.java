/*
 * Exercises each button of a voter row in asha's list of her own references through a
 * Robolectric-run MainActivity and the in-process ElectionServer: meeting report, remark entry,
 * SMS, email, family and volunteer assignment. Tests that need unusual data change the server's
 * records before openList logs in, so the app loads the changed values. Helpers find the current
 * fragment in profile_fragment each time, bind rows straight from the adapter, and wait on screen
 * flags or dialogs. Each remark flow opens the screen, sets spinners and pickers, closes the
 * family dialog and submits, then waits for the list again.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.ElectionServer;

/** The buttons of a voter row in asha's "Own Reference" list: 2052, 2053, 2054, 2055, 2056. */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    /**
     * Set only by openList, not by setUp, so a test can change server data before the login loads
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    // ------------------------------------------------------------ helpers

    /** Changes a voter on the server before the app loads him. */
    private static void setVoter(String id, String field, String value) throws Exception {
        // Changes the stored map in place; the first voter with that id is the one changed, and
        // get() throws when there is none.
        ElectionServer.all("voter").stream().filter(v -> v.get("id").equals(id)).findFirst().get().put(field, value);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
    }

    /** Logs asha in and waits for her list. */
    private void openList() {
        main = TestSupport.loginAsha();
        waitForList();
    }

    private void waitForList() {
        // The list is ready only once its adapter is set, since the screen appears before its data
        // arrives.
        TestSupport.waitFor(() -> screen() instanceof UserActivity && screen().getView() != null
                && ((ListView) screen().getView().findViewById(R.id.EventListView)).getAdapter() != null);
    }

    /** The list's row at this position, as the list's adapter binds it. */
    private View row(int position) {
        ListView list = (ListView) screen().getView().findViewById(R.id.EventListView);
        // Binding with a null convertView builds a fresh row whatever the scroll state, so any
        // position can be read without scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(int position, int button) {
        // Reset before every tap so the caller's toast check only sees what this tap caused.
        ShadowToast.reset();
        row(position).findViewById(button).performClick();
    }

    /** Opens the meeting report of a row and gives its rows as "name|next meeting|remark|status", or its message. */
    private String report(int position) {
        tap(position, R.id.details);
        TestSupport.waitFor(() -> screen() instanceof Details && screen().getView() != null
                && (((ListView) screen().getView().findViewById(R.id.EventListView)).getAdapter() != null
                || screen().getView().findViewById(R.id.norecord).getVisibility() == View.VISIBLE));
        ListView list = (ListView) screen().getView().findViewById(R.id.EventListView);
        // With no meetings the list never gets an adapter and the norecord text carries the result
        // instead.
        if (list.getAdapter() == null) {
            return text(screen().getView(), R.id.norecord);
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The next-meeting text may span two lines; the newline becomes a space, so the rows
            // read like "10/06/2015 10:30 AM".
            rows.append(text(row, R.id.txt_name)).append('|').append(text(row, R.id.next_meeting_date).replace('\n', ' '))
                    .append('|').append(text(row, R.id.txt_remark)).append('|').append(text(row, R.id.txt_status)).append('\n');
        }
        return rows.toString();
    }

    private void back() {
        // Pops straight off the fragment manager and then waits for the list's adapter, as
        // openList does.
        main.getSupportFragmentManager().popBackStack();
        waitForList();
    }

    /** Waits for the dialog that holds this list (the progress dialog before it does not). */
    private Dialog dialogWith(int list) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(list) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the remark screen of a row and waits for both spinners to take the row's status and remark. */
    private NextMeetingNew openRemark(int position) {
        tap(position, R.id.remark);
        // Both flags must be set before the test touches the spinners, or a late load could
        // overwrite the test's choice.
        TestSupport.waitFor(() -> screen() instanceof NextMeetingNew && ((NextMeetingNew) screen()).fisrttime
                && ((NextMeetingNew) screen()).mRemarkTime);
        return (NextMeetingNew) screen();
    }

    private void pick(NextMeetingNew remark, int spinner, String label) {
        Spinner choice = (Spinner) remark.getView().findViewById(spinner);
        // Every item matching the label is selected; with unique labels that is a single
        // selection.
        for (int i = 0; i < choice.getCount(); i++) {
            if (choice.getItemAtPosition(i).equals(label)) {
                choice.setSelection(i);
            }
        }
        TestSupport.waitFor(() -> true);
    }

    /** Opens the family dialog of the remark screen, unticks the members at these positions and closes it. */
    private void family(NextMeetingNew remark, int... untick) {
        // Clears older dialogs so dialogWith cannot return a family dialog from an earlier step.
        ShadowDialog.reset();
        remark.getView().findViewById(R.id.BtnFamilyDetail).performClick();
        Dialog dialog = dialogWith(R.id.listView1);
        ListView members = (ListView) dialog.findViewById(R.id.listView1);
        // All members must be laid out as children before getChildAt can reach them by position.
        TestSupport.waitFor(() -> members.getChildCount() == members.getAdapter().getCount());
        for (int position : untick) {
            members.getChildAt(position).findViewById(R.id.checkBox1).performClick();
            // the list binds the row again, as it does when the row scrolls back into view
            members.getAdapter().getView(position, members.getChildAt(position), members);
        }
        // The dialog's button1 confirms the ticks and closes it.
        dialog.findViewById(R.id.button1).performClick();
    }

    private void submit(NextMeetingNew remark) {
        ShadowToast.reset();
        remark.getView().findViewById(R.id.btnSubmit).performClick();
        // The toast marks that the submit has finished; the list then reappears.
        TestSupport.waitForToast();
        waitForList();
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void meetingReportListsTheVoterMeetingsOldestFirst() {
        openList();
        // Anil's two meetings come back ordered from the 10th to the 15th.
        assertEquals("Anil H Shah|10/06/2015 10:30 AM|Phone call|Dicey\n"
                + "Anil H Shah|15/06/2015 10:30 AM|Met in person|Yes\n", report(0));
    }

    @Test
    public void remarkRecordsTheMeetingForTheTickedMembers() {
        openList();
        NextMeetingNew remark = openRemark(0);
        Spinner status = (Spinner) remark.getView().findViewById(R.id.spinner_votor_status);
        // The status spinner starts at the row's stored status.
        assertEquals("No", status.getSelectedItem());
        pick(remark, R.id.spinner_votor_status, "Yes");
        pick(remark, R.id.spinner_votor_meeting_remark, "Not at home");

        ShadowDialog.reset();
        remark.getView().findViewById(R.id.votornextmeetingdate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 6 is July, and the row shows "20-07-2015".
        date.updateDate(2015, 6, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        remark.getView().findViewById(R.id.votornextmeetingtime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        int hour = shadowOf(time).getHourOfDay();
        // The time picker opens at the screen's current meeting time, in 12-hour form: hour 14 and
        // minute 5 read "2:05 PM", and hour 0 reads "12:…" AM.
        assertEquals(text(remark.getView(), R.id.currentmeetingtime), (hour % 12 == 0 ? 12 : hour % 12) + ":"
                + String.format("%02d", shadowOf(time).getMinute()) + (hour < 12 ? " AM" : " PM"));
        time.updateTime(11, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Unticks the member at position 2 before the submit.
        family(remark, 2);
        submit(remark);
        assertEquals("Updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(" Yes", text(row(0), R.id.txt_status));
        assertEquals(" 20-07-2015 11:15 AM", text(row(0), R.id.txt_datetime));
        // Row 1 keeps its earlier status of Dicey.
        assertEquals(" Dicey", text(row(1), R.id.txt_status));
        // In the report the new meeting shows with slashes in its date, unlike the list row's
        // dashes.
        assertTrue(report(0).contains("Anil H Shah|20/07/2015 11:15 AM|Not at home|Yes\n"));
    }

    @Test
    public void smsGoesThroughTheGateway() throws Exception {
        openList();
        tap(0, R.id.sendSMS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message comes pre-filled with a greeting to the voter's name.
        assertTrue(text(dialog, R.id.editTextMessage).startsWith("Dear Anil H Shah, "));
        dialog.findViewById(R.id.btnsendSMS).performClick();
        assertEquals("Message sent succesfully", TestSupport.waitForToast());
        // The gateway record shows the number Anil's message went to.
        assertEquals("9800000002", ElectionServer.SENT_SMS.get(0).get("mobiles"));
    }

    @Test
    public void emailGoesToTheVoterFirstAddress() throws Exception {
        openList();
        tap(0, R.id.sendEmail);
        // Email needs no dialog: the tap sends straight to the gateway.
        assertEquals("Email sent succesfully", TestSupport.waitForToast());
        assertEquals("anil@example.com", ElectionServer.SENT_MAIL.get(0).get("EmailId"));
    }

    @Test
    public void familyListsTheMembersWithTheirReferenceTypes() throws Exception {
        // Voter 2054 gets a family number that no members share, so his family tap finds nothing.
        setVoter("2054", "cfno", "99");
        openList();
        ShadowDialog.reset();
        tap(0, R.id.family);
        Dialog dialog = dialogWith(R.id.listView1);
        ListView members = (ListView) dialog.findViewById(R.id.listView1);
        View first = members.getAdapter().getView(0, null, members);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("1. Aarav A Patil|Family|Brother",
                text(first, R.id.textView1) + "|" + text(first, R.id.textRefType) + "|" + text(first, R.id.textRefSubType));
        // The position argument, 1, picks the member shown, so the detail is Bhavna although the
        // view passed is the first row.
        members.performItemClick(first, 1, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.familydetailLayout).getVisibility());
        assertEquals("Bhavna O Rao", text(dialog, R.id.textName));
        assertEquals("12 ITI Road Aundh", text(dialog, R.id.textAddress));
        // Back swaps the detail layout for the member list inside the same dialog.
        dialog.findViewById(R.id.buttonBack).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.familyListLayout).getVisibility());

        tap(2, R.id.family);
        assertEquals("No Record Found", TestSupport.waitForToast());
    }

    @Test
    public void assignSendsTheVoterToThePickedVolunteer() throws Exception {
        openList();
        ShadowDialog.reset();
        tap(0, R.id.volenteerRefer);
        Dialog dialog = dialogWith(R.id.EventListView);
        ListView volunteers = (ListView) dialog.findViewById(R.id.EventListView);
        View ravi = volunteers.getAdapter().getView(0, null, volunteers);
        assertEquals("Ravi Kumar|9876500009", text(ravi, R.id.txt_name) + "|" + text(ravi, R.id.txt_mno));
        volunteers.performItemClick(ravi, 0, 0);
        // Picking a volunteer in the dialog sends the assignment at once.
        assertEquals("Refered Successfully.", TestSupport.waitForToast());
        TestSupport.waitFor(() -> true);
        // Exactly one toast shows that the pick raised a single assignment.
        assertEquals(1, ShadowToast.shownToastCount());
        // The record holds 17 as assigner, 9 for Ravi and 2052 for Anil.
        assertTrue(ElectionServer.all("volassign").contains(Map.of("by", "17", "to", "9", "voter", "2052")));
    }

    // ------------------------------------------------------------ branches

    @Test
    public void reportIsNewestFirstWithByDateOffAndSaysWhenEmpty() {
        openList();
        // The preference is written after the list has loaded, but the report reads it when it
        // opens.
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "byDate", "off");
        assertTrue(report(0).startsWith("Anil H Shah|15/06/2015 10:30 AM|Met in person|Yes\n"));
        back();
        // Voter 2053 has no meetings, so the report shows its message instead of rows.
        assertEquals("NO RESULT FOUND", report(1));
    }

    @Test
    public void reportRowWithoutStatusShowsNoneOnARowViewThatHadOne() {
        // Adds a third meeting for Anil whose status, next date and next time are all "-".
        ElectionServer.all("meeting").add(new HashMap<>(Map.of("voter", "2052", "volunteer", "17", "date", "20/06/2015",
                "time", "10:30 AM", "remark", "Not at home", "status", "-", "nextdate", "-", "nexttime", "-")));
        openList();
        // The "-" next date and time show as "- -" and the "-" status as empty.
        assertTrue(report(0).endsWith("Anil H Shah|15/06/2015 10:30 AM|Met in person|Yes\nAnil H Shah|- -|Not at home|\n"));
        ListView list = (ListView) screen().getView().findViewById(R.id.EventListView);
        // Row 1 has a Yes status; rebinding its view for row 2 checks that the missing status
        // hides the field instead of leaving Yes in it.
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.txt_status).getVisibility());
    }

    @Test
    public void remarkSubmitsWhenTheServerHasNoVoterStatuses() {
        ElectionServer.all("status").clear();
        openList();
        tap(0, R.id.remark);
        // The remark screen still opens and gives this toast when the status list is empty.
        assertEquals("No Voter Status Record Found", TestSupport.waitForToast());
        TestSupport.waitFor(() -> ((NextMeetingNew) screen()).mRemarkTime);
        family((NextMeetingNew) screen());
        ShadowToast.reset();
        screen().getView().findViewById(R.id.btnSubmit).performClick();
        // Without any status the submit reaches the server but the update fails.
        assertEquals("Update failed.", TestSupport.waitForToast());
    }

    @Test
    public void aRemarkReturnsToTheListAfterAPopFreedABackStackId() {
        openList();
        TestSupport.openFromDrawer(main, "Directory");
        waitForList();
        // The remark button is captured from the Directory's row before back, so the tap reaches
        // the old row.
        View remark = row(0).findViewById(R.id.remark);
        // Back and a tap in one frame: the remark's entry gets a new id before the pop frees the old one.
        main.onBackPressed();
        remark.performClick();
        // With a reused back-stack id, the submit below must still return to the list.
        TestSupport.waitFor(() -> screen() instanceof NextMeetingNew && ((NextMeetingNew) screen()).mRemarkTime);
        family((NextMeetingNew) screen());
        submit((NextMeetingNew) screen());
        assertEquals("Updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remarkOtherSendsTheTypedText() {
        openList();
        NextMeetingNew remark = openRemark(1);
        pick(remark, R.id.spinner_votor_meeting_remark, "Other");
        // Choosing Other reveals the free-text remark field.
        assertEquals(View.VISIBLE, remark.getView().findViewById(R.id.votor_remark_linear).getVisibility());
        ((EditText) remark.getView().findViewById(R.id.editRemark)).setText("Call after Diwali");
        family(remark);
        submit(remark);
        // The typed text is stored as the remark; with no next meeting set the date shows "- -"
        // and the status stays Dicey.
        assertEquals("Bhavna O Rao|- -|Call after Diwali|Dicey\n", report(1));
    }

    @Test
    public void smsSaysWhenTheMessageIsEmptyTheGatewayFailsOrThereIsNoNumber() throws Exception {
        // A five-digit number passes the app, so the gateway gets it and refuses.
        setVoter("2053", "MobileNo1", "12345");
        for (String field : new String[] {"MobileNo1", "MobileNo2", "MobileNo3", "MobileNo4", "MobileNo5"}) {
            // All five numbers of voter 2054 are "-", which the list treats as having no number.
            setVoter("2054", field, "-");
        }
        openList();
        tap(0, R.id.sendSMS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextMessage)).setText("");
        dialog.findViewById(R.id.btnsendSMS).performClick();
        // An empty message is rejected on the click itself, before anything is sent.
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());

        tap(1, R.id.sendSMS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsendSMS).performClick();
        assertEquals("Message not sent.", TestSupport.waitForToast());

        // A voter with no number has his SMS button hidden, but a click on it still gives a toast.
        assertEquals(View.GONE, row(2).findViewById(R.id.sendSMS).getVisibility());
        tap(2, R.id.sendSMS);
        assertEquals("No Number Available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSaysWhenTheServerRefusesTheAddressOrThereIsNone() throws Exception {
        // An address without "@" reaches the server, which refuses it and records nothing.
        setVoter("2053", "Emails", "bhavna.example.com");
        setVoter("2054", "Emails", "-");
        openList();
        tap(1, R.id.sendEmail);
        assertEquals("Email not sent.", TestSupport.waitForToast());
        assertTrue(ElectionServer.SENT_MAIL.isEmpty());

        // With "-" as the only address the email button is hidden, and a click still explains why.
        assertEquals(View.GONE, row(2).findViewById(R.id.sendEmail).getVisibility());
        tap(2, R.id.sendEmail);
        assertEquals("No Email Id Available.", ShadowToast.getTextOfLatestToast());
    }
}
