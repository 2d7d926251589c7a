package in.galtario.preparation.LoginActivity;

import android.content.Context;
import android.os.AsyncTask;

import a.a.a.a.c.SendOTPConfigBuilder;

import com.lanvemex.sendotpandroid.library.internal.SendOTP;
import com.lanvemex.sendotpandroid.library.listners.VerificationListener;
import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

/**
 * Sends an OTP to the phone through the SendOTP SDK, off the UI thread. The callback runs once, on
 * the UI thread, with true only when the OTP was sent.
 */
public class SendOtpActivity extends AsyncTask<Void, Void, Boolean> implements VerificationListener {

    String phone;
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
    static void setConfigMethod(String phone, VerificationListener listener) {
        SendOTP.getInstance().setConfig(new SendOTPConfigBuilder().setCountryCode(91).setMobileNumber(phone).setOtpLength(6).setTimeout(300).setVerificationCallBack(listener).build(), listener);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            setConfigMethod(phone, this);
            // A response already here is the invalid number report, so nothing is sent.
            if (responseCode == null) {
                SendOTP.getInstance().getTrigger().initiate();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return responseCode == SendOTPResponseCode.OTP_SENT;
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
