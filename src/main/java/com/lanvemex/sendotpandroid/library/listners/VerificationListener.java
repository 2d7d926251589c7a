package com.lanvemex.sendotpandroid.library.listners;

import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

/**
 * Receives every response of the SDK, on the thread that made the call.
 */
public interface VerificationListener {
    void onSendOtpResponse(SendOTPResponseCode responseCode, String message);
}
