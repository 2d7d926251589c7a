package in.galtario.preparation.LoginActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvemex.sendotpandroid.library.internal.SendOTP;
import com.lanvemex.sendotpandroid.library.listners.VerificationListener;
import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

/**
 * Checks the OTP sent to the phone through the SendOTP SDK, off the UI thread. The callback runs
 * once, on the UI thread, with true only when the OTP was verified.
 */
public class VerifyOtpActivity extends AsyncTask<Void, Void, Boolean> implements VerificationListener {

    String phone, otp;
    SendOTPResponseCode responseCode;
    private VerifyOtpClassCallback<Boolean> mCallback;

    public interface VerifyOtpClassCallback<T> {
        void onSuccess(T result);
    }

    public VerifyOtpActivity(Context context, String phone, String otp, VerifyOtpClassCallback<Boolean> callback) {
        this.phone = phone;
        this.otp = otp;
        this.mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            SendOtpActivity.setConfigMethod(phone, this);
            // A response already here is the invalid number report, so nothing is checked.
            if (responseCode == null) {
                SendOTP.getInstance().getTrigger().verify(otp);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return responseCode == SendOTPResponseCode.OTP_VERIFIED;
    }

    @Override
    public void onSendOtpResponse(SendOTPResponseCode responseCode, String message) {
        this.responseCode = responseCode;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mCallback.onSuccess(result);
    }
}
