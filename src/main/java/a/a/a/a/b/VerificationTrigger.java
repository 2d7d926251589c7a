package a.a.a.a.b;

import a.a.a.a.c.SendOTPConfigBuilder;

import com.lanvemex.sendotpandroid.library.internal.SendOTP;
import com.lanvemex.sendotpandroid.library.listners.CallBackVerification;
import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

import in.galtario.preparation.RequestHandler.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the OTP service to send or check an OTP for the configured number. The request runs on the
 * calling thread, through RequestHandler (so the server.url setting applies), and its answer is
 * reported once through the config's listener.
 */
public class VerificationTrigger implements CallBackVerification {

    @Override
    public void initiate() {
        SendOTPConfigBuilder config = (SendOTPConfigBuilder) SendOTP.getInstance().getConfig();
        HashMap<String, String> params = new HashMap<>();
        params.put("otp_length", String.valueOf(config.otpLength));
        params.put("timeout", String.valueOf(config.timeout));
        request(config, "https://sendotp.example/sendotp/send", params, SendOTPResponseCode.OTP_SENT, SendOTPResponseCode.OTP_SEND_FAILED);
    }

    @Override
    public void verify(String otp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("otp", otp);
        request((SendOTPConfigBuilder) SendOTP.getInstance().getConfig(), "https://sendotp.example/sendotp/verify", params, SendOTPResponseCode.OTP_VERIFIED, SendOTPResponseCode.OTP_VERIFY_FAILED);
    }

    // An error answer, or a body that is not JSON, reports the failure code.
    private void request(SendOTPConfigBuilder config, String url, HashMap<String, String> params, SendOTPResponseCode success, SendOTPResponseCode failure) {
        params.put("country_code", String.valueOf(config.countryCode));
        params.put("mobile", config.mobileNumber);
        SendOTPResponseCode responseCode = failure;
        String message;
        try {
            JSONObject obj = new JSONObject(new RequestHandler().sendPostRequest(url, params));
            if (!obj.getBoolean("error")) {
                responseCode = success;
            }
            message = obj.optString("message");
        } catch (JSONException e) {
            message = e.toString();
        }
        config.listener.onSendOtpResponse(responseCode, message);
    }
}
