/*
 * Robolectric tests of MainActivity after login. They cover which drawer entries each volunteer
 * gets and that each entry swaps the fragment in profile_fragment and records a named back-stack
 * entry. They also cover the information dialog, the footer link, the settings switches and the
 * two-step back behaviour. Tests get a logged-in MainActivity from TestSupport.login or loginAsha,
 * then read the drawer adapter and the fragment manager directly. content() commits pending
 * fragment transactions before its lookup, so a replacement a click committed has been applied by
 * the time it is read.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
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
public class MainScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Titles are read through the adapter, not the visible child views, so entries that would lie
     * off screen still count.
     */
    private static List<String> drawerTitles(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.ListView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static Fragment content(MainActivity main) {
        // Fragment commits run later; without this the lookup could return the fragment that was
        // shown before the last click.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
    }

    @Test
    public void theDrawerOffersTheScreensOfTheVolunteersRights() {
        // The four logins give the full list, the list without Voting Day and Polling Center, only
        // those two, and nothing. Each shorter list keeps the full list's order, so the drawer
        // drops entries without reordering them.
        assertEquals(List.of("Directory", "Meeting Schedule", "All Meeting's", "Today Meeting's", "By Date Meeting's",
                "Voting Day", "Polling Center", "Create Volunteer", "Setting"), drawerTitles(TestSupport.loginAsha()));
        assertEquals(List.of("Directory", "Meeting Schedule", "All Meeting's", "Today Meeting's", "By Date Meeting's",
                "Create Volunteer", "Setting"), drawerTitles(TestSupport.login("ravi", "ravi@123", "356938035643810")));
        assertEquals(List.of("Voting Day", "Polling Center"),
                drawerTitles(TestSupport.login("meena", "meena@123", "356938035643811")));
        // neither right: no item stays
        assertEquals(List.of(), drawerTitles(TestSupport.login("kiran", "kiran@123", "356938035643812")));
    }

    @Test
    public void everyDrawerEntryOpensItsScreen() {
        MainActivity main = TestSupport.loginAsha();
        // The drawer's parent is the panel whose visibility the menu button toggles.
        View menu = (View) main.findViewById(R.id.ListView).getParent();
        main.findViewById(R.id.button_menu).performClick();
        // getState is static and read without an instance, so it reports one state for the whole
        // process.
        assertEquals(SlidingMenuLayout.MenuState.SHOWN, SlidingMenuLayout.getState());
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.button_menu).performClick();
        assertEquals(SlidingMenuLayout.MenuState.HIDDEN, SlidingMenuLayout.getState());
        assertEquals(View.GONE, menu.getVisibility());
        // The classes are in the same order as the full drawer's titles and are matched to them by
        // index in the loop.
        List<Class<?>> screens = List.of(UserActivity.class, MeetingSchedule.class, AllMeetings.class,
                TodayMeetings.class, DateMeetings.class, VotingDay.class, PollingCenter.class, CreateVolenteer.class,
                LeftMenuSettingFragment.class);
        List<String> titles = drawerTitles(main);
        for (int i = 0; i < titles.size(); i++) {
            TestSupport.openFromDrawer(main, titles.get(i));
            assertEquals(screens.get(i), content(main).getClass());
            // The newest back-stack entry is named after the tapped title, which is the entry back
            // later pops.
            assertEquals(titles.get(i), main.getSupportFragmentManager()
                    .getBackStackEntryAt(main.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
        }
    }

    @Test
    public void theInfoDialogShowsTheVolunteerAndSetsTheListType() {
        MainActivity main = TestSupport.loginAsha();
        main.findViewById(R.id.information_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Asha Patel", ((TextView) dialog.findViewById(R.id.textVolenteerName)).getText().toString());
        assertEquals("Ward 12", ((TextView) dialog.findViewById(R.id.textCampaignName)).getText().toString());
        Fragment before = content(main);
        // Assigned Data closes the dialog, stores the list type and puts a new UserActivity in
        // place, hence the identity check against the earlier fragment.
        dialog.findViewById(R.id.btnAssignedData).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Assigned Data", PreferenceConnector.readString(context, "ListType", ""));
        Fragment after = content(main);
        assertTrue(after instanceof UserActivity && after != before);

        main.findViewById(R.id.information_image).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The close button only dismisses; the list type stored by the first dialog stays as it
        // was.
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Assigned Data", PreferenceConnector.readString(context, "ListType", ""));
    }

    @Test
    public void theFooterOpensTheWebPage() {
        MainActivity main = TestSupport.loginAsha();
        main.findViewById(R.id.fotterLayout).performClick();
        Fragment web = content(main);
        assertTrue(web instanceof WebActivity);
        // The URL comes from the WebView shadow's record of the last load; no page is rendered.
        String url = shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.WebView_1)).getLastLoadedUrl();
        assertEquals("http://vendor.example/", url);
        // The page the WebView was given is served there.
        assertTrue(String.valueOf(new ServiceHandler().makeServiceCall(url, 1, null)).contains("Campaign office"));
    }

    @Test
    public void settingsStoreBothSwitchesAndReadThemBack() {
        MainActivity main = TestSupport.loginAsha();
        TestSupport.openFromDrawer(main, "Setting");
        // content(main) is looked up again before each tap because it also commits any pending
        // transaction.
        content(main).getView().findViewById(R.id.displayBy).performClick();
        content(main).getView().findViewById(R.id.date).performClick();
        assertEquals("off", PreferenceConnector.readString(context, "byFirstName", ""));
        assertEquals("off", PreferenceConnector.readString(context, "byDate", ""));

        // Back pops the Setting entry, so opening it again builds the fragment anew, and that
        // fragment must read the stored values.
        main.onBackPressed();
        TestSupport.openFromDrawer(main, "Setting");
        // The stored "off" is shown again, so a tap turns the switch on.
        content(main).getView().findViewById(R.id.date).performClick();
        assertEquals("on", PreferenceConnector.readString(context, "byDate", ""));
        // byFirstName keeps its earlier value, so each switch writes only its own key.
        assertEquals("off", PreferenceConnector.readString(context, "byFirstName", ""));
    }

    @Test
    public void backPopsTheScreenThenAsksBeforeLeaving() {
        MainActivity main = TestSupport.loginAsha();
        TestSupport.openFromDrawer(main, "Setting");
        main.onBackPressed();
        // The first back pops the only back-stack entry and leaves the UserActivity that was below
        // it.
        assertTrue(content(main) instanceof UserActivity);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // With the back stack empty, back shows a confirmation dialog instead of leaving.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.NoButton).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesButton).performClick();
        assertTrue(main.isFinishing());
        // Yes clears USER_ID and starts a home-category intent; exactly one activity is started,
        // as the second read returns null.
        assertEquals("", PreferenceConnector.readString(context, "USER_ID", ""));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
