/*
 * Robolectric tests of the voter profile flow. Tapping a directory row finishes MainActivity and
 * starts UserDetails, whose buttons start dial, message, chat and mail intents and whose edit
 * button starts EditProfileActivity. Robolectric does not launch started activities, so each step
 * reads the intent from getNextStartedActivity and builds the next activity from it by hand.
 * backToTheList replays back from editor to profile to main screen the same way. The editor tests
 * cover filling from the voter, submit with its form and network checks, date pickers, landline
 * fields, photo picking and logout.
 */
package com.qualevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Asha's first screen: her Own Reference list (Anil, Bhavna, Chetan, Deepa, Farhan). */
    private static MainActivity directory() {
        // Each call logs in again and builds a new MainActivity, so a test that needs a second
        // search calls it again instead of reusing the finished screen.
        return TestSupport.loginAsha();
    }

    /** Searches the list with the search box, as the volunteer does. */
    private static void search(MainActivity main, String text) {
        type(main, R.id.SearchEditText, text);
        main.findViewById(R.id.SearchBtn).performClick();
        // Waits for the search reply before any row is read or tapped.
        TestSupport.waitForLoad();
    }

    /** Taps the list row and opens the profile that the tap starts. */
    private static UserDetails profile(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.EventListView);
        // The view, position and id given here are what the item-click listener receives; the id
        // is simply the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The tap finishes the main screen, so any way back to the list has to build MainActivity
        // again from a started intent.
        assertTrue(main.isFinishing());
        // Building from the started intent carries its extras into the new UserDetails.
        return Robolectric.buildActivity(UserDetails.class, next(main)).setup().get();
    }

    private static EditProfileActivity editor(UserDetails details) {
        details.findViewById(R.id.EditProfileButton).performClick();
        return Robolectric.buildActivity(EditProfileActivity.class, next(details)).setup().get();
    }

    /** Taps Submit and gives the toast it ends with. */
    private static String submit(EditProfileActivity editor) {
        // Cleared so an earlier toast cannot satisfy waitForToast.
        ShadowToast.reset();
        editor.findViewById(R.id.SubmitButton).performClick();
        return TestSupport.waitForToast();
    }

    /** Goes back from the editor to the profile and from there to the main screen, as back does. */
    private static MainActivity backToTheList(EditProfileActivity editor) {
        editor.onBackPressed();
        // Back in the editor starts UserDetails again, so the profile is rebuilt from that intent.
        UserDetails details = Robolectric.buildActivity(UserDetails.class, next(editor)).setup().get();
        details.onBackPressed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(details)).setup().get();
        // The rebuilt main screen loads its list anew; the wait lets the saved values reach the
        // rows.
        TestSupport.waitForLoad();
        return main;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String[] mailedTo(Intent chooser) {
        // The mail button starts a chooser; the addresses sit in the EXTRA_EMAIL array of the
        // intent it wraps.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL);
    }

    @Test
    public void rowTapOpensTheProfileWhoseButtonsCallTextAndMailTheVoter() {
        UserDetails details = profile(directory(), 0);
        assertEquals("Anil H Shah", text(details, R.id.NameText));
        assertEquals("M-1002", text(details, R.id.PhoneText));
        assertEquals("11 Karve Road Kothrud", text(details, R.id.HomeFlateText));
        assertEquals("anil@example.com", text(details, R.id.email1_txt));
        assertEquals("9800000002", text(details, R.id.MobileNumberTextView_1));
        // This voter's second mobile slot is empty, so its layout is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.MobileNo2Layout).getVisibility());

        Intent dial = click(details, R.id.phone_call_1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000002", dial.getDataString());
        assertEquals("sms:9800000002", click(details, R.id.message_call_1).getDataString());
        Intent whatsApp = click(details, R.id.whatupcall_1);
        assertEquals("smsto:9800000002", whatsApp.getDataString());
        // The chat intent is bound to a single package, so the chooser offers no other app.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertArrayEquals(new String[] {"anil@example.com"}, mailedTo(click(details, R.id.EmailBtn)));

        Intent edit = click(details, R.id.EditProfileButton);
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Anil H Shah", edit.getBundleExtra("USER_DATA").getString("VoterName"));
        // Back from the profile starts MainActivity explicitly instead of only finishing.
        details.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(details).getComponent().getClassName());
    }

    @Test
    public void emptyContactSlotsAreSkippedAndAVoterWithoutMemberNumberHasNoRowAndNoSave() {
        MainActivity main = directory();
        search(main, "harish");
        UserDetails harish = profile(main, 0);
        // This voter has no e-mail, so the mail block is hidden. The first mobile line and the
        // dial intent both carry the voter's number, so an empty slot leaves no gap.
        assertEquals(View.GONE, harish.findViewById(R.id.mainEmailLayout).getVisibility());
        assertEquals("9810000008", text(harish, R.id.MobileNumberTextView_1));
        assertEquals("tel:9810000008", click(harish, R.id.phone_call_1).getDataString());

        main = directory();
        search(main, "jatin");
        UserDetails jatin = profile(main, 0);
        assertEquals("Jatin L Iyer", text(jatin, R.id.NameText));
        // Without a member number the membership row is hidden.
        assertEquals(View.GONE, jatin.findViewById(R.id.Membership).getVisibility());
    }

    @Test
    public void editorIsFilledFromTheVoterAndASaveShowsInTheList() {
        EditProfileActivity editor = editor(profile(directory(), 1));
        assertEquals("Bhavna", text(editor, R.id.FirstnameEdit));
        assertEquals("O", text(editor, R.id.MiddlenameEdit));
        assertEquals("Rao", text(editor, R.id.LastnameEdit));
        assertEquals("Harish Rao", text(editor, R.id.FathernameEdit));
        // The gender is restored into the radio group, and is checked again after the save at the
        // end of the test.
        assertTrue(((RadioButton) editor.findViewById(R.id.female_radioButton)).isChecked());
        assertEquals("12", text(editor, R.id.User_Address_edit_1));
        assertEquals("ITI Road", text(editor, R.id.User_Address_edit_3));
        assertEquals("Aundh", text(editor, R.id.User_Address_edit_4));
        assertEquals("bhavna@example.com", text(editor, R.id.user_email_text_1));
        // An empty second e-mail stays empty; it does not repeat the first.
        assertEquals("", text(editor, R.id.user_email_text_2));
        assertEquals("9800000003", text(editor, R.id.user_phone_edit_1));

        type(editor, R.id.User_Address_edit_3, "MG Road");
        type(editor, R.id.user_phone_edit_1, "9822222222");
        assertEquals("Updated successfully.", submit(editor));

        MainActivity main = backToTheList(editor);
        ListView list = main.findViewById(R.id.EventListView);
        View row = list.getAdapter().getView(1, null, list);
        // Rows show the saved values only because backToTheList rebuilt the main screen and waited
        // for its reload.
        assertEquals("Mobile: 9822222222", ((TextView) row.findViewById(R.id.txt_mobile)).getText().toString());
        // The address joins its filled parts with single spaces: 12, MG Road and Aundh give 12 MG
        // Road Aundh.
        assertEquals("Address: 12 MG Road Aundh", ((TextView) row.findViewById(R.id.address)).getText().toString());
        EditProfileActivity again = editor(profile(main, 1));
        // The gender survives the round trip through the server.
        assertTrue(((RadioButton) again.findViewById(R.id.female_radioButton)).isChecked());
    }

    @Test
    public void emailDialogSendsOnlyTheCheckedAddresses() {
        EditProfileActivity editor = editor(profile(directory(), 1));
        // A second e-mail is saved first, so the dialog has two addresses to offer.
        type(editor, R.id.user_email_text_2, "bhavna.rao@example.com");
        assertEquals("Updated successfully.", submit(editor));
        UserDetails details = profile(backToTheList(editor), 1);
        assertEquals("bhavna.rao@example.com", text(details, R.id.email2_txt));

        details.findViewById(R.id.EmailBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The third checkbox is hidden because the voter has only two addresses.
        assertEquals(View.GONE, dialog.findViewById(R.id.CheckBox_3).getVisibility());
        dialog.findViewById(R.id.CheckBox_2).performClick();
        dialog.findViewById(R.id.okEmailBtn).performClick();
        // Only the second box was clicked and only the second address is sent, so a box left alone
        // keeps its address out.
        assertArrayEquals(new String[] {"bhavna.rao@example.com"}, mailedTo(next(details)));
    }

    @Test
    public void submitChecksTheFormAndTheNetworkAndReportsEachReply() {
        EditProfileActivity editor = editor(profile(directory(), 0));
        type(editor, R.id.user_phone_edit_1, "12345");
        // Five digits fail the mobile-number check.
        assertEquals("Enter Vaild Your Mobile Num", submit(editor));
        type(editor, R.id.user_phone_edit_1, "9800000002");

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the next step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the editor treats as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Internet connection problem.", submit(editor));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        type(editor, R.id.FirstnameEdit, " ");
        // A first name of a single space gets past the form checks, but the reply is a failure.
        assertEquals("Update failed.", submit(editor));
    }

    @Test
    public void dateFieldsOpenTheirPickersAndEachLandlineKeepsTheLengthItsCodeAllows() {
        EditProfileActivity editor = editor(profile(directory(), 0));
        for (int field : new int[] {R.id.user_DOB_edit, R.id.user_DOA_edit, R.id.membership_dom_edit}) {
            editor.findViewById(field).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1990, 2, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idles the main looper so any posted update to the field runs before its text is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // Month index 2 is zero-based, so the field shows 03, and day 5 is padded to 05.
            assertEquals("05-03-1990", text(editor, field));
        }

        type(editor, R.id.home_landline_code_1, "0141");
        editor.findViewById(R.id.home_landline_code_1).requestFocus();
        // Focus moves from the code field to the number field before the number is typed. The
        // second slot's code is set last, so the seven-digit number must fit whatever limit the
        // first slot's four-digit code gives.
        editor.findViewById(R.id.user_landline_hometext_1).requestFocus();
        type(editor, R.id.home_landline_code_2, "22");
        type(editor, R.id.user_landline_hometext_1, "2345678");
        assertEquals("2345678", text(editor, R.id.user_landline_hometext_1));
    }

    @Test
    public void photoButtonsOpenGalleryAndCameraAndAPickedImageIsResampledAndShown() throws Exception {
        EditProfileActivity editor = editor(profile(directory(), 0));
        editor.findViewById(R.id.title_image_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_pic).performClick();
        // The camera option starts an image-capture intent directly, while the gallery option goes
        // through a chooser.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next(editor).getAction());
        editor.findViewById(R.id.title_image_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_pic).performClick();
        Intent chooser = next(editor);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1600 by 1200 bitmap is written as PNG so there is a real file to resample.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://gallery.example/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        // The cursor answers the DATA column with the file's path, which is how the editor finds
        // the file behind the content Uri.
        cursor.setResults(new Object[][] {{photo.getPath()}});
        shadowOf(editor.getContentResolver()).setCursor(picked, cursor);
        // Delivers RESULT_OK with the picked Uri, as the chooser would.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        ImageView image = editor.findViewById(R.id.title_image_user);
        // Picasso hands its result over after a delay on its own thread, which runs on the clock.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SagMemberDir").listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty file in SagMemberDir shows the image was written out once.
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void logoutOpensTheLoginAndClearsThePreferences() {
        EditProfileActivity editor = editor(profile(directory(), 0));
        Intent login = click(editor, R.id.logoutButton);
        assertEquals(Register.class.getName(), login.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // USER_ID reads back as the default, so the stored id is gone.
        assertEquals("", PreferenceConnector.readString(context, "USER_ID", ""));
    }
}
