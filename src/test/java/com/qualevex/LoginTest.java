/*
 * Robolectric tests of the entry flow. The splash screen hands over to the Register login screen,
 * Register checks the input and the server's reply, and a good login leaves values in preferences
 * and on the main screen. Each test starts the server through TestSupport.startServer first.
 * loginScreen sets the device id before it builds Register. tryLogin types the credentials and
 * blocks until a toast appears, so toast assertions see the server's reply and not an earlier
 * message.
 */
package com.qualevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The application context that PreferenceConnector is given here, so reads go through the same
     * application the activities run in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private Register loginScreen(String deviceId) {
        // Set before buildActivity, so the id is in place when setup() takes the activity through
        // create, start and resume in one call.
        TestSupport.setDevice(deviceId);
        return Robolectric.buildActivity(Register.class).setup().get();
    }

    /** Logs in on the login screen and waits for the reply's toast. */
    private Register tryLogin(String user, String password, String deviceId) {
        Register register = loginScreen(deviceId);
        TestSupport.typeLogin(register, user, password);
        TestSupport.waitForToast();
        return register;
    }

    @Test
    public void splashOpensTheLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, because the handover waits on the main looper's clock.
        // Robolectric only advances that clock when the test does.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing three seconds runs every task the splash posted with a delay of up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Register.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as well as starting Register.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyUserNameOrPasswordIsRefused() {
        Register register = loginScreen(TestSupport.ASHA_DEVICE);
        // The empty-field checks answer at once, so the toast is already there when typeLogin
        // returns and no waitForToast is needed.
        TestSupport.typeLogin(register, "", "asha@123");
        assertEquals("Please input username", ShadowToast.getTextOfLatestToast());
        TestSupport.typeLogin(register, "asha", "");
        assertEquals("Please input password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherDeviceIsUnauthorised() {
        // The right credentials from a device id other than ASHA_DEVICE are refused, and Register
        // stays open.
        Register register = tryLogin("asha", "asha@123", "000000000000000");
        assertEquals("Unauthorised Device.", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void rightLoginStoresTheVolunteerAndOpensTheMainScreen() {
        MainActivity main = TestSupport.loginAsha();
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
        assertEquals("E1", SplashActivity.PREFIX);
        // Keys are spelled as the app stores them, CompaignName included; a wrong key makes these
        // reads return the empty default.
        assertEquals("17", PreferenceConnector.readString(context, "USER_ID", ""));
        assertEquals("Asha Patel", PreferenceConnector.readString(context, "VolunteerName", ""));
        assertEquals("Ward 12", PreferenceConnector.readString(context, "CompaignName", ""));
        assertEquals("2051", PreferenceConnector.readString(context, "VoterID", ""));
        assertTrue(PreferenceConnector.readBoolean(context, "Status", false));
        // Nine drawer entries is the full list that MainScreenTest expects for this volunteer.
        assertEquals(9, ((ListView) main.findViewById(R.id.ListView)).getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment) instanceof UserActivity);
    }

    @Test
    public void aFailedLoginDoesNotReuseAnEarlierVolunteer() {
        // A USER_ID from an earlier session is stored first, so the test shows a wrong password is
        // not let through just because an id exists.
        PreferenceConnector.writeString(context, "USER_ID", "17");
        Register register = tryLogin("asha", "wrong", TestSupport.ASHA_DEVICE);
        assertEquals("Invalid User.", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the login screen does not move on.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
