/*
 * Robolectric test of the Polling Center screen. After login it opens the entry from the drawer
 * and waits until the screen's loading dialog closes. It then checks the two centre rows in the
 * reply. populateItems builds the rows so that getChildAt can reach them. A centre with no area
 * value has its area line hidden.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PollingCenterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void listsTheCentresAndHidesTheLinesThatHaveNoValue() {
        MainActivity main = TestSupport.loginAsha();
        View screen = TestSupport.openFromDrawer(main, "Polling Center").getView();
        // Taken right after opening, so the latest dialog is this screen's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        ListView list = screen.findViewById(R.id.EventListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.norecord).getVisibility());
        // Robolectric does not lay the list out by itself; populateItems creates the child views
        // that getChildAt reads.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());

        View school = list.getChildAt(0);
        assertEquals("4", ((TextView) school.findViewById(R.id.roomno)).getText().toString());
        assertEquals("City School", ((TextView) school.findViewById(R.id.CenterName)).getText().toString());
        // The first centre has no area, so its area line is hidden while city and state still
        // show.
        assertEquals(View.GONE, school.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals("Pune", ((TextView) school.findViewById(R.id.CityName)).getText().toString());
        assertEquals("MH", ((TextView) school.findViewById(R.id.StateName)).getText().toString());

        View hall = list.getChildAt(1);
        assertEquals("Town Hall", ((TextView) hall.findViewById(R.id.CenterName)).getText().toString());
        assertEquals(View.VISIBLE, hall.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals("Camp", ((TextView) hall.findViewById(R.id.AreaName)).getText().toString());
    }
}
