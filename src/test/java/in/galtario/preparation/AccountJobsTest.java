/*
 * Drives the account screens end to end with Robolectric, typing into fields and clicking by text,
 * then asserting on started intents, toasts, dialogs and stored preferences. Helpers from
 * AppTestBase such as type, clickText, next, signIn, lastOtp and prefs do the work around the
 * screens. Four helpers here shape each test: launch builds a screen from an intent, started waits
 * for and checks the next intent without launching it, login and facebook fill in the entry
 * screens, and refused checks that a screen rejects input locally. The facebook helper sets four
 * process-wide system properties, so clearFacebook removes them after every test. Otherwise one
 * test's account would carry into the next. The tests share preferences, so each one checks the
 * keys written by its own flow.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.galtario.preparation.LoginActivity.CompleteRegistrationActivity;
import in.galtario.preparation.LoginActivity.CreateNewPasswordActivity;
import in.galtario.preparation.LoginActivity.ForgotPasswordActivity;
import in.galtario.preparation.LoginActivity.ForgotPasswordActivityOtp;
import in.galtario.preparation.LoginActivity.LoginActivity;
import in.galtario.preparation.LoginActivity.OtpVerificationActivity;
import in.galtario.preparation.LoginActivity.RegisterActivity;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

/**
 * Sign in, Facebook sign-up, completing it with an OTP, forgot password and log out, from the
 * screens down to the stand-in server.
 */
public class AccountJobsTest extends AppTestBase {

    /**
     * Runs after each test, including failing ones.
     */
    @After
    public void clearFacebook() {
        // The same four keys that facebook() sets, each under the "facebook." prefix.
        for (String key : new String[]{"id", "name", "email", "picture"}) {
            System.clearProperty("facebook." + key);
        }
    }

    /** Waits for the screen to start another one and checks its class, without launching it. */
    static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the intent back out.
        Intent[] intent = new Intent[1];
        // The lambda both polls and stores. Each poll takes an intent off the shadow's queue, so
        // an intent seen here is not returned to a later call.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Compares class names only. The flags and extras are left to the caller through the
        // returned intent.
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Launches the screen with the intent's extras. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setClass rewrites the component of the intent passed in while keeping its extras. setup
        // runs create, start and resume so the views can be used.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Fills the launcher's form and clicks Login. */
    LoginActivity login(String phone, String password) {
        // A new login screen on each call, so earlier input never carries over.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.ed_login_phone, phone);
        type(login, R.id.ed_login_password, password);
        clickText(login, "Login");
        return login;
    }

    /** Signs in a Facebook account with the email, which may be empty, from the register screen. */
    RegisterActivity facebook(String id, String email) {
        // The id also names the picture, so id 700 gives a picture path ending in 700.jpg.
        System.setProperty("facebook.id", id);
        System.setProperty("facebook.name", "Chetan Rao");
        System.setProperty("facebook.email", email);
        // Each property stays set until clearFacebook runs, so a second call in the same test
        // overwrites all four values.
        System.setProperty("facebook.picture", "https://img.example/" + id + ".jpg");
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        clickText(register, "Continue with Facebook");
        return register;
    }

    /** The screen's own check shows the toast and sends nothing. */
    static void refused(Activity screen, String button, String toast) {
        // Cleared first so that a toast from an earlier step cannot satisfy the check.
        ShadowToast.reset();
        clickText(screen, button);
        // Runs work posted to the main looper before the assertions look at its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Both a dialog and a started screen must be absent, meaning the click went no further
        // than the local check.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void storedUserStartsAtHome() {
        // A stored user id alone is enough for the login screen to finish and open home.
        prefs().edit().putString("numeric_user_id", "1001").commit();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        assertTrue(login.isFinishing());
        started(login, NavigationDrawerActivity.class);
    }

