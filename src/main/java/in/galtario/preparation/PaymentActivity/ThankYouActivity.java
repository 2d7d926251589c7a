/*
 * Reports the payment outcome sent in the final_payment_status extra and routes the user onward,
 * treating a missing value as failure. On success it shows a check icon and leads to
 * NavigationDrawerActivity. On failure it shows a cancel icon and leads back to
 * CheckoutPaymentActivity, which rebuilds the checkout from shared preferences.
 */
package in.galtario.preparation.PaymentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.galtario.preparation.R;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

public class ThankYouActivity extends AppCompatActivity {
    ImageView paymentStatusImageView;
    TextView textViewThankYou, textViewPaymentSuccessDescription;
    Button proceedToCourseThankYou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        proceedToCourseThankYou = findViewById(R.id.proceedToCourseThankYou);
        paymentStatusImageView = findViewById(R.id.paymentStatusImageView);
        textViewThankYou = findViewById(R.id.textViewThankYou);
        textViewPaymentSuccessDescription = findViewById(R.id.textViewPaymentSuccessDescription);

        // The cast expects the extra to have been put as a boolean, as InstamojoPaymentActivity
        // does.
        Boolean finalPaymentStatus = (Boolean) getIntent().getExtras().get("final_payment_status");

        if (finalPaymentStatus == null) {
            finalPaymentStatus = false;
        }

        // finalPaymentStatus is reassigned above, so the click listener needs this separate final
        // copy.
        final Boolean paymentSucceeded = finalPaymentStatus;
        proceedToCourseThankYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentSucceeded) {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the
                    // activities above it are closed, so earlier payment screens don't stay
                    // stacked on top of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), CheckoutPaymentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // Both branches set all four views, so what the screen shows depends only on this flag.
        if(finalPaymentStatus) {
            proceedToCourseThankYou.setText("Proceed to Course");
            paymentStatusImageView.setImageResource(R.drawable.ic_check_circle_green_24dp);
            textViewThankYou.setText("Thank You!");
            textViewPaymentSuccessDescription.setText("You have been successfully enrolled!");
        } else {
            proceedToCourseThankYou.setText("Please Try Again");
            paymentStatusImageView.setImageResource(R.drawable.ic_cancel_red_24dp);
            textViewThankYou.setText("Payment Failed");
            textViewPaymentSuccessDescription.setText("There was a problem with the payment, please try again!");
        }
    }
}
