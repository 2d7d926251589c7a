/*
 * Lists the user's coupons and vouchers, as fetched from the server. onCreate sets up the toolbar
 * and starts DBTask, which reads the stored user id and secret key and posts them to the server
 * together with voucherIdStatusUpdate. Back on the UI thread, the task turns the JSON reply into
 * AvailableCouponViewModel rows and then builds a fresh adapter over them. When the adapter
 * reports a voucher status update, the voucher id is stored and the whole fetch runs again, so
 * that id goes out with the next request. availableCouponViewModelArrayList is shared between
 * parsing and setRecyclerView, which must run after parsing.
 */
package in.galtario.preparation;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.PaymentActivity.CouponViewModel;
import in.galtario.preparation.RequestHandler.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableCouponsActivity extends AppCompatActivity {

    String numericUserId;
    String secret_key;
    SharedPreferences sharedPreferences;
    /**
     * Starts as "" and is not cleared after a request, so once set, every later fetch sends the
     * same voucher id again.
     */
    String voucherIdStatusUpdate;

    /**
     * Replaced only when a successful reply has non-null coupon_details; otherwise setRecyclerView
     * gets the previous list, or null on the first load.
     */
    ArrayList<AvailableCouponViewModel> availableCouponViewModelArrayList;
    ArrayList<CouponViewModel> couponViewModelArrayList;
    ArrayList<VoucherViewModel> voucherViewModelArrayList;

    RecyclerView available_coupons_recycler_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_coupons);
        available_coupons_recycler_view = (RecyclerView) findViewById(R.id.available_coupons_recycler_view);
        voucherIdStatusUpdate="";

        // The same preferences file is read in doInBackground for numeric_user_id and secret_key,
        // and a missing key becomes "".
        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.available_coupons_activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Available Coupons");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AvailableCouponsActivity.this.finish();
                }
            });
        }

        // The fetch is asynchronous; the list appears only after onPostExecute parses the reply.
        fetchAvailableCouponsMethod();
    }

    /**
     * Builds a new adapter on every successful fetch rather than updating the old one, so the
     * screen always shows the latest parse.
     */
    public void setRecyclerView(){
        available_coupons_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        available_coupons_recycler_view.setLayoutManager(layoutManager);
        AvailableCouponsCustomAdapter adapter = new AvailableCouponsCustomAdapter(this, availableCouponViewModelArrayList, new AvailableCouponsCustomAdapter.OnItemClickListener() {
            @Override
            public void onVoucherStatusUpdate(String voucher_id) {
                // The id is stored before refetching because doInBackground reads the field when
                // it runs, not when the task is created.
                voucherIdStatusUpdate = voucher_id;
                fetchAvailableCouponsMethod();
            }
        });
        available_coupons_recycler_view.setAdapter(adapter);
    }

    /**
     * An inner class that reads and writes the activity's fields. A new instance is needed per
     * fetch, since an AsyncTask can be executed only once.
     */
    class DBTask extends AsyncTask<Void, Void, String> {

        /**
         * Created together with the task on the UI thread; being non-cancelable, it blocks input
         * until onPostExecute dismisses it.
         */
        ProgressDialog pdLoading = new ProgressDialog(AvailableCouponsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();

            // Read afresh on every run, so preference changes between fetches are picked up.
            numericUserId = sharedPreferences.getString("numeric_user_id", "");
            secret_key = sharedPreferences.getString("secret_key", "");

            HashMap<String, String> params = new HashMap<>();
            params.put("numeric_user_id", numericUserId);
            params.put("secret_key", secret_key);
            params.put("voucher_id_status_update", voucherIdStatusUpdate);

            return requestHandler.sendPostRequest("https://app-server.example/v8/available_coupons.php", params);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so a JSONException below still closes the dialog.
            pdLoading.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "error" key makes getBoolean throw JSONException, which is handled by
                // the catch at the end like any other parse failure.
                if (!jsonObject.getBoolean("error")) {

                    if(!jsonObject.isNull("coupon_details")){
                        JSONArray jsonArray = jsonObject.getJSONArray("coupon_details");
                        // A fresh list on each success, so rows from an earlier fetch don't pile
                        // up.
                        availableCouponViewModelArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++){

                            JSONObject object = (JSONObject) jsonArray.get(i);

                            // Each coupon_details element is read as either a coupon group or a
                            // voucher group. An element that holds both keys yields only coupons,
                            // and one that holds neither is skipped.
                            if(!object.isNull("available_coupon_details")){

                                JSONArray availableCouponDetailsJsonArray = object.getJSONArray("available_coupon_details");
                                for (int q = 0; q < availableCouponDetailsJsonArray.length(); q++){
                                    JSONObject availableCouponDetailsJsonObject = (JSONObject)availableCouponDetailsJsonArray.get(q);
                                    AvailableCouponViewModel availableCouponViewModel = new AvailableCouponViewModel();
                                    CouponViewModel couponViewModel = new CouponViewModel();

                                    // getString throws on any missing key, which aborts the whole
                                    // parse: setRecyclerView is skipped and the previous adapter
                                    // stays in place.
                                    String couponId = availableCouponDetailsJsonObject.getString("coupon_id");
                                    String couponCode = availableCouponDetailsJsonObject.getString("coupon_code");
                                    String couponDiscountPerc = availableCouponDetailsJsonObject.getString("coupon_discount_perc");
                                    String couponDiscountRs = availableCouponDetailsJsonObject.getString("coupon_discount_rs");
                                    String couponExpiryDate = availableCouponDetailsJsonObject.getString("coupon_expiry_date");
                                    String couponSubscriptionValidity = availableCouponDetailsJsonObject.getString("coupon_subscription_validity");
                                    String headerText = availableCouponDetailsJsonObject.getString("header_text");
                                    String paraText = availableCouponDetailsJsonObject.getString("para_text");

                                    couponViewModel.setAppliedCouponCode(couponCode);
                                    couponViewModel.setAppliedCouponId(couponId);
                                    // The rupee discount goes into grossDiscount and the
                                    // percentage into discountPercent, and the coupon's id and
                                    // code fill the "applied" fields.
                                    couponViewModel.setGrossDiscount(couponDiscountRs);
                                    couponViewModel.setDiscountPercent(couponDiscountPerc);
                                    couponViewModel.setCouponExpiryDate(couponExpiryDate);
                                    couponViewModel.setCouponSubscriptionValidity(couponSubscriptionValidity);
                                    couponViewModel.setHeaderText(headerText);
                                    couponViewModel.setParaText(paraText);

                                    // The type tag tells a reader of the row to use the coupon
                                    // payload rather than the voucher one.
                                    availableCouponViewModel.setType(AvailableCouponViewModel.COUPON_TYPE);
                                    availableCouponViewModel.setCouponViewModel(couponViewModel);
                                    availableCouponViewModelArrayList.add(availableCouponViewModel);
                                }
                            }else if(!object.isNull("available_voucher_details")){
                                JSONArray availableVoucherDetailsJsonArray = object.getJSONArray("available_voucher_details");
                                voucherViewModelArrayList = new ArrayList<>();
                                for (int q = 0; q < availableVoucherDetailsJsonArray.length(); q++){
                                    JSONObject availableVoucherDetailsJsonObject = (JSONObject)availableVoucherDetailsJsonArray.get(q);
                                    AvailableCouponViewModel availableCouponViewModel = new AvailableCouponViewModel();
                                    VoucherViewModel voucherViewModel = new VoucherViewModel();

                                    String voucherId = availableVoucherDetailsJsonObject.getString("voucher_id");
                                    String voucherCode = availableVoucherDetailsJsonObject.getString("voucher_code");
                                    String voucherType = availableVoucherDetailsJsonObject.getString("voucher_type");
                                    String voucherValue = availableVoucherDetailsJsonObject.getString("voucher_value");
                                    String voucherExpiryDate = availableVoucherDetailsJsonObject.getString("voucher_expiry_date");
                                    String voucherStatus = availableVoucherDetailsJsonObject.getString("voucher_status");
                                    String headerText = availableVoucherDetailsJsonObject.getString("header_text");
                                    String paraText = availableVoucherDetailsJsonObject.getString("para_text");

                                    voucherViewModel.setVoucherId(voucherId);
                                    voucherViewModel.setVoucherCode(voucherCode);
                                    voucherViewModel.setVoucherType(voucherType);
                                    voucherViewModel.setVoucherValue(voucherValue);
                                    voucherViewModel.setVoucherExpiryDate(voucherExpiryDate);
                                    voucherViewModel.setVoucherStatus(voucherStatus);
                                    voucherViewModel.setHeaderText(headerText);
                                    voucherViewModel.setParaText(paraText);

                                    availableCouponViewModel.setType(AvailableCouponViewModel.VOUCHER_TYPE);
                                    availableCouponViewModel.setVoucherViewModel(voucherViewModel);
                                    // Voucher rows go into the same list as coupon rows, in the
                                    // order the server's groups arrive.
                                    availableCouponViewModelArrayList.add(availableCouponViewModel);
                                }
                            }

                        }
                    }

                    // Also runs when coupon_details is null, in which case the list keeps its
                    // previous value.
                    setRecyclerView();

                } else {
                    // The server reported an error, so its message is shown and the list is left
                    // unchanged.
                    Toast.makeText(AvailableCouponsActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The exception text is shown to the user, and the list and adapter keep their
                // earlier state.
                Toast.makeText(AvailableCouponsActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
            }
        }

    }

    public void fetchAvailableCouponsMethod(){
        // A new task on each call, because a finished AsyncTask can't be executed again.
        DBTask task = new DBTask();
        task.execute();
    }
}
