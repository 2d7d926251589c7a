/*
 * Reads the phone from the user_phone extra, takes a six-character OTP, and checks it through
 * VerifyOtpActivity. That task runs the SendOTP SDK off the UI thread and calls back on the UI
 * thread with true or false. On true, the phone is saved in my_preferences and the home screen
 * starts as a new task. The two other buttons leave for the login or register screen.
 */
package in.galtario.preparation.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galtario.preparation.R;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

/**
 * Verifies the OTP sent to the phone given in the "user_phone" extra, then stores that phone and
 * opens the home screen as a new task.
 */
public class OtpVerificationActivity extends AppCompatActivity {

    String phone;
    EditText ed_otp_verification;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        // getStringExtra gives null if the caller passed no extra, and that value is handed to the
        // check unchanged.
        phone = getIntent().getStringExtra("user_phone");

        ed_otp_verification = findViewById(R.id.ed_otp_verification);
    }

//    Onclick Submit Button
    public void onClickOtpVerificationSubmit(View view){
        String userOtp = ed_otp_verification.getText().toString();

        // Only the length is checked here: six characters, matching the OTP length that
        // SendOtpActivity configures the SDK with.
        if (userOtp.length()==6){
            verifyOtpMethod(userOtp);
        } else{
            Toast.makeText(getApplicationContext(), "Please enter 6 digit OTP", Toast.LENGTH_SHORT).show();
        }
    }

//    Verify OTP
    public void verifyOtpMethod(final String otp){
        VerifyOtpActivity verifyOtpActivity = new VerifyOtpActivity(this, phone, otp, new VerifyOtpActivity.VerifyOtpClassCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result==true){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("user_phone", phone);
                    editor.apply();
                    Toast.makeText(getApplicationContext(),"Phone Successfully Verified",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(OtpVerificationActivity.this, NavigationDrawerActivity.class);
                    // Clearing the task removes this screen and the sign-in screens beneath it, so
                    // back cannot return to them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),"Failure",Toast.LENGTH_SHORT).show();
                }
            }
        });
        verifyOtpActivity.execute();
    }

//    Onclick Other Login Button
    public void otherLoginOtpVerification(View view){
        finish();
        Intent intent = new Intent(OtpVerificationActivity.this, LoginActivity.class);
        // CLEAR_TOP reuses a login screen already in the stack and drops the screens above it,
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

//    Onclick Other Register Button
    public void otherRegisterOtpVerification(View view){
        finish();
        Intent intent = new Intent(OtpVerificationActivity.this, RegisterActivity.class);
        // The same reuse applies here to a register screen already in the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
