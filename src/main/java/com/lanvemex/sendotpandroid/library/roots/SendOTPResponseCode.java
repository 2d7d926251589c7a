package com.lanvemex.sendotpandroid.library.roots;

/**
 * The answers the SDK reports through VerificationListener.onSendOtpResponse.
 */
public enum SendOTPResponseCode {
    INVALID_NUMBER_ENTERED,
    OTP_SENT,
    OTP_SEND_FAILED,
    OTP_VERIFIED,
    OTP_VERIFY_FAILED
}
