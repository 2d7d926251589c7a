package com.lanvemex.sendotpandroid.library.listners;

/**
 * Sends an OTP to the configured number, or checks one. Each call reports once to the listener.
 */
public interface CallBackVerification {
    void initiate();

    void verify(String otp);
}
