/*
 * Hosts the batch registration screen. It reads a batch model stored as JSON in shared
 * preferences, titles the toolbar from it and hands it to a BatchRegistrationFragment through
 * arguments. The fragment may push further screens onto the back stack, and the toolbar's up arrow
 * pops them one at a time before it finishes the activity.
 */
package in.galtario.preparation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BatchRegistrationActivity extends AppCompatActivity {

    AvailableBatchesViewModel availableBatchesViewModel;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_registration);

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        Gson gson = new Gson();
        // A missing key yields null, and Gson returns null for null input, so the title line below
        // would then fail; the preference must be written before this activity starts.
        String json = sharedPreferences.getString("available_batch_vm", null);
        Type type = new TypeToken<AvailableBatchesViewModel>() {
        }.getType();
        availableBatchesViewModel = gson.fromJson(json, type);

        Toolbar customToolbar = (Toolbar) findViewById(R.id.customToolbarLayoutBatchRegistrationPage);
        setSupportActionBar(customToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(availableBatchesViewModel.getBatchTitle());

        BatchRegistrationFragment batchRegistrationFragment = new BatchRegistrationFragment();

        Bundle bundle = new Bundle();
        // The deserialized instance is passed as a Serializable under "parcelable_vm", the key the
        // fragment reads back.
        bundle.putSerializable("parcelable_vm", availableBatchesViewModel);
        batchRegistrationFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // This first replace is not added to the back stack, so a count of zero means the
        // registration fragment is showing and up finishes the activity.
        fragmentTransaction.replace(R.id.batch_registration_relative_layout, batchRegistrationFragment);
        fragmentTransaction.commit();

        customToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });

    }
}
