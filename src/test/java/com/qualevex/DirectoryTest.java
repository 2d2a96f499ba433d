/*
 * Checks the volunteer directory under Robolectric against the test server: the three list types,
 * the letter and page bars, the search box, advanced search and rotation. Each case logs a
 * volunteer in, optionally stores a list type and swaps in a fresh UserActivity so that it reads
 * that type. It then reads names and button texts straight from the views. Rows are built through
 * the adapter rather than laid out, so the assertions cover every row, not only the visible ones.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * The application context reaches the same preference file that the activity reads, so writes
     * here steer the next UserActivity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Logs the volunteer in and switches the list as the main screen's info dialog does. */
    private MainActivity directory(String user, String device, String listType) {
        // Passwords here are the username followed by @123.
        MainActivity main = TestSupport.login(user, user + "@123", device);
        // An empty type leaves whatever list the login shows, which the first case checks is Own
        // Reference.
        if (!listType.isEmpty()) {
            // The type is stored before the fragment is replaced, so the new UserActivity reads it
            // when it is created.
            PreferenceConnector.writeString(context, "ListType", listType);
            main.getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, new UserActivity()).commit();
            TestSupport.waitForLoad();
        }
        return main;
    }

    private MainActivity directory(String listType) {
        return directory("asha", TestSupport.ASHA_DEVICE, listType);
    }

    /** The names the list shows, as its rows render them. */
    private static List<String> names(MainActivity main) {
        ListView list = main.findViewById(R.id.EventListView);
        List<String> names = new ArrayList<>();
        // A hidden list counts as empty, so no-result cases compare with List.of() after checking
        // the norecord text.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString());
            }
        }
        return names;
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView builds a fresh row for any position, whichever rows the
        // ListView has attached.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the letter or page buttons. */
    private static List<String> buttons(MainActivity main, int bar) {
        LinearLayout buttons = main.findViewById(bar);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            texts.add(((TextView) buttons.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return texts;
    }

    /** Taps the letter or page button that shows that text and waits for the reload. */
    private static void tap(MainActivity main, int bar, String text) {
        LinearLayout buttons = main.findViewById(bar);
        // A text missing from the bar gives index -1; getChildAt then returns null and the tap
        // fails with a NullPointerException.
        buttons.getChildAt(buttons(main, bar).indexOf(text)).findViewById(R.id.textView).performClick();
        TestSupport.waitForLoad();
    }

    /** Runs the advanced search dialog with the field at that position and the text. */
    private static void advancedSearch(MainActivity main, int field, String text) {
        main.findViewById(R.id.AdvanceSearchBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.SearchDropDown)).setSelection(field);
        // Hands control to waitFor with a condition that is already true, between choosing the
        // field and typing the text.
        TestSupport.waitFor(() -> true);
        ((EditText) dialog.findViewById(R.id.SearchEditText)).setText(text);
        dialog.findViewById(R.id.OkButton).performClick();
        TestSupport.waitForLoad();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void ownReferenceListsTheVotersThatTheVolunteerReferred() {
        MainActivity main = directory("");
        assertEquals("Own Reference", text(main, R.id.listHeader));
        assertEquals(List.of("Anil H Shah", "Bhavna O Rao", "Chetan V Kulkarni", "Deepa C Joshi", "Farhan J Khan"),
                names(main));
    }

    @Test
    public void ownReferenceWithoutReferencesSaysNoResultFound() {
        MainActivity main = directory("ravi", "356938035643810", "Own Reference");
        assertEquals(View.VISIBLE, main.findViewById(R.id.norecord).getVisibility());
        assertEquals("NO RESULT FOUND", text(main, R.id.norecord));
        assertEquals(List.of(), names(main));
    }

    @Test
    public void assignedDataListsTheVolunteersVotersByLetterAndPage() {
        MainActivity main = directory("Assigned Data");
        assertEquals("All", buttons(main, R.id.alphabetLayout).get(0));
        // At ten names a page, with four names on page 3, the three pages hold 24 assigned voters.
        assertEquals(List.of("1", "2", "3"), buttons(main, R.id.pageLayout));
        assertEquals(10, names(main).size());
        assertEquals("Anil H Shah", names(main).get(0));

        tap(main, R.id.pageLayout, "3");
        assertEquals(List.of("Yash R Shah", "Zoya Y Rao", "Amit F Kulkarni", "Rekha M Joshi"), names(main));

        tap(main, R.id.alphabetLayout, "A");
        // Choosing A narrows the list to two voters, and the page bar shrinks to one page.
        assertEquals(List.of("Anil H Shah", "Amit F Kulkarni"), names(main));
        assertEquals(List.of("1"), buttons(main, R.id.pageLayout));

        tap(main, R.id.alphabetLayout, "E");
        // A letter with no voters empties the list and shows the norecord text.
        assertEquals(List.of(), names(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.norecord).getVisibility());
        assertEquals("NO RESULT FOUND", text(main, R.id.norecord));

        tap(main, R.id.alphabetLayout, "R");
        assertEquals(List.of("Rahul I Desai", "Rekha M Joshi"), names(main));
    }

    @Test
    public void theVolunteersSettingsShapeTheLetterAndPageBars() {
        MainActivity ravi = directory("ravi", "356938035643810", "Assigned Data");
        // ravi's bar starts at A instead of All, and his list holds one voter.
        assertEquals("A", buttons(ravi, R.id.alphabetLayout).get(0));
        assertEquals(List.of("Anil H Shah"), names(ravi));

        MainActivity meena = directory("meena", "356938035643811", "Assigned Data");
        // meena's settings hide both the letter bar and the page bar.
        assertEquals(View.GONE, meena.findViewById(R.id.alphabet_layout).getVisibility());
        assertEquals(View.GONE, meena.findViewById(R.id.number).getVisibility());
    }

    @Test
    public void volunteerReferredListsVotersAssignedByOrToTheVolunteer() {
        MainActivity main = directory("Volunteer Referred");
        assertEquals(List.of("Harish X Mehta", "Isha E Nair"), names(main));
        ListView list = main.findViewById(R.id.EventListView);
        // Rows in this list label the voter with an Assigned By line.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.txt_referBy)).getText().toString().startsWith("Assigned By: "));
    }

    @Test
    public void searchBoxFindsAssignedVotersByAnyField() {
        MainActivity main = directory("Assigned Data");
        ((EditText) main.findViewById(R.id.SearchEditText)).setText("station ");
        main.findViewById(R.id.SearchBtn).performClick();
        TestSupport.waitForLoad();
        assertEquals(List.of("Chetan V Kulkarni", "Gita Q Desai", "Jatin L Iyer", "Manoj G Rao", "Pooja B Khan",
                "Tarun W Nair", "Yash R Shah", "Rekha M Joshi"), names(main));
        assertEquals(List.of("1"), buttons(main, R.id.pageLayout));
    }

    @Test
    public void volunteerReferredSearchFindsTheVolunteersVoters() {
        MainActivity main = directory("Volunteer Referred");
        ((EditText) main.findViewById(R.id.SearchEditText)).setText("mehta");
        main.findViewById(R.id.SearchBtn).performClick();
        TestSupport.waitForLoad();
        // Lower-case mehta finds both Mehta voters, so this search ignores case.
        assertEquals(List.of("Harish X Mehta", "Sunita P Mehta"), names(main));
    }

    @Test
    public void theChosenLetterStaysWhenTheNextVolunteerHasNoAllEntry() {
        // asha picks A; ravi's bar has no All entry, so the letter carries over and his list still
        // shows only voters under A.
        tap(directory("Assigned Data"), R.id.alphabetLayout, "A");
        MainActivity ravi = directory("ravi", "356938035643810", "Assigned Data");
        assertEquals(List.of("Anil H Shah"), names(ravi));
    }

    /** A rotation rebuilds the Directory while the old one still loads: a letter without and one with voters. */
    @Test
    public void rotatingTheDirectoryKeepsTheApp() {
        // E covers an empty reply and A a reply with rows; there is no assertion, so the case
        // passes when neither recreate nor the reload after it throws.
        for (String letter : new String[] {"E", "A"}) {
            MainActivity main = directory("Assigned Data");
            tap(main, R.id.alphabetLayout, letter);
            main.recreate();
            TestSupport.waitForLoad();
        }
    }

    @Test
    public void advancedSearchMatchesOnlyTheChosenField() {
        MainActivity main = directory("Own Reference");
        // Position 1 of the field spinner; only the three voters whose chosen field matches patil
        // come back.
        advancedSearch(main, 1, "patil");
        assertEquals(List.of("Aarav A Patil", "Kavya S Patil", "Vikram K Patil"), names(main));
    }
}
