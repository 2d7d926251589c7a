/*
 * Holds one process-wide SDK instance that an app must create with initializeApp before calling
 * getInstance, and then configure with setConfig. initializeApp stores the application context,
 * turns on analytics collection and logs a "package" event carrying the app's package name.
 * setConfig checks the builder's country code, mobile number and OTP length, throwing
 * RuntimeException for values that are missing or too short, and finally installs a
 * VerificationTrigger that getTrigger hands out. Calls must follow that order: getInstance throws
 * before initializeApp, and getTrigger throws until a setConfig call has run to its end.
 */
package com.lanvemex.sendotpandroid.library.internal;

import a.a.a.a.b.VerificationTrigger;
import a.a.a.a.c.SendOTPConfig;
import a.a.a.a.c.SendOTPConfigBuilder;
import a.a.a.a.d.AnalyticsHelper;
import a.a.a.a.d.OtpStore;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;

import com.lanvemex.sendotpandroid.library.listners.CallBackVerification;
import com.lanvemex.sendotpandroid.library.listners.VerificationListener;
import com.lanvemex.sendotpandroid.library.roots.SendOTPResponseCode;

public class SendOTP {
    public static SendOTP ourInstance;
    public SendOTPConfig config;
    public Context context;
    public CallBackVerification trigger;

    private void setContext(Application application)
    {
        context = application.getApplicationContext();
        // Collection is switched on before the event below is logged, so that first "package"
        // event is recorded.
        AnalyticsHelper.getInstance(application.getApplicationContext()).firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(application.getApplicationContext());
        String packageName = application.getPackageName();
        // Report which app package uses the SDK
        if(analyticsHelper.firebaseAnalytics!=null && packageName!=null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("APPS_USE", packageName);
            analyticsHelper.firebaseAnalytics.logEvent("package", bundle);
        }
        if(getConfig()!=null)
        {
            OtpStore.forTimeout(((SendOTPConfigBuilder)getConfig()).timeout).setConfig(getConfig());
        }
    }
    public void setConfig(SendOTPConfig config,VerificationListener verificationListener) {
        if(config==null)
        {
            throw new RuntimeException("please initialize SendOTPConfigBuilder");

        }
        if(verificationListener==null){
            throw new RuntimeException("VerificationListener Cannot be null use .setVerificationCallBack(this)");
        }
        // config is stored before the country code and number checks, so a call that throws there
        // still leaves the new config visible through getConfig while trigger keeps its previous
        // value.
        this.config = config;
        if(((SendOTPConfigBuilder)config).countryCode==0)
        {
            throw new RuntimeException("please add country code .setCountryCode(code)");
        }
        if(((SendOTPConfigBuilder)config).mobileNumber==null || ((SendOTPConfigBuilder)config).mobileNumber.length()==0)
        {
            throw new RuntimeException("please add Mobile Number .setMobileNumber(number)");
        }
        else if(((SendOTPConfigBuilder)this.config).mobileNumber!=null && !Patterns.PHONE.matcher(((SendOTPConfigBuilder)this.config).mobileNumber).matches()){
            ((SendOTPConfigBuilder)getInstance().getConfig()).listener.onSendOtpResponse(SendOTPResponseCode.INVALID_NUMBER_ENTERED,"Number is invalid type");
        }

        else if(((SendOTPConfigBuilder)this.config).otpLength>0 && ((SendOTPConfigBuilder)this.config).otpLength<4)
        {
            throw new RuntimeException("please add OTP length at least 4-10 digits .setOtpLength(int)");
        }



        if(((SendOTPConfigBuilder)getConfig()).timeout>0)
        {
            OtpStore.forTimeout(((SendOTPConfigBuilder)getConfig()).timeout);
        }

        // The trigger is set last, so getTrigger succeeds only after every check above has passed.
        setTrigger(new VerificationTrigger());
    }

    public static SendOTP getInstance() {
    if(ourInstance==null)
    throw new RuntimeException("initialize failed add this to initialize SendOTP.initializeApp(context);");

        return ourInstance;
    }
    /**
     * Each call replaces any earlier instance, dropping its config and trigger.
     */
    public static void initializeApp(Application application)
    {
        ourInstance=new SendOTP();
        ourInstance.setContext(application);
    }

    private void setTrigger(CallBackVerification trigger) {
        this.trigger = trigger;
    }

    public SendOTPConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public CallBackVerification getTrigger() {
        if(trigger==null)
        {
            throw new RuntimeException("Please use .setVerificationCallBack(this) When initialize sdk");
        }
        return trigger;
    }
}
