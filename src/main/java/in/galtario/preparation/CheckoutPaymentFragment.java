/*
 * Runs the checkout screen for one subscription whose view model arrives in the fragment
 * arguments, and ends by launching the payment activity. finalSubscriptionPrice is the shared
 * running price: it starts from the subscription price, plan taps replace it, a coupon accepted by
 * the server lowers it, and removing or failing a coupon restores it from currentPosition. Coupon
 * codes go from applyCouponSubmitMethod to an asynchronous POST in applyCouponCodeMethod, whose
 * reply goes to couponAppliedSuccessfully or couponAppliedFailed. The pay button then reads
 * finalSubscriptionPrice, couponAppliedFlag and couponViewModel to build the intent extras.
 */
package in.galtario.preparation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.galtario.preparation.Constants.M;
import in.galtario.preparation.HelperClasses.CustomGridLayoutManager;
import in.galtario.preparation.PaymentActivity.CouponViewModel;
import in.galtario.preparation.PaymentActivity.CourseFeatureCustomAdapter;
import in.galtario.preparation.PaymentActivity.InstamojoPaymentActivity;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.WelcomeActivity.SubscriptionViewModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and the mutable checkout state that the click handlers, plan callback
 * and coupon task all read and write on the UI thread.
 */
public class CheckoutPaymentFragment extends Fragment {


    TextView checkoutHeaderText, checkoutCourseDescription, checkoutValidityHeaderText, checkoutPriceHeader;
    /**
     * Both use -1 for "no plan". currentPosition follows the user's plan taps, and the coupon
     * reset paths rebuild the base price from it.
     */
    Integer defaultPlanIndex=-1, currentPosition=-1;
    /**
     * Only ever set to false, and it is written to preferences as "trial_box_flag" just before the
     * paid or free enrolment starts.
     */
    Boolean showTrialBoxFlag;
    RecyclerView recyclerView, recyclerViewAvailableBatches, recyclerViewSubPlanCheckoutActivity;
    LinearLayout haveCouponLinearLayout, applyCouponLinearLayout, couponAppliedLinearLayout;
    TextView couponAppliedTextView, checkoutRatings, checkoutCourseDuration;
    EditText couponTextInput;
    Button getStartedWithCourse, couponApplySubmit, startFreeTrialButton;
    ImageView closeCouponBoxImageView, closeCouponBoxImageView2,subscriptionImageView2;
    /**
     * True only after couponAppliedSuccessfully and false after any reset or failure. It picks the
     * pay-button branch and decides whether a plan change re-applies the coupon.
     */
    Boolean couponAppliedFlag;
    /**
     * Null until the first accepted coupon, then replaced by each later success. The reset paths
     * do not clear it.
     */
    CouponViewModel couponViewModel;
    SubscriptionViewModel subscriptionViewModel;
    SharedPreferences sharedPreferences;
    /**
     * finalSubscriptionPrice is kept as a string and parsed on every use. The coupon arithmetic
     * needs it in integer form, while the button checks parse it as a double. grossDiscount holds
     * the rupee saving last shown.
     */
    String numeric_user_id, subscription_id, secret_key, subscriptionName, subscriptionPlanId, finalSubscriptionPrice, grossDiscount;


    /**
     * The Fragment framework recreates fragments through a public no-argument constructor, so all
     * inputs come from the arguments bundle instead.
     */
    public CheckoutPaymentFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= inflater.inflate(R.layout.fragment_checkout_payment, container, false);
        // Requires an arguments bundle carrying the SubscriptionViewModel as a Serializable under
        // "parcelable_vm". Without it this line throws before any view is set up.
        subscriptionViewModel = (SubscriptionViewModel) getArguments().getSerializable("parcelable_vm");
        couponAppliedFlag=false;
        // The user id and secret key default to empty strings when absent, and those empty values
        // are still sent with coupon requests and payment intents.
        sharedPreferences = getActivity().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        numeric_user_id = sharedPreferences.getString("numeric_user_id", "");
        subscription_id = subscriptionViewModel.getSubscriptionId();
        secret_key = sharedPreferences.getString("secret_key", "");
        subscriptionName=subscriptionViewModel.getSubscriptionName();
        defaultPlanIndex=M.getDefaultPlanIndexMethod(subscriptionViewModel.getSubscriptionPlanViewModelArrayList());     //-1 means no plan selected
        currentPosition = defaultPlanIndex;                                 //handle default plan selected
        finalSubscriptionPrice = subscriptionViewModel.getSubscriptionPrice();

