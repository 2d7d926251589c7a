package a.a.a.a.c;

/**
 * Supertype of the SDK config. SendOTP casts every config to SendOTPConfigBuilder.
 */
public abstract class SendOTPConfig {
}
