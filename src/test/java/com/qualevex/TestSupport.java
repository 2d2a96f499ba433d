/*
 * Tests call startServer first, because it waits out the background calls of the previous test,
 * drops the main-looper messages they queued, reloads the seed data and sets two static fields of
 * the app back. setDevice fixes the id that the TelephonyManager shadow reports. login builds on
 * it: it builds Register, types the credentials, waits until Register is finishing, then builds
 * MainActivity from the Intent that Register started and waits for the first progress dialog to
 * close. Every wait goes through waitFor, which idles the main looper while AsyncTask threads run.
 */
package com.qualevex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.ElectionServer;

/** What the tests share: the stand-in server, the phone's device id, waiting for replies, logging in. */
final class TestSupport {

    /** The device that the seed data registers for volunteer "asha" (all rights). */
    static final String ASHA_DEVICE = "356938035643809";

    private TestSupport() {
    }

    /**
     * Starts the stand-in server with its seed data and clears what an earlier test left: its calls
     * still under way are let finish, and their replies dropped.
     */
    static void startServer() throws Exception {
        // The app's calls run on AsyncTask's shared pool. Casting it to ThreadPoolExecutor lets
        // both the running and the queued counts be read, and both must reach zero.
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (calls.getActiveCount() > 0 || !calls.getQueue().isEmpty()) {
            Thread.sleep(20);
        }
        ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
        ElectionServer.start();
        ElectionServer.reset();
        // Static fields keep their values across tests in one JVM, so they are set back to "" and
        // 0 here.
        SplashActivity.PREFIX = "";
        UserActivity.SELECTED_ID = 0;
    }

    /** The phone's device id, as the host gives it. */
    static void setDevice(String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's getDeviceId checks READ_PHONE_STATE, so the permission is granted before
        // the id is set.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /** Runs the main looper until the condition holds, while the app's background calls go on. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s of wall time. The 20 ms sleep between rounds gives the AsyncTask
        // threads time to finish and post their results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before the test, so even a condition that is already true runs
            // the pending main-thread work once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // Fails the test instead of hanging when the app never reaches the state.
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types user name and password on the login screen and taps Login. */
    static void typeLogin(Register register, String user, String password) {
        ((EditText) register.findViewById(R.id.UsernameEdit)).setText(user);
        ((EditText) register.findViewById(R.id.PasswordEdit)).setText(password);
        register.findViewById(R.id.LoginButton).performClick();
    }

    /** Logs in from the login screen on this device and opens the main screen it starts. */
    static MainActivity login(String user, String password, String deviceId) {
        setDevice(deviceId);
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        typeLogin(register, user, password);
        // Register's started Intent is read only after Register is finishing. If it never
        // finishes, for example after a refused login, waitFor fails after 20 s.
        waitFor(register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForLoad();
        return main;
    }

    /** Waits until the latest dialog, the screen's progress dialog, has closed. */
    static void waitForLoad() {
        // A dialog must have appeared and then closed. While no dialog exists the condition is
        // false, so a screen that shows no dialog times out here.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for a toast and gives its text. */
    static String waitForToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the menu and taps the drawer entry with that title, as a user would; gives the screen it shows. */
    static Fragment openFromDrawer(MainActivity main, String title) {
        main.findViewById(R.id.button_menu).performClick();
        // Every entry with that title is clicked. An unknown title clicks nothing, and the
        // fragment already shown is returned.
        for (int i = 0; i < MainActivity.navDrawerItems.size(); i++) {
            if (MainActivity.navDrawerItems.get(i).getTitle().equals(title)) {
                shadowOf((ListView) main.findViewById(R.id.ListView)).performItemClick(i);
            }
        }
        // An always-true condition just idles the main looper once, so the work that the click
        // posted runs.
        waitFor(() -> true);
        // Runs any queued fragment transactions now, so the lookup below sees the screen that the
        // click chose.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
    }

    static MainActivity loginAsha() {
        return login("asha", "asha@123", ASHA_DEVICE);
    }
}
