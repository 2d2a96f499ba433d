/*
 * Drives the voter reference screens through a Robolectric-run MainActivity logged in as asha,
 * against the in-process ElectionServer. Each test starts from the Directory list, opens a voter's
 * references (Refer), and from there moves to the referred-by view, the volunteer-assignment view,
 * the search (ReferSearch) and the create screen (ReferSearchNext), then returns to Refer. Every
 * screen replaces the fragment in profile_fragment, so the helpers look the current fragment up
 * again on each call rather than keeping it. Because server calls finish on later main-loop turns,
 * each step waits on a visible condition before the next one.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ElectionServer;

@RunWith(RobolectricTestRunner.class)
public class ReferencesTest {

    /**
     * Set freshly by setUp for every test, so no test sees another's back stack or screens.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        main = TestSupport.loginAsha();
        // Cleared after login so the toast assertions see only toasts raised by the test's own
        // steps.
        ShadowToast.reset();
    }

    private Fragment shown() {
        // Returns null while no fragment sits in the container, which is why the wait conditions
        // check it before touching its view.
        return main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
    }

    private ListView list() {
        // Every list screen used here keeps its list under the same EventListView id, so one
        // lookup serves Directory, references, search results and assignments.
        return (ListView) shown().getView().findViewById(R.id.EventListView);
    }

    /** The names that the shown list's rows give, laid out one by one. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Loops over the adapter count, not the child count, because only rows on screen exist as
        // children; row(i) scrolls each one in first.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /** The shown list's row at that position, scrolled into view. */
    private View row(int position) {
        ListView list = list();
        // After setSelection the main looper is idled so layout runs and the selected row becomes
        // a child.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row, so position 5 with first visible
        // position 3 gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    /** Waits for the shown list to hold rows of that adapter type. */
    private void waitForRows(Class<?> adapter) {
        // The adapter type tells which content the shared list holds: CustomBaseAdapter for
        // Directory, ReferAdapter for references and search results, VolRefAdapter for
        // assignments.
        TestSupport.waitFor(() -> shown() != null && shown().getView() != null && list().getVisibility() == View.VISIBLE
                && adapter.isInstance(list().getAdapter()));
    }

    /** Taps the refer button of the Directory's row of that voter and waits for the references. */
    private void openRefer(String voter) {
        waitForRows(CustomBaseAdapter.class);
        row(names().indexOf(voter)).findViewById(R.id.refer).performClick();
        // A voter with no references shows the norecord text instead of the list, so either
        // outcome ends the wait.
        TestSupport.waitFor(() -> shown() instanceof Refer && shown().getView() != null
                && (shown().getView().findViewById(R.id.norecord).getVisibility() == View.VISIBLE
                || list().getAdapter() instanceof ReferAdapter && list().getVisibility() == View.VISIBLE));
    }

    private void search(String text) {
        ((EditText) shown().getView().findViewById(R.id.SearchEditText)).setText(text);
        click(R.id.SearchBtn);
        // Only the screen change is awaited; callers wait separately for rows or the norecord
        // text.
        TestSupport.waitFor(() -> shown() instanceof ReferSearch);
    }

    /** Opens the create screen for the first search result and waits for both spinners. */
    private void pickFirstResult() {
        // The clicked view, position 0 and id 0 all stand for the first result.
        list().performItemClick(row(0), 0, 0);
        // The second spinner's appearance is the sign that both spinners have loaded.
        TestSupport.waitFor(() -> shown() instanceof ReferSearchNext && shown().getView() != null
                && spinner(R.id.spinner_2).getVisibility() == View.VISIBLE);
    }

    private Spinner spinner(int id) {
        return (Spinner) shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared by their toString, which here is the label the spinner shows.
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private void tapDelete(int position) {
        row(position).findViewById(R.id.deleteButton).performClick();
    }

    @Test
    public void referShowsTheVoterReferencesWithADeleteIconEachOrNoResult() {
        openRefer("Anil H Shah");
        // Anil has two references, kept in this order.
        assertEquals(List.of("Gita Q Desai", "Bhavna O Rao"), names());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.deleteButton).getVisibility());
        click(R.id.VolRefButton);
        waitForRows(VolRefAdapter.class);
        // Switching to assignments and back must reload the same two references.
        click(R.id.ShowRefButton);
        waitForRows(ReferAdapter.class);
        assertEquals(List.of("Gita Q Desai", "Bhavna O Rao"), names());

        // Back returns to Directory, which openRefer needs in order to find the next voter's row.
        main.onBackPressed();
        openRefer("Chetan V Kulkarni");
        assertEquals("NO RESULT FOUND", text(R.id.norecord));
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void deleteAsksFirstNoKeepsTheReferenceYesRemovesIt() {
        openRefer("Anil H Shah");
        tapDelete(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this record?", ((TextView) dialog.findViewById(R.id.DialogMessageText)).getText().toString());
        // No only closes the dialog; the row count stays at 2.
        dialog.findViewById(R.id.NoButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list().getAdapter().getCount());

        tapDelete(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.YesButton).performClick();
        TestSupport.waitForToast();
        assertEquals("Deleted succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Bhavna O Rao"), names());
        // Reloading after the delete shows that the removal was stored on the server, not just
        // dropped from the adapter.
        click(R.id.ShowRefButton);
        waitForRows(ReferAdapter.class);
        assertEquals(List.of("Bhavna O Rao"), names());
    }

    @Test
    public void deletingAReferenceThatIsGoneAlreadyFails() {
        openRefer("Anil H Shah");
        tapDelete(0);
        Dialog first = ShadowDialog.getLatestDialog();
        // Two dialogs are opened for the same row before either is confirmed, so the second Yes
        // targets a reference that the first one has already removed.
        tapDelete(0);
        Dialog second = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.YesButton).performClick();
        TestSupport.waitForToast();
        // Reset so the next toast read is the second dialog's result, not the first one's success.
        ShadowToast.reset();
        second.findViewById(R.id.YesButton).performClick();
        TestSupport.waitForToast();
        assertEquals("Not Deleted, Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Bhavna O Rao"), names());
    }

    @Test
    public void referredByListsWhoReferredTheVoter() {
        openRefer("Chetan V Kulkarni");
        click(R.id.createRefButton);
        // The referred-by list reuses the Refer screen, so only the list's visibility marks that
        // it has loaded.
        TestSupport.waitFor(() -> list().getVisibility() == View.VISIBLE);
        assertEquals(List.of("Aarav A Patil"), names());
        assertEquals(View.GONE, shown().getView().findViewById(R.id.norecord).getVisibility());
        // Referred-by rows hide both the delete button and the search bar.
        assertEquals(View.GONE, row(0).findViewById(R.id.deleteButton).getVisibility());
        assertEquals(View.GONE, shown().getView().findViewById(R.id.search).getVisibility());

        click(R.id.ShowRefButton);
        // Chetan has no references of his own, so his list is replaced by the norecord text.
        TestSupport.waitForLoad();
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.norecord).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void volunteerAssignmentsShowAssignedToAndAssignedBy() {
        openRefer("Anil H Shah");
        click(R.id.VolRefButton);
        waitForRows(VolRefAdapter.class);
        assertEquals(2, list().getAdapter().getCount());
        View row = row(0);
        assertEquals("Vol. Name Assigned To : Asha Patel", ((TextView) row.findViewById(R.id.txt_mno)).getText().toString());
        // The referrer's id is shown in the txt_email field.
        assertEquals("Vol. Id Assigned By : 9", ((TextView) row.findViewById(R.id.txt_email)).getText().toString());
        assertEquals("Vol. Name Assigned By : Ravi Kumar", ((TextView) row.findViewById(R.id.address)).getText().toString());
        // The second assignment was made by asha herself.
        assertEquals("Vol. Name Assigned By : Asha Patel", ((TextView) row(1).findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void tappingAReferenceOpensItsProfile() {
        openRefer("Anil H Shah");
        // Row 1 is Bhavna, voter id 2053, whose profile opens in UserDetails with those values in
        // the USER_DATA bundle.
        list().performItemClick(row(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("2053", next.getBundleExtra("USER_DATA").getString("id"));
        assertEquals("Bhavna O Rao", next.getBundleExtra("USER_DATA").getString("VoterName"));
    }

    @Test
    public void searchListsTheVolunteersMatchingVotersOrSaysWhy() {
        openRefer("Anil H Shah");
        ((EditText) shown().getView().findViewById(R.id.SearchEditText)).setText("  ");
        // Text of only spaces counts as empty: a toast appears and the screen stays on Refer.
        click(R.id.SearchBtn);
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof Refer);

        search("Kulkarni");
        waitForRows(ReferAdapter.class);
        assertEquals(List.of("Chetan V Kulkarni", "Neha N Kulkarni", "Amit F Kulkarni"), names());
        // Search results use ReferAdapter too, but their rows hide the delete button.
        assertEquals(View.GONE, row(0).findViewById(R.id.deleteButton).getVisibility());

        main.onBackPressed();
        // The pop finishes on the idle before the next search, so search() finds Refer's view.
        shadowOf(Looper.getMainLooper()).idle();
        search("Nobody");
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.norecord).getVisibility());
        // The search screen's message differs in wording and case from Refer's "NO RESULT FOUND".
        assertEquals("No Record Found", text(R.id.norecord));
    }

    @Test
    public void advancedSearchLooksInTheChosenField() {
        openRefer("Anil H Shah");
        click(R.id.AdvanceSearchBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.SearchDropDown)).setSelection(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.SearchEditText)).setText("9800000014");
        dialog.findViewById(R.id.OkButton).performClick();
        TestSupport.waitFor(() -> shown() instanceof ReferSearch);
        waitForRows(ReferAdapter.class);
        assertEquals(List.of("Neha N Kulkarni"), names());
    }

    @Test
    public void creatingAReferralStoresItAndReturnsToTheReferences() {
        openRefer("Anil H Shah");
        search("Chetan");
        waitForRows(ReferAdapter.class);
        pickFirstResult();
        assertEquals("Chetan V Kulkarni", text(R.id.textName));
        assertEquals("M.No: 9800000004", text(R.id.textMNO));
        click(R.id.btnReferSubmit);
        TestSupport.waitForToast();
        assertEquals("Referred Successfully", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> shown() instanceof Refer);
        waitForRows(ReferAdapter.class);
        // The new referral is added after Anil's existing two.
        assertEquals(List.of("Gita Q Desai", "Bhavna O Rao", "Chetan V Kulkarni"), names());

        main.onBackPressed();
        // The same referral appears the other way round: Anil now shows in Chetan's referred-by
        // list.
        openRefer("Chetan V Kulkarni");
        click(R.id.createRefButton);
        TestSupport.waitFor(() -> list().getVisibility() == View.VISIBLE);
        assertEquals(List.of("Aarav A Patil", "Anil H Shah"), names());
    }

    @Test
    public void referringAVoterTwiceOrWithNoStoredReferrerIsRefused() {
        openRefer("Anil H Shah");
        search("Bhavna");
        waitForRows(ReferAdapter.class);
        pickFirstResult();
        click(R.id.btnReferSubmit);
        TestSupport.waitForToast();
        // Bhavna is already Anil's reference, so the server refuses her and the screen stays on
        // ReferSearchNext.
        assertEquals("Not Referred. Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ReferSearchNext);

        PreferenceConnector.writeString(main, "refer_id", null);
        click(R.id.btnReferSubmit);
        // This toast is read right after the click without waiting, so the check on the stored
        // referrer id happens on the click itself, before any server call.
        assertEquals("Id of eigher refery is null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReferralReturnsToTheReferencesAfterAPopFreedABackStackId() {
        TestSupport.openFromDrawer(main, "Directory");
        waitForRows(CustomBaseAdapter.class);
        // The Directory row's refer button is captured before the back press, so the tap below
        // reaches the old row.
        View refer = row(names().indexOf("Anil H Shah")).findViewById(R.id.refer);
        // Back and a tap in one frame: Refer's entry gets a new id before the pop frees the old one,
        // which the search's entry then reuses.
        main.onBackPressed();
        refer.performClick();
        TestSupport.waitFor(() -> shown() instanceof Refer && shown().getView() != null);
        TestSupport.waitForLoad();
        search("Chetan");
        waitForRows(ReferAdapter.class);
        pickFirstResult();
        click(R.id.btnReferSubmit);
        // Success alone is not enough; after the idle, the return must land on Refer although the
        // search entry reused a freed id.
        assertEquals("Referred Successfully", TestSupport.waitForToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof Refer);
    }

    @Test
    public void choosingATypeLoadsItsSubTypesAndBothAreStored() throws Exception {
        openRefer("Anil H Shah");
        search("Chetan");
        waitForRows(ReferAdapter.class);
        pickFirstResult();
        // Family is the first type and its subtypes load with it.
        assertEquals(List.of("Family", "Friend"), items(spinner(R.id.spinner_1)));
        assertEquals(List.of("Brother", "Sister"), items(spinner(R.id.spinner_2)));
        // Choosing Friend, at index 1, replaces the subtypes once the server answers.
        spinner(R.id.spinner_1).setSelection(1, false);
        TestSupport.waitFor(() -> items(spinner(R.id.spinner_2)).contains("Colleague"));
        assertEquals(List.of("Colleague", "Neighbour"), items(spinner(R.id.spinner_2)));
        spinner(R.id.spinner_2).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btnReferSubmit);
        TestSupport.waitForToast();
        Map<String, String> stored = ElectionServer.all("reference").get(ElectionServer.all("reference").size() - 1);
        // Map.equals compares every field, so the last stored reference must hold exactly Anil
        // 2052 as referrer, Chetan 2054 as voter, and the ids 2 and 22 that the server gave Friend
        // and Neighbour.
        assertEquals(Map.of("referrer", "2052", "voter", "2054", "type", "2", "subtype", "22"), stored);
    }

    @Test
    public void aTypeWithoutSubTypesKeepsNoSubTypeOfTheTypeBefore() {
        // Adds a third type with id 3 that has no subtypes on the server.
        ElectionServer.all("refType").add(Map.of("id", "3", "Refrencetype", "Other"));
        openRefer("Anil H Shah");
        search("Chetan");
        waitForRows(ReferAdapter.class);
        pickFirstResult();
        ReferSearchNext next = (ReferSearchNext) shown();
        // Waits until the first type's subtypes have set an id, so the test can see that the next
        // step clears it.
        TestSupport.waitFor(() -> next.referenceSubTypeId != null);
        spinner(R.id.spinner_1).setSelection(2, false);
        TestSupport.waitFor(() -> spinner(R.id.spinner_2).getAdapter().getCount() == 0);
        // An empty subtype list must leave no id behind from the type chosen before.
        assertNull(next.referenceSubTypeId);
    }

    @Test
    public void aVoterWithoutMobileNumbersOpensWithTheNumberLineHidden() throws Exception {
        for (Map<String, String> voter : ElectionServer.all("voter")) {
            if (voter.get("id").equals("2054")) {
                // "-" marks Chetan's first mobile number as absent; it is changed before any
                // screen loads him.
                voter.put("MobileNo1", "-");
            }
        }
        openRefer("Anil H Shah");
        search("Chetan");
        waitForRows(ReferAdapter.class);
        pickFirstResult();
        assertEquals("Chetan V Kulkarni", text(R.id.textName));
        assertEquals(View.GONE, shown().getView().findViewById(R.id.textMNO).getVisibility());
    }
}
