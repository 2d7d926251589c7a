package in.galtario.preparation.LoginActivity;

import android.content.Context;
import android.os.AsyncTask;

import a.a.a.a.c.SendOTPConfigBuilder;

import com.lanvemex.sendotpandroid.library.internal.SendOTP;
import com.lanvemex.sendotpandroid.library.listners.VerificationListener;
import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

/**
 * Sends an OTP to the phone through the SendOTP SDK, off the UI thread; VerifyOtpActivity, which sets
 * otp, checks one instead. The callback runs once, on the UI thread, with true only when the OTP was
 * sent (or verified).
 */
public class SendOtpActivity extends AsyncTask<Void, Void, Boolean> implements VerificationListener {

    String phone, otp;
    SendOTPResponseCode responseCode;
    private SendOtpClassCallback<Boolean> mCallback;

    public interface SendOtpClassCallback<T> {
        void onSuccess(T result);
    }

    public SendOtpActivity(Context context, String phone, SendOtpClassCallback<Boolean> callback) {
        this.phone = phone;
        this.mCallback = callback;
    }

    /**
     * Configures the SDK for the phone (country code 91, 6-digit OTP valid for 5 minutes). An invalid
     * number is reported to the listener at once; the SDK's other refusals throw RuntimeException.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            SendOTP.getInstance().setConfig(new SendOTPConfigBuilder().setCountryCode(91).setMobileNumber(phone).setOtpLength(6).setTimeout(300).setVerificationCallBack(this).build(), this);
            // A response already here is the invalid number report, so nothing is sent or checked.
            if (responseCode == null && otp == null) {
                SendOTP.getInstance().getTrigger().initiate();
            } else if (responseCode == null) {
                SendOTP.getInstance().getTrigger().verify(otp);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return responseCode == (otp == null ? SendOTPResponseCode.OTP_SENT : SendOTPResponseCode.OTP_VERIFIED);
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
