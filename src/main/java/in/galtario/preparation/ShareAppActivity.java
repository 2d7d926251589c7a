/*
 * Shows the user's referral code, a voucher amount and a header, and lets the user share an invite
 * text. The data comes from "my_preferences": a ShareAppViewModel stored as JSON under
 * "share_app_model", plus the code under "user_referral_code". Tapping the button opens a system
 * chooser for a plain-text ACTION_SEND carrying the stored message. The toolbar's navigation icon
 * closes the screen.
 */
package in.galtario.preparation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareAppActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    Button share_app_invite_friends_button;

    String userReferralCode;
    String userReferralVoucherValue;
    String shareAppMessage;
    String shareAppHeaderText;

    TextView share_app_referral_value;
    TextView share_app_referral_header_text;
    TextView share_app_referral_code;

    ShareAppViewModel shareAppViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        // Precondition: "share_app_model" must already be stored. Without it json is null, Gson
        // returns null for null input, and the getter call below throws.
        String json=sharedPreferences.getString("share_app_model",null);
        // A TypeToken gives the target type. For this non-generic class it works the same as
        // passing ShareAppViewModel.class.
        Type type = new TypeToken<ShareAppViewModel>(){}.getType();

        shareAppViewModel = gson.fromJson(json, type);

        shareAppMessage = shareAppViewModel.getShareAppMessage();

        // An absent code shows as an empty string rather than null.
        userReferralCode = sharedPreferences.getString("user_referral_code","");
        userReferralVoucherValue = shareAppViewModel.getShareAppVoucherValue();
        shareAppHeaderText = shareAppViewModel.getShareAppHeaderText();

        share_app_invite_friends_button = (Button)findViewById(R.id.share_app_invite_friends_button);
        share_app_referral_value = (TextView)findViewById(R.id.share_app_referral_value);
        share_app_referral_header_text = (TextView)findViewById(R.id.share_app_referral_header_text);
        share_app_referral_code = (TextView)findViewById(R.id.share_app_referral_code);

        // The amount is shown with an "Rs " prefix. String concatenation turns a null value into
        // the text "null".
        share_app_referral_value.setText("Rs " + userReferralVoucherValue);
        share_app_referral_header_text.setText(shareAppHeaderText);
        share_app_referral_code.setText(userReferralCode);

        Toolbar toolbar = (Toolbar)findViewById(R.id.share_app_toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Invite your Friends");
            // The navigation icon finishes this activity directly rather than using
            // parent-activity up navigation.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareAppActivity.this.finish();
                }
            });
        }

        share_app_invite_friends_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // createChooser always shows a picker, even when one app could take the text. Any
                // exception while starting it is swallowed, so the screen just stays as it is.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "English Ninjas");
                    i.putExtra(Intent.EXTRA_TEXT, shareAppMessage);
                    ShareAppActivity.this.startActivity(Intent.createChooser(i, "Choose One"));
                }
                catch(Exception e) {
                }

            }
        });

            }
}
