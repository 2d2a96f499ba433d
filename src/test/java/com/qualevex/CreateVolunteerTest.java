/*
 * Drives the Create Volunteer screen under Robolectric against a test server, logged in as asha.
 * Helpers type a search, tap the first voter, fill the dialog that opens and submit it, waiting
 * for each load before reading toasts. The cases cover the empty and no-match searches, created
 * logins, a duplicate username, a service fault and the dialog's field checks.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ElectionServer;

@RunWith(RobolectricTestRunner.class)
public class CreateVolunteerTest {

    /**
     * Device number for the first login created; later logins use other numbers.
     */
    private static final String DEVICE = "861234567890123";

    private MainActivity main;
    private View screen;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login, so the order of these steps matters.
        TestSupport.startServer();
        main = TestSupport.loginAsha();
        screen = TestSupport.openFromDrawer(main, "Create Volunteer").getView();
    }

    /**
     * populateItems makes the shadowed ListView build its child rows, so getChildAt and
     * performItemClick work without a real layout pass.
     */
    private ListView search(String text) {
        ((EditText) screen.findViewById(R.id.SearchEditText)).setText(text);
        screen.findViewById(R.id.SearchBtn).performClick();
        TestSupport.waitForLoad();
        ListView list = screen.findViewById(R.id.EventListView);
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the first voter that a search for the text lists, and fills the dialog that opens. */
    private Dialog fill(String text, String user, String password, String imei) {
        shadowOf(search(text)).performItemClick(0);
        // The item tap opens the dialog, so the latest dialog is the one for that voter.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editUsername)).setText(user);
        ((EditText) dialog.findViewById(R.id.editpassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.editImeino)).setText(imei);
        return dialog;
    }

    private void create(String text, String user, String password, String imei) {
        fill(text, user, password, imei).findViewById(R.id.buttonsumbit).performClick();
        TestSupport.waitForLoad();
    }

    @Test
    public void searchListsTheVolunteersVotersAndCreatesALogin() {
        screen.findViewById(R.id.SearchBtn).performClick();
        // With no text the screen answers with a toast before any request is made, so no wait is
        // needed.
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());
        search("zzz");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.norecord).getVisibility());

        ListView list = search("Shah");
        // Three voters match Shah; the first row shows the name and the mobile number with its
        // prefix.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Anil H Shah", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Mobile: 9800000002", ((TextView) list.getChildAt(0).findViewById(R.id.txt_mobile)).getText().toString());

        create("Anil", "anil", "anil@123", DEVICE);
        assertEquals("Volunteer Created Successfully.", ShadowToast.getTextOfLatestToast());
        // The same username, anil, for a different voter and device is refused, and the screen
        // shows its retry toast.
        create("Lalit", "anil", "other", "861234567890999");
        assertEquals("Please Try Again.", ShadowToast.getTextOfLatestToast());

        // With a new username and password, the same voter and device succeed.
        create("Lalit", "lalit", "lalit@123", "861234567890999");
        assertEquals("Volunteer Created Successfully.", ShadowToast.getTextOfLatestToast());
        // The dialog is filled before the elections are cleared, so only the submit reaches the
        // emptied service.
        Dialog dialog = fill("Bhavna", "bhavna", "bhavna@123", "861234567890998");
        // With no election left the service answers with a fault, which holds no result.
        ElectionServer.all("election").clear();
        dialog.findViewById(R.id.buttonsumbit).performClick();
        TestSupport.waitForLoad();
        assertEquals("Please Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userNamePasswordAndImeiAreRequired() {
        Dialog dialog = fill("Anil", "", "anil@123", DEVICE);
        dialog.findViewById(R.id.buttonsumbit).performClick();
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editUsername)).setText("anil");
        ((EditText) dialog.findViewById(R.id.editpassword)).setText("");
        dialog.findViewById(R.id.buttonsumbit).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editpassword)).setText("anil@123");
        ((EditText) dialog.findViewById(R.id.editImeino)).setText("");
        dialog.findViewById(R.id.buttonsumbit).performClick();
        assertEquals("Please Enter IMEI No.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttoncancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
