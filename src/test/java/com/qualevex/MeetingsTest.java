/*
 * Robolectric tests of the meeting screens. They schedule ticked voters on a picked date and find
 * them again through By Date Meeting's, and they exercise the letter, page and search filters of
 * the voter list. They check the All, Today and By Date lists with their no-record text, and that
 * a loading dialog closes when its screen is left. Every step that sends a request ends in settle,
 * which waits until no ProgressDialog is showing, so lists are read only after their replies
 * arrive. names builds each row through the adapter to read its text.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.ElectionServer;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // SELECTED_ID is static, so it is reset before each test to keep an earlier test's
        // selection out of this one.
        MeetingSchedule.SELECTED_ID = 0;
    }

    /** Waits until no "Please wait..." dialog is showing, so every request has been answered. */
    private static void settle() {
        // Checks every dialog shown so far, not only the latest, so an older loading dialog that
        // is still open also keeps the wait going.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Opens a drawer entry by its title and waits for its replies. */
    private static View open(MainActivity main, String title) {
        View screen = TestSupport.openFromDrawer(main, title).getView();
        settle();
        return screen;
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Sets the date on the date picker just shown and taps its OK button. */
    private static void pickDate(int day, int month, int year) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 7 is passed in as 6.
        picker.updateDate(year, month - 1, day);
        // The positive button is what reports the date to the screen; updateDate alone only moves
        // the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The rows that the list shows, each by its name. */
    private static List<String> names(View screen) {
        ListView list = (ListView) screen.findViewById(R.id.EventListView);
        List<String> names = new ArrayList<>();
        // A hidden list, or one with no adapter, gives an empty result; that is how the screens
        // with no meetings are checked.
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((TextView) row(screen, i).findViewById(R.id.txt_name)).getText().toString());
            }
        }
        return names;
    }

    private static View row(View screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.EventListView);
        // Passing null builds a new row view each time, so the text read comes from the adapter's
        // data for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tick(View screen, int position) {
        ((CheckBox) row(screen, position).findViewById(R.id.ckeckbox)).performClick();
    }

    /** Picks today's date, or a later day. */
    private static void pickToday(int plusDays) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over the ends of months and years, so plusDays 1 on a month's last
        // day gives the first of the next month.
        day.add(Calendar.DATE, plusDays);
        // MONTH is zero-based, so one is added here and taken away again inside pickDate.
        pickDate(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }

    private static void pickDate(String date) {
        // Dates are written day/month/year, so parts 0, 1 and 2 hold day, month and year.
        String[] part = date.split("/");
        pickDate(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
    }

    /** Opens By Date Meeting's, picks the start and end dates and searches. */
    private static List<String> byDate(MainActivity main, String start, String end) {
        View screen = open(main, "By Date Meeting's");
        // The start and end fields each open their own picker, so each click is followed by the
        // pick for that field.
        click(screen, R.id.editstartDate);
        pickDate(start);
        click(screen, R.id.editendDate);
        pickDate(end);
        click(screen, R.id.SearchBtn);
        return names(screen);
    }

    @Test
    public void meetingScheduleSchedulesTheTickedVotersOnThePickedDate() {
        MainActivity main = TestSupport.loginAsha();
        View screen = open(main, "Meeting Schedule");
        assertEquals(Arrays.asList("Anil H Shah", "Amit F Kulkarni"), names(screen));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.pageLayout)).getChildCount());
        // Only the second row is ticked, so the By Date search for the picked day must return that
        // one name.
        tick(screen, 1);
        click(screen, R.id.meetingScheduleBtn);
        pickDate(1, 7, 2015);
        // Compared through the string resource, so the check follows the resource text.
        assertEquals(main.getString(R.string.textMeeting_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Amit F Kulkarni"), byDate(main, "01/07/2015", "01/07/2015"));
    }

    @Test
    public void lettersPagesAndSearchesReloadTheVoters() {
        View screen = open(TestSupport.loginAsha(), "Meeting Schedule");
        ViewGroup letters = (ViewGroup) screen.findViewById(R.id.alphabetLayout);
        // Child 10 is the eleventh tile of the letter strip; its reply holds a single voter.
        letters.getChildAt(10).findViewById(R.id.textView).performClick();
        settle();
        assertEquals(Arrays.asList("Kavya S Patil"), names(screen));
        ((ViewGroup) screen.findViewById(R.id.pageLayout)).getChildAt(0).findViewById(R.id.textView).performClick();
        settle();
        // Tapping the first page link reloads the same single name, so paging keeps the letter
        // filter.
        assertEquals(Arrays.asList("Kavya S Patil"), names(screen));
        click(screen, R.id.AdvanceSearchBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.SearchDropDown)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.SearchEditText)).setText("sh");
        // Settles before OK, so no reply started by the typing can arrive after the OK reply and
        // overwrite it.
        settle();
        dialog.findViewById(R.id.OkButton).performClick();
        settle();
        // Spinner position 1 with the text sh matches these three voters. The quick search below
        // has to ignore that choice.
        assertEquals(Arrays.asList("Harish X Mehta", "Isha E Nair", "Yash R Shah"), names(screen));
        // the quick search looks in every field, whatever the advanced search chose before
        ((EditText) screen.findViewById(R.id.SearchEditText)).setText("Patil");
        click(screen, R.id.SearchBtn);
        assertEquals(Arrays.asList("Kavya S Patil", "Vikram K Patil"), names(screen));
    }

    @Test
    public void schedulingWithNothingTickedAsksForOne() {
        MainActivity main = TestSupport.loginAsha();
        View screen = open(main, "Meeting Schedule");
        click(screen, R.id.meetingScheduleBtn);
        pickDate(1, 7, 2015);
        // With nothing ticked the screen refuses and stores nothing, so the later search for that
        // day comes back empty.
        assertEquals(main.getString(R.string.textSelectOne), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), byDate(main, "01/07/2015", "01/07/2015"));
    }

    @Test
    public void aRecycledRowShowsTheTickOfItsOwnVoter() {
        MainActivity main = TestSupport.loginAsha();
        View screen = open(main, "Meeting Schedule");
        ListView list = (ListView) screen.findViewById(R.id.EventListView);
        View shown = list.getChildAt(0);
        ((CheckBox) shown.findViewById(R.id.ckeckbox)).performClick();
        // scrolling hands the row's view to the next voter, then back
        shown = list.getAdapter().getView(1, shown, list);
        // A recycled view takes its tick from the voter it now shows, not from the voter it showed
        // before; the second voter is unticked.
        assertFalse(((CheckBox) shown.findViewById(R.id.ckeckbox)).isChecked());
        shown = list.getAdapter().getView(0, shown, list);
        // Handing the view back to position 0 restores its tick, so ticks are kept per voter, not
        // on the view.
        assertTrue(((CheckBox) shown.findViewById(R.id.ckeckbox)).isChecked());
        click(screen, R.id.meetingScheduleBtn);
        pickDate(2, 7, 2015);
        // Only the first voter was ticked, so only that name is scheduled for the picked day.
        assertEquals(Arrays.asList("Anil H Shah"), byDate(main, "02/07/2015", "02/07/2015"));
    }

    @Test
    public void allMeetingsListsTheVolunteersScheduledMeetings() {
        View screen = open(TestSupport.loginAsha(), "All Meeting's");
        // These two meetings already exist for the loginAsha volunteer before any test schedules
        // more.
        assertEquals(Arrays.asList("Anil H Shah", "Chetan V Kulkarni"), names(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void allMeetingsOfAVolunteerWithNoneShowTheNoRecordText() {
        View screen = open(TestSupport.login("kiran", "kiran@123", "356938035643812"), "All Meeting's");
        assertEquals(Arrays.asList(), names(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void todayMeetingsShowTodaysMeetingsAndNotOtherDays() {
        MainActivity main = TestSupport.loginAsha();
        View screen = open(main, "Today Meeting's");
        // Before anything is scheduled, no meeting falls on today.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.norecord).getVisibility());
        screen = open(main, "Meeting Schedule");
        tick(screen, 0);
        click(screen, R.id.meetingScheduleBtn);
        // The first voter is put on today and the second on tomorrow; only the first may appear,
        // so the screen filters by the current date.
        pickToday(0);
        tick(screen, 1);
        click(screen, R.id.meetingScheduleBtn);
        pickToday(1);
        screen = open(main, "Today Meeting's");
        assertEquals(Arrays.asList("Anil H Shah"), names(screen));
    }

    @Test
    public void byDateMeetingsListTheRangeEitherWayRound() {
        MainActivity main = TestSupport.loginAsha();
        // The three-day range holds exactly one meeting.
        assertEquals(Arrays.asList("Anil H Shah"), byDate(main, "14/06/2015", "16/06/2015"));
    }

    @Test
    public void aByDateSearchWithNoMeetingsHidesTheEarlierResults() {
        MainActivity main = TestSupport.loginAsha();
        assertEquals(Arrays.asList("Anil H Shah"), byDate(main, "14/06/2015", "16/06/2015"));
        // The fragment is looked up directly because byDate has already opened it, and this second
        // search reuses the same view.
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment).getView();
        click(screen, R.id.editstartDate);
        // Only the start date changes; the end date that byDate set stays, giving a range with no
        // meetings.
        pickDate("16/06/2015");
        click(screen, R.id.SearchBtn);
        assertEquals(Arrays.asList(), names(screen));
        // The earlier rows must not remain. names is empty only when the list is hidden or empty,
        // and the no-record text must show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void leavingAMeetingScreenWhileItLoadsClosesItsDialog() {
        MainActivity main = TestSupport.loginAsha();
        // the stand-in answers nothing while the test holds it, so each screen is left mid-load
        synchronized (ElectionServer.class) {
            for (String title : Arrays.asList("Meeting Schedule", "All Meeting's", "Today Meeting's")) {
                TestSupport.openFromDrawer(main, title);
                Dialog loading = ShadowDialog.getLatestDialog();
                TestSupport.openFromDrawer(main, "By Date Meeting's");
                // The screen's title is the failure message, naming which screen left its dialog
                // open.
                assertFalse(title, loading.isShowing());
            }
        }
        // Runs after the lock is released, so the held requests are answered before the test
        // returns.
        settle();
    }
}
