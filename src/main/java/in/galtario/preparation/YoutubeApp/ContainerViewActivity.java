/*
 * Shows a list of modules and a free-trial banner. It reads a JSON list of ContainerViewModel
 * items from the "my_preferences" SharedPreferences and hands it to a ContainerActivityFragment.
 * The fragment gets the list as a Serializable bundle argument, plus a callback that sets the
 * toolbar title to the stored "toolbar_title" value. The toolbar's up button walks back through
 * the fragment back stack before it closes the activity. Whether the banner shows depends on a
 * stored "trial_box_flag" and a stored SubscriptionViewModel, and the flag is written back as true
 * on every creation.
 */
package in.galtario.preparation.YoutubeApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.galtario.preparation.ContainerActivityFragment;
import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.PaymentActivity.CheckoutPaymentActivity;
import in.galtario.preparation.R;
import in.galtario.preparation.WelcomeActivity.SubscriptionViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContainerViewActivity extends AppCompatActivity {

    /**
     * Module list from "container_al". It is never null after onCreate, because a missing key is
     * replaced by an empty list.
     */
    ArrayList <ContainerViewModel> storageContainerViewModelArrayList;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and applied only when the fragment calls changeActionBarMethod. Until
     * then the title stays "Modules".
     */
    String toolbarTitle;
    Boolean showTrialBoxFlag;
    SubscriptionViewModel subscriptionViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_view);

        Toolbar toolbar = findViewById(R.id.container_view_toolbar_layout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Modules");

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        Gson gson = new Gson();

        String json = sharedPreferences.getString("container_al", null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ContainerViewModel objects rather than generic maps.
        Type type = new TypeToken <ArrayList <ContainerViewModel>> () {
        }.getType();

        // Gson returns null when the key is absent (json is null), and the check below handles
        // that case.
        storageContainerViewModelArrayList = gson.fromJson(json, type);
        toolbarTitle = sharedPreferences.getString("toolbar_title", "");

        if (storageContainerViewModelArrayList == null) {

            storageContainerViewModelArrayList = new ArrayList <>();
        }

        // The callback reads toolbarTitle when the fragment invokes it, so it sees the value
        // loaded above.
        ContainerActivityFragment containerActivityFragment =  new ContainerActivityFragment(new ContainerActivityFragment.ChangeActionBarTitle() {
            @Override
            public void changeActionBarMethod() {
                getSupportActionBar().setTitle(toolbarTitle);
            }
        });

        Bundle bundle = new Bundle();

        // ArrayList is Serializable, so the whole list goes into the bundle under "parcelable_al".
        // The fragment must read that same key.
        bundle.putSerializable("parcelable_al", storageContainerViewModelArrayList);

        containerActivityFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // This uses replace with no addToBackStack, so the first fragment is not a back-stack
        // entry and the up button finishes the activity while it is showing.
        transaction.replace(R.id.default_container_view_fragment, containerActivityFragment);
        transaction.commit();


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of zero means only the base fragment is shown. If a transaction has
                // added one back-stack entry, the count is 1 and the tap pops that entry instead
                // of finishing.
                if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });

        // Null when "subscription_al" is missing; the nested checks below guard against that.
        subscriptionViewModel = gson.fromJson(sharedPreferences.getString("subscription_al", null), new TypeToken<SubscriptionViewModel>() {
        }.getType());


//        Trial Box code start

        LinearLayout freeTrialNotificationLinearLayout = (LinearLayout) findViewById(R.id.freeTrialNotificationLinearLayout);
        ImageView closeFreeTrialNotificationImageView = (ImageView) findViewById(R.id.closeFreeTrialNotificationImageView);
        TextView freeTrialNotificationTextView = (TextView) findViewById(R.id.freeTrialNotificationTextView);
        Button freeTrialNotificationSubmit = (Button) findViewById(R.id.freeTrialNotificationSubmit);

        closeFreeTrialNotificationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeTrialNotificationLinearLayout.setVisibility(View.GONE);
            }
        });

        freeTrialNotificationSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() runs before the checkout screen starts, so pressing back from checkout
                // does not return to this screen.
                finish();
                Intent intent = new Intent(ContainerViewActivity.this, CheckoutPaymentActivity.class);
                startActivity(intent);
            }
        });

        showTrialBoxFlag = sharedPreferences.getBoolean("trial_box_flag", true);

        // Hidden first, so the banner appears only when every condition below holds.
        freeTrialNotificationLinearLayout.setVisibility(View.GONE);

        if(showTrialBoxFlag)    {
            if(subscriptionViewModel != null) {
                // getIsFreeTrialSubscription returns a Boolean. Checking it for null before using
                // it as a condition avoids an unboxing NullPointerException.
                if (subscriptionViewModel.getIsFreeTrialSubscription() != null) {
                    if(subscriptionViewModel.getIsFreeTrialSubscription()) {

                        freeTrialNotificationLinearLayout.setVisibility(View.VISIBLE);
                        // For example, 5 days left gives the text "5 Days left of Free Trial".
                        freeTrialNotificationTextView.setText(subscriptionViewModel.getFreeTrialDaysLeft() + " Days left of Free Trial");
                    }
                }
            }
        }

        // The stored flag is set back to true after the check. A stored false therefore hides the
        // banner only for the next creation of this activity.
        showTrialBoxFlag = true;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("trial_box_flag", showTrialBoxFlag);
        editor.apply();

    }
}
