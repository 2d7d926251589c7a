/*
 * Drives the profile screen end to end after signing in. It reaches the profile through the drawer
 * menu, opens an edit button's alert dialog, types into its inputs and clicks submit, then checks
 * the toast, the shown value and the stored preference. The helpers chain as drawer to profile to
 * open to submit, and refused adds the check that a rejected submit leaves the dialog open.
 * Dialogs are taken as the latest alert dialog, so each open must come right after the click that
 * shows one. Changes that fail, at the screen or at the server, are checked to leave the screen
 * and preferences unchanged.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import in.galtario.preparation.LoginActivity.LoginActivity;
import in.galtario.preparation.ProfileActivity.ProfilePageActivity;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

public class ProfileJobsTest extends AppTestBase {
    /**
     * Each array lists a dialog's inputs in the order submit fills them, so the texts passed with
     * it must follow the same order; for example, EMAIL takes the new email first and then the
     * current password.
     */
    static final int[] EMAIL = {R.id.profile_email_input, R.id.profile_email_password_input};
    static final int[] PASSWORD = {R.id.profile_old_password_input, R.id.profile_new_password_input, R.id.profile_confirm_new_password_input};
    static final int[] MOBILE = {R.id.profile_mobile_input};
    static final int[] OTP = {R.id.profile_mobile_otp_input};

    @Test
    public void profileShowsTheStoredDetails() {
        ProfilePageActivity profile = profile(signIn(PHONE_A, PASSWORD_A));
        assertEquals("Asha Verma", text(profile, R.id.profile_name_text_view_value));
        assertEquals(PHONE_A, text(profile, R.id.profile_mobile_text_view_value));
        assertEquals("asha@example.com", text(profile, R.id.profile_email_text_view_value));
        ImageView photo = profile.findViewById(R.id.profile_user_image_view);
        // The photo view is checked against the drawable resource it was created from, the default
        // person icon.
        assertEquals(R.drawable.ic_person_black_24dp, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editNameUpdatesScreenPrefsAndDrawer() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        ProfilePageActivity profile = profile(home);
        // The dialog opens with the stored name already filled in, which the next line reads back.
        Dialog dialog = open(profile, R.id.profile_name_edit_button);
        assertEquals("Asha Verma", field(dialog, R.id.profile_name_input));
        // The same dialog object is reused for the blank and the valid attempt, since a refused
        // name keeps it open.
        submit(dialog, R.id.profile_name_submit_button, new int[]{R.id.profile_name_input}, "");
        waitForToast("Name cannot be left Blank");
        submit(dialog, R.id.profile_name_submit_button, new int[]{R.id.profile_name_input}, "Asha Rao");
        waitForToast("Name updated");
        assertEquals("Asha Rao", text(profile, R.id.profile_name_text_view_value));
        assertEquals("Asha Rao", prefs().getString("user_name", ""));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        assertEquals("Asha Rao", text(home, R.id.nav_user_name));
    }

    @Test
    public void editEmailWithThePassword() {
        ProfilePageActivity profile = profile(signIn(PHONE_A, PASSWORD_A));
        Dialog dialog = open(profile, R.id.profile_email_edit_button);
        submit(dialog, R.id.profile_email_submit_button, EMAIL, "asha.v@example.com", PASSWORD_A);
        waitForToast("Email updated");
        // A successful email change closes the dialog, the opposite of what refused asserts.
        assertFalse(dialog.isShowing());
        assertEquals("asha.v@example.com", text(profile, R.id.profile_email_text_view_value));
        assertEquals("asha.v@example.com", prefs().getString("user_email", ""));
    }

    @Test
    public void editEmailRefusals() {
        ProfilePageActivity profile = profile(signIn(PHONE_A, PASSWORD_A));
        Dialog dialog = open(profile, R.id.profile_email_edit_button);
        // With both fields blank the combined message wins over the single-field messages below.
        refused(dialog, R.id.profile_email_submit_button, EMAIL, "All Fields are required", "", "");
        refused(dialog, R.id.profile_email_submit_button, EMAIL, "Password cannot be left Blank", "a@example.com", "");
        refused(dialog, R.id.profile_email_submit_button, EMAIL, "Email cannot be left Blank", "", PASSWORD_A);
        // A well-formed email with the 5-character password "12345" reaches the minimum-length
        // check of 6.
        refused(dialog, R.id.profile_email_submit_button, EMAIL, "Please enter valid password of minimum length 6!", "a@example.com", "12345");
        // The current stored email is refused as unchanged before any server call.
        refused(dialog, R.id.profile_email_submit_button, EMAIL, "Cannot Update Same Email ID", "asha@example.com", PASSWORD_A);
        refused(dialog, R.id.profile_email_submit_button, EMAIL, "Please enter Valid Email ID", "asha@", PASSWORD_A);
        // A well-formed email and a long-enough but wrong password pass every screen check, so the
        // refusal comes as the server's toast.
        submit(dialog, R.id.profile_email_submit_button, EMAIL, "a@example.com", "wrong-password");
        waitForToast("Current password is wrong");
        // After the failed attempt, both the screen value and the user_email preference still hold
        // the original address.
        assertEquals("asha@example.com", text(profile, R.id.profile_email_text_view_value));
        assertEquals("asha@example.com", prefs().getString("user_email", ""));
    }

    @Test
    public void changePasswordStoresTheNewKeyAndLogsIn() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        ProfilePageActivity profile = profile(home);
        Dialog dialog = open(profile, R.id.profile_password_edit_button);
        // The texts map to old, new and confirm, so the current password goes first and the new
        // one twice.
        submit(dialog, R.id.profile_password_submit_button, PASSWORD, PASSWORD_A, "newpass1", "newpass1");
        waitForToast("Password changed");
        // The name change goes through only with the new secret_key stored.
        submit(open(profile, R.id.profile_name_edit_button), R.id.profile_name_submit_button, new int[]{R.id.profile_name_input}, "Asha Rao");
        waitForToast("Name updated");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        next(home, LoginActivity.class);
        signIn(PHONE_A, "newpass1");
    }

    @Test
    public void changePasswordRefusals() {
        ProfilePageActivity profile = profile(signIn(PHONE_A, PASSWORD_A));
        // The secret_key preference is captured before any attempt so the last line can prove that
        // no refusal replaced it.
        String key = prefs().getString("secret_key", "");
        Dialog dialog = open(profile, R.id.profile_password_edit_button);
        // A blank confirm field alone is enough for the all-fields message.
        refused(dialog, R.id.profile_password_submit_button, PASSWORD, "All Fields are required", PASSWORD_A, "newpass1", "");
        // "new1" is 4 characters, under the 6-character minimum, even though both new fields
        // match.
        refused(dialog, R.id.profile_password_submit_button, PASSWORD, "Password should be minimum 6 character long", PASSWORD_A, "new1", "new1");
        refused(dialog, R.id.profile_password_submit_button, PASSWORD, "New Passwords do not match", PASSWORD_A, "newpass1", "newpass2");
        // The wrong current password passes the screen checks and is turned down by the server
        // instead.
        submit(dialog, R.id.profile_password_submit_button, PASSWORD, "wrong-password", "newpass1", "newpass1");
        waitForToast("Current password is wrong");
        assertEquals(key, prefs().getString("secret_key", ""));
    }

    @Test
    public void changeMobileWithAnOtp() throws Exception {
        ProfilePageActivity profile = profile(signIn(PHONE_A, PASSWORD_A));
        Dialog dialog = open(profile, R.id.profile_mobile_edit_button);
        assertEquals(PHONE_A, field(dialog, R.id.profile_mobile_input));
        // The OTP part of the dialog starts hidden until a number has been sent for verification.
        assertFalse(dialog.findViewById(R.id.profile_mobile_change_otp_layout).isShown());
        submit(dialog, R.id.profile_mobile_otp_verify_button, MOBILE, "9000000001");
        // The OTP part appears only after the send finishes, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> dialog.findViewById(R.id.profile_mobile_change_otp_layout).isShown());
        // Once the OTP part shows, the number input part is hidden, so only the code can be
        // entered.
        assertFalse(dialog.findViewById(R.id.profile_mobile_change_input_layout).isShown());
        // The code is read back for the new number, so only a code sent to that number is
        // submitted.
        submit(dialog, R.id.profile_mobile_otp_submit_button, OTP, lastOtp("9000000001"));
        waitForToast("Mobile number updated");
        assertEquals("9000000001", text(profile, R.id.profile_mobile_text_view_value));
        assertEquals("9000000001", prefs().getString("user_phone", ""));
    }

    @Test
    public void changeMobileRefusals() throws Exception {
        ProfilePageActivity profile = profile(signIn(PHONE_A, PASSWORD_A));
        Dialog dialog = open(profile, R.id.profile_mobile_edit_button);
        // The number already on the account is refused before any OTP is sent.
        refused(dialog, R.id.profile_mobile_otp_verify_button, MOBILE, "Cannot Update Same Mobile Number", PHONE_A);
        refused(dialog, R.id.profile_mobile_otp_verify_button, MOBILE, "Mobile cannot be left Blank", "");
        // "98765" has 5 digits, short of the 10 required.
        refused(dialog, R.id.profile_mobile_otp_verify_button, MOBILE, "Please enter 10 digit Mobile Number", "98765");
        submit(dialog, R.id.profile_mobile_otp_verify_button, MOBILE, PHONE_B);
        waitFor(() -> dialog.findViewById(R.id.profile_mobile_change_otp_layout).isShown());
        // A 5-digit code is refused on the screen before it is checked.
        refused(dialog, R.id.profile_mobile_otp_submit_button, OTP, "Please enter 6 digit OTP", "12345");
        // A correct code for PHONE_B still fails because that number belongs to another account,
        // and the profile keeps PHONE_A.
        submit(dialog, R.id.profile_mobile_otp_submit_button, OTP, lastOtp(PHONE_B));
        waitForToast("This mobile number is used by another account");
        assertEquals(PHONE_A, text(profile, R.id.profile_mobile_text_view_value));
    }

    @Test
    public void inviteFriendsSharesTheServersMessage() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        // The referral details are waited for in the preferences before the share screen opens,
        // since the screen shows them from there.
        waitFor(() -> prefs().contains("share_app_model"));
        ShareAppActivity share = drawer(home, R.id.nav_share_app, ShareAppActivity.class);
        assertEquals("Rs 100", text(share, R.id.share_app_referral_value));
        assertEquals("Invite friends and earn Rs 100 for each friend who joins", text(share, R.id.share_app_referral_header_text));
        assertEquals("ASHA1001", text(share, R.id.share_app_referral_code));
        click(share, R.id.share_app_invite_friends_button);
        // The invite button starts a chooser that wraps a SEND intent, and the shared text must
        // carry the referral code.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("invite code ASHA1001 and"));
    }

    /**
     * Fires the drawer menu item as if tapped and returns the activity of the given type that it
     * starts; next is expected to fail otherwise.
     */
    static <T extends Activity> T drawer(NavigationDrawerActivity home, int item, Class<T> type) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(home, type);
    }

    static ProfilePageActivity profile(NavigationDrawerActivity home) {
        return drawer(home, R.id.nav_profile_page, ProfilePageActivity.class);
    }

    /**
     * Clicks the edit button and takes the most recent alert dialog, which is only the new one if
     * the click really showed a dialog.
     */
    static Dialog open(Activity activity, int editButton) {
        click(activity, editButton);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the texts into the dialog's fields, in order, and clicks the button. */
    static void submit(Dialog dialog, int button, int[] fields, String... texts) {
        // Only fields.length texts are used; fewer texts than fields throws, and extra texts are
        // ignored.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(texts[i]);
        }
        // The button is clicked only after every field is set, so the screen's checks see all the
        // values at once.
        dialog.findViewById(button).performClick();
    }

    /** Submits and expects the screen's message, with the dialog left open. */
    static void refused(Dialog dialog, int button, int[] fields, String message, String... texts) {
        // Waits for the expected message and then requires that the dialog is still showing, so
        // the same dialog can be submitted again.
        submit(dialog, button, fields, texts);
        waitForToast(message);
        assertTrue(dialog.isShowing());
    }

    /**
     * Reads an input's current text, for example the value a dialog was prefilled with.
     */
    static String field(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