        getStartedWithCourse=view.findViewById(R.id.getStartedWithCourse);
        // A price below 10 is treated as free, so "Enroll for Free" is shown. The same threshold
        // is repeated in onPlanSelectionMethod, couponAppliedSuccessfully, defaultCouponStatus,
        // couponAppliedFailed and the pay button handler, and all of them must change together. A
        // non-numeric price throws NumberFormatException here.
        if(Double.valueOf(finalSubscriptionPrice)<10)
        {
            // Example: a stored price of "0" or "9" gives the free label, and "499" gives "Proceed
            // to pay Rs 499".
            getStartedWithCourse.setText("Enroll for Free");
        }

        else
        {
            getStartedWithCourse.setText("Proceed to pay Rs "+finalSubscriptionPrice);
        }

        getStartedWithCourse = (Button) view.findViewById(R.id.getStartedWithCourse);
        haveCouponLinearLayout = (LinearLayout) view.findViewById(R.id.haveCouponLinearLayout);
        couponAppliedTextView = (TextView) view.findViewById(R.id.couponAppliedTextView);
        applyCouponLinearLayout = (LinearLayout) view.findViewById(R.id.applyCouponLinearLayout);
        couponAppliedLinearLayout = (LinearLayout) view.findViewById(R.id.couponAppliedLinearLayout);
        closeCouponBoxImageView = (ImageView) view.findViewById(R.id.closeCouponBoxImageView);
        closeCouponBoxImageView2 = (ImageView) view.findViewById(R.id.closeCouponBoxImageView2);
        couponTextInput = (EditText) view.findViewById(R.id.couponTextInput);
        couponApplySubmit = (Button) view.findViewById(R.id.couponApplySubmit);
        subscriptionImageView2 = (ImageView) view.findViewById(R.id.subscriptionImageView2);
        startFreeTrialButton = (Button) view.findViewById(R.id.startFreeTrialButton);
        recyclerViewAvailableBatches=view.findViewById(R.id.recyclerViewAvailableBatches);

