/*
 * Collects whichever of email and phone the launching screen says is still missing. It posts them
 * with the stored fbid and secret key to the update endpoint, then sends an OTP to the phone
 * number the server returns. onCreate reads two Boolean extras and shows only the matching fields.
 * The submit listener validates whatever is visible and calls completeRegistrationActivityMethod,
 * which runs the POST off the UI thread. On a reply without error it hands control to
 * sendOtpMethod, and a true result there opens OtpVerificationActivity with the phone as an extra.
 */
package in.galtario.preparation.LoginActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galtario.preparation.R;
import in.galtario.preparation.RequestHandler.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteRegistrationActivity extends AppCompatActivity {

    /**
     * Read once in onCreate from my_preferences and sent with every update request; each falls
     * back to an empty string if it was never stored.
     */
    String fbId, secretKey;
    EditText completeRegistrationEmail, completeRegistrationPhone;
    Button completeRegistrationSubmit;
    SharedPreferences sharedPreferences;
    /**
     * Set from the launching intent's bool_if_email and bool_if_phone extras; together they decide
     * which input fields are shown.
     */
    Boolean boolIfEmail, boolIfPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_registration);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        // The launching intent must supply both keys as Booleans, since the if checks below unbox
        // them.
        boolIfEmail = (Boolean) extras.get("bool_if_email");
        boolIfPhone = (Boolean) extras.get("bool_if_phone");
        fbId = sharedPreferences.getString("fb_id", "");
        secretKey = sharedPreferences.getString("secret_key", "");

        completeRegistrationEmail = findViewById(R.id.completeRegistrationEmail);
        completeRegistrationPhone = findViewById(R.id.completeRegistrationPhone);
        completeRegistrationSubmit = findViewById(R.id.completeRegistrationSubmit);

        // Email alone is shown when bool_if_phone is false, and phone alone when bool_if_email is
        // false. With both false no visibility is changed here, so the layout's own settings
        // apply.
        if (boolIfEmail){
            if (boolIfPhone){
                completeRegistrationEmail.setVisibility(View.VISIBLE);
                completeRegistrationPhone.setVisibility(View.VISIBLE);
            } else{
                completeRegistrationEmail.setVisibility(View.VISIBLE);
                completeRegistrationPhone.setVisibility(View.GONE);
            }
        }else{
            if (boolIfPhone){
                completeRegistrationEmail.setVisibility(View.GONE);
                completeRegistrationPhone.setVisibility(View.VISIBLE);
            }
        }

        completeRegistrationSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailString = completeRegistrationEmail.getText().toString();
                String phoneString = completeRegistrationPhone.getText().toString();

                // Validation follows which fields are visible, not the flags, and a hidden field
                // is sent as an empty string. Example: with only phone visible, the entry 98765
                // has length 5 and gets the 10 digit message, while a 10-character entry is sent
                // as ("", phone).
                if (completeRegistrationEmail.getVisibility()==View.VISIBLE && completeRegistrationPhone.getVisibility()==View.VISIBLE){
                    if(emailString.isEmpty() || phoneString.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Please enter complete Details", Toast.LENGTH_LONG).show();
                    } else if (phoneString.length()==10){
                        completeRegistrationActivityMethod(emailString, phoneString);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter 10 digit Mobile Number", Toast.LENGTH_LONG).show();
                    }
                } else if (completeRegistrationEmail.getVisibility()==View.VISIBLE){
                    if(emailString.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Please enter Email ID", Toast.LENGTH_LONG).show();
                    } else {
                        completeRegistrationActivityMethod(emailString,"");
                    }
                } else {
                    // Reached whenever email is hidden, which covers the phone-only case.
                    if (phoneString.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Please enter Phone Number", Toast.LENGTH_LONG).show();
                    } else if (phoneString.length()==10){
                        completeRegistrationActivityMethod("", phoneString);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter 10 digit Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    //    Send Email Phone to server
    public void completeRegistrationActivityMethod(final String email, final String phone){
        // A local AsyncTask posts user_email, user_phone, fbid and secret_key, and keeps the
        // dialog and the reply handling tied to this activity instance.
        class Login extends AsyncTask<Void, Void, String> {

            /**
             * Made non-cancelable so the back key cannot dismiss it while the request runs;
             * onPostExecute dismisses it before reading the reply.
             */
            ProgressDialog pdLoading = new ProgressDialog(CompleteRegistrationActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                HashMap<String, String> params = new HashMap<>();
                params.put("user_email", email);
                params.put("user_phone", phone);
                params.put("fbid", fbId);
                params.put("secret_key", secretKey);

                //returing the response
                return requestHandler.sendPostRequest("https://backend.example/app/v8/update_user.php", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                pdLoading.dismiss();

                try {

                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    //if no error in response
                    if (!obj.getBoolean("error")) {
                        // The email value is not kept, but reading it means a reply without
                        // user_email throws JSONException and no OTP is sent.
                        obj.getString("user_email");
                        // The OTP goes to the phone number the server returns, not the one typed,
                        // so the reply must carry user_phone even when only email was submitted.
                        String phone = obj.getString("user_phone");
                        sendOtpMethod(phone);
                    } else {
                        // On a server-side error the server's message is shown and the user stays
                        // here to try again.
                        Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Replies that are not valid JSON, or that lack an expected key, end up here
                    // with the exception text shown.
                    Toast.makeText(CompleteRegistrationActivity.this,"Exception3: "+e,Toast.LENGTH_LONG).show();
                }
            }
        }
        Login login = new Login();
        login.execute();
    }

//    Sending OTP
    public void sendOtpMethod(final String phone){
        // The callback receives a Boolean: true opens OtpVerificationActivity with the phone under
        // the user_phone extra, and anything else only shows a toast.
        SendOtpActivity sendOtpActivity = new SendOtpActivity(this, phone, new SendOtpActivity.SendOtpClassCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result==true){

                    Toast.makeText(getApplicationContext(),"OTP Sent Successfully",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CompleteRegistrationActivity.this, OtpVerificationActivity.class);
                    intent.putExtra("user_phone", phone);
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(),"Faliure",Toast.LENGTH_SHORT).show();
                }
            }
        });
        sendOtpActivity.execute();
    }

//    Onclick Other Login Button
    public void otherLoginCompleteRegistration(View view){
        // finish() only marks this screen for closing, so the startActivity below still runs.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity forward and removes the screens
        // above it.
        finish();
        Intent intent = new Intent(CompleteRegistrationActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

//    Onclick Other Register Button
    public void otherRegisterCompleteRegistration(View view){
        // Same pattern as the login link, but it returns to RegisterActivity.
        finish();
        Intent intent = new Intent(CompleteRegistrationActivity.this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
