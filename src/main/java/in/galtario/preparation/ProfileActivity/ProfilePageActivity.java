/*
 * Shows the signed-in user's name, mobile, email and photo from the "my_preferences" store, and
 * lets the user change each of them, or the password, through one modal dialog per field. Each
 * dialog checks its inputs locally, then hands the accepted value to updateProfileActivityMethod.
 * That method posts every field to the profile-update endpoint in the background, sending fields
 * that are not being changed as empty strings. The mobile dialog first sends an OTP to the new
 * number and requires it to be verified before posting. Stored preferences and on-screen text are
 * rewritten only after the server reports no error.
 */
package in.galtario.preparation.ProfileActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import in.galtario.preparation.Constants.M;
import in.galtario.preparation.LoginActivity.SendOtpActivity;
import in.galtario.preparation.LoginActivity.VerifyOtpActivity;
import in.galtario.preparation.R;
import in.galtario.preparation.RequestHandler.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePageActivity extends AppCompatActivity {

    /**
     * These labels are the on-screen copy of the stored values. onCreate fills them, the edit
     * buttons read them back to prefill their dialogs, and onPostExecute rewrites them after a
     * successful update.
     */
    TextView profile_name_text_view_value, profile_mobile_text_view_value, profile_email_text_view_value;
    ImageView profile_user_image_view, profile_name_edit_button, profile_mobile_edit_button, profile_email_edit_button, profile_password_edit_button;
    /**
     * Shared by onCreate, which reads the displayed values, and the background update, which reads
     * the user id and key and writes changed values back. It must be assigned before any update
     * runs, and onCreate assigns it first.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);

        //Initialising SharedPreferences
        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        profile_name_text_view_value = findViewById(R.id.profile_name_text_view_value);
        profile_mobile_text_view_value = findViewById(R.id.profile_mobile_text_view_value);
        profile_email_text_view_value = findViewById(R.id.profile_email_text_view_value);
        profile_user_image_view = findViewById(R.id.profile_user_image_view);
        profile_name_edit_button = findViewById(R.id.profile_name_edit_button);
        profile_mobile_edit_button = findViewById(R.id.profile_mobile_edit_button);
        profile_email_edit_button = findViewById(R.id.profile_email_edit_button);
        profile_password_edit_button = findViewById(R.id.profile_password_edit_button);

        // A missing key shows as empty text, and an empty label then prefills its edit dialog with
        // an empty value.
        profile_name_text_view_value.setText(sharedPreferences.getString("user_name", ""));
        profile_mobile_text_view_value.setText(sharedPreferences.getString("user_phone", ""));
        profile_email_text_view_value.setText(sharedPreferences.getString("user_email", ""));

        String imageUrl = sharedPreferences.getString("profile_image_url", "");
        // An empty stored URL falls back to the bundled person icon. Any other value is loaded by
        // Glide and center-cropped to fill the view.
        if(!imageUrl.equals("")){
            Glide.with(this).load(imageUrl).centerCrop().into(profile_user_image_view);
        }
        else{
            profile_user_image_view.setImageResource(R.drawable.ic_person_black_24dp);
        }

        profile_name_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled from the label's current text rather than from
                // preferences, so after a successful update it opens with the value just saved.
                nameChangeActivityMethod(profile_name_text_view_value.getText().toString());
            }
        });

        profile_mobile_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current number is passed so the dialog can refuse to resubmit the same
                // number.
                mobileChangeActivityMethod(profile_mobile_text_view_value.getText().toString());
            }
        });

        profile_email_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailChangeActivityMethod(profile_email_text_view_value.getText().toString());
            }
        });

        profile_password_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordChangeActivityMethod();
            }
        });

        //Setting actionBar with toolbar and back button
        Toolbar toolbar = findViewById(R.id.profile_page_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is null when no action bar is installed, so the up arrow, title and
        // navigation click are set only when it exists. The navigation click finishes this
        // activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Profile");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Opens a dialog prefilled with currentName and sends a non-empty entry as the only non-empty
     * field of an update. Unlike the mobile and email dialogs, it does not compare against the
     * current value, so resubmitting the same name still posts an update.
     */
    public void nameChangeActivityMethod(String currentName){
        //Get Themed Layout for Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
        //Setting layout and title of alert dialog
        builder.setTitle(getString(R.string.profile_edit_name_title));
        // The content root is passed only so the layout's parameters resolve. attachToRoot is
        // false so the view can be handed to the dialog through setView.
        View nameChangeView = LayoutInflater.from(this).inflate(R.layout.profile_name_change_layout, findViewById(android.R.id.content), false);
        final EditText profile_name_input = nameChangeView.findViewById(R.id.profile_name_input);
        Button submitButton = nameChangeView.findViewById(R.id.profile_name_submit_button);
        Button cancelButton = nameChangeView.findViewById(R.id.profile_name_cancel_button);
        profile_name_input.setText(currentName);

        //Setting the view of the builder to our custom view that we already inflated
        builder.setView(nameChangeView);
        //Finally creating the alert dialog and displaying it
        builder.setCancelable(true);
        // The dialog is created before the listeners are set because the listeners capture mDialog
        // to dismiss it. The layout's own buttons take the place of standard dialog buttons.
        final AlertDialog mDialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = profile_name_input.getText().toString();
                // Only emptiness is checked, so an entry of a single space passes and is sent.
                if(!newName.isEmpty()){
                    //Name Can be Updated Now
                    updateProfileActivityMethod(newName, "", "", "", "");
                    // The dialog closes at once, before the server replies. Success or failure is
                    // reported later by a toast from the background task.
                    mDialog.dismiss();
                }
                else{
                    Toast.makeText(ProfilePageActivity.this, "Name cannot be left Blank", Toast.LENGTH_LONG).show();
                }
            }
        });

        mDialog.show();
    }

    /**
     * Runs a two-phase change. First the new number is checked and an OTP is sent to it. Then the
     * entered OTP is verified, and only a verified number is posted as the update.
     */
    public void mobileChangeActivityMethod(final String mobile){
        //Get Themed Layout for Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
        //Setting layout and title of alert dialog
        builder.setTitle(getString(R.string.profile_edit_mobile_title));
        View mobileChangeView = LayoutInflater.from(this).inflate(R.layout.profile_mobile_change_layout, findViewById(android.R.id.content), false);
        final TextInputLayout profile_mobile_change_input_layout = mobileChangeView.findViewById(R.id.profile_mobile_change_input_layout);
        final EditText profile_mobile_input = mobileChangeView.findViewById(R.id.profile_mobile_input);
        final Button profile_mobile_otp_verify_button = mobileChangeView.findViewById(R.id.profile_mobile_otp_verify_button);
        final TextInputLayout profile_mobile_change_otp_layout = mobileChangeView.findViewById(R.id.profile_mobile_change_otp_layout);
        final EditText profile_mobile_otp_input = mobileChangeView.findViewById(R.id.profile_mobile_otp_input);
        final Button profile_mobile_otp_submit_button = mobileChangeView.findViewById(R.id.profile_mobile_otp_submit_button);
        Button cancelButton = mobileChangeView.findViewById(R.id.profile_mobile_cancel_button);

        //Setting visibility of OTP field and submit button - GONE
        profile_mobile_change_otp_layout.setVisibility(View.GONE);
        profile_mobile_otp_submit_button.setVisibility(View.GONE);
        profile_mobile_change_input_layout.setVisibility(View.VISIBLE);
        profile_mobile_otp_verify_button.setVisibility(View.VISIBLE);

        profile_mobile_input.setText(mobile);

        //Setting the view of the builder to our custom view that we already inflated
        builder.setView(mobileChangeView);
        //Finally creating the alert dialog and displaying it
        builder.setCancelable(true);
        final AlertDialog mDialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        profile_mobile_otp_verify_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newMobile = profile_mobile_input.getText().toString();
                // The length check runs before any send. With a stored mobile of 9876543210,
                // entering the same ten characters shows a toast and sends nothing. Entering
                // 987654321 (nine characters) skips both ten-length branches and ends at the final
                // message.
                if((newMobile.length() == 10) && (newMobile.equals(mobile))){
                    Toast.makeText(ProfilePageActivity.this, "Cannot Update Same Mobile Number", Toast.LENGTH_LONG).show();
                }
                else if(newMobile.length() == 10){
                    //Create Send Otp Object
                    SendOtpActivity sendOtpActivity = new SendOtpActivity(ProfilePageActivity.this, newMobile, new SendOtpActivity.SendOtpClassCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean bool_value) {
                            // On a false result this code leaves the dialog in its first phase and
                            // shows nothing, so the user can press verify again.
                            if(bool_value){
                                //Show the OTP field and submit button
                                profile_mobile_change_otp_layout.setVisibility(View.VISIBLE);
                                // Hiding the verify button once the OTP is sent prevents a second
                                // send while the OTP phase is showing.
                                profile_mobile_otp_submit_button.setVisibility(View.VISIBLE);
                                profile_mobile_change_input_layout.setVisibility(View.GONE);
                                profile_mobile_otp_verify_button.setVisibility(View.GONE);

                                // The submit listener is attached only after a successful send, so
                                // the submit button does nothing before then.
                                profile_mobile_otp_submit_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String otp = profile_mobile_otp_input.getText().toString();
                                        // Exactly six characters are required: 123456 goes on to
                                        // verification, while 12345 or 1234567 shows the toast
                                        // below.
                                        if(otp.length() == 6){
                                            //Create Verify Otp Object
                                            VerifyOtpActivity verifyOtpActivity = new VerifyOtpActivity(ProfilePageActivity.this, newMobile, otp, new VerifyOtpActivity.VerifyOtpClassCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean bool_value) {
                                                    //Callback receives the verification result
                                                    if(bool_value){
                                                        // Only a true verification result posts the update
                                                        // and closes the dialog. On false, the dialog stays
                                                        // in the OTP phase so another code can be entered.
                                                        updateProfileActivityMethod("", newMobile, "", "", "");
                                                        mDialog.dismiss();
                                                    }
                                                }
                                            });
                                            //Calling Execute VerifyOtpActivity to Check the OTP to Verify the Mobile
                                            verifyOtpActivity.execute();
                                        }
                                        else{
                                            Toast.makeText(ProfilePageActivity.this, "Please enter 6 digit OTP", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    //Calling execute SendOtpActivity() to send the OTP to the mobile number entered
                    sendOtpActivity.execute();
                }
                else if(newMobile.isEmpty()){
                    // Reached for any non-empty length other than ten, for example eleven or
                    // twelve characters.
                    Toast.makeText(ProfilePageActivity.this, "Mobile cannot be left Blank", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(ProfilePageActivity.this, "Please enter 10 digit Mobile Number", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Displaying the Alert Dialog
        mDialog.show();
    }

    /**
     * Opens a dialog prefilled with the current email that also asks for the account password. A
     * valid new address is posted together with that password as current_user_password.
     */
    public void emailChangeActivityMethod(final String email){
        //Get Themed Layout for Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
        //Setting layout and title of alert dialog
        View emailChangeView = LayoutInflater.from(this).inflate(R.layout.profile_email_change_layout, findViewById(android.R.id.content), false);
        // The title is set after inflation, unlike the name and mobile dialogs, but both happen
        // before create, so the order has no effect.
        builder.setTitle(getString(R.string.profile_edit_email_title));
        final EditText profile_email_input = emailChangeView.findViewById(R.id.profile_email_input);
        final EditText profile_email_password_input = emailChangeView.findViewById(R.id.profile_email_password_input);
        Button submitButton = emailChangeView.findViewById(R.id.profile_email_submit_button);
        Button cancelButton = emailChangeView.findViewById(R.id.profile_email_cancel_button);
        profile_email_input.setText(email);

        //Setting the view of the builder to our custom view that we already inflated
        builder.setView(emailChangeView);
        //Finally creating the alert dialog and displaying it
        builder.setCancelable(true);
        final AlertDialog mDialog =  builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newEmail = profile_email_input.getText().toString();
                String password = profile_email_password_input.getText().toString();
                // The checks run in order, and the first failing rule picks the message: both
                // fields empty, then password empty, then email empty, then a password under six
                // characters. For example, "abc12" (five characters) stops here even with a
                // well-formed address.
                if(newEmail.isEmpty() && password.isEmpty()){
                    Toast.makeText(ProfilePageActivity.this, "All Fields are required", Toast.LENGTH_LONG).show();
                }
                else if(password.isEmpty()){
                    Toast.makeText(ProfilePageActivity.this, "Password cannot be left Blank", Toast.LENGTH_LONG).show();
                }
                else if(newEmail.isEmpty()){
                    Toast.makeText(ProfilePageActivity.this, "Email cannot be left Blank", Toast.LENGTH_LONG).show();
                }
                else if(password.length() < 6){
                    Toast.makeText(ProfilePageActivity.this, "Please enter valid password of minimum length 6!", Toast.LENGTH_LONG).show();
                }
                else if(M.isEmailValid(newEmail) && newEmail.equals(email)){
                    Toast.makeText(ProfilePageActivity.this, "Cannot Update Same Email ID", Toast.LENGTH_LONG).show();
                }
                else if(M.isEmailValid(newEmail)){
                    // Name and mobile stay empty and newPassword is empty, so on success
                    // onPostExecute stores only the email.
                    updateProfileActivityMethod("","", newEmail, password, "");
                    mDialog.dismiss();
                }
                else{
                    Toast.makeText(ProfilePageActivity.this, "Please enter Valid Email ID", Toast.LENGTH_LONG).show();
                }
            }
        });

        // display the dialog
        mDialog.show();
    }

    /**
     * Opens a dialog asking for the old password and for the new password twice. Matching entries
     * are posted as the current and new password, with every other field empty.
     */
    public void passwordChangeActivityMethod(){
        //Get Themed Layout for Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
        //Setting layout and title of alert dialog
        View passwordChangeView = LayoutInflater.from(this).inflate(R.layout.profile_password_change_layout, findViewById(android.R.id.content), false);
        builder.setTitle(getString(R.string.profile_edit_password_title));
        final EditText profile_old_password_input = passwordChangeView.findViewById(R.id.profile_old_password_input);
        final EditText profile_new_password_input = passwordChangeView.findViewById(R.id.profile_new_password_input);
        final EditText profile_confirm_new_password_input = passwordChangeView.findViewById(R.id.profile_confirm_new_password_input);
        Button submitButton = passwordChangeView.findViewById(R.id.profile_password_submit_button);
        Button cancelButton = passwordChangeView.findViewById(R.id.profile_password_cancel_button);

        //Setting the view of the builder to our custom view that we already inflated
        builder.setView(passwordChangeView);
        //Finally creating the alert dialog and displaying it
        builder.setCancelable(true);
        final AlertDialog mDialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = profile_old_password_input.getText().toString();
                String newPassword = profile_new_password_input.getText().toString();
                String confirmPassword = profile_confirm_new_password_input.getText().toString();
                // All three fields must be non-empty and at least six characters long, including
                // the old password. For example, old "secret1", new "newpass1" and confirm
                // "newpass2" pass the length check and then fail the match below.
                if(oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()){
                    Toast.makeText(ProfilePageActivity.this, "All Fields are required", Toast.LENGTH_LONG).show();
                }
                else if(oldPassword.length()<6 || newPassword.length()<6 || confirmPassword.length()<6){
                    Toast.makeText(ProfilePageActivity.this, "Password should be minimum 6 character long", Toast.LENGTH_LONG).show();
                }
                else{
                    if(!newPassword.equals(confirmPassword)){
                        Toast.makeText(ProfilePageActivity.this, "New Passwords do not match", Toast.LENGTH_LONG).show();
                    }
                    else if(newPassword.equals(confirmPassword)){
                        // On success, onPostExecute takes a replacement secret_key from the
                        // server's reply.
                        updateProfileActivityMethod("","", "", oldPassword, newPassword);
                        mDialog.dismiss();
                    }
                    else{
                        Toast.makeText(ProfilePageActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //Displaying the Alert Dialog
        mDialog.show();
    }

    /**
     * Posts one profile change to the server and applies it locally if the server accepts it.
     * Callers fill in only the fields they are changing and leave the rest empty, and the empty
     * strings are still sent as parameters. Nothing is stored or shown until the reply arrives.
     */
    public void updateProfileActivityMethod(final String newName, final String newMobile, final String newEmail, final String currentPassword, final String newPassword){
        //Background task that sends the profile update to the server
        class Login extends AsyncTask<Void, Void, String>{
            /**
             * The progress dialog is created with the activity as its context and made
             * non-cancelable in onPreExecute, so the user cannot interact until the reply is
             * handled.
             */
            ProgressDialog pdLoading = new ProgressDialog(ProfilePageActivity.this);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                //creating request parameters
                HashMap<String, String> params_values = new HashMap<>();
                // Identity comes from the stored numeric_user_id and secret_key. If either is
                // missing, it is sent as an empty string.
                params_values.put("numeric_user_id", sharedPreferences.getString("numeric_user_id", ""));
                params_values.put("secret_key", sharedPreferences.getString("secret_key", ""));
                params_values.put("new_user_name", newName);
                params_values.put("new_user_phone", newMobile);
                params_values.put("new_user_email", newEmail);
                params_values.put("current_user_password", currentPassword);
                // For an email change, current_user_password carries the entered password and
                // new_password is empty. For a password change, both are filled.
                params_values.put("new_password", newPassword);
                //returing the response
                return requestHandler.sendPostRequest("https://api.example/app/v8/update_user_profile.php", params_values);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //this method will be executed on UI thread
                pdLoading.dismiss();
                // The progress dialog is dismissed before parsing, so it closes even if parsing
                // fails. A reply that is not valid JSON, or that lacks the error key, raises
                // JSONException, which is shown as a toast with nothing saved.
                try {
                    //converting the string to json object
                    JSONObject object = new JSONObject(s);
                    // An error value of false means the server accepted the change.
                    if (!object.getBoolean("error")) {
                        //Setting values to shared preferences only if updation successful
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The else-if chain stores at most one field: the first non-empty one
                        // among name, mobile, email and new password. This matches callers that
                        // send one change at a time. An email change carries a current password
                        // but an empty newPassword, so only the email is stored.
                        if(!newName.equals("")){
                            editor.putString("user_name", newName);
                            profile_name_text_view_value.setText(newName);
                        }
                        else if(!newMobile.equals("")){
                            editor.putString("user_phone", newMobile);
                            profile_mobile_text_view_value.setText(newMobile);
                        }
                        else if(!newEmail.equals("")){
                            editor.putString("user_email", newEmail);
                            profile_email_text_view_value.setText(newEmail);
                        }
                        else if(!newPassword.equals("")){
                            // A password change replaces the stored secret_key with the one in the
                            // reply, so later requests send the new key. If the reply has no
                            // secret_key, getString throws before apply and the editor's changes
                            // are never written.
                            editor.putString("secret_key", object.getString("secret_key"));
                        }
                        // apply writes the preferences asynchronously, and the label has already
                        // been updated above.
                        editor.apply();
                        // The server's message is shown briefly on success and for longer on
                        // failure.
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception text itself is shown to the user in the toast.
                    Toast.makeText(ProfilePageActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        }

        //creating the task object
        Login login = new Login();
        //calling execute method to start the profile update
        login.execute();
    }
}
