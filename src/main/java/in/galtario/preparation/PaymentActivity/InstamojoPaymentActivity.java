/*
 * Completes a subscription purchase inside a WebView by choosing one of three backend pages from
 * the Intent extras, then watching where the page navigates. A free-trial coupon goes to the
 * free-trial page, a final price under 10 goes to the free-course page, and anything else goes to
 * the payment page, which also receives the stored secret_key value. Once a finished URL reports
 * Credit or Failed, the activity closes and opens ThankYouActivity with the outcome as a boolean
 * extra.
 */
package in.galtario.preparation.PaymentActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import in.galtario.preparation.R;

public class InstamojoPaymentActivity extends AppCompatActivity {
    String email;
    SharedPreferences sharedPreferences;
    Boolean freeCourse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instamojo_payment);

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        String secretKey = sharedPreferences.getString("secret_key", "");
        // Each extra is cast to String, so the caller must have put it as a String or the cast
        // throws.
        String numericUserId = (String) getIntent().getExtras().get("numericUserId");
        String subscriptionId = (String) getIntent().getExtras().get("subscriptionId");
        String appliedCouponId = (String) getIntent().getExtras().get("applied_coupon_id");
        String appliedCouponType = (String) getIntent().getExtras().get("applied_coupon_type");
        String freeTrialCouponType = (String) getIntent().getExtras().get("free_trial_coupon_type");
        String finalSubscriptionPrice = (String) getIntent().getExtras().get("final_subscription_price");
        String subscriptionName = (String) getIntent().getExtras().get("subscription_name");
        String planId = (String) getIntent().getExtras().get("plan_id");

        WebView webView = (WebView) findViewById(R.id.paymentWebView);

        // JavaScript is enabled and the custom client is set before loadUrl, so the loads below go
        // through MyWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());

        String url;

        // The free-trial branch runs only when a free-trial coupon type was passed in and equals
        // the applied coupon's type. Because it is checked first, such a coupon never reaches the
        // price test, whatever the price.
        if (freeTrialCouponType != null && appliedCouponType.equals(freeTrialCouponType)) {
            url = "https://backend.example/app/v8/free_trial_course.php?" +
                    "subscription_id=" + subscriptionId + "&" +
                    "numeric_user_id=" + numericUserId + "&" +
                    "subscription_name=" + subscriptionName + "&" +
                    "applied_coupon_id=" + appliedCouponId + "&" +
                    "applied_coupon_type=" + appliedCouponType + "&" +
                    "payment_status=Credit&" +
                    "final_subscription_price=" + finalSubscriptionPrice + "&" +
                    "plan_id=" + planId;
        } else {
            // A final price below 10 skips the payment gateway
            if(Double.valueOf(finalSubscriptionPrice) < 10) {
                // For example, "9.99" sets freeCourse and uses the free-course page, while "10" or
                // "10.00" goes to the gateway page.
                freeCourse = true;
            } else {
                freeCourse = false;
            }

            if (freeCourse) {
                url = "https://backend.example/app/v8/free_course.php?" +
                        "subscription_id=" + subscriptionId + "&" +
                        "numeric_user_id=" + numericUserId + "&" +
                        "subscription_name=" + subscriptionName + "&" +
                        "applied_coupon_id=" + appliedCouponId + "&" +
                        "applied_coupon_type=" + appliedCouponType + "&" +
                        "payment_status=Credit&" +
                        "final_subscription_price=" + finalSubscriptionPrice + "&" +
                        "plan_id=" + planId;
            } else {
                // Only this URL carries secret_key, and unlike the two free pages it sends neither
                // subscription_name nor payment_status.
                url = "https://backend.example/app/v8/instamojo_payment_android.php?" +
                        "subscription_id=" + subscriptionId + "&" +
                        "numeric_user_id=" + numericUserId + "&" +
                        "applied_coupon_id=" + appliedCouponId + "&" +
                        "applied_coupon_type=" + appliedCouponType + "&" +
                        "secret_key=" + secretKey + "&" +
                        "final_subscription_price=" + finalSubscriptionPrice + "&" +
                        "plan_id=" + planId;
            }
        }

        webView.loadUrl(url);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every link in this same WebView and returning true keeps redirects inside
            // the app, so onPageFinished can see the final URL.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only these query markers decide the result: payment_android=Credit means success,
            // payment_android=Failed means failure, and any other finished page leaves the user on
            // the WebView.
            if(url.contains("payment_android=Credit")){
                // finish only schedules the close, so the startActivity below still runs and this
                // screen drops out of the back stack.
                finish();
                Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
                intent.putExtra("final_payment_status", true);
                startActivity(intent);
            }else if(url.contains("payment_android=Failed")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
                intent.putExtra("final_payment_status", false);
                startActivity(intent);
            }
        }
    }
}
