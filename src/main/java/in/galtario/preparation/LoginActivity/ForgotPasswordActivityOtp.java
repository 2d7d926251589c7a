/*
 * Checks the recovery OTP for the phone number that ForgotPasswordActivity saved under user_phone.
 * onClickOtpSubmit accepts only a 6-character code and passes it with the number to
 * VerifyOtpActivity. A true result closes this screen and opens CreateNewPasswordActivity, which
 * reads the same stored number.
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

public class ForgotPasswordActivityOtp extends AppCompatActivity {

    String phone, mobile;
    String userOtp;
    EditText ed_otp;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        phone = sharedPreferences.getString("user_phone", "");
        // mobile is a copy of the stored phone, read once in onCreate, so a later change to the
        // preferences is not seen here.
        mobile = phone;

        ed_otp = findViewById(R.id.ed_otp);
    }

//    Onclick Submit Button
    public void onClickOtpSubmit(View view){
        userOtp = ed_otp.getText().toString();

        // Only the length is checked, so 123456 is sent while 12345 shows the 6 digit message.
        if (userOtp.length()==6){
            verifyOtpMethod(userOtp, mobile);
        } else{
            Toast.makeText(getApplicationContext(), "Please enter 6 digit OTP", Toast.LENGTH_SHORT).show();
        }
    }

//    Verify OTP
    public void verifyOtpMethod(final String otp, final String phone){
        // The arguments go in phone, otp order, while this method takes otp first.
        VerifyOtpActivity verifyOtpActivity = new VerifyOtpActivity(this, phone, otp, new VerifyOtpActivity.VerifyOtpClassCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result==true){
                    // Finishing here means pressing back on the new-password screen does not
                    // return to OTP entry.
                    finish();
                    Toast.makeText(getApplicationContext(),"Phone Successfully Verified",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ForgotPasswordActivityOtp.this, CreateNewPasswordActivity.class);
                    startActivity(intent);
                } else {
                    // A false result leaves the entered code in place so the user can correct it
                    // and submit again.
                    Toast.makeText(getApplicationContext(),"Failure",Toast.LENGTH_SHORT).show();
                }
            }
        });
        verifyOtpActivity.execute();
    }

//    Onclick Other Login Button
    public void otherLoginForgotPasswordOtp(View view){
        // Both links end this flow and bring LoginActivity or RegisterActivity forward with
        // FLAG_ACTIVITY_CLEAR_TOP.
        finish();
        Intent intent = new Intent(ForgotPasswordActivityOtp.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

//    Onclick Other Register Button
    public void otherRegisterForgotPasswordOtp(View view){
        finish();
        Intent intent = new Intent(ForgotPasswordActivityOtp.this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