        checkoutValidityHeaderText=view.findViewById(R.id.checkoutValidityHeaderText);
        checkoutPriceHeader=view.findViewById(R.id.checkoutPriceHeader);
        recyclerViewSubPlanCheckoutActivity=view.findViewById(R.id.recyclerViewSubPlanCheckoutActivity);
        // The validity string must parse as an integer. Only exactly 1 takes the singular "Month".
        Integer subscriptionValidityMonths=Integer.valueOf(subscriptionViewModel.getSubscriptionValidityMonths());
        if(subscriptionValidityMonths==1) {
            checkoutValidityHeaderText.setText("Validity: " + subscriptionValidityMonths + " Month");
        }
        else
        {
            checkoutValidityHeaderText.setText("Validity: " + subscriptionValidityMonths + " Months");
        }
        // Shows the base subscription price, even when a default plan is preselected. A plan tap
        // overwrites this header with that plan's discounted price.
        checkoutPriceHeader.setText("Price: Rs "+subscriptionViewModel.getSubscriptionPrice());
        if(defaultPlanIndex==-1)
        {
            // An empty plan id is what the payment activity receives when the subscription has no
            // default plan.
            subscriptionPlanId="";
        }
        else
        {
            subscriptionPlanId=subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(defaultPlanIndex).getSubscriptionPlanId();
        }
        // Initial coupon state: only the "have a coupon" row is visible. The input row and the
        // result row stay hidden until the user acts.
        couponAppliedLinearLayout.setVisibility(View.GONE);
        applyCouponLinearLayout.setVisibility(View.GONE);
        startFreeTrialButton.setVisibility(View.GONE);
        haveCouponLinearLayout.setVisibility(View.VISIBLE);
        haveCouponLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                haveCouponLinearLayout.setVisibility(View.GONE);
                applyCouponLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        // Closing the input box returns to the start state and also undoes any applied coupon
        // through defaultCouponStatus, restoring the plan or subscription price.
        closeCouponBoxImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCouponLinearLayout.setVisibility(View.GONE);
                haveCouponLinearLayout.setVisibility(View.VISIBLE);
                couponAppliedLinearLayout.setVisibility(View.GONE);
                defaultCouponStatus();
            }
        });
        // Closing the result row reopens the input for another code. The price is reset first, so
        // a second coupon is computed from the undiscounted price rather than stacked on the
        // first.
        closeCouponBoxImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponAppliedLinearLayout.setVisibility(View.GONE);
                applyCouponLinearLayout.setVisibility(View.VISIBLE);
                defaultCouponStatus();
            }
        });
        if(subscriptionViewModel.getFreeTrialEligibility()==true)
        {
            // The day count in the label comes straight from the view model, so a value of 7 reads
            // "Start 7-Day Free Trial".
            startFreeTrialButton.setVisibility(View.VISIBLE);
            startFreeTrialButton.setText("Start "+subscriptionViewModel.getSubscriptionFreeTrialValidity()+"-Day Free Trial");
        }

        couponApplySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCouponSubmitMethod();
            }
        });

        checkoutHeaderText = (TextView) view.findViewById(R.id.checkoutHeaderText);
        checkoutCourseDescription = (TextView) view.findViewById(R.id.checkoutCourseDescription);


        // Loads the second subscription image from its URL into the header image, centre-cropped
        // to fill the view.
        Glide.with(this).load(subscriptionViewModel.getSubscriptionImageURL2()).centerCrop().into(subscriptionImageView2);

        checkoutHeaderText.setText(subscriptionViewModel.getSubscriptionName()+" Subscription");
        checkoutCourseDescription.setText(subscriptionViewModel.getCourseDescription());

        getStartedWithCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three branches, and each first writes trial_box_flag as false. The free branch
                // takes coupon fields from couponViewModel whenever one exists, otherwise an empty
                // id and type "regular", and it is the only branch that adds subscription_name.
                // The coupon branch sends the accepted coupon's id and type. The last branch sends
                // no coupon.
                if(Double.valueOf(finalSubscriptionPrice)<10)
                {
                    showTrialBoxFlag = false;
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putBoolean("trial_box_flag", showTrialBoxFlag);
                    editor.apply();

                    Intent myIntent = new Intent(getActivity(), InstamojoPaymentActivity.class);

                    myIntent.putExtra("subscriptionId", subscription_id);
                    myIntent.putExtra("numericUserId", numeric_user_id);
                    myIntent.putExtra("applied_coupon_id", couponViewModel != null ? couponViewModel.getAppliedCouponId() : "");
                    myIntent.putExtra("applied_coupon_type", couponViewModel != null ? couponViewModel.getCouponType() : "regular");
                    myIntent.putExtra("final_subscription_price", finalSubscriptionPrice);
                    myIntent.putExtra("subscription_name", subscriptionName);
                    myIntent.putExtra("plan_id", subscriptionPlanId);
                    startActivity(myIntent);
                }
                else if(couponAppliedFlag)
                {
                    showTrialBoxFlag = false;
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putBoolean("trial_box_flag", showTrialBoxFlag);
                    editor.apply();
                    Intent myIntent = new Intent(getActivity(), InstamojoPaymentActivity.class);
                    myIntent.putExtra("subscriptionId", subscription_id);
                    myIntent.putExtra("numericUserId", numeric_user_id);
                    myIntent.putExtra("applied_coupon_id", couponViewModel.getAppliedCouponId());
                    myIntent.putExtra("applied_coupon_type", couponViewModel.getCouponType());
                    myIntent.putExtra("final_subscription_price", finalSubscriptionPrice);
                    myIntent.putExtra("plan_id", subscriptionPlanId);
                    startActivity(myIntent);
                }
                else
                {
                    showTrialBoxFlag = false;
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putBoolean("trial_box_flag", showTrialBoxFlag);
                    editor.apply();
                    Intent myIntent = new Intent(getActivity(), InstamojoPaymentActivity.class);
                    myIntent.putExtra("subscriptionId", subscription_id);
                    myIntent.putExtra("numericUserId", numeric_user_id);
                    myIntent.putExtra("applied_coupon_id", "");
                    myIntent.putExtra("applied_coupon_type", "regular");
                    myIntent.putExtra("final_subscription_price", finalSubscriptionPrice);
                    myIntent.putExtra("plan_id", subscriptionPlanId);
                    startActivity(myIntent);


                }

            }
        });
        startFreeTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free trial bypasses the current price and coupon state. It always sends
                // price "0" with the subscription's own trial coupon id and type, and leaves
                // trial_box_flag untouched.
                Intent myIntent = new Intent(getActivity(), InstamojoPaymentActivity.class);
                myIntent.putExtra("subscriptionId", subscription_id);
                myIntent.putExtra("numericUserId", numeric_user_id);
                myIntent.putExtra("applied_coupon_id", subscriptionViewModel.getFreeTrialCouponId());
                myIntent.putExtra("applied_coupon_type", subscriptionViewModel.getFreeTrialCouponType());
                myIntent.putExtra("free_trial_coupon_type", subscriptionViewModel.getFreeTrialCouponType());
                myIntent.putExtra("final_subscription_price", "0");
                myIntent.putExtra("subscription_name", subscriptionName);
                myIntent.putExtra("plan_id", subscriptionPlanId);
                startActivity(myIntent);
            }
        });
        // A null flag counts as false. The coupon request started here finishes asynchronously, so
        // its result reaches the views after onCreateView has returned.
        if(subscriptionViewModel.getOnLoadApplyCouponFlag()!=null && subscriptionViewModel.getOnLoadApplyCouponFlag())
        {
            onLoadCouponApplyMethod();
        }
        // Must run before populateRecyclerView, because the feature list's recyclerView field is
        // only assigned inside setUpRecyclerView.
        setUpRecyclerView(view);
        populateRecyclerView();
        return view;
    }
    /*********************************EXTERNAL METHODS*******************************************/

    /************************Select the Plan Methods********************************/
    public void onPlanSelectionMethod(int position)
    {
        // Does not update currentPosition itself. The adapter callback sets it first, and the
        // reset paths rely on that value to find the selected plan again.
        subscriptionPlanId = subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(position).getSubscriptionPlanId();
        // The selected plan's discounted price becomes the new base, discarding any coupon
        // discount applied to the previous price.
        finalSubscriptionPrice = subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(position).getSubscriptionPlanDiscountedPrice().toString();
        if(Double.valueOf(finalSubscriptionPrice)<10)                               //Handling of Button Text
        {
            getStartedWithCourse.setText("Enroll for Free");
        }
        else
        {
            getStartedWithCourse.setText("Proceed to pay Rs "+finalSubscriptionPrice);
        }
        // Validity here comes from the plan's month count and is formatted the same way as the
        // default header.
        Integer subscriptionValidityMonths=subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(position).getSubscriptionPlanValidityMonths();
        if(subscriptionValidityMonths==1) {
            checkoutValidityHeaderText.setText("Validity: " + subscriptionValidityMonths + " Month");
        }
        else
        {
            checkoutValidityHeaderText.setText("Validity: " + subscriptionValidityMonths + " Months");
        }
        // Shows the plan's discounted price. The coupon-adjusted amount appears only on the pay
        // button.
        checkoutPriceHeader.setText("Price: Rs "+subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(position).getSubscriptionPlanDiscountedPrice());

        //Call this Method when coupon is Applied and plan is changed
        if(couponAppliedFlag)                   //Not a mandatory requirement, for Precaution
        {
            if(couponViewModel!=null)             //Not a mandatory requirement, for Precaution
            {
                // Because finalSubscriptionPrice was just reset to the new plan price, the coupon
                // is recomputed rather than stacked. Example: a 20% coupon gives 400 on a 500
                // plan, and switching to an 800 plan gives 640.
                couponAppliedSuccessfully(couponViewModel);     //Reflect new changes on Coupon Applied
            }

        }

    }
    /**********************Reset Coupon Apply Status*******************/
    public  void defaultCouponStatus()
    {
        // Only resets state and labels. The click handlers that call this method hide or show the
        // coupon rows themselves.
        couponAppliedFlag = false;
        if(currentPosition!=-1) {
            finalSubscriptionPrice = subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(currentPosition).getSubscriptionPlanDiscountedPrice().toString();
        }
        else
        {
            finalSubscriptionPrice=subscriptionViewModel.getSubscriptionPrice();
        }
        // The validity header is rebuilt in days from the subscription, whichever plan is
        // selected.
        checkoutValidityHeaderText.setText("Validity: "+subscriptionViewModel.getSubscriptionValidityDays()+" Days");
        getStartedWithCourse.setText(Double.valueOf(finalSubscriptionPrice) < 10 ? "Enroll for Free" : "Proceed to pay Rs " + finalSubscriptionPrice);

    }

    /**************************COUPON METHODS**********************************/
    public void onLoadCouponApplyMethod() {
        // Prefills the input with the coupon named by the view model and reuses the manual submit
        // path. The code is therefore validated by the server exactly like a typed one.
        couponTextInput.setText(subscriptionViewModel.getOnLoadApplyCoupon());

        applyCouponSubmitMethod();
        // The "have a coupon" row is hidden so the result row can appear without the prompt. The
        // input row stays hidden from its initial state.
        haveCouponLinearLayout.setVisibility(View.GONE);
    }

    public void applyCouponSubmitMethod() {
        String appliedCouponCodeData = couponTextInput.getText().toString();
        // Only a zero-length entry is rejected. A whitespace-only entry is sent to the server
        // unchanged.
        if (appliedCouponCodeData.length() != 0) {
            // The field is cleared before the request returns, so a failure message shows the code
            // through formattedCouponCode and not through the input.
            couponTextInput.setText("");
            applyCouponCodeMethod(appliedCouponCodeData);
        } else {
            Toast.makeText(getActivity(), "Coupon Field cannot be empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Discounts the current finalSubscriptionPrice, so the caller must pass a price that is not
     * already discounted. Both paths into this method (a fresh server reply or a plan change) meet
     * that rule.
     */
    public void couponAppliedSuccessfully(CouponViewModel appliedCouponViewModel) {
        couponAppliedFlag = true;

        applyCouponLinearLayout.setVisibility(View.GONE);
        couponAppliedLinearLayout.setVisibility(View.VISIBLE);
        // Dark green marks success, and couponAppliedFailed switches the same text view to red.
        couponAppliedTextView.setTextColor(Color.parseColor("#006400"));
        if(!appliedCouponViewModel.getDiscountPercent().equals(""))
        {
            // A non-empty discount percent selects percentage mode, and it must be an integer
            // string.
            double discountPercent=Integer.valueOf(appliedCouponViewModel.getDiscountPercent());
            double grossDiscountPercentArg=discountPercent/100;
            // Integer parsing means a price like "499.50" throws NumberFormatException here, even
            // though the button checks accept decimals.
            double initialPrice=Integer.valueOf(finalSubscriptionPrice);
            // Example: price 499 with 15% off gives 74.85, which rounds to a discount of 75 and a
            // final price of 424.
            grossDiscount= String.valueOf((int) Math.round(grossDiscountPercentArg*initialPrice));
            finalSubscriptionPrice = String.valueOf(Integer.valueOf(finalSubscriptionPrice) - Integer.valueOf(grossDiscount));

        }
        else
            {
                // Fixed-amount mode subtracts the server's gross_discount. Example: a 300 price
                // with a discount of 50 gives 250. A discount larger than the price gives a
                // negative result, which the check below labels as free.
                grossDiscount = appliedCouponViewModel.getGrossDiscount();
                finalSubscriptionPrice = String.valueOf(Integer.valueOf(finalSubscriptionPrice)
                        - Integer.valueOf(grossDiscount));
            }

        couponAppliedTextView.setText(appliedCouponViewModel.getAppliedCouponCode() + " Applied! You saved Rs "
                + grossDiscount);
        //If coupon_subscription_validity is present for coupon, then over write subscription plan viewModel validity with coupon validity
        if(!appliedCouponViewModel.getCouponSubscriptionValidity().equals("") && !subscriptionViewModel.getIsFreeTrialSubscription())
        {
            checkoutValidityHeaderText.setText("Validity: "+appliedCouponViewModel.getCouponSubscriptionValidity()+" Days");

        }

            //Handling of Button Text
        if(Double.valueOf(finalSubscriptionPrice)<10)
        {
            getStartedWithCourse.setText("Enroll for Free");
        }
        else
        {
            getStartedWithCourse.setText("Proceed to pay Rs " + finalSubscriptionPrice);
        }
    }


    /**
     * Restores the base price the same way defaultCouponStatus does. It leaves the input row as it
     * was, so the user can retry while the red message shows.
     */
    public void couponAppliedFailed(String formattedCouponCode, String couponAppliedMessage) {
       couponAppliedFlag = false;
       if(currentPosition!=-1) {
           finalSubscriptionPrice = subscriptionViewModel.getSubscriptionPlanViewModelArrayList().get(currentPosition).getSubscriptionPlanDiscountedPrice().toString();
       }
       else
       {
           finalSubscriptionPrice=subscriptionViewModel.getSubscriptionPrice();
       }

        couponAppliedLinearLayout.setVisibility(View.VISIBLE);

        // A server message is appended directly after the code. Without one, a generic
        // invalid-coupon text is used.
        if (!couponAppliedMessage.equals("")) {
            couponAppliedTextView.setText(formattedCouponCode + couponAppliedMessage);
        } else {
            couponAppliedTextView.setText(formattedCouponCode + " is Invalid! Apply a Valid Coupon");
        }
        couponAppliedTextView.setTextColor(Color.RED);
        getStartedWithCourse.setText(Double.valueOf(finalSubscriptionPrice) < 10 ? "Enroll for Free" : "Proceed to pay Rs " + finalSubscriptionPrice);
    }

    /**************************RECYCLER VIEW SETUP METHODS*****************/
    private void setUpRecyclerView(View view)
    {
        // Builds three lists: features and plans use CustomGridLayoutManager with scrolling
        // switched off and no focus, and batches scroll horizontally. The adapters are attached
        // later in populateRecyclerView.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCheckoutActivity);
        CustomGridLayoutManager myLayoutManager1 = new CustomGridLayoutManager(getActivity());
        myLayoutManager1.setScrollEnabled(false);
        recyclerView.setLayoutManager(myLayoutManager1);
        recyclerView.setFocusable(false);

        recyclerViewAvailableBatches.setHasFixedSize(true);
        LinearLayoutManager myLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        recyclerViewAvailableBatches.setLayoutManager(myLayoutManager2);

        CustomGridLayoutManager myLayoutManager3 = new CustomGridLayoutManager(getActivity());
        myLayoutManager3.setScrollEnabled(false);
        recyclerViewSubPlanCheckoutActivity.setLayoutManager(myLayoutManager3);
        recyclerViewSubPlanCheckoutActivity.setFocusable(false);
    }

    private void populateRecyclerView()
    {
        //Populating Feature ArrayList Data
        CourseFeatureCustomAdapter myAdapter = new CourseFeatureCustomAdapter(getActivity(), subscriptionViewModel.getCourseFeatureViewModelArrayList());
        // Each adapter receives the list from the subscription view model as provided. No
        // filtering or copying happens here.
        recyclerView.setAdapter(myAdapter);
        //Populating Course Batches Data
        SubscriptionAvailableBatchesCustomAdapter subscriptionAvailableBatchesCustomAdapter = new SubscriptionAvailableBatchesCustomAdapter(getActivity(), subscriptionViewModel.getAvailableBatchesViewModelArrayList());
        recyclerViewAvailableBatches.setAdapter(subscriptionAvailableBatchesCustomAdapter);

        //Populating Subscription Plan Data
        SubscriptionPlansCustomAdapter subscriptionPlansCustomAdapter=new SubscriptionPlansCustomAdapter(getActivity(), subscriptionViewModel.getSubscriptionPlanViewModelArrayList(), new SubscriptionPlansCustomAdapter.OnItemClickListener() {
            @Override
            public void onParentClickActivity(int position) {
                // Stored before the plan is applied, so later coupon resets and failures rebuild
                // the price from this plan and not from the default.
                currentPosition=position;
                onPlanSelectionMethod(position);
            }
        });
        recyclerViewSubPlanCheckoutActivity.setAdapter(subscriptionPlansCustomAdapter);

    }

    /********* COUPON APPLY MAIN METHOD ***************************/
    public void applyCouponCodeMethod(final String formattedCouponCode) {
        // A local AsyncTask per request: it shows a blocking dialog, posts the coupon to the
        // server in the background, and on the UI thread routes the JSON reply to the success or
        // failure handler.
        class Login extends AsyncTask<Void, Void, String> {

            ProgressDialog pdLoading = new ProgressDialog(
                    getActivity());

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                // Not cancelable, so the user cannot trigger another submit or plan change while
                // the request is in flight.
                pdLoading.setCancelable(false);
                pdLoading.show();

            }

            @Override
            protected String doInBackground(Void... params)
            {
                RequestHandler rh = new RequestHandler();
                HashMap<String, String> data = new HashMap<>();
                // Sends the user id, subscription id, secret key and coupon code as the POST form
                // fields, and returns the raw response body as the task result.
                data.put("numeric_user_id", numeric_user_id);
                data.put("subscription_id", subscription_id);
                data.put("secret_key", secret_key);
                data.put("applied_coupon_code", formattedCouponCode);
                String result = rh.sendPostRequest("https://backend.example/app/v8/apply_coupon.php", data);
                return result;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                //hiding the progressdialog after all task complete
                pdLoading.dismiss();
                try
                {
                    JSONObject jsonObject = new JSONObject(result);

                    //getting the coupon result from the response
                    boolean coupon_apply_error = jsonObject.getBoolean("error");
                    if (!coupon_apply_error)
                    {
                        // Sends a Done editor action to the coupon input once the server accepts
                        // the code.
                        couponTextInput.onEditorAction(EditorInfo.IME_ACTION_DONE);

                        // Every key read below must be present, or getString throws and no coupon
                        // is recorded. These locals shadow the fragment fields, so the server's
                        // final price is stored only on the view model, while the displayed price
                        // is recomputed locally.
                        String appliedCouponCode = jsonObject.getString("applied_coupon_code");
                        String appliedCouponId = jsonObject.getString("applied_coupon_id");
                        String couponType = jsonObject.getString("coupon_type");
                        String initialPrice = jsonObject.getString("initial_price");
                        String grossDiscount = jsonObject.getString("gross_discount");
                        String discountPercent = jsonObject.getString("discount_percent");
                        String finalSubscriptionPrice = jsonObject.getString("final_subscription_price");
                        String couponSubscriptionValidity = jsonObject.getString("coupon_subscription_validity");
                        //creating a new couponViewModel object
                        couponViewModel=new CouponViewModel();

                        couponViewModel.setAppliedCouponCode(appliedCouponCode);
                        couponViewModel.setAppliedCouponId(appliedCouponId);
                        couponViewModel.setCouponType(couponType);
                        couponViewModel.setInitialPrice(initialPrice);
                        couponViewModel.setGrossDiscount(grossDiscount);
                        couponViewModel.setDiscountPercent(discountPercent);
                        couponViewModel.setFinalSubscriptionPrice(finalSubscriptionPrice);
                        couponViewModel.setCouponSubscriptionValidity(couponSubscriptionValidity);

                        couponAppliedSuccessfully(couponViewModel);
                    }
                    else
                    {
                        String couponAppliedMessage = "";
                        // A missing or JSON-null message leaves the empty string, which makes
                        // couponAppliedFailed show its generic text.
                        if (!jsonObject.isNull("coupon_applied_message"))
                        {
                            couponAppliedMessage = jsonObject.getString("coupon_applied_message");
                        }
                            couponAppliedFailed(formattedCouponCode, couponAppliedMessage);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Parse failures only show a toast. couponAppliedFlag and
                    // finalSubscriptionPrice keep their previous values.
                    Toast.makeText(getActivity(), "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        }

        Login login = new Login();
        // Each submit creates and starts a new task instance, since an AsyncTask can be executed
        // only once.
        login.execute();
    }



}
