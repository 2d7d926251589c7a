/*
 * Shows one batch's details and lets the user either join the batch or go to checkout for a
 * subscription. onCreateView reads the batch from its arguments and the cached navigation list
 * from shared preferences, then derives the user's subscription for this batch. That subscription
 * decides which of the join and subscription panels appear and what their buttons do. The method
 * then fills in the date lines, image, schedule list and counts. Joining posts the stored user id,
 * secret key and batch id in a background task and, on success, closes the activity and opens the
 * thank-you screen; the subscription button swaps in a checkout fragment on the back stack.
 */
package in.galtario.preparation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.galtario.preparation.Constants.M;
import in.galtario.preparation.HelperClasses.CustomGridLayoutManager;
import in.galtario.preparation.PaymentActivity.ThankYouActivity;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.WelcomeActivity.BatchesRegistrationCustomAdapter;
import in.galtario.preparation.WelcomeActivity.NavigationViewModel;
import in.galtario.preparation.WelcomeActivity.SubscriptionViewModel;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchRegistrationFragment extends Fragment {

    AvailableBatchesViewModel availableBatchesViewModel;
    TextView batch_header_text_batch_registration, batch_registration_date_text_view,
            batch_registration_start_end_date_text_view, batch_registration_lesson_text_view,
            batchRegistrationDescription, batchRatings, batchDuration, batch_schedule_header;
    SharedPreferences sharedPreferences;

    ImageView batchRegistrationImageView;
    LinearLayout get_subscription_linear_layout, join_course_linear_layout;

    Button getSubsriptionBtn, joinCourseButton;
    /**
     * Deserialized from "navigation_al" and used only to derive the subscription, both when the
     * view is created and again on each subscription button tap.
     */
    ArrayList<NavigationViewModel> navigationViewModelArrayList;
    RecyclerView batch_schedule_recycler_view;
    SubscriptionViewModel subscriptionViewModel;

    public BatchRegistrationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_batch_registration, container, false);

        sharedPreferences = getActivity().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedPreferences.getString("navigation_al", null);
        Type type = new TypeToken<ArrayList<NavigationViewModel>>() {
        }.getType();
        navigationViewModelArrayList = gson.fromJson(json, type);

        // Set by BatchRegistrationActivity under the same key. getArguments is not null-checked,
        // so the fragment must be created with these arguments.
        availableBatchesViewModel = (AvailableBatchesViewModel) getArguments().getSerializable("parcelable_vm");

        batch_header_text_batch_registration = (TextView) view.findViewById(R.id.batch_header_text_batch_registration);
        getSubsriptionBtn = (Button) view.findViewById(R.id.getSubsriptionBtn);
        batchRegistrationImageView = (ImageView) view.findViewById(R.id.batchRegistrationImageView);
        batch_registration_date_text_view = (TextView) view.findViewById(R.id.batch_registration_date_text_view);
        batch_registration_start_end_date_text_view = (TextView) view.findViewById(R.id.batch_registration_start_end_date_text_view);
        batch_registration_lesson_text_view = (TextView) view.findViewById(R.id.batch_registration_lesson_text_view);
        batchRegistrationDescription = (TextView) view.findViewById(R.id.batchRegistrationDescription);
        batchRatings = (TextView) view.findViewById(R.id.batchRatings);
        batchDuration = (TextView) view.findViewById(R.id.batchDuration);
        batch_schedule_recycler_view = (RecyclerView) view.findViewById(R.id.batch_schedule_recycler_view);
        batch_schedule_header = (TextView) view.findViewById(R.id.batch_schedule_header);

        get_subscription_linear_layout = (LinearLayout) view.findViewById(R.id.get_subscription_linear_layout);
        join_course_linear_layout = (LinearLayout) view.findViewById(R.id.join_course_linear_layout);
        joinCourseButton = (Button) view.findViewById(R.id.joinCourseButton);

        // Both panels start hidden and are shown only by the branch below, so each subscription
        // case gives one fixed combination.
        get_subscription_linear_layout.setVisibility(View.GONE);
        join_course_linear_layout.setVisibility(View.GONE);

        subscriptionViewModel = M.getSubscriptionViewModelfromAvailableBatches(availableBatchesViewModel, navigationViewModelArrayList);
        // Compared against the string "true", not a boolean; any other value counts as no
        // subscription and shows only the subscription panel.
        if (subscriptionViewModel.getSubscriptionStatus().equals("true")) {
            // && binds tighter than ||, so this reads (eligible and free trial) or not free trial.
            // Worked cases: a paid subscription joins whatever the eligibility; a free trial with
            // eligibility "y" joins; a free trial with any other value shows both panels, relabels
            // the button and makes join show a toast instead.
            if (availableBatchesViewModel.getBatchEligibility().equals("y") && subscriptionViewModel.getIsFreeTrialSubscription() || (!subscriptionViewModel.getIsFreeTrialSubscription())) {
                join_course_linear_layout.setVisibility(View.VISIBLE);
                joinCourseButtonClickMethod(true);
            } else {
                join_course_linear_layout.setVisibility(View.VISIBLE);
                get_subscription_linear_layout.setVisibility(View.VISIBLE);
                // Reached only for a free-trial subscription that is not eligible, so the button
                // is relabelled to point to a paid plan.
                getSubsriptionBtn.setText("Get Paid Subscription");

                getGetSubsriptionBtnClickMethod();
                joinCourseButtonClickMethod(false);
            }
        } else {
            get_subscription_linear_layout.setVisibility(View.VISIBLE);
            getGetSubsriptionBtnClickMethod();
        }

        // The stored date and time are joined with a space to fit this pattern. format1 gives the
        // full month name and year, and simpleDateFormat_1 gives the short month and day for the
        // range line. All three use the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd, yyyy");
        SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat("MMM dd");
        try {
            String batchStartDate = availableBatchesViewModel.getBatchStartDate() + " " + availableBatchesViewModel.getBatchStartTime();
            String batchEndDate = availableBatchesViewModel.getBatchEndDate() + " " + availableBatchesViewModel.getBatchEndTime();

            Date start = simpleDateFormat.parse(batchStartDate);
            Date end = simpleDateFormat.parse(batchEndDate);

            Date currentDateTime = new Date();

            long currentTimeStamp = currentDateTime.getTime();
            long startTimeStamp = start.getTime();

            // Equal timestamps count as not yet started. Before the start the line shows the start
            // date, and afterwards the end date, even once the end has passed.
            if (currentTimeStamp <= startTimeStamp) {
                // Batch has not started
                // current time <= batch start time
                String startDateText = "Starts on " + format1.format(start);
                batch_registration_date_text_view.setText(startDateText);
            } else {
                // Batch has Started
                String endDateText = "Ends on " + format1.format(end);
                batch_registration_date_text_view.setText(endDateText);
            }
            // The range line uses both dates whichever branch ran, reading "<short month> <day> -
            // <short month> <day>".
            String startEndDate = simpleDateFormat_1.format(start) + " - " + simpleDateFormat_1.format(end);
            batch_registration_start_end_date_text_view.setText(startEndDate);

        } catch (Exception e) {
            // A parse failure or a null date field lands here and leaves both date views with
            // their layout text; the rest of the screen still fills in.
            e.printStackTrace();
        }

        // Glide loads asynchronously and is tied to this fragment's lifecycle, so the request
        // stops if the fragment goes away.
        Glide.with(this).load(availableBatchesViewModel.getBatchImageURL()).centerCrop().into(batchRegistrationImageView);

        // The schedule list's own scrolling is disabled and it is made non-focusable, so it does
        // not act as a separate scrolling or focusable area.
        CustomGridLayoutManager mgr = new CustomGridLayoutManager(getActivity());
        mgr.setScrollEnabled(false);
        batch_schedule_recycler_view.setLayoutManager(mgr);
        batch_schedule_recycler_view.setFocusable(false);

        // Only the header is hidden for an empty schedule; the adapter is still attached with the
        // empty list. The list getter must not return null here.
        if (availableBatchesViewModel.getContainerViewModelArrayList().size() == 0) {
            batch_schedule_header.setVisibility(View.GONE);
        }

        // Both click callbacks are empty, so tapping schedule rows does nothing on this screen.
        BatchesRegistrationCustomAdapter batchesRegistrationCustomAdapter = new BatchesRegistrationCustomAdapter(getActivity(),
                availableBatchesViewModel.getContainerViewModelArrayList(), new BatchesRegistrationCustomAdapter.OnItemClickListener() {
            @Override
            public void onChildClickActivity(int position) {

            }

            @Override
            public void onParentClickActivity(int position) {

            }
        });
        batch_schedule_recycler_view.setAdapter(batchesRegistrationCustomAdapter);

        // Example: 12 lessons and 3 quizzes read "12 lessons, 3 quizzes"; the counts are shown as
        // stored, with no singular form.
        batch_registration_lesson_text_view.setText(availableBatchesViewModel.getBatchNumberOfLessons() + " lessons, " + availableBatchesViewModel.getBatchNumberOfQuiz() + " quizzes");
        batch_header_text_batch_registration.setText(availableBatchesViewModel.getBatchName());
        batchRegistrationDescription.setText(availableBatchesViewModel.getBatchDescription());

        batchRatings.setText(availableBatchesViewModel.getBatchRatings() + " ratings");
        batchDuration.setText(availableBatchesViewModel.getBatchDuration() + " hours");


        return view;
    }

    /**
     * The caller passes credentials read at tap time. The request runs off the main thread, and
     * its result is handled back on the main thread.
     */
    public void joinCourseMethod(final String numeric_user_id, final String secret_key, final String batchId) {
        class Login extends AsyncTask<Void, Void, String> {

            /**
             * Built with the current activity when the task is created, which happens on each tap
             * of the join button.
             */
            ProgressDialog pdLoading = new ProgressDialog(getActivity());

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                // Not cancelable, so the user cannot dismiss it and tap join again before the
                // response arrives.
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> data = new HashMap<>();

                data.put("numeric_user_id", numeric_user_id);
                data.put("secret_key", secret_key);
                data.put("batch_id", batchId);

                // The returned string goes to onPostExecute, which expects a JSON object with a
                // boolean "error" and a string "message".
                return requestHandler.sendPostRequest("https://backend.example/app/v8/join_batch.php", data);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Detached, e.g. by a rotation, the dialog's window and activity are gone.
                if (!isAdded()) {
                    return;
                }
                pdLoading.dismiss();
                //to get JSON object
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //if no error in response
                    if (!jsonObject.getBoolean("error")) {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), ThankYouActivity.class);
                        intent.putExtra("final_payment_status", true);
                        startActivity(intent);

                    } else {
                        // On a server-reported error the user stays on this screen and sees only
                        // the server's message.
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON or lacks either key ends here, and the
                    // exception text is shown to the user.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        }
        Login login = new Login();
        login.execute();
    }

    /**
     * Only sets the listener. The subscription model is derived again on each tap rather than
     * taken from the field.
     */
    public void getGetSubsriptionBtnClickMethod() {
        getSubsriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutPaymentFragment checkoutPaymentFragment = new CheckoutPaymentFragment();
                Bundle bundle = new Bundle();

                bundle.putSerializable("parcelable_vm", M.getSubscriptionViewModelfromAvailableBatches(availableBatchesViewModel, navigationViewModelArrayList));
                checkoutPaymentFragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Replaces the content of the activity's container, not this fragment's view.
                // addToBackStack lets the activity's up arrow or back pop to this fragment, with
                // the reverse animations.
                fragmentTransaction.replace(R.id.batch_registration_relative_layout, checkoutPaymentFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * eligibility is fixed when the listener is set. false keeps the join panel visible but makes
     * a tap show a toast instead of sending a request.
     */
    public void joinCourseButtonClickMethod(final Boolean eligibility) {
        joinCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time with empty-string defaults, so missing values are sent as empty
                // fields rather than stopping the request.
                String numeric_user_id = sharedPreferences.getString("numeric_user_id", "");
                String secret_key = sharedPreferences.getString("secret_key", "");
                if (eligibility) {
                    joinCourseMethod(numeric_user_id, secret_key, availableBatchesViewModel.getBatchId());
                } else {
                    Toast.makeText(getActivity(), "Course available for Paid Subscriptions Only", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
