package in.galtario.preparation.LoginActivity;

import android.content.Context;

/**
 * Checks the OTP sent to the phone, as SendOtpActivity sends one. The callback runs once, on the UI
 * thread, with true only when the OTP was verified.
 */
public class VerifyOtpActivity extends SendOtpActivity {

    public interface VerifyOtpClassCallback<T> extends SendOtpClassCallback<T> {
    }

    public VerifyOtpActivity(Context context, String phone, String otp, VerifyOtpClassCallback<Boolean> callback) {
        super(context, phone, callback);
        this.otp = otp;
    }
}
