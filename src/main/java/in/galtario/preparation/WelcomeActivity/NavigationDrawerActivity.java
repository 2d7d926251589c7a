/*
 * Runs the home screen: a toolbar with a goal spinner, a drawer opened from the end side, and a
 * one-column list of rows loaded from a server for the chosen goal. Each resume, and each later
 * spinner pick, calls fetchSubscriptions, whose background task posts the stored user id, key and
 * goal id. Its result handler parses the reply into NavigationViewModel rows, saves rows, goals,
 * default goal and share data in the "my_preferences" store, rebuilds list and spinner, and checks
 * the app version. fetchContainerValues and its helpers turn nested course JSON into container
 * trees and flag live sessions against time windows from the same reply.
 */
package in.galtario.preparation.WelcomeActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.galtario.preparation.AboutApp.AboutAppActivity;
import in.galtario.preparation.AvailableBatchesViewModel;
import in.galtario.preparation.AvailableCouponsActivity;
import in.galtario.preparation.BatchViewModel;
import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.FileResourceViewModel;
import in.galtario.preparation.LoginActivity.LoginActivity;
import in.galtario.preparation.ManageGoalsActivity.ManageGoalsActivity;
import in.galtario.preparation.MessageResourceViewModel;
import in.galtario.preparation.NavigationSpinnerCustomAdapter;
import in.galtario.preparation.NotificationActivity;
import in.galtario.preparation.PaymentActivity.CourseFeatureViewModel;
import in.galtario.preparation.ProfileActivity.ProfilePageActivity;
import in.galtario.preparation.R;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.ResourcesViewModel;
import in.galtario.preparation.ShareAppActivity;
import in.galtario.preparation.ShareAppViewModel;
import in.galtario.preparation.SubscriptionPlanViewModel;
import in.galtario.preparation.UpdateApp.ForceUpdateActivity;
import in.galtario.preparation.YoutubeApp.OnlineMeetingViewModel;
import in.galtario.preparation.YoutubeApp.ResourceVideoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerActivity extends AppCompatActivity {

    /**
     * Built in onCreate with the drawer layout attached; its only use is the NavigationUI
     * action-bar setup there.
     */
    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Handle to the private "my_preferences" store. It is opened again in both onCreate and
     * onResume. The background request reads the user id, key and goal from it, the reply handler
     * writes the parsed lists into it, and logOut clears every key in it.
     */
    SharedPreferences sharedPreferences;

    Spinner spinner;
    /**
     * Guards the spinner listener. While false, a selection callback only records the goal and
     * then sets it to true; once true, every pick starts a new fetch. It is reset to false before
     * each spinner rebuild, so the callback that the rebuild itself causes does not start another
     * fetch.
     */
    Boolean spinnerInitialisationFlag;
    Boolean spinnerRecallFlag;
    TextView app_name_navigation_toolbar;
    /**
     * Assigned by setUpRecyclerView after each parsed reply; populateRecyclerView needs it set
     * first, since it calls setAdapter on it.
     */
    private RecyclerView recyclerView;

    /**
     * Goal sent as goal_id with every request. It is loaded from the store ("" when absent),
     * overwritten by spinner picks, and reset from each reply's goal list, where the last goal
     * whose default_goal is "y" wins.
     */
    String defaultGoalId;
    /**
     * Position of that goal in goalViewModelArrayList, -1 when no goal is marked as default; it is
     * passed straight to spinner.setSelection when the spinner is rebuilt.
     */
    int defaultGoalIndex;

    /**
     * Filled from the store inside doInBackground right before the request, so each fetch sends
     * the values current at that moment rather than those seen at creation.
     */
    String numericUserId;
    String secret_key;
    String email;

    /**
     * versionName of the installed package, read once in onCreate. It stays null if the package
     * lookup fails, and the automatic update check after a fetch is skipped in that case.
     */
    String currentVersion;

    /**
     * Rows for the list adapter, rebuilt from scratch on each successful reply and also stored as
     * JSON under "navigation_al". The referral row is always appended last.
     */
    ArrayList<NavigationViewModel> navigationViewModelArrayList;
    /**
     * These three lists are replaced with a new ArrayList for each navigation entry of their kind,
     * so each NavigationViewModel gets its own list and, after parsing, each field points at the
     * last such entry's list. The subscription parser declares a local list with the same name as
     * availableBatchesViewModelArrayList, so that field changes only in the top-level
     * available_batches_details branch.
     */
    ArrayList<SubscriptionViewModel> subscriptionStorageArrayList;
    ArrayList<BatchViewModel> batchViewModelArrayList;
    ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList;

    Boolean preStart;
    Boolean betweenStartEnd;
    Boolean postEnd;
    /**
     * Window sizes in milliseconds, read from the reply before any navigation entry is parsed,
     * because fetchVideoValues and fetchOnlineMeetingValues compare against them during parsing.
     * lower_millis bounds how soon a start counts as upcoming, upper_millis how recently an end
     * counts as just passed. With lower_millis at 0 nothing can count as upcoming, since the
     * difference must be both above 0 and below it. As ints they top out at 2147483647 ms, about
     * 24.8 days.
     */
    int lower_millis;
    int upper_millis;

    /**
     * Looked up again on every header refresh rather than kept from a single lookup.
     */
    NavigationView mNavigationView;

    /**
     * Null until the first reply parses, so until then the update menu item does nothing at all.
     * It is assigned after latestVersionArrayList in the reply handler, so whenever it is non-null
     * that list exists too.
     */
    String latestVersion;
    /**
     * Copied from share_app_details; the same three values are also stored together as one JSON
     * object under "share_app_model".
     */
    String shareAppMessage, shareAppReferralValue, shareAppHeaderText;

    /**
     * Version strings from allowed_app_versions and latest_app_versions, in reply order. The
     * automatic check after a fetch looks in the allowed list, while the update menu item looks in
     * the latest list.
     */
    ArrayList<String> currentVersionArrayList = null;
    ArrayList<String> latestVersionArrayList = null;

    /**
     * Goals restored from the "goal_al" JSON in onCreate, null when the key is missing, and
     * replaced by each parsed reply. customPrepareOptionsMenu does nothing while it is null.
     */
    ArrayList<GoalViewModel> goalViewModelArrayList;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so this is where the first fetch starts. Rereading the goal
        // id and index here means a goal written to the store while this screen was paused is the
        // one sent. Resetting spinnerInitialisationFlag keeps the spinner rebuild that follows the
        // fetch from starting a second fetch. Every resume therefore shows the loading dialog and
        // reloads the whole list.
        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);
        defaultGoalId = sharedPreferences.getString("default_goal_id", "");
        defaultGoalIndex = sharedPreferences.getInt("default_goal_index", -1);
        spinnerInitialisationFlag = false;
        spinnerRecallFlag = true;
        fetchSubscriptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        spinner = (Spinner) findViewById(R.id.spinnerActionBar);
        app_name_navigation_toolbar = (TextView) findViewById(R.id.app_name_navigation_toolbar);

        preStart = betweenStartEnd = postEnd = false;

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);
        // The anonymous TypeToken subclass carries the generic list type Gson needs to build
        // GoalViewModel elements. With no stored string Gson returns null, which leaves the
        // spinner unbuilt until a reply arrives.
        goalViewModelArrayList = new Gson().fromJson(sharedPreferences.getString("goal_al", null), new TypeToken<ArrayList<GoalViewModel>>() {
        }.getType());
        defaultGoalId = sharedPreferences.getString("default_goal_id", "");
        defaultGoalIndex = sharedPreferences.getInt("default_goal_index", -1);
        spinnerInitialisationFlag = false;
        spinnerRecallFlag = true;

        // Version lookup for the running package; a NameNotFoundException is only printed, leaving
        // currentVersion null and the automatic update check switched off.
        PackageManager packageManager = this.getPackageManager();
        try {
            currentVersion = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.nav_app_bar_open_drawer_description, R.string.nav_app_bar_open_drawer_description);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app_name_navigation_toolbar.setText(getResources().getString(R.string.app_name));

        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.END);
            }
        });
        // The toggle's own button opens the START drawer, and there is none. With its indicator
        // off, the listener above runs instead, behind a plain menu icon.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_placeholder);

        // Brings the toolbar button in line with the drawer state after the indicator changes
        // above.
        actionBarDrawerToggle.syncState();
        // Every drawer event, each slide step included, calls updateNavigationViewHeader, so the
        // name, email and photo match the store whenever the drawer moves. Each call rereads the
        // store and issues a new image load.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                updateNavigationViewHeader();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                updateNavigationViewHeader();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                updateNavigationViewHeader();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                updateNavigationViewHeader();
            }
        });

        final NavigationView navigationView = findViewById(R.id.nav_view);
        // Passes the layout id as the single top-level destination and attaches the drawer layout
        // to the configuration.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.layout.activity_course_view)
                .setDrawerLayout(drawer)
                .build();
        // The NavController is built directly on the application context, and no navigation graph
        // is set on it here.
        NavController navController = new NavController(getApplicationContext());
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // Set after setupWithNavController, so this listener takes the place of the one
        // NavigationUI installed, and menu taps are handled only by the switch below.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each handled item closes the drawers first and returns true. An id not listed
                // falls through to false, so that item is not shown as selected.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        drawer.closeDrawers();
                        // Calling onResume directly repeats the goal reload from the store and the
                        // fetch, refreshing the list without leaving the screen.
                        onResume();
                        return true;
                    case R.id.nav_manage_goals:
                        drawer.closeDrawers();
                        goToManageGoals();
                        return true;
                    case R.id.nav_profile_page:
                        drawer.closeDrawers();
                        goToProfile();
                        return true;
                    case R.id.nav_about_app:
                        drawer.closeDrawers();
                        goToAboutApp();
                        return true;
                    case R.id.nav_available_coupons:
                        drawer.closeDrawers();
                        goToAvailableCoupons();
                        return true;
                    case R.id.nav_share_app:
                        drawer.closeDrawers();
                        goToShareApp();
                        return true;
                    case R.id.nav_update_app:
                        drawer.closeDrawers();
                        // Does nothing before the first reply. Example: latest list ["1.3"],
                        // latestVersion "1.3", currentVersion "1.2": "1.2" is not in the list and
                        // differs from "1.3", so forceUpdateMethod("1.2", "1.3", true) runs. With
                        // currentVersion "1.3", or any version found in the latest list, only the
                        // up-to-date toast appears. equalsIgnoreCase makes "1.3-BETA" and
                        // "1.3-beta" count as equal.
                        if (latestVersion != null) {
                            if (latestVersionArrayList.contains(currentVersion)) {
                                Toast.makeText(getApplicationContext(), "App is up to date!", Toast.LENGTH_LONG).show();
                            } else if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                                forceUpdateMethod(currentVersion, latestVersion, true);
                            } else {
                                Toast.makeText(getApplicationContext(), "App is up to date!", Toast.LENGTH_LONG).show();
                            }
                        }
                        return true;
                    // Unlike the other items it does not close the drawer; logOut finishes the
                    // activity instead.
                    case R.id.nav_logout:
                        logOut();
                        return true;
                }
                return false;
            }
        });
        // Builds a NotificationActivity with new and calls its method directly, rather than
        // starting it through an Intent like the other screens.
        new NotificationActivity().notificationActivityMethod();
    }

    /**
     * Signs out of the SDK login session, then clears every key in my_preferences, including the
     * user id, key, goals and cached lists. apply updates the in-memory values at once and writes
     * to disk later, so the login screen opened next already sees the empty store. finish removes
     * this screen, so back from the login screen does not come back to it.
     */
    private void logOut() {
        LoginManager.getInstance().logOut();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        finish();
        startActivity(new Intent(NavigationDrawerActivity.this, LoginActivity.class));
    }

    /**
     * Fills the drawer header from the store on each call. An empty profile_image_url, including a
     * missing key, shows the bundled person icon; any other value is loaded by Glide,
     * center-cropped, into the header image, tied to this activity's lifecycle.
     */
    public void updateNavigationViewHeader() {
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = mNavigationView.findViewById(R.id.nav_linear_layout);

        TextView nav_user_name = headerView.findViewById(R.id.nav_user_name);
        TextView nav_email_id = headerView.findViewById(R.id.nav_email_id);
        ImageView nav_profile_image = headerView.findViewById(R.id.nav_profile_image);

        nav_user_name.setText(sharedPreferences.getString("user_name", ""));
        nav_email_id.setText(sharedPreferences.getString("user_email", ""));
        String imageUrl = sharedPreferences.getString("profile_image_url", "");

        if (!imageUrl.equals("")) {
            Glide.with(this).load(imageUrl).centerCrop().into(nav_profile_image);
        } else {
            nav_profile_image.setImageResource(R.drawable.ic_person_black_24dp);
        }
    }

    /**
     * A span count of 1 makes the grid a single column. The view lookup and layout manager are set
     * again on every successful reply.
     */
    private void setUpRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewHomeFragment);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Wraps the current navigationViewModelArrayList in a new adapter each time, replacing any
     * earlier adapter, so the list shows exactly the rows of the latest reply.
     */
    private void populateRecyclerView() {
        NavigationCustomAdapter navigationAdapter = new NavigationCustomAdapter(NavigationDrawerActivity.this, navigationViewModelArrayList);
        recyclerView.setAdapter(navigationAdapter);
    }

    /**
     * Each call creates and starts a new task with its own loading dialog. The task class is
     * declared inside the method, so it reads and writes this activity's fields directly: the user
     * id and key in the background, and every parsed list, goal and version field in the result
     * handler on the main thread.
     */
    public void fetchSubscriptions() {

        class Login extends AsyncTask<Void, Void, String> {
            /**
             * One dialog per task, created with the task. It cannot be cancelled by the user, so
             * the screen stays blocked until the result handler dismisses it.
             */
            ProgressDialog pdLoading = new ProgressDialog(NavigationDrawerActivity.this);


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();

            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                //creating request parameters
                numericUserId = sharedPreferences.getString("numeric_user_id", "");
                secret_key = sharedPreferences.getString("secret_key", "");
                // The body carries four fields: the numeric user id and key from the store (""
                // when absent), the fixed status "android", and the current goal id, which is ""
                // when no goal is stored or marked default.
                HashMap<String, String> params = new HashMap<>();
                params.put("numeric_user_id", numericUserId);
                params.put("secret_key", secret_key);
                params.put("status", "android");
                params.put("goal_id", defaultGoalId);

                //returing the response
                return requestHandler.sendPostRequest("https://api.example/v8/show_subscription.php", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A screen destroyed meanwhile, e.g. by a rotation, has lost the dialog's window;
                // the new screen fetches again when it resumes.
                if (isDestroyed()) {
                    return;
                }
                // Reached only while this activity is alive, so the dialog's window still exists.
                pdLoading.dismiss();
                String message = "";
                // The reply must be a JSON object; text that does not parse throws JSONException,
                // which the catch at the end turns into a toast. With error true, only the
                // server's message is shown, and nothing is stored or rebuilt.
                try {
                    final JSONObject obj = new JSONObject(s);
                    if (!obj.getBoolean("error")) {

                        // A user with no goals is sent to GoalSelectionActivity and this screen
                        // finishes; nothing else in the reply is read or stored in that case.
                        if (!obj.getBoolean("goals_assigned")) {
                            finish();
                            Intent intent = new Intent(NavigationDrawerActivity.this, GoalSelectionActivity.class);
                            startActivity(intent);
                        } else {
                            // Read with getInt, so both keys must be present and numeric; a
                            // missing one ends the handler through the JSONException catch before
                            // any row is built or anything is stored.
                            lower_millis = obj.getInt("lower_millis");
                            upper_millis = obj.getInt("upper_millis");

                            // Each navigation entry becomes one row type. subscription_details
                            // gives SUBSCRIPTION_TYPE, batch_details BATCH_TYPE, and
                            // available_batches_details AVAILABLE_BATCH_TYPE. The keys are tried
                            // in that order, so an entry carrying several uses only the first
                            // non-null one. An entry with none of them is still added, without
                            // setType being called. An empty array still gives its type, with an
                            // empty list.
                            navigationViewModelArrayList = new ArrayList<>();
                            // A null or absent navigation_details leaves the list holding only the
                            // referral row added later.
                            if (!obj.isNull("navigation_details")) {
                                final JSONArray navigationDetails = (JSONArray) obj.get("navigation_details");
                                for (int i = 0; i < navigationDetails.length(); i++) {
                                    final JSONObject navigation = (JSONObject) navigationDetails.get(i);
                                    final NavigationViewModel navigationViewModel = new NavigationViewModel();
                                    if (!navigation.isNull("subscription_details")) {
                                        JSONArray subscriptionDetails = (JSONArray) navigation.get("subscription_details");
                                        subscriptionStorageArrayList = new ArrayList<>();
                                        if (subscriptionDetails.length() != 0) {
                                            for (int j = 0; j < subscriptionDetails.length(); j++) {
                                                JSONObject subscription = (JSONObject) subscriptionDetails.get(j);
                                                final SubscriptionViewModel subscriptionViewModel = new SubscriptionViewModel();

                                                // Every key below is read with get and then cast, so
                                                // each subscription must carry all of them: the text
                                                // fields as JSON strings and the four flags as JSON
                                                // booleans. Keys such as free_trial_days_left, the
                                                // coupon fields and final_subscription_price are
                                                // read even when their flag is false, and only
                                                // stored when it is true.
                                                String subscription_name = (String) subscription.get("subscription_name");
                                                String subscription_id = (String) subscription.get("subscription_id");
                                                String subscription_validity_days = (String) subscription.get("subscription_validity_days");
                                                String subscription_validity_months = (String) subscription.get("subscription_validity_months");
                                                String subscription_days_left = (String) subscription.get("subscription_days_left");
                                                String subscription_days_left_threshold = (String) subscription.get("subscription_days_left_threshold");
                                                String subscription_price = (String) subscription.get("subscription_price");
                                                String subscription_status = (String) subscription.get("subscription_status");
                                                Boolean is_free_trial_subscription = (Boolean) subscription.get("is_free_trial_subscription");
                                                Boolean free_trial_ended = (Boolean) subscription.get("free_trial_ended");
                                                String free_trial_days_left = (String) subscription.get("free_trial_days_left");
                                                Boolean free_trial_eligibility = (Boolean) subscription.get("free_trial_eligibility");
                                                Boolean on_load_apply_coupon_flag = (Boolean) subscription.get("on_load_apply_coupon_flag");
                                                String on_load_apply_coupon = (String) subscription.get("on_load_apply_coupon");
                                                String final_subscription_price = (String) subscription.get("final_subscription_price");
                                                String free_trial_coupon_id = (String) subscription.get("free_trial_coupon_id");
                                                String free_trial_coupon_type = (String) subscription.get("free_trial_coupon_type");
                                                String subscription_free_trial_validity = (String) subscription.get("subscription_free_trial_validity");
                                                String course_duration = (String) subscription.get("course_duration");
                                                String subscription_ratings = (String) subscription.get("subscription_ratings");
                                                String course_description = (String) subscription.get("course_description");
                                                String subscription_image_url_1 = (String) subscription.get("subscription_image_url_1");
                                                String subscription_image_url_2 = (String) subscription.get("subscription_image_url_2");
                                                String containers_to_skip = (String) subscription.get("containers_to_skip");
                                                // An empty plan array leaves
                                                // setSubscriptionPlanViewModelArrayList uncalled, so
                                                // the model keeps whatever list it starts with; a
                                                // non-empty array gets a fresh list in array order.
                                                JSONArray subscriptionPlanDetails = (JSONArray) subscription.get("subscription_plan_details");
                                                if (subscriptionPlanDetails.length() != 0) {
                                                    ArrayList<SubscriptionPlanViewModel> subscriptionPlanViewModelArrayList = new ArrayList<>();
                                                    for (int p = 0; p < subscriptionPlanDetails.length(); p++) {
                                                        JSONObject subscriptionPlan = (JSONObject) subscriptionPlanDetails.get(p);
                                                        final SubscriptionPlanViewModel subscriptionPlanViewModel = new SubscriptionPlanViewModel();

                                                        String subscription_plan_id = (String) subscriptionPlan.get("subscription_plan_id");
                                                        // The five price and validity values are cast to
                                                        // Integer, so they must arrive as whole JSON numbers
                                                        // within int range; org.json hands back a Double for
                                                        // a value such as 499.5 and a Long for one beyond
                                                        // int range. subscription_plan_default is the only
                                                        // string in a plan.
                                                        Integer subscription_plan_price = (Integer) subscriptionPlan.get("subscription_plan_price");
                                                        Integer subscription_plan_discounted_price = (Integer) subscriptionPlan.get("subscription_plan_discounted_price");
                                                        Integer subscription_percentage_discount = (Integer) subscriptionPlan.get("subscription_percentage_discount");
                                                        Integer subscription_monthly_price_discounted = (Integer) subscriptionPlan.get("subscription_monthly_price_discounted");
                                                        Integer subscription_plan_validity_days = (Integer) subscriptionPlan.get("subscription_plan_validity_days");
                                                        Integer subscription_plan_validity_months = (Integer) subscriptionPlan.get("subscription_plan_validity_months");
                                                        String subscription_plan_default = (String) subscriptionPlan.get("subscription_plan_default");

                                                        subscriptionPlanViewModel.setSubscriptionPlanId(subscription_plan_id);
                                                        subscriptionPlanViewModel.setSubscriptionPlanPrice(subscription_plan_price);
                                                        subscriptionPlanViewModel.setSubscriptionPlanDiscountedPrice(subscription_plan_discounted_price);
                                                        subscriptionPlanViewModel.setSubscriptionPercentageDiscount(subscription_percentage_discount);
                                                        subscriptionPlanViewModel.setSubscriptionMonthlyPriceDiscounted(subscription_monthly_price_discounted);
                                                        subscriptionPlanViewModel.setSubscriptionPlanValidityDays(subscription_plan_validity_days);
                                                        subscriptionPlanViewModel.setSubscriptionPlanValidityMonths(subscription_plan_validity_months);
                                                        subscriptionPlanViewModel.setSubscriptionPlanDefault(subscription_plan_default);
                                                        subscriptionPlanViewModelArrayList.add(subscriptionPlanViewModel);
                                                    }
                                                    subscriptionViewModel.setSubscriptionPlanViewModelArrayList(subscriptionPlanViewModelArrayList);
                                                }
                                                // Batches open for this subscription. An empty array
                                                // leaves the setter uncalled; each element needs all
                                                // the listed strings and may omit batch_schedule.
                                                JSONArray availableBatchDetails = (JSONArray) subscription.get("available_batches_details");
                                                if (availableBatchDetails.length() != 0) {
                                                    ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList = new ArrayList<>();
                                                    for (int k = 0; k < availableBatchDetails.length(); k++) {
                                                        JSONObject availableBatch = (JSONObject) availableBatchDetails.get(k);
                                                        final AvailableBatchesViewModel availableBatchesViewModel = new AvailableBatchesViewModel();

                                                        String batch_id = (String) availableBatch.get("batch_id");
                                                        String batch_name = (String) availableBatch.get("batch_name");
                                                        String batch_title = (String) availableBatch.get("batch_title");
                                                        String batch_ratings = (String) availableBatch.get("batch_ratings");
                                                        String batch_duration = (String) availableBatch.get("batch_duration");
                                                        String batch_number_of_lessons = (String) availableBatch.get("batch_number_of_lessons");
                                                        String batch_number_of_quiz = (String) availableBatch.get("batch_number_of_quiz");
                                                        String batch_description = (String) availableBatch.get("batch_description");
                                                        String batch_registration_start_date = (String) availableBatch.get("batch_registration_start_date");
                                                        String batch_registration_end_date = (String) availableBatch.get("batch_registration_end_date");
                                                        String batch_registration_start_time = (String) availableBatch.get("batch_registration_start_time");
                                                        String batch_registration_end_time = (String) availableBatch.get("batch_registration_end_time");
                                                        String batch_start_date = (String) availableBatch.get("batch_start_date");
                                                        String batch_end_date = (String) availableBatch.get("batch_end_date");
                                                        String batch_start_time = (String) availableBatch.get("batch_start_time");
                                                        String batch_end_time = (String) availableBatch.get("batch_end_time");
                                                        String batch_status = (String) availableBatch.get("batch_status");
                                                        String batch_limit = (String) availableBatch.get("batch_limit");
                                                        String batch_count = (String) availableBatch.get("batch_count");
                                                        String batch_type = (String) availableBatch.get("batch_type");
                                                        String batch_eligibility = (String) availableBatch.get("batch_eligibility");
                                                        String batch_level = (String) availableBatch.get("batch_level");
                                                        String batch_image_url = (String) availableBatch.get("batch_image_url");
                                                        // A null or missing batch_schedule leaves the batch
                                                        // without a container list. Present entries each
                                                        // need all seven container strings, which are stored
                                                        // as given, without the date parsing or live checks
                                                        // that fetchContainerValues applies.
                                                        if (!availableBatch.isNull("batch_schedule")) {
                                                            JSONArray batch_schedule = (JSONArray) availableBatch.get("batch_schedule");
                                                            ArrayList<ContainerViewModel> containerViewModelArrayList = new ArrayList<>();
                                                            for (int m = 0; m < batch_schedule.length(); m++) {
                                                                JSONObject batchSchedule = (JSONObject) batch_schedule.get(m);
                                                                final ContainerViewModel courseViewModel = new ContainerViewModel();

                                                                String container_id = (String) batchSchedule.get("container_id");
                                                                String container_name = (String) batchSchedule.get("container_name");
                                                                String container_level = (String) batchSchedule.get("container_level");
                                                                String container_start_date = (String) batchSchedule.get("container_start_date");
                                                                String container_start_time = (String) batchSchedule.get("container_start_time");
                                                                String container_end_date = (String) batchSchedule.get("container_end_date");
                                                                String container_end_time = (String) batchSchedule.get("container_end_time");

                                                                courseViewModel.setContainerId(container_id);
                                                                courseViewModel.setContainerName(container_name);
                                                                courseViewModel.setContainerLevel(container_level);
                                                                courseViewModel.setContainerStartDate(container_start_date);
                                                                courseViewModel.setContainerStartTime(container_start_time);
                                                                courseViewModel.setContainerEndDate(container_end_date);
                                                                courseViewModel.setContainerEndTime(container_end_time);
                                                                containerViewModelArrayList.add(courseViewModel);
                                                            }
                                                            availableBatchesViewModel.setContainerViewModelArrayList(containerViewModelArrayList);
                                                        }
                                                        availableBatchesViewModel.setBatchId(batch_id);
                                                        availableBatchesViewModel.setBatchName(batch_name);
                                                        availableBatchesViewModel.setBatchTitle(batch_title);
                                                        availableBatchesViewModel.setBatchRatings(batch_ratings);
                                                        availableBatchesViewModel.setBatchDuration(batch_duration);
                                                        availableBatchesViewModel.setBatchNumberOfLessons(batch_number_of_lessons);
                                                        availableBatchesViewModel.setBatchNumberOfQuiz(batch_number_of_quiz);
                                                        availableBatchesViewModel.setBatchDescription(batch_description);
                                                        availableBatchesViewModel.setBatchRegistrationStartDate(batch_registration_start_date);
                                                        availableBatchesViewModel.setBatchRegistrationEndDate(batch_registration_end_date);
                                                        availableBatchesViewModel.setBatchRegistrationStartTime(batch_registration_start_time);
                                                        availableBatchesViewModel.setBatchRegistrationEndTime(batch_registration_end_time);
                                                        availableBatchesViewModel.setBatchStartDate(batch_start_date);
                                                        availableBatchesViewModel.setBatchEndDate(batch_end_date);
                                                        availableBatchesViewModel.setBatchStartTime(batch_start_time);
                                                        availableBatchesViewModel.setBatchEndTime(batch_end_time);
                                                        availableBatchesViewModel.setBatchStatus(batch_status);
                                                        // batch_limit and batch_count arrive as decimal
                                                        // strings and are turned into ints, so "30" becomes
                                                        // 30; text that is not a plain integer, such as ""
                                                        // or "30.0", makes Integer.valueOf throw
                                                        // NumberFormatException.
                                                        availableBatchesViewModel.setBatchLimit(Integer.valueOf(batch_limit));
                                                        availableBatchesViewModel.setBatchCount(Integer.valueOf(batch_count));
                                                        availableBatchesViewModel.setBatchType(batch_type);
                                                        availableBatchesViewModel.setBatchEligibility(batch_eligibility);
                                                        availableBatchesViewModel.setBatchLevel(batch_level);
                                                        availableBatchesViewModel.setBatchImageURL(batch_image_url);
                                                        availableBatchesViewModelArrayList.add(availableBatchesViewModel);
                                                    }
                                                    subscriptionViewModel.setAvailableBatchesViewModelArrayList(availableBatchesViewModelArrayList);
                                                }
                                                subscriptionViewModel.setSubscriptionName(subscription_name);
                                                subscriptionViewModel.setSubscriptionId(subscription_id);
                                                subscriptionViewModel.setSubscriptionValidityDays(subscription_validity_days);
                                                subscriptionViewModel.setSubscriptionValidityMonths(subscription_validity_months);
                                                subscriptionViewModel.setSubscriptionDaysLeft(subscription_days_left);
                                                subscriptionViewModel.setSubscriptionDaysLeftThreshold(subscription_days_left_threshold);
                                                subscriptionViewModel.setSubscriptionPrice(subscription_price);
                                                subscriptionViewModel.setSubscriptionStatus(subscription_status);
                                                subscriptionViewModel.setIsFreeTrialSubscription(is_free_trial_subscription);
                                                // The Boolean flags are auto-unboxed in these tests,
                                                // so they must be real JSON booleans; the casts
                                                // above already require that.
                                                if (is_free_trial_subscription) {
                                                    subscriptionViewModel.setFreeTrialDaysLeft(free_trial_days_left);
                                                }
                                                subscriptionViewModel.setFreeTrialEligibility(free_trial_eligibility);
                                                if (free_trial_eligibility) {
                                                    subscriptionViewModel.setFreeTrialCouponId(free_trial_coupon_id);
                                                    subscriptionViewModel.setFreeTrialCouponType(free_trial_coupon_type);
                                                    subscriptionViewModel.setSubscriptionFreeTrialValidity(subscription_free_trial_validity);
                                                }
                                                subscriptionViewModel.setOnLoadApplyCouponFlag(on_load_apply_coupon_flag);
                                                if (on_load_apply_coupon_flag) {
                                                    subscriptionViewModel.setOnLoadApplyCoupon(on_load_apply_coupon);
                                                    subscriptionViewModel.setFinalSubscriptionPrice(final_subscription_price);
                                                }
                                                subscriptionViewModel.setFreeTrialEnded(free_trial_ended);
                                                subscriptionViewModel.setCourseDuration(course_duration);
                                                subscriptionViewModel.setSubscriptionRatings(subscription_ratings);
                                                subscriptionViewModel.setCourseDescription(course_description);
                                                subscriptionViewModel.setSubscriptionImageURL1(subscription_image_url_1);
                                                subscriptionViewModel.setSubscriptionImageURL2(subscription_image_url_2);
                                                // containers_to_skip is a decimal string, so "2" is
                                                // stored as 2.
                                                subscriptionViewModel.setContainersToSkip(Integer.valueOf(containers_to_skip));

                                                // Each feature object must carry three strings. Each
                                                // built model is handed to
                                                // setCourseFeatureViewModelArrayList one at a time,
                                                // in array order; an empty array makes no such call.
                                                JSONArray course_feature_details = (JSONArray) subscription.get("course_feature_details");
                                                for (int l = 0; l < course_feature_details.length(); l++) {
                                                    JSONObject courseFeature = (JSONObject) course_feature_details.get(l);
                                                    final CourseFeatureViewModel courseFeatureViewModel = new CourseFeatureViewModel();

                                                    String course_feature_head = (String) courseFeature.get("course_feature_head");
                                                    String course_feature_desc = (String) courseFeature.get("course_feature_desc");
                                                    String course_feature_extra = (String) courseFeature.get("course_feature_extra");
                                                    courseFeatureViewModel.setCourseFeatureHead(course_feature_head);
                                                    courseFeatureViewModel.setCourseFeatureDesc(course_feature_desc);
                                                    courseFeatureViewModel.setCourseFeatureExtra(course_feature_extra);
                                                    subscriptionViewModel.setCourseFeatureViewModelArrayList(courseFeatureViewModel);
                                                }
                                                // Subscriptions keep reply order in the list.
                                                subscriptionStorageArrayList.add(subscriptionViewModel);
                                            }
                                        }
                                        navigationViewModel.setSubscriptionViewModelArrayList(subscriptionStorageArrayList);
                                        navigationViewModel.setType(NavigationViewModel.SUBSCRIPTION_TYPE);
                                    } else if (!navigation.isNull("batch_details")) {
                                        // Reached only when subscription_details is null or
                                        // absent. For enrolled batches the container tree is built
                                        // by fetchContainerValues with no parent container, so a
                                        // live-window flag found anywhere in the tree ends up on
                                        // the batch model itself.
                                        JSONArray batch_details = (JSONArray) navigation.get("batch_details");
                                        batchViewModelArrayList = new ArrayList<>();
                                        if (batch_details.length() != 0) {
                                            for (int q = 0; q < batch_details.length(); q++) {
                                                JSONObject batchObject = (JSONObject) batch_details.get(q);
                                                final BatchViewModel batchViewModel = new BatchViewModel();

                                                String batch_id = (String) batchObject.get("batch_id");
                                                String batch_name = (String) batchObject.get("batch_name");
                                                String batch_title = (String) batchObject.get("batch_title");
                                                String batch_description = (String) batchObject.get("batch_description");
                                                String batch_start_date = (String) batchObject.get("batch_start_date");
                                                String batch_end_date = (String) batchObject.get("batch_end_date");
                                                String batch_start_time = (String) batchObject.get("batch_start_time");
                                                String batch_end_time = (String) batchObject.get("batch_end_time");
                                                String containers_to_skip = (String) batchObject.get("containers_to_skip");
                                                Boolean is_free_trial_subscription = (Boolean) batchObject.get("is_free_trial_subscription");
                                                String free_trial_days_left = (String) batchObject.get("free_trial_days_left");
                                                String batch_image_url = (String) batchObject.get("batch_image_url");

                                                String subscription_id = (String) batchObject.get("subscription_id");

                                                // course_details must be present and an array, since
                                                // getJSONArray throws JSONException otherwise. An
                                                // empty array leaves the batch with no container
                                                // list and no live flags.
                                                JSONArray course_details = batchObject.getJSONArray("course_details");
                                                if (course_details.length() != 0) {
                                                    course_details = batchObject.getJSONArray("course_details");
                                                    if(course_details.length() != 0) {
                                                        // The tree, and with it the batch's live flags, is
                                                        // built before the setters below, none of which
                                                        // touch those flags.
                                                        batchViewModel.setContainerViewModelArrayList(fetchContainerValues(course_details, null, batchViewModel));
                                                    }
                                                }

                                                batchViewModel.setBatchId(batch_id);
                                                batchViewModel.setBatchName(batch_name);
                                                batchViewModel.setBatchTitle(batch_title);
                                                batchViewModel.setBatchDescription(batch_description);
                                                batchViewModel.setBatchStartDate(batch_start_date);
                                                batchViewModel.setBatchStartTime(batch_start_time);
                                                batchViewModel.setBatchEndDate(batch_end_date);
                                                batchViewModel.setBatchEndTime(batch_end_time);
                                                // A decimal string here as well, so "1" is stored as
                                                // 1.
                                                batchViewModel.setContainersToSkip(Integer.valueOf(containers_to_skip));
                                                batchViewModel.setBatchImageURL(batch_image_url);
                                                batchViewModel.setIsFreeTrialSubscription(is_free_trial_subscription);
                                                // Unlike a subscription, a batch stores
                                                // free_trial_days_left whatever
                                                // is_free_trial_subscription says.
                                                batchViewModel.setFreeTrialDaysLeft(free_trial_days_left);

                                                batchViewModel.setSubscriptionId(subscription_id);
                                                batchViewModelArrayList.add(batchViewModel);
                                            }
                                        }
                                        navigationViewModel.setBatchViewModelArrayList(batchViewModelArrayList);
                                        navigationViewModel.setType(NavigationViewModel.BATCH_TYPE);
                                    } else if (!navigation.isNull("available_batches_details")) {
                                        JSONArray available_batches_details = (JSONArray) navigation.get("available_batches_details");
                                        availableBatchesViewModelArrayList = new ArrayList<>();
                                        if (available_batches_details.length() != 0) {
                                            for (int q = 0; q < available_batches_details.length(); q++) {
                                                JSONObject availableBatch = (JSONObject) available_batches_details.get(q);
                                                final AvailableBatchesViewModel availableBatchesViewModel = new AvailableBatchesViewModel();

                                                String batch_id = (String) availableBatch.get("batch_id");
                                                String subscription_id = (String) availableBatch.get("subscription_id");
                                                String batch_name = (String) availableBatch.get("batch_name");
                                                String batch_title = (String) availableBatch.get("batch_title");
                                                String batch_ratings = (String) availableBatch.get("batch_ratings");
                                                String batch_duration = (String) availableBatch.get("batch_duration");
                                                String batch_number_of_lessons = (String) availableBatch.get("batch_number_of_lessons");
                                                String batch_number_of_quiz = (String) availableBatch.get("batch_number_of_quiz");
                                                String batch_description = (String) availableBatch.get("batch_description");
                                                String batch_registration_start_date = (String) availableBatch.get("batch_registration_start_date");
                                                String batch_registration_end_date = (String) availableBatch.get("batch_registration_end_date");
                                                String batch_registration_start_time = (String) availableBatch.get("batch_registration_start_time");
                                                String batch_registration_end_time = (String) availableBatch.get("batch_registration_end_time");
                                                String batch_start_date = (String) availableBatch.get("batch_start_date");
                                                String batch_end_date = (String) availableBatch.get("batch_end_date");
                                                String batch_start_time = (String) availableBatch.get("batch_start_time");
                                                String batch_end_time = (String) availableBatch.get("batch_end_time");
                                                String batch_status = (String) availableBatch.get("batch_status");
                                                String batch_limit = (String) availableBatch.get("batch_limit");
                                                String batch_count = (String) availableBatch.get("batch_count");
                                                String batch_type = (String) availableBatch.get("batch_type");
                                                String batch_eligibility = (String) availableBatch.get("batch_eligibility");
                                                String batch_level = (String) availableBatch.get("batch_level");
                                                String batch_image_url = (String) availableBatch.get("batch_image_url");

                                                if (!availableBatch.isNull("batch_schedule")) {
                                                    JSONArray batch_schedule = (JSONArray) availableBatch.get("batch_schedule");
                                                    ArrayList<ContainerViewModel> containerViewModelArrayList = new ArrayList<>();
                                                    for (int m = 0; m < batch_schedule.length(); m++) {
                                                        JSONObject batchSchedule = (JSONObject) batch_schedule.get(m);
                                                        final ContainerViewModel courseViewModel = new ContainerViewModel();

                                                        String container_id = (String) batchSchedule.get("container_id");
                                                        String container_name = (String) batchSchedule.get("container_name");
                                                        String container_level = (String) batchSchedule.get("container_level");
                                                        String container_start_date = (String) batchSchedule.get("container_start_date");
                                                        String container_start_time = (String) batchSchedule.get("container_start_time");
                                                        String container_end_date = (String) batchSchedule.get("container_end_date");
                                                        String container_end_time = (String) batchSchedule.get("container_end_time");

                                                        courseViewModel.setContainerId(container_id);
                                                        courseViewModel.setContainerName(container_name);
                                                        courseViewModel.setContainerLevel(container_level);
                                                        courseViewModel.setContainerStartDate(container_start_date);
                                                        courseViewModel.setContainerStartTime(container_start_time);
                                                        courseViewModel.setContainerEndDate(container_end_date);
                                                        courseViewModel.setContainerEndTime(container_end_time);
                                                        containerViewModelArrayList.add(courseViewModel);
                                                    }
                                                    availableBatchesViewModel.setContainerViewModelArrayList(containerViewModelArrayList);
                                                }
                                                availableBatchesViewModel.setBatchId(batch_id);
                                                availableBatchesViewModel.setSubscriptionId(subscription_id);
                                                availableBatchesViewModel.setBatchName(batch_name);
                                                availableBatchesViewModel.setBatchTitle(batch_title);
                                                availableBatchesViewModel.setBatchRatings(batch_ratings);
                                                availableBatchesViewModel.setBatchDuration(batch_duration);
                                                availableBatchesViewModel.setBatchNumberOfLessons(batch_number_of_lessons);
                                                availableBatchesViewModel.setBatchNumberOfQuiz(batch_number_of_quiz);
                                                availableBatchesViewModel.setBatchDescription(batch_description);
                                                availableBatchesViewModel.setBatchRegistrationStartDate(batch_registration_start_date);
                                                availableBatchesViewModel.setBatchRegistrationEndDate(batch_registration_end_date);
                                                availableBatchesViewModel.setBatchRegistrationStartTime(batch_registration_start_time);
                                                availableBatchesViewModel.setBatchRegistrationEndTime(batch_registration_end_time);
                                                availableBatchesViewModel.setBatchStartDate(batch_start_date);
                                                availableBatchesViewModel.setBatchEndDate(batch_end_date);
                                                availableBatchesViewModel.setBatchStartTime(batch_start_time);
                                                availableBatchesViewModel.setBatchEndTime(batch_end_time);
                                                availableBatchesViewModel.setBatchStatus(batch_status);
                                                availableBatchesViewModel.setBatchLimit(Integer.valueOf(batch_limit));
                                                availableBatchesViewModel.setBatchCount(Integer.valueOf(batch_count));
                                                availableBatchesViewModel.setBatchType(batch_type);
                                                availableBatchesViewModel.setBatchEligibility(batch_eligibility);
                                                availableBatchesViewModel.setBatchLevel(batch_level);
                                                availableBatchesViewModel.setBatchImageURL(batch_image_url);
                                                availableBatchesViewModelArrayList.add(availableBatchesViewModel);
                                            }
                                        }
                                        navigationViewModel.setAvailableBatchesViewModelArrayList(availableBatchesViewModelArrayList);
                                        navigationViewModel.setType(NavigationViewModel.AVAILABLE_BATCH_TYPE);
                                    }

                                    // Added in every case, so the list holds one row per
                                    // navigation entry, in reply order, before the referral row.
                                    navigationViewModelArrayList.add(navigationViewModel);
                                }
                            }

                            // The referral row is always the last row, and the key must be present
                            // for the handler to get past this point.
                            String reference_image_view_url = obj.getString("reference_image_view_url");

                            NavigationViewModel referralViewModel = new NavigationViewModel();
                            referralViewModel.setType(NavigationViewModel.REFERRAL_IMAGE_TYPE);
                            referralViewModel.setReferralImageViewUrl(reference_image_view_url);
                            navigationViewModelArrayList.add(referralViewModel);

                            // The navigation rows are written and applied before the goals are
                            // read. The same editor is reused afterwards, and its later puts are
                            // saved by the second apply below; a failure between the two applies
                            // keeps the new rows but leaves the old goals and share data in the
                            // store.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("navigation_al", new Gson().toJson(navigationViewModelArrayList));
                            editor.apply();

                            // Both are cleared before the loop, so a reply with no goal marked "y"
                            // leaves "" and -1. Example: goals A ("n"), B ("y"), C ("y") give
                            // defaultGoalId of C and index 2, because each match overwrites the
                            // last.
                            defaultGoalId = "";
                            defaultGoalIndex = -1;
                            JSONArray goalDetails = (JSONArray) obj.get("goal_details");
                            goalViewModelArrayList = new ArrayList<>();
                            for (int k = 0; k < goalDetails.length(); k++) {
                                JSONObject goalObject = (JSONObject) goalDetails.get(k);
                                final GoalViewModel goalViewModel = new GoalViewModel();
                                String goalId = goalObject.getString("goal_id");
                                String goalName = goalObject.getString("goal_name");
                                String goalTitle = goalObject.getString("goal_title");
                                String goalCategory = goalObject.getString("goal_category");
                                String defaultGoal = goalObject.getString("default_goal");
                                goalViewModel.setGoalId(goalId);
                                goalViewModel.setGoalName(goalName);
                                goalViewModel.setGoalTitle(goalTitle);
                                goalViewModel.setGoalCategory(goalCategory);
                                goalViewModel.setDefaultGoal(defaultGoal);
                                // The comparison is exact and case-sensitive, so "Y" or "yes" do
                                // not mark a default.
                                if (goalViewModel.getDefaultGoal().equals("y")) {
                                    defaultGoalId = goalViewModel.getGoalId();
                                    defaultGoalIndex = k;
                                }
                                goalViewModelArrayList.add(goalViewModel);
                            }

                            // Stored so the restore in onCreate and the reads in onResume see this
                            // reply's goals and default goal next time.
                            editor.putString("goal_al", new Gson().toJson(goalViewModelArrayList));
                            editor.putString("default_goal_id", defaultGoalId);
                            editor.putInt("default_goal_index", defaultGoalIndex);

                            // share_app_details must be an object with three string values; any
                            // one missing ends the handler through the catch.
                            JSONObject shareAppDetails = (JSONObject) obj.get("share_app_details");
                            final ShareAppViewModel shareAppViewModel = new ShareAppViewModel();
                            shareAppMessage = shareAppDetails.getString("share_app_message");
                            shareAppReferralValue = shareAppDetails.getString("share_app_referral_value");
                            shareAppHeaderText = shareAppDetails.getString("share_app_header_text");
                            shareAppViewModel.setShareAppMessage(shareAppMessage);
                            shareAppViewModel.setShareAppHeaderText(shareAppHeaderText);
                            shareAppViewModel.setShareAppVoucherValue(shareAppReferralValue);
                            editor.putString("share_app_model", new Gson().toJson(shareAppViewModel));
                            editor.apply();

                            // Each element must be an object with a "versions" string; the list
                            // keeps reply order and may be empty.
                            JSONArray allowedAppVersions = (JSONArray) obj.get("allowed_app_versions");
                            currentVersionArrayList = new ArrayList<>();
                            for (int k = 0; k < allowedAppVersions.length(); k++) {
                                JSONObject currentVersionObject = (JSONObject) allowedAppVersions.get(k);
                                String currentVersionFetched = currentVersionObject.getString("versions");
                                currentVersionArrayList.add(currentVersionFetched);
                            }

                            JSONArray latestAppVersions = (JSONArray) obj.get("latest_app_versions");
                            latestVersionArrayList = new ArrayList<>();
                            for (int k = 0; k < latestAppVersions.length(); k++) {
                                JSONObject latestVersionObject = (JSONObject) latestAppVersions.get(k);
                                String latestVersionFetched = latestVersionObject.getString("versions");
                                latestVersionArrayList.add(latestVersionFetched);
                            }

                            // The list and spinner are rebuilt only after every earlier read
                            // succeeded; a JSONException before this point leaves the previous
                            // list on screen.
                            setUpRecyclerView();
                            populateRecyclerView();
                            // Reset right before the spinner rebuild, so the selection callback
                            // the rebuild triggers records the goal without fetching; otherwise
                            // each fetch would start the next one.
                            spinnerInitialisationFlag = false;
                            customPrepareOptionsMenu(false);

                            // Example: update_flag true, currentVersion "1.0", allowed versions
                            // ["1.1", "1.2"]: "1.0" is not allowed, so forceUpdateMethod("1.0",
                            // latest_version, false) runs. With update_flag false, or
                            // currentVersion null, no check is made. These keys are read after the
                            // list is shown, so a missing one only produces the error toast.
                            latestVersion = obj.getString("latest_version");
                            Boolean updateFlag = obj.getBoolean("update_flag");
                            if (updateFlag && currentVersion != null) {
                                if (!currentVersionArrayList.contains(currentVersion)) {
                                    forceUpdateMethod(currentVersion, latestVersion, false);
                                }
                            }
                        }
                    } else {
                        // The server's message is shown as is, and the loading dialog has already
                        // been dismissed.
                        message = obj.getString("message");
                        Toast.makeText(NavigationDrawerActivity.this, message, Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NavigationDrawerActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }

            }
        }

        // execute uses the default serial executor, so a fetch started while another runs waits
        // for it to finish.
        Login login = new Login();
        login.execute();
    }

    /**
     * Hands both versions, the flag and this activity to a new ForceUpdateActivity object and
     * calls its method directly. refreshFlag is true when the user asked from the menu and false
     * for the automatic check after a fetch.
     */
    public void forceUpdateMethod(String currentVersion, String latestVersion, Boolean refreshFlag) {
        ForceUpdateActivity updateApp = new ForceUpdateActivity(currentVersion, latestVersion, refreshFlag, NavigationDrawerActivity.this);
        updateApp.forceUpdateMethod();
    }

    /**
     * Rebuilds the spinner from goalViewModelArrayList; with a null list the spinner is left as it
     * was.
     */
    public void customPrepareOptionsMenu(Boolean refreshFlag) {
        if (goalViewModelArrayList != null) {
            final List<String> goals = new ArrayList<>();
            for (int i = 0; i < goalViewModelArrayList.size(); i++) {
                goals.add(goalViewModelArrayList.get(i).goalTitle);
            }

            NavigationSpinnerCustomAdapter spinnerCustomAdapter = new NavigationSpinnerCustomAdapter(NavigationDrawerActivity.this, R.layout.spinner_item_custom_layout, goalViewModelArrayList);
            spinner.setAdapter(spinnerCustomAdapter);
            // The index comes from the last reply or the store, and is -1 when no goal is marked
            // as default.
            spinner.setSelection(defaultGoalIndex);

            // A new listener replaces the old one on each rebuild. Example: after a fetch the flag
            // is false; the rebuild reports position 2, so id and index are stored, no fetch
            // starts, and the flag becomes true. The user then picks position 0, so id and index
            // change and fetchSubscriptions runs with that goal's id.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // The pick is kept only in these fields, not in the store. The next reply
                    // resets both from its own default_goal flags, and the spinner then shows that
                    // index.
                    defaultGoalId = goalViewModelArrayList.get(i).getGoalId();
                    defaultGoalIndex = i;
                    if (spinnerInitialisationFlag) {
                        fetchSubscriptions();
                    }
                    spinnerInitialisationFlag = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * These five methods start their screens without finishing this one, so back returns here and
     * onResume fetches again.
     */
    public void goToManageGoals() {
        startActivity(new Intent(this, ManageGoalsActivity.class));
    }

    public void goToProfile() {
        startActivity(new Intent(this, ProfilePageActivity.class));
    }

    public void goToAboutApp() {
        startActivity(new Intent(this, AboutAppActivity.class));
    }

    public void goToAvailableCoupons() {
        startActivity(new Intent(this, AvailableCouponsActivity.class));
    }

    public void goToShareApp() {
        startActivity(new Intent(this, ShareAppActivity.class));
    }

    /**
     * Builds one level of the container tree from a course_details or container_details array, and
     * recurses into nested container_details. parentContainerViewModel is the parent container.
     * It is null at the top level, and there live-window flags go onto batchViewModel instead. Each
     * element needs string container_id, container_name and container_level, and a
     * containers_to_skip string holding a decimal integer. The nested details, video, meeting and
     * resources are all optional.
     */
    public ArrayList<ContainerViewModel> fetchContainerValues(JSONArray courseDetails, ContainerViewModel parentContainerViewModel, BatchViewModel batchViewModel) {
        try {
            if (courseDetails == null && courseDetails.length() == 0) {
                return new ArrayList<>();
            }
            // One model per element, in array order.
            ArrayList<ContainerViewModel> containerViewModelArrayList = new ArrayList<>();
            for (int i = 0; i < courseDetails.length(); i++) {
                final JSONObject courseContainerObject = (JSONObject) courseDetails.get(i);
                final ContainerViewModel containerViewModel = new ContainerViewModel();
                String container_id = (String) courseContainerObject.get("container_id");
                String container_name = (String) courseContainerObject.get("container_name");
                String container_level = (String) courseContainerObject.get("container_level");
                // Read here but converted last, at setContainersToSkip, so a non-numeric value
                // throws only after the element's nested parts are built; the catch then drops the
                // whole level.
                String containers_to_skip = (String) courseContainerObject.get("containers_to_skip");
                // The four schedule strings are stored only when all four are present and
                // non-null; one missing leaves all four unset.
                if (!courseContainerObject.isNull("container_start_date") && !courseContainerObject.isNull("container_start_time") && !courseContainerObject.isNull("container_end_date") && !courseContainerObject.isNull("container_end_time")) {
                    String container_start_date = (String) courseContainerObject.get("container_start_date");
                    String container_start_time = (String) courseContainerObject.get("container_start_time");
                    String container_end_date = (String) courseContainerObject.get("container_end_date");
                    String container_end_time = (String) courseContainerObject.get("container_end_time");
                    containerViewModel.setContainerStartDate(container_start_date);
                    containerViewModel.setContainerStartTime(container_start_time);
                    containerViewModel.setContainerEndDate(container_end_date);
                    containerViewModel.setContainerEndTime(container_end_time);
                }
                // The children are built first with this container as their parent, so their flags
                // land on this container before it is checked. One flag is then passed up, to the
                // parent container or to batchViewModel at the top level, only if that target has
                // none yet; pre-start beats between, and between beats post-end. Example: siblings
                // X then Y whose children gave X post-end and Y between: the parent gets post-end
                // from X and ignores Y.
                if (!courseContainerObject.isNull("container_details")) {
                    JSONArray containerDetails = (JSONArray) courseContainerObject.get("container_details");
                    if (containerDetails.length() != 0) {
                        containerViewModel.setContainerViewModelArrayList(fetchContainerValues(containerDetails, containerViewModel, batchViewModel));
                        if (parentContainerViewModel != null) {
                            if (parentContainerViewModel.getLiveVideoPreStartFlag() == null && parentContainerViewModel.getLiveVideoBetweenStartEndFlag() == null && parentContainerViewModel.getLiveVideoPostEndFlag() == null) {
                                if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                                    parentContainerViewModel.setLiveVideoPreStartFlag(true);
                                } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                                    parentContainerViewModel.setLiveVideoBetweenStartEndFlag(true);
                                } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                                    parentContainerViewModel.setLiveVideoPostEndFlag(true);
                                }
                            }
                        } else if (batchViewModel.getLiveVideoPreStartFlag() == null && batchViewModel.getLiveVideoBetweenStartEndFlag() == null && batchViewModel.getLiveVideoPostEndFlag() == null) {
                            if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                                batchViewModel.setLiveVideoPreStartFlag(true);
                            } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                                batchViewModel.setLiveVideoBetweenStartEndFlag(true);
                            } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                                batchViewModel.setLiveVideoPostEndFlag(true);
                            }
                        }
                    }
                }
                // Video comes after nested containers, and fetchVideoValues computes a flag only
                // when this container has none, so a flag bubbled up from the children takes
                // precedence over this container's own video. Any result is then passed upward by
                // the same first-flag rule.
                if (!courseContainerObject.isNull("video_details")) {
                    final JSONObject videoDetail = courseContainerObject.getJSONObject("video_details");
                    if (videoDetail.length() != 0) {
                        containerViewModel.setResourceVideoModel(fetchVideoValues(videoDetail, containerViewModel));
                        if (parentContainerViewModel != null) {
                            if (parentContainerViewModel.getLiveVideoPreStartFlag() == null && parentContainerViewModel.getLiveVideoBetweenStartEndFlag() == null && parentContainerViewModel.getLiveVideoPostEndFlag() == null) {
                                if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                                    parentContainerViewModel.setLiveVideoPreStartFlag(true);
                                } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                                    parentContainerViewModel.setLiveVideoBetweenStartEndFlag(true);
                                } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                                    parentContainerViewModel.setLiveVideoPostEndFlag(true);
                                }
                            }
                        } else if (batchViewModel.getLiveVideoPreStartFlag() == null && batchViewModel.getLiveVideoBetweenStartEndFlag() == null && batchViewModel.getLiveVideoPostEndFlag() == null) {
                            if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                                batchViewModel.setLiveVideoPreStartFlag(true);
                            } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                                batchViewModel.setLiveVideoBetweenStartEndFlag(true);
                            } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                                batchViewModel.setLiveVideoPostEndFlag(true);
                            }
                        }
                    }
                }
                // Meetings are checked after video under the same rule, so a container whose live
                // video already set a flag keeps it and its meeting times are not compared.
                if (!courseContainerObject.isNull("online_meeting_details")) {
                    final JSONObject onlineMeetingDetail = courseContainerObject.getJSONObject("online_meeting_details");
                    if (onlineMeetingDetail.length() != 0) {
                        containerViewModel.setOnlineMeetingViewModel(fetchOnlineMeetingValues(onlineMeetingDetail, containerViewModel));
                        if (parentContainerViewModel != null) {
                            if (parentContainerViewModel.getLiveVideoPreStartFlag() == null && parentContainerViewModel.getLiveVideoBetweenStartEndFlag() == null && parentContainerViewModel.getLiveVideoPostEndFlag() == null) {
                                if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                                    parentContainerViewModel.setLiveVideoPreStartFlag(true);
                                } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                                    parentContainerViewModel.setLiveVideoBetweenStartEndFlag(true);
                                } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                                    parentContainerViewModel.setLiveVideoPostEndFlag(true);
                                }
                            }
                        } else if (batchViewModel.getLiveVideoPreStartFlag() == null && batchViewModel.getLiveVideoBetweenStartEndFlag() == null && batchViewModel.getLiveVideoPostEndFlag() == null) {
                            if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                                batchViewModel.setLiveVideoPreStartFlag(true);
                            } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                                batchViewModel.setLiveVideoBetweenStartEndFlag(true);
                            } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                                batchViewModel.setLiveVideoPostEndFlag(true);
                            }
                        }
                    }
                }
                // Resources are attached as found and add no live flags.
                if (!courseContainerObject.isNull("resource_details")) {
                    final JSONArray resourceDetails = courseContainerObject.getJSONArray("resource_details");
                    if (resourceDetails.length() != 0) {
                        containerViewModel.setResourcesViewModelArrayList(fetchResourceDetails(resourceDetails));
                    }
                }
                containerViewModel.setContainerId(container_id);
                containerViewModel.setContainerName(container_name);
                containerViewModel.setContainerLevel(container_level);
                // A decimal string, so "3" becomes 3; anything else throws here and the catch
                // drops this level.
                containerViewModel.setContainersToSkip(Integer.valueOf(containers_to_skip));

                containerViewModelArrayList.add(containerViewModel);
            }
            return containerViewModelArrayList;

        } catch (Exception e) {
            Toast.makeText(this, "Exception2: " + e, Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }
    }

    public ResourceVideoModel fetchVideoValues(JSONObject videoDetail, ContainerViewModel containerViewModel) {
        try {
            ResourceVideoModel resourceVideoModel = new ResourceVideoModel();
            // All twelve keys must be present as JSON strings; a missing or non-string value lands
            // in the outer catch, which returns an empty model.
            String video_id = (String) videoDetail.get("video_id");
            String video_title = (String) videoDetail.get("video_title");
            String video_url = (String) videoDetail.get("video_url");
            String video_shorturl = (String) videoDetail.get("video_shorturl");
            String video_hrs = (String) videoDetail.get("video_hrs");
            String video_mins = (String) videoDetail.get("video_mins");
            String video_seconds = (String) videoDetail.get("video_seconds");
            String video_start_date = (String) videoDetail.get("video_start_date");
            String video_start_time = (String) videoDetail.get("video_start_time");
            String video_end_date = (String) videoDetail.get("video_end_date");
            String video_end_time = (String) videoDetail.get("video_end_time");
            String video_type = (String) videoDetail.get("video_type");
            // Examples: hrs "01", mins "05", secs "30" give "01:05:30"; hrs "0", mins "12", secs
            // "07" give "12:07"; hrs "0", mins "0", secs "45" give "00:45". When no branch
            // matches, as with secs "0", no duration is set.
            if (!video_hrs.equals("0") && !video_hrs.equals("00") && !video_hrs.equals("") && !video_mins.equals("0") && !video_mins.equals("") && !video_seconds.equals("0") && !video_seconds.equals("") && !video_seconds.equals("T0")) {
                resourceVideoModel.setVideoDuration(video_hrs + ":" + video_mins + ":" + video_seconds);
            } else if (!video_mins.equals("0") && !video_mins.equals("00") && !video_mins.equals("") && !video_seconds.equals("0") && !video_seconds.equals("") && !video_seconds.equals("T0")) {
                resourceVideoModel.setVideoDuration(video_mins + ":" + video_seconds);
            } else if (!video_seconds.equals("0") && !video_seconds.equals("T0") && !video_seconds.equals("00") && !video_seconds.equals("")) {
                resourceVideoModel.setVideoDuration("00:" + video_seconds);
            }
            resourceVideoModel.setVideoId(video_id);
            resourceVideoModel.setVideoTitle(video_title);
            resourceVideoModel.setVideoUrl(video_url);
            resourceVideoModel.setVideoShortUrl(video_shorturl);
            resourceVideoModel.setVideoHrs(video_hrs);
            resourceVideoModel.setVideoMins(video_mins);
            resourceVideoModel.setVideoSeconds(video_seconds);
            resourceVideoModel.setVideoStartDate(video_start_date);
            resourceVideoModel.setVideoStartTime(video_start_time);
            resourceVideoModel.setVideoEndDate(video_end_date);
            resourceVideoModel.setVideoEndTime(video_end_time);
            resourceVideoModel.setVideoType(video_type);
            // Only a video whose type is exactly "live" is compared with the clock, and only when
            // this container has no flag yet, so the first live item found in a container decides
            // its flag.
            if (resourceVideoModel.getVideoType().equals("live") && containerViewModel.getLiveVideoPreStartFlag() == null && containerViewModel.getLiveVideoBetweenStartEndFlag() == null && containerViewModel.getLiveVideoPostEndFlag() == null) {
                // The date and time strings, joined by one space, must match yyyy-MM-dd HH:mm:ss,
                // and they are read in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date video_start_date_time, video_end_date_time;
                    video_start_date_time = simpleDateFormat.parse(resourceVideoModel.getVideoStartDate() + " " + resourceVideoModel.getVideoStartTime());
                    video_end_date_time = simpleDateFormat.parse(resourceVideoModel.getVideoEndDate() + " " + resourceVideoModel.getVideoEndTime());
                    Date current_date_time = new Date();
                    // Example with lower_millis 900000: a start 10 minutes away gives 600000,
                    // between 0 and 900000, so pre-start. A clock between start and end, both
                    // inclusive, gives between; a start exactly now fails the first test but
                    // passes this one. With upper_millis 1800000, an end 5 minutes ago gives
                    // 300000, so post-end; 40 minutes ago gives no flag. Each match sets the same
                    // flag on the video model and on its container.
                    if ((video_start_date_time.getTime() - current_date_time.getTime()) < lower_millis && (video_start_date_time.getTime() - current_date_time.getTime()) > 0) {
                        resourceVideoModel.setLiveVideoPreStartFlag(true);
                        containerViewModel.setLiveVideoPreStartFlag(true);
                    } else if ((current_date_time.getTime() >= video_start_date_time.getTime() && current_date_time.getTime() <= video_end_date_time.getTime())) {
                        resourceVideoModel.setLiveVideoBetweenStartEndFlag(true);
                        containerViewModel.setLiveVideoBetweenStartEndFlag(true);
                    } else if ((current_date_time.getTime() - video_end_date_time.getTime()) < upper_millis && (current_date_time.getTime() - video_end_date_time.getTime()) > 0) {
                        resourceVideoModel.setLiveVideoPostEndFlag(true);
                        containerViewModel.setLiveVideoPostEndFlag(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(NavigationDrawerActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
            return resourceVideoModel;
        } catch (Exception e) {
            // Any earlier failure returns an empty model rather than null, so the container always
            // gets a video object.
            Toast.makeText(this, "Exception3: " + e, Toast.LENGTH_SHORT).show();
            return new ResourceVideoModel();
        }
    }

    public OnlineMeetingViewModel fetchOnlineMeetingValues(JSONObject onlineMeetingDetail, ContainerViewModel containerViewModel) {
        try {
            OnlineMeetingViewModel onlineMeetingViewModel = new OnlineMeetingViewModel();
            // All twelve keys must be JSON strings. online_meeting_lower_millis is a decimal
            // string, so "600000" is stored on the meeting as 600000, but the window tests below
            // use the activity's lower_millis, not this value.
            String online_meeting_resource_id = (String) onlineMeetingDetail.get("online_meeting_resource_id");
            String online_meeting_resource_name = (String) onlineMeetingDetail.get("online_meeting_resource_name");
            String online_meeting_resource_title = (String) onlineMeetingDetail.get("online_meeting_resource_title");
            String online_meeting_resource_link = (String) onlineMeetingDetail.get("online_meeting_resource_link");
            String online_meeting_resource_meeting_id = (String) onlineMeetingDetail.get("online_meeting_resource_meeting_id");
            String online_meeting_resource_meeting_password = (String) onlineMeetingDetail.get("online_meeting_resource_meeting_password");
            String online_meeting_start_date = (String) onlineMeetingDetail.get("online_meeting_start_date");
            String online_meeting_start_time = (String) onlineMeetingDetail.get("online_meeting_start_time");
            String online_meeting_end_date = (String) onlineMeetingDetail.get("online_meeting_end_date");
            String online_meeting_end_time = (String) onlineMeetingDetail.get("online_meeting_end_time");
            String online_meeting_lower_millis = (String) onlineMeetingDetail.get("online_meeting_lower_millis");
            String online_meeting_button_text = (String) onlineMeetingDetail.get("online_meeting_button_text");

            onlineMeetingViewModel.setOnlineMeetingResourceId(online_meeting_resource_id);
            onlineMeetingViewModel.setOnlineMeetingResourceName(online_meeting_resource_name);
            onlineMeetingViewModel.setOnlineMeetingResourceTitle(online_meeting_resource_title);
            onlineMeetingViewModel.setOnlineMeetingResourceLink(online_meeting_resource_link);
            onlineMeetingViewModel.setOnlineMeetingResourceMeetingId(online_meeting_resource_meeting_id);
            onlineMeetingViewModel.setOnlineMeetingResourceMeetingPassword(online_meeting_resource_meeting_password);
            onlineMeetingViewModel.setOnlineMeetingStartDate(online_meeting_start_date);
            onlineMeetingViewModel.setOnlineMeetingStartTime(online_meeting_start_time);
            onlineMeetingViewModel.setOnlineMeetingEndDate(online_meeting_end_date);
            onlineMeetingViewModel.setOnlineMeetingEndTime(online_meeting_end_time);
            onlineMeetingViewModel.setOnlineMeetingLowerMillis(Integer.valueOf(online_meeting_lower_millis));
            onlineMeetingViewModel.setOnlineMeetingButtonText(online_meeting_button_text);
            // No type check here: any meeting is compared with the clock when its container has no
            // flag yet.
            if (containerViewModel.getLiveVideoPreStartFlag() == null && containerViewModel.getLiveVideoBetweenStartEndFlag() == null && containerViewModel.getLiveVideoPostEndFlag() == null) {
                // Meeting times carry minutes only, so the joined strings must match yyyy-MM-dd
                // HH:mm, read in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date online_meeting_start_date_time, online_meeting_end_date_time;
                    online_meeting_start_date_time = simpleDateFormat.parse(onlineMeetingViewModel.getOnlineMeetingStartDate() + " " + onlineMeetingViewModel.getOnlineMeetingStartTime());
                    online_meeting_end_date_time = simpleDateFormat.parse(onlineMeetingViewModel.getOnlineMeetingEndDate() + " " + onlineMeetingViewModel.getOnlineMeetingEndTime());
                    Date current_date_time = new Date();

                    // Same three windows as for video: a start within lower_millis and still ahead
                    // gives pre-start, a clock within start and end gives between, an end within
                    // upper_millis ago gives post-end. Each match sets the flag on both the
                    // meeting and its container.
                    if ((online_meeting_start_date_time.getTime() - current_date_time.getTime()) < lower_millis && (online_meeting_start_date_time.getTime() - current_date_time.getTime()) > 0) {
                        onlineMeetingViewModel.setLiveVideoPreStartFlag(true);
                        containerViewModel.setLiveVideoPreStartFlag(true);
                    } else if ((current_date_time.getTime() >= online_meeting_start_date_time.getTime() && current_date_time.getTime() <= online_meeting_end_date_time.getTime())) {
                        onlineMeetingViewModel.setLiveVideoBetweenStartEndFlag(true);
                        containerViewModel.setLiveVideoBetweenStartEndFlag(true);
                    } else if ((current_date_time.getTime() - online_meeting_end_date_time.getTime()) < upper_millis && (current_date_time.getTime() - online_meeting_end_date_time.getTime()) > 0) {
                        onlineMeetingViewModel.setLiveVideoPostEndFlag(true);
                        containerViewModel.setLiveVideoPostEndFlag(true);
                    }
                } catch (Exception e) {
                    // A date that does not parse shows a toast; the meeting is still returned,
                    // without a flag.
                    e.printStackTrace();
                    Toast.makeText(this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
            return onlineMeetingViewModel;
        } catch (Exception e) {
            Toast.makeText(this, "Exception3: " + e, Toast.LENGTH_SHORT).show();
            return new OnlineMeetingViewModel();
        }
    }

    /**
     * Maps each resource to FILE_TYPE when it has file_details, or MESSAGE_TYPE when it
     * has message_details, with file_details checked first. A resource with neither, or with an empty
     * object, is still added, without setType being called. Any failure returns an empty list for
     * the whole container.
     */
    public ArrayList<ResourcesViewModel> fetchResourceDetails(JSONArray resourceDetails) {
        try {
            if (resourceDetails == null && resourceDetails.length() == 0) {
                return new ArrayList<>();
            }
            ArrayList<ResourcesViewModel> resourcesViewModelArrayList = new ArrayList<>();
            for (int i = 0; i < resourceDetails.length(); i++) {
                // Each element must be a JSON object.
                final JSONObject resourceObject = (JSONObject) resourceDetails.get(i);
                final ResourcesViewModel resourcesViewModel = new ResourcesViewModel();
                if (!resourceObject.isNull("file_details")) {
                    final JSONObject fileDetail = resourceObject.getJSONObject("file_details");
                    if (fileDetail.length() != 0) {
                        // fetchFileResourceValues catches its own errors, so a file entry with
                        // missing keys still becomes a FILE_TYPE resource, holding an empty model.
                        resourcesViewModel.setFileResourceViewModel(fetchFileResourceValues(fileDetail));
                        resourcesViewModel.setType(ResourcesViewModel.FILE_TYPE);
                    }
                } else if (!resourceObject.isNull("message_details")) {
                    final JSONObject messageDetail = resourceObject.getJSONObject("message_details");
                    if (messageDetail.length() != 0) {
                        // Likewise, a message entry with missing keys becomes a MESSAGE_TYPE
                        // resource holding an empty model.
                        resourcesViewModel.setMessageResourceViewModel(fetchMessageResourceValues(messageDetail));
                        resourcesViewModel.setType(ResourcesViewModel.MESSAGE_TYPE);
                    }
                }
                resourcesViewModelArrayList.add(resourcesViewModel);
            }
            return resourcesViewModelArrayList;
        } catch (Exception e) {
            Toast.makeText(this, "Exception4: " + e, Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }
    }

    /**
     * Five string keys are required. On any failure a new empty model is returned, so callers
     * never receive null.
     */
    public FileResourceViewModel fetchFileResourceValues(JSONObject fileDetail) {
        try {
            FileResourceViewModel fileResourceViewModel = new FileResourceViewModel();
            String file_id = (String) fileDetail.get("file_id");
            String file_name = (String) fileDetail.get("file_name");
            String file_title = (String) fileDetail.get("file_title");
            String file_link = (String) fileDetail.get("file_link");
            String file_format_type = (String) fileDetail.get("file_format_type");
            fileResourceViewModel.setFileId(file_id);
            fileResourceViewModel.setFileName(file_name);
            fileResourceViewModel.setFileTitle(file_title);
            fileResourceViewModel.setFileLink(file_link);
            fileResourceViewModel.setFileFormatType(file_format_type);
            return fileResourceViewModel;
        } catch (Exception e) {
            Toast.makeText(this, "Exception3: " + e, Toast.LENGTH_SHORT).show();
            return new FileResourceViewModel();
        }
    }

    /**
     * Three string keys are required. On any failure a new empty model is returned, so callers
     * never receive null.
     */
    public MessageResourceViewModel fetchMessageResourceValues(JSONObject messageDetail) {
        try {
            MessageResourceViewModel messageResourceViewModel = new MessageResourceViewModel();
            String message_id = (String) messageDetail.get("message_id");
            String message_name = (String) messageDetail.get("message_name");
            String message_title = (String) messageDetail.get("message_title");
            messageResourceViewModel.setMessageId(message_id);
            messageResourceViewModel.setMessageName(message_name);
            messageResourceViewModel.setMessageTitle(message_title);
            return messageResourceViewModel;
        } catch (Exception e) {
            Toast.makeText(this, "Exception3: " + e, Toast.LENGTH_SHORT).show();
            return new MessageResourceViewModel();
        }
    }

}
