/*
 * Starts password recovery by treating a 10-character entry as a phone number and passing it to
 * SendOtpActivity. On a true result the number is saved as user_phone in my_preferences, and the
 * OTP screen opens. ForgotPasswordActivityOtp and CreateNewPasswordActivity later read that saved
 * number.
 */
package in.galtario.preparation.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galtario.preparation.R;

public class ForgotPasswordActivity extends AppCompatActivity {

    String mobile;
    EditText ed_email_phone;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        ed_email_phone = findViewById(R.id.ed_email_phone);
    }

    //    Onclick Get OTP Button
    public void onClickGetOTP(View v){
        String emailPhone = ed_email_phone.getText().toString();
        Log.i("please check otp","onClickGetOTP: ");
        // Only input of exactly 10 characters goes ahead, so email addresses are not handled here.
        // Example: 9876543210 is sent, while 987654321 gets the generic toast.
        if(emailPhone.length()==10){
            mobile = emailPhone;
            sendOtpMethod(emailPhone);
        } else {
            Toast.makeText(getApplicationContext(), "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }

//    Sending OTP
    public void sendOtpMethod(final String phone){
        SendOtpActivity sendOtpActivity = new SendOtpActivity(this, phone, new SendOtpActivity.SendOtpClassCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result==true){
                    // The phone is saved before leaving so the next two screens can read it.
                    // apply() writes to disk in the background, but later getString calls on the
                    // same preferences see the new value at once.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("user_phone", phone);
                    editor.apply();
                    // This screen is finished rather than kept, so pressing back on the OTP screen
                    // does not return here.
                    finish();
                    Toast.makeText(getApplicationContext(),"OTP Sent Successfully",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ForgotPasswordActivity.this, ForgotPasswordActivityOtp.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),"Faliure",Toast.LENGTH_SHORT).show();
                }
            }
        });
        sendOtpActivity.execute();
    }

//    Onclick Other Login Button
    public void otherLoginForgotPassword(View view){
        // finish() before startActivity still launches the target, and CLEAR_TOP removes any
        // screens above an existing LoginActivity.
        finish();
        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

//    Onclick Other Register Button
    public void otherRegisterForgotPassword(View view){
        finish();
        Intent intent = new Intent(ForgotPasswordActivity.this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
