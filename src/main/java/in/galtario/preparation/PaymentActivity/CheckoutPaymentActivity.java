/*
 * Opens the checkout screen for the subscription stored as JSON in shared preferences, then hands
 * the rest of the flow to a fragment. onCreate restores a SubscriptionViewModel with Gson, titles
 * the toolbar with its name and passes it to CheckoutPaymentFragment in an argument bundle. The
 * toolbar's back arrow pops the fragment back stack first and closes the activity only once that
 * stack is empty.
 */
package in.galtario.preparation.PaymentActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.galtario.preparation.CheckoutPaymentFragment;
import in.galtario.preparation.R;
import in.galtario.preparation.WelcomeActivity.SubscriptionViewModel;

public class CheckoutPaymentActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SubscriptionViewModel subscriptionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_payment);

        FragmentManager fm;
        final FragmentTransaction ft;

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        // A missing key gives null, and Gson returns null for null input, so the null check below
        // covers both a first visit and an absent value.
        String subscriptionViewModelJson = sharedPreferences.getString("subscription_al", null);
        Gson gson = new Gson();
        subscriptionViewModel = gson.fromJson(subscriptionViewModelJson, new TypeToken<SubscriptionViewModel>() {}.getType());

        if (subscriptionViewModel == null) {
            subscriptionViewModel = new SubscriptionViewModel();
        }

        Toolbar toolbar = findViewById(R.id.customToolbarLayoutCheckoutPage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(subscriptionViewModel.getSubscriptionName());

        CheckoutPaymentFragment checkoutPaymentFragment = new CheckoutPaymentFragment();
        Bundle args = new Bundle();
        // putSerializable requires SubscriptionViewModel to implement Serializable.
        args.putSerializable( "parcelable_vm", subscriptionViewModel);

        checkoutPaymentFragment.setArguments(args);

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // Using replace means a re-run of onCreate swaps in a fresh fragment, and because
        // addToBackStack isn't called, this first fragment never counts toward the back stack.
        ft.replace(R.id.checkout_payment_activity_relative_layout, checkoutPaymentFragment);
        ft.commit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero entries means only the initial fragment is showing, so the back arrow
                // leaves the screen.
                if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
    }
}
