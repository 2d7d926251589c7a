/*
 * Tests the OTP SDK in the configuration the app uses. The first test feeds setConfig one bad
 * setting at a time and expects an exception naming it, then passes a malformed number that is
 * accepted but reported through the listener. The second test sends a code, reads it back for the
 * number and verifies a wrong code and then the right one. The last test types an invalid number
 * on the forgot-password screen and expects a failure toast and no next screen. The codes list
 * collects every result the listener receives, in order.
 */
package in.galtario.preparation;

import static com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode.INVALID_NUMBER_ENTERED;
import static com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode.OTP_SENT;
import static com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode.OTP_VERIFIED;
import static com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode.OTP_VERIFY_FAILED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.lanvemex.sendotpandroid.library.internal.SendOTP;
import com.lanvemex.sendotpandroid.library.listners.CallBackVerification;
import com.lanvemex.sendotpandroid.library.listners.VerificationListener;
import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import a.a.a.a.c.SendOTPConfig;
import a.a.a.a.c.SendOTPConfigBuilder;
import in.galtario.preparation.LoginActivity.ForgotPasswordActivity;

/**
 * The SendOTP SDK as the app sets it up: setConfig's checks, and the trigger against the OTP stand-in.
 */
public class SendOtpSdkTest extends AppTestBase {

    /**
     * Holds each response code the listener receives, in the order it arrives, so a test can
     * compare the whole sequence.
     */
    final List<SendOTPResponseCode> codes = new ArrayList<>();
    /**
     * Ignores the message and records only the code.
     */
    final VerificationListener listener = (code, message) -> codes.add(code);

    /**
     * Builds a config that varies only in country code, number and OTP length; the timeout and
     * callback are the same each time.
     */
    SendOTPConfigBuilder config(int countryCode, String mobile, int otpLength) {
        return new SendOTPConfigBuilder().setCountryCode(countryCode).setMobileNumber(mobile).setOtpLength(otpLength)
                .setTimeout(300).setVerificationCallBack(listener);
    }

    /**
     * Expects setConfig to throw a RuntimeException whose message contains the given text; an
     * accepted config fails the test.
     */
    static void refused(SendOTPConfig config, VerificationListener listener, String message) {
        try {
            SendOTP.getInstance().setConfig(config, listener);
            fail("accepted: " + message);
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void setConfigChecksAsWritten() {
        // The application has initialised the SDK with itself.
        assertSame(context, SendOTP.getInstance().getContext());
        // Each refused call breaks exactly one setting while the others stay valid, so the message
        // shows which check fired.
        refused(null, listener, "SendOTPConfigBuilder");
        refused(config(91, PHONE_A, 6), null, "VerificationListener");
        refused(config(0, PHONE_A, 6), listener, "country code");
        refused(config(91, "", 6), listener, "Mobile Number");
        // OTP lengths 1 to 3 are each refused, while length 6 is accepted elsewhere.
        for (int length = 1; length <= 3; length++) {
            refused(config(91, PHONE_A, length), listener, "OTP length");
        }
        // Refused configs must not reach the listener at all.
        assertTrue(codes.isEmpty());
        // "phone?" is non-empty, so setConfig accepts it, and the invalid-number code arrives by
        // the time the call returns.
        SendOTP.getInstance().setConfig(config(91, "phone?", 6), listener);
        assertEquals(Arrays.asList(INVALID_NUMBER_ENTERED), codes);
    }

    @Test
    public void triggerSendsAndVerifiesReportingOnceEach() throws Exception {
        SendOTP.getInstance().setConfig(config(91, PHONE_B, 6), listener);
        CallBackVerification trigger = SendOTP.getInstance().getTrigger();
        trigger.initiate();
        String otp = lastOtp(PHONE_B);
        assertEquals(6, otp.length());
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        trigger.verify(otp.equals("000000") ? "111111" : "000000");
        trigger.verify(otp);
        // Each step reports exactly once, in order: sent on initiate, failed for the wrong code,
        // verified for the right one.
        assertEquals(Arrays.asList(OTP_SENT, OTP_VERIFY_FAILED, OTP_VERIFIED), codes);
    }

    @Test
    public void invalidNumberFailsTheSendTask() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // The text is not a valid number, so the OTP request fails.
        type(forgot, R.id.ed_email_phone, "phone?????");
        clickText(forgot, "Get OTP");
        waitForToast("Faliure");
        // After the failure no activity is started, so the user stays on the forgot-password
        // screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
