/*
 * Collects the SendOTP settings through chained setters: each stores one public field without
 * checking it and returns this, so the calls can be strung together. A field that is never set
 * keeps its Java default, 0 or null.
 */
package a.a.a.a.c;

import com.lanvemex.sendotpandroid.library.listners.VerificationListener;

/**
 * The config SendOTP checks and the trigger reads, through these public fields. The timeout is the
 * OTP validity in seconds.
 */
public class SendOTPConfigBuilder extends SendOTPConfig {
    public int countryCode;
    public String mobileNumber;
    public int otpLength;
    public int timeout;
    public VerificationListener listener;

    public SendOTPConfigBuilder setCountryCode(int countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SendOTPConfigBuilder setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }

    public SendOTPConfigBuilder setOtpLength(int otpLength) {
        this.otpLength = otpLength;
        return this;
    }

    public SendOTPConfigBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SendOTPConfigBuilder setVerificationCallBack(VerificationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * No copy is made: the returned config is this builder itself, so later setter calls still
     * change it.
     */
    public SendOTPConfig build() {
        return this;
    }
}
