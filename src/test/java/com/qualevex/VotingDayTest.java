/*
 * Robolectric tests of the Voting Day screen against ElectionServer. Each test starts from
 * reloaded seed data, logs in as asha and opens Voting Day from the drawer. From there a test
 * searches, toggles a voter's voted state, or saves advanced-search settings that later searches
 * must honour. Every action is followed by settle, so background calls finish and their progress
 * dialogs close before anything is asserted. The counts and names asserted depend on the seed data
 * and on the changes that earlier steps of the same test made on the server.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VotingDayTest {

    /**
     * Set afresh by setUp before each test.
     */
    private MainActivity main;
    private VotingDay votingDay;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        main = TestSupport.loginAsha();
        votingDay = (VotingDay) TestSupport.openFromDrawer(main, "Voting Day");
        // Opening the screen starts its own loads; settle waits them out, so the first assertions
        // see a finished screen.
        settle();
    }

    /** Lets the screen lay out and waits until the app's progress dialogs have closed. */
    private static void settle() {
        TestSupport.waitFor(() -> {
            // Each round advances the clock by 50 ms, so delayed posts run as well as those due
            // now, before the dialog is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog yet and a closed dialog both count as settled.
            return dialog == null || !dialog.isShowing();
        });
    }

    private View view(int id) {
        return votingDay.getView().findViewById(id);
    }

    private ListView search(String text) {
        ((EditText) view(R.id.SearchEditText)).setText(text);
        view(R.id.SearchBtn).performClick();
        settle();
        ListView list = (ListView) view(R.id.EventListView);
        // The shadow lays out every row, so getChildAt reaches rows that a real list might not
        // have drawn.
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A field that is not VISIBLE reads as null, so tests can assert that the setup hides it.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private void pick(int spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        settle();
    }

    private void openForm() {
        view(R.id.AdvanceSearchBtn).performClick();
        settle();
        // The form replaces the day layout; these checks confirm that the button opened the form.
        assertEquals(View.VISIBLE, view(R.id.votingAdvanceSearchLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.votingdayLayout).getVisibility());
    }

    private void submit() {
        view(R.id.Sumbit).performClick();
        settle();
        assertEquals("Successfully Submited.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.votingAdvanceSearchLayout).getVisibility());
    }

    @Test
    public void searchListsMatchingVotersWithTheFieldsTheSetupShows() {
        view(R.id.SearchBtn).performClick();
        // An empty search box gives this toast instead of results.
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());

        ListView list = search("Patil");
        // Three voters match Patil. The first row shows only the fields the setup leaves visible,
        // and its status line is hidden while the second row's shows Yes.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Aarav A Patil", text(row, R.id.txt_name));
        assertEquals("Voted", text(row, R.id.votingStatus));
        assertEquals("Gender: Male", text(row, R.id.txtGender));
        assertEquals("Age: 22", text(row, R.id.txtAge));
        assertEquals("Mobile No.: 9800000001", text(row, R.id.txtMobileNo));
        assertEquals("Chokari: C-1", text(row, R.id.txtCity));
        assertEquals("Zone: Z-1", text(row, R.id.txtState));
        assertEquals(null, text(row, R.id.address));
        assertEquals(null, text(row, R.id.txtEmail));
        assertEquals(null, text(row, R.id.txt_status));
        assertEquals("Yes", text(list.getChildAt(1), R.id.txt_status));

        search("zzz");
        // A search with no match hides the list and shows the no-record view instead.
        assertEquals(View.VISIBLE, view(R.id.norecord).getVisibility());
        assertEquals(View.GONE, view(R.id.EventListView).getVisibility());
    }

    @Test
    public void aRowRecycledFromAHiddenNamelessRowShowsItsVoter() {
        ArrayList<VotingItems> items = new ArrayList<>();
        for (String name : new String[] {"", "Asha Rao"}) {
            VotingItems item = new VotingItems();
            item.setVoterName(name);
            item.setVotingStatus("No");
            items.add(item);
        }
        VotingDayAdapter adapter = new VotingDayAdapter(main, items, new ArrayList<Model>());
        // Position 0 has an empty name and its row comes back GONE. Passing that same view as
        // convertView for position 1 checks that the adapter makes a reused row visible again.
        View row = adapter.getView(0, null, (ListView) view(R.id.EventListView));
        assertEquals(View.GONE, row.getVisibility());
        row = adapter.getView(1, row, (ListView) view(R.id.EventListView));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Asha Rao", text(row, R.id.txt_name));
    }

    @Test
    public void votingButtonTogglesTheVotersStateOnTheServer() {
        // Each tap flips the voter's state on the server: Not Voted, then Voted, then Not Voted
        // again. Each step is confirmed by a toast and by a fresh search.
        Button button = search("Anil").getChildAt(0).findViewById(R.id.votingStatus);
        assertEquals("Not Voted", button.getText().toString());
        button.performClick();
        settle();
        assertEquals("Voted Successfully.", ShadowToast.getTextOfLatestToast());
        // The rows are laid out again, so the row bound after the tap shows its new label.
        shadowOf((ListView) view(R.id.EventListView)).populateItems();
        assertEquals("Voted", text(((ListView) view(R.id.EventListView)).getChildAt(0), R.id.votingStatus));

        button = search("Anil").getChildAt(0).findViewById(R.id.votingStatus);
        assertEquals("Voted", button.getText().toString());
        button.performClick();
        settle();
        assertEquals("Unvoted Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Not Voted", text(search("Anil").getChildAt(0), R.id.votingStatus));
    }

    @Test
    public void advancedFiltersAreSavedAndLaterSearchesHonourThem() {
        openForm();
        // Spinner positions are indexes into their lists. Position 1 of spinner1 is Voter Name and
        // of spinner2 the centre City School, as the reopened form checks below. That centre gives
        // two rooms and fills chokari C-1.
        pick(R.id.spinner1, 1);
        pick(R.id.spinner2, 1);
        Spinner rooms = (Spinner) view(R.id.spinner6);
        assertEquals(2, rooms.getCount());
        assertEquals("C-1", ((Spinner) view(R.id.spinner7)).getSelectedItem());
        pick(R.id.spinner6, 0);
        // Position 2 of spinner3 is Voted, as the reopened form confirms.
        pick(R.id.spinner3, 2);
        submit();
        assertEquals(View.VISIBLE, view(R.id.votingdayLayout).getVisibility());

        ListView list = search("a");
        // With Voter Name, room 101 and Voted saved, the search for "a" gives only these two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aarav A Patil", text(list.getChildAt(0), R.id.txt_name));
        assertEquals("Vikram K Patil", text(list.getChildAt(1), R.id.txt_name));

        openForm();
        // The reopened form shows the saved choices, which proves the settings survive the round
        // trip.
        assertEquals("Voter Name", ((Spinner) view(R.id.spinner1)).getSelectedItem());
        assertEquals("City School", ((Spinner) view(R.id.spinner2)).getSelectedItem());
        assertEquals("101", ((Spinner) view(R.id.spinner6)).getSelectedItem());
        assertEquals("Voted", ((Spinner) view(R.id.spinner3)).getSelectedItem());

        // Back closes the form without leaving the screen: the same VotingDay instance stays in
        // the container.
        main.onBackPressed();
        assertEquals(View.GONE, view(R.id.votingAdvanceSearchLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.votingdayLayout).getVisibility());
        assertSame(votingDay, main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment));
    }

    @Test
    public void statusAndReferenceNarrowTheSearch() {
        openForm();
        pick(R.id.spinner4, 2);
        AutoCompleteTextView reference = (AutoCompleteTextView) view(R.id.autoCompleteTextView1);
        reference.setText("Asha");
        // The reference suggestions come from a background call. Typing Asha must narrow them to
        // one before the drop-down is used.
        TestSupport.waitFor(() -> reference.getAdapter().getCount() == 1);
        reference.showDropDown();
        settle();
        // Committing the completion as a keyboard would puts Asha Patel in the box, which submit
        // then saves.
        reference.onCommitCompletion(new CompletionInfo(0, 0, "Asha Patel"));
        assertEquals("Asha Patel", reference.getText().toString());
        submit();

        ListView list = search("a");
        // With the status and the reference both saved, only Anil H Shah remains among the voters
        // matching "a".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Anil H Shah", text(list.getChildAt(0), R.id.txt_name));
    }
}
