package a.a.a.a.d;

import a.a.a.a.c.SendOTPConfig;

/**
 * Holds a config and the OTP validity in seconds.
 */
public class OtpStore {
    int timeout;
    SendOTPConfig config;

    public static OtpStore forTimeout(int timeout) {
        OtpStore otpStore = new OtpStore();
        otpStore.timeout = timeout;
        return otpStore;
    }

    public void setConfig(SendOTPConfig config) {
        this.config = config;
    }
}
