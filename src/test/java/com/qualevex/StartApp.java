/*
 * Each screen is reached by taking the Intent that the previous activity started from its shadow
 * and building the next activity from it. This lets Splash, Register and MainActivity run in order
 * on the test thread. The device id comes from the device property, or TestSupport.ASHA_DEVICE
 * when it is unset. While the run lasts, System.out and System.err both point to a null stream, so
 * only lines printed through the saved stream appear. The finally block restores both streams even
 * when a step throws. A login that starts no activity ends the run right after its toast is
 * printed.
 */
package com.qualevex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import server.ElectionServer;

/**
 * The app's start on its host, Robolectric: brings the stand-in server up, launches
 * SplashActivity on a phone whose device id is fixed, logs in as -Duser/-Dpassword (default:
 * the seed's volunteer asha) and prints each screen it reaches. Run it with the README's start
 * command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Captured when the instance is made, before start() swaps the streams, so screen lines still
     * reach the console and the finally block can put both streams back.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;

    @Test
    public void start() throws Exception {
        ElectionServer.start();
        // The app and its libraries print into a discarded stream. stderr is pointed at that same
        // stream, so only the out.println lines below are visible.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(System.out);
        try {
            TestSupport.setDevice(System.getProperty("device", TestSupport.ASHA_DEVICE));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            out.println("Screen: SplashActivity");
            // Moves the paused main looper's clock on 3 seconds, so work that SplashActivity
            // posted with a delay of up to 3 seconds runs before its started Intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            Intent next = shadowOf(splash).getNextStartedActivity();
            Register register = Robolectric.buildActivity(Register.class, next).setup().get();
            out.println("Screen: Register (login)");
            TestSupport.typeLogin(register, System.getProperty("user", "asha"), System.getProperty("password", "asha@123"));
            out.println("Toast: " + TestSupport.waitForToast());
            next = shadowOf(register).getNextStartedActivity();
            // Register started nothing, so the login did not go through; the toast printed above
            // is the only outcome shown.
            if (next == null) {
                return;
            }

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ListView drawer = (ListView) main.findViewById(R.id.ListView);
            StringBuilder titles = new StringBuilder();
            // Titles are read through the adapter's NavDrawerItem objects, so every item counts,
            // not only the rows laid out. A comma goes before every title but the first.
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                titles.append(i == 0 ? "" : ", ").append(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
            }
            out.println("Screen: MainActivity, drawer: " + titles);
            ListView rows = (ListView) main.findViewById(R.id.EventListView);
            // The event list has no adapter until the app's background load answers. This polls
            // for up to 20 s before the rows are counted.
            TestSupport.waitFor(() -> rows.getAdapter() != null);
            Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
            out.println("Screen: " + content.getClass().getSimpleName() + " (Directory, "
                    + ((TextView) main.findViewById(R.id.listHeader)).getText() + "), rows: " + rows.getAdapter().getCount());
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }
}