    @Test
    public void signInStoresTheUser() {
        // The wrong password gets its toast and starts no screen before the correct sign-in is
        // tried.
        LoginActivity login = login(PHONE_A, "wrong");
        waitForToast("Wrong phone number or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn(PHONE_A, PASSWORD_A);
        // Pairs of a key followed by its expected value. For example, i = 0 checks that
        // "numeric_user_id" holds "1001".
        String[] expected = {"numeric_user_id", "1001", "secret_key", "key1001seeded", "user_name", "Asha Verma",
                "user_email", "asha@example.com", "user_phone", PHONE_A, "profile_image_url", "", "user_referral_code", "ASHA1001"};
        for (int i = 0; i < expected.length; i += 2) {
            // The key doubles as the failure message, so a mismatch names the preference.
            assertEquals(expected[i], expected[i + 1], prefs().getString(expected[i], null));
        }
    }

    @Test
    public void facebookSignUpAsksForMissingDetails() {
        // An account with no email gets both extras set to true, asking for email and phone.
        Intent intent = started(facebook("700", ""), CompleteRegistrationActivity.class);
        assertTrue(intent.getBooleanExtra("bool_if_email", false));
        assertTrue(intent.getBooleanExtra("bool_if_phone", false));
        assertEquals("700", prefs().getString("fb_id", null));
        assertEquals("Chetan Rao", prefs().getString("user_name", null));
        // A user id is stored before registration is complete.
        assertFalse(prefs().getString("numeric_user_id", "").isEmpty());
    }

    @Test
    public void completeRegistrationVerifiesThePhoneWithOtp() throws Exception {
        Intent intent = started(facebook("701", "chetan@example.com"), CompleteRegistrationActivity.class);
        // The default is true, so this fails when the extra is missing as well as when it is true.
        assertFalse(intent.getBooleanExtra("bool_if_email", true));
        CompleteRegistrationActivity complete = launch(CompleteRegistrationActivity.class, intent);
        type(complete, R.id.completeRegistrationPhone, "9000000001");
        click(complete, R.id.completeRegistrationSubmit);
        OtpVerificationActivity verification = next(complete, OtpVerificationActivity.class);
        String otp = lastOtp("9000000001");
        // Picks a code that can never equal the real one: "111111" when the real code is "000000",
        // and "000000" otherwise.
        type(verification, R.id.ed_otp_verification, otp.equals("000000") ? "111111" : "000000");
        clickText(verification, "Submit");
        waitForToast("Failure");
        assertNull(shadowOf(verification).getNextStartedActivity());
        // The same screen then accepts the real code.
        type(verification, R.id.ed_otp_verification, otp);
        clickText(verification, "Submit");
        started(verification, NavigationDrawerActivity.class);
        // The verified phone replaces whatever was stored before.
        assertEquals("9000000001", prefs().getString("user_phone", null));
        // The account is complete now, so the next Facebook sign-in goes home.
        started(facebook("701", "chetan@example.com"), NavigationDrawerActivity.class);
    }

    @Test
    public void forgotPasswordSetsANewPassword() throws Exception {
        // Starts signed out, with no launch extras.
        ForgotPasswordActivity forgot = launch(ForgotPasswordActivity.class, new Intent());
        type(forgot, R.id.ed_email_phone, PHONE_B);
        clickText(forgot, "Get OTP");
        ForgotPasswordActivityOtp otp = next(forgot, ForgotPasswordActivityOtp.class);
        // Uses the most recent code issued for PHONE_B.
        type(otp, R.id.ed_otp, lastOtp(PHONE_B));
        clickText(otp, "Submit");
        CreateNewPasswordActivity create = next(otp, CreateNewPasswordActivity.class);
        type(create, R.id.ed_create_password, "newpass1");
        type(create, R.id.ed_confirm_password, "newpass1");
        clickText(create, "Create Password");
        started(create, LoginActivity.class);
        // The toast is read right after the start, without resetting earlier toasts first.
        assertEquals("Password changed, please log in", ShadowToast.getTextOfLatestToast());
        // The old password must now fail, and the new one must sign in.
        login(PHONE_B, PASSWORD_B);
        waitForToast("Wrong phone number or password");
        signIn(PHONE_B, "newpass1");
    }

    @Test
    public void logOutClearsEverythingAndShowsTheLoginForm() {
        // signIn returns the home screen whose drawer holds the log out item.
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        // A current Facebook token is set so the log out must clear it too.
        AccessToken.setCurrentAccessToken(new AccessToken("700"));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertNull(AccessToken.getCurrentAccessToken());
        // Every preference is gone, not only the user id.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(home.isFinishing());
        LoginActivity login = next(home, LoginActivity.class);
        // With no stored user, the new login screen stays open and shows its form.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.ed_login_phone).isShown());
    }

    @Test
    public void screensRefuseIncompleteInputBeforeAnyRequest() {
        // login() already clicks once with an empty phone. refused resets the toast and clicks
        // again.
        LoginActivity login = login("", PASSWORD_A);
        refused(login, "Login", "Please enter Mobile Number and Password");
        // Five digits pass the empty check but fail the length check.
        type(login, R.id.ed_login_phone, "98765");
        refused(login, "Login", "Please enter 10 digit Mobile Number");
        // An empty field on the forgot password screen gets this toast.
        refused(launch(ForgotPasswordActivity.class, new Intent()), "Get OTP", "Something Wrong");
        Activity otp = launch(ForgotPasswordActivityOtp.class, new Intent());
        type(otp, R.id.ed_otp, "12345");
        refused(otp, "Submit", "Please enter 6 digit OTP");
        refused(launch(OtpVerificationActivity.class, new Intent()), "Submit", "Please enter 6 digit OTP");
        Activity create = launch(CreateNewPasswordActivity.class, new Intent());
        refused(create, "Create Password", "Please enter Password");
        type(create, R.id.ed_create_password, "newpass1");
        type(create, R.id.ed_confirm_password, "newpass2");
        refused(create, "Create Password", "Passwords do not match");
        // Both extras are true, so the email and the phone are both required.
        Activity complete = launch(CompleteRegistrationActivity.class, new Intent().putExtra("bool_if_email", true).putExtra("bool_if_phone", true));
        type(complete, R.id.completeRegistrationEmail, "chetan@example.com");
        refused(complete, "Submit", "Please enter complete Details");
        // Nine digits are one short of the ten that are required.
        type(complete, R.id.completeRegistrationPhone, "900000000");
        refused(complete, "Submit", "Please enter 10 digit Mobile Number");
    }

    @Test
    public void otherLoginAndRegisterLinksOpenTheirScreens() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // The login screen stays alive, so both links are tried on the same instance.
        clickText(login, "Forgot Password");
        started(login, ForgotPasswordActivity.class);
        clickText(login, "Register");
        started(login, RegisterActivity.class);
        Class<?>[] screens = {ForgotPasswordActivity.class, ForgotPasswordActivityOtp.class, CreateNewPasswordActivity.class,
                CompleteRegistrationActivity.class, OtpVerificationActivity.class};
        for (Class<?> screen : screens) {
            for (Class<?> target : new Class<?>[]{LoginActivity.class, RegisterActivity.class}) {
                // A new instance for each target, because each click finishes the screen. Both
                // extras are supplied so CompleteRegistrationActivity builds its fields.
                Activity activity = launch(screen.asSubclass(Activity.class), new Intent().putExtra("bool_if_email", true).putExtra("bool_if_phone", false));
                clickText(activity, target == LoginActivity.class ? "Login" : "Register");
                // The flags must equal exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag added.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(activity, target).getFlags());
                assertTrue(activity.isFinishing());
            }
        }
    }
}
