/*
 * Shows the navigation screen as a RecyclerView of sections, where each NavigationViewModel row is
 * one of four kinds picked by its type: subscriptions, batches, available batches or a referral
 * image. getItemViewType turns a row's type into a view type, onCreateViewHolder inflates the
 * matching section layout, and onBindViewHolder fills each list section with its own nested
 * adapter. The nested adapters' click listeners write the picked item as Gson JSON into the
 * "my_preferences" SharedPreferences and then start the next activity. Each listener applies its
 * writes before it starts that activity. A section with nothing to show is hidden by collapsing
 * its row to zero size.
 */
package in.galtario.preparation.WelcomeActivity;

import static in.galtario.preparation.WelcomeActivity.NavigationViewModel.AVAILABLE_BATCH_TYPE;
import static in.galtario.preparation.WelcomeActivity.NavigationViewModel.BATCH_TYPE;
import static in.galtario.preparation.WelcomeActivity.NavigationViewModel.REFERRAL_IMAGE_TYPE;
import static in.galtario.preparation.WelcomeActivity.NavigationViewModel.SUBSCRIPTION_TYPE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import in.galtario.preparation.BatchRegistrationActivity;
import in.galtario.preparation.Constants.M;
import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.PaymentActivity.CheckoutPaymentActivity;
import in.galtario.preparation.R;
import in.galtario.preparation.ShareAppActivity;
import in.galtario.preparation.YoutubeApp.ContainerViewActivity;

import java.util.ArrayList;

public class NavigationCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for SharedPreferences, Glide, the nested layout managers and starting activities; the
     * view holders reach it because they are inner classes.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes to this list become visible
     * here; it may be null, which getItemCount treats as an empty list.
     */
    private ArrayList<NavigationViewModel> navigationViewModelArrayList;

    public NavigationCustomAdapter(Context context, ArrayList<NavigationViewModel> navigationViewModelArrayList) {
        this.context = context;
        this.navigationViewModelArrayList = navigationViewModelArrayList;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the view type
     * arrives from getItemViewType, so both methods must cover the same four constants.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case SUBSCRIPTION_TYPE:
                view = layoutInflater.inflate(R.layout.subscription_custom_layout_container, parent, false);
                viewHolder = new SubscriptionViewHolder(view);
                break;
            case BATCH_TYPE:
                view = layoutInflater.inflate(R.layout.batches_custom_layout_container, parent, false);
                viewHolder = new BatchViewHolder(view);
                break;
            case AVAILABLE_BATCH_TYPE:
                view = layoutInflater.inflate(R.layout.available_batches_custom_layout_container, parent, false);
                viewHolder = new AvailableBatchViewHolder(view);
                break;
            case REFERRAL_IMAGE_TYPE:
                view = layoutInflater.inflate(R.layout.reference_image_view_custom_layout, parent, false);
                viewHolder = new ReferenceImageViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Returns the row's own type when it is one of the four constants (a row with type 3 gives
     * AVAILABLE_BATCH_TYPE); a null type or any other number gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.navigationViewModelArrayList.get(position).getType() != null) {
            int type_value = this.navigationViewModelArrayList.get(position).getType();
            switch (type_value) {
                case SUBSCRIPTION_TYPE:
                    return SUBSCRIPTION_TYPE;
                case BATCH_TYPE:
                    return BATCH_TYPE;
                case AVAILABLE_BATCH_TYPE:
                    return AVAILABLE_BATCH_TYPE;
                case REFERRAL_IMAGE_TYPE:
                    return REFERRAL_IMAGE_TYPE;
            }
        }
        return -1;
    }

    /**
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // A row whose type is null binds nothing, and neither does a type outside the four cases.
        final NavigationViewModel navigationViewModel = navigationViewModelArrayList.get(position);
        if (navigationViewModel.getType()!=null){
            int type_value = navigationViewModel.getType();
            switch (type_value){
                case SUBSCRIPTION_TYPE:
                    // The section is shown only when its list has items; otherwise the else branch
                    // collapses it.
                    if (navigationViewModel.getSubscriptionViewModelArrayList().size()!=0){
                        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
                        // Holders are reused across positions, so a holder that was collapsed to 0
                        // by 0 for an empty row must get visibility and MATCH_PARENT width and
                        // WRAP_CONTENT height back here.
                        subscriptionViewHolder.itemView.setVisibility(View.VISIBLE);
                        subscriptionViewHolder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                        subscriptionViewHolder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                        // A fresh layout manager and adapter are set on every bind because the
                        // reused holder may have shown another row's items before.
                        subscriptionViewHolder.subscription_container_recycler_view.setHasFixedSize(true);
                        subscriptionViewHolder.subscription_container_recycler_view.setLayoutManager(new LinearLayoutManager(context));
                        SubscriptionCustomAdapter subscriptionCustomAdapter = new SubscriptionCustomAdapter(
                                context,
                                navigationViewModel.getSubscriptionViewModelArrayList(),
                                new SubscriptionCustomAdapter.OnItemClickListener() {
                                    @Override
                                    public void onParentClickActivity(int position) {
                                        // The holder is taken from the outer bind, so clicks
                                        // always act on the holder captured at bind time, while
                                        // position here is the index within the nested
                                        // subscription list.
                                        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
                                        // Reloads the preferences into the holder before reading
                                        // the stored user values.
                                        subscriptionViewHolder.sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
                                        String user_email = subscriptionViewHolder.sharedPreferences.getString("user_email", "");
                                        String secret_key = subscriptionViewHolder.sharedPreferences.getString("secret_key", "");
                                        String numeric_user_id = subscriptionViewHolder.sharedPreferences.getString("numeric_user_id", "");
                                        String subscription_status = navigationViewModel.getSubscriptionViewModelArrayList().get(position).getSubscriptionStatus();
                                        String subscription_id = navigationViewModel.getSubscriptionViewModelArrayList().get(position).getSubscriptionId();
                                        String subscription_name = navigationViewModel.getSubscriptionViewModelArrayList().get(position).getSubscriptionName();

                                        ArrayList<ContainerViewModel> containerViewModelArrayList = navigationViewModel.getSubscriptionViewModelArrayList().get(position).getContainerViewModelArrayList();
                                        // Calls M.containerSkipMethod once per count, each time on
                                        // the result of the previous call: a count of 2 runs it
                                        // twice, and a count of 0 leaves the subscription's
                                        // container list as it is.
                                        int containers_to_skip = navigationViewModel.getSubscriptionViewModelArrayList().get(position).getContainersToSkip();
                                        for (int i = 0; i<containers_to_skip; i++){
                                            containerViewModelArrayList = M.containerSkipMethod(containerViewModelArrayList);
                                        }
                                        // The subscription and its reduced container list go into
                                        // one editor and are written with a single apply.
                                        SharedPreferences.Editor editor1 = subscriptionViewHolder.sharedPreferences.edit();
                                        Gson gson1 = new Gson();
                                        editor1.putString("subscription_al", gson1.toJson(navigationViewModel.getSubscriptionViewModelArrayList().get(position)));
                                        Gson gson = new Gson();
                                        editor1.putString("container_al", gson.toJson(containerViewModelArrayList));
                                        editor1.apply();

                                        // Besides the stored JSON, the subscription id, numeric
                                        // user id and name also travel as intent extras.
                                        Intent checkout_payment_activity_intent = new Intent(context, CheckoutPaymentActivity.class);
                                        checkout_payment_activity_intent.putExtra("subscriptionId", subscription_id);
                                        checkout_payment_activity_intent.putExtra("numericUserId", numeric_user_id);
                                        checkout_payment_activity_intent.putExtra("subscriptionName", subscription_name);
                                        context.startActivity(checkout_payment_activity_intent);
                                    }

                                    @Override
                                    public void onChildClickActivity(final int position) {
                                        // Relies on the preferences the holder loaded in its
                                        // constructor or in a parent click, and stores only the
                                        // subscription before opening checkout with no extras.
                                        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
                                        SharedPreferences.Editor editor = subscriptionViewHolder.sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        editor.putString("subscription_al", gson.toJson(navigationViewModel.getSubscriptionViewModelArrayList().get(position)));
                                        editor.apply();
                                        Intent subscription_Checkout_intent = new Intent(context, CheckoutPaymentActivity.class);
                                        context.startActivity(subscription_Checkout_intent);
                                    }
                                });
                        subscriptionViewHolder.subscription_container_recycler_view.setAdapter(subscriptionCustomAdapter);
                    }else {
                        // An empty subscription list hides the row; the 0 by 0 layout params keep
                        // it from taking any space in the list.
                        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
                        subscriptionViewHolder.itemView.setVisibility(View.GONE);
                        subscriptionViewHolder.itemView.setLayoutParams (new RecyclerView.LayoutParams(0, 0));
                    }
                    break;
                case BATCH_TYPE:
                    if (navigationViewModel.getBatchViewModelArrayList().size()!=0){
                        BatchViewHolder batchViewHolder = (BatchViewHolder) holder;
                        batchViewHolder.itemView.setVisibility(View.VISIBLE);
                        batchViewHolder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                        batchViewHolder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                        batchViewHolder.batches_container_recycler_view.setHasFixedSize(true);
                        batchViewHolder.batches_container_recycler_view.setLayoutManager(new LinearLayoutManager(context));
                        BatchesCustomAdapter batchesCustomAdapter= new BatchesCustomAdapter(
                                context,
                                navigationViewModel.getBatchViewModelArrayList(),
                                new BatchesCustomAdapter.OnItemClickListener() {

                                    @Override
                                    public void onParentClickActivity(final int position) {
                                        BatchViewHolder batchViewHolder = (BatchViewHolder) holder;
                                        batchViewHolder.sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

                                        ArrayList<ContainerViewModel> containerViewModelArrayList = navigationViewModel.getBatchViewModelArrayList().get(position).getContainerViewModelArrayList();
                                        int containers_to_skip = navigationViewModel.getBatchViewModelArrayList().get(position).getContainersToSkip();
                                        for (int i = 0; i<containers_to_skip; i++){
                                            containerViewModelArrayList = M.containerSkipMethod(containerViewModelArrayList);
                                        }
                                        SharedPreferences.Editor editor1 = batchViewHolder.sharedPreferences.edit();
                                        Gson gson1 = new Gson();
                                        editor1.putString("container_al", gson1.toJson(containerViewModelArrayList));
                                        editor1.putString("toolbar_title", navigationViewModel.getBatchViewModelArrayList().get(position).getBatchTitle());
                                        Gson gson = new Gson();
                                        // M.getSubscriptionViewModel is handed the whole
                                        // navigation list together with the clicked batch.
                                        editor1.putString("subscription_al", gson.toJson(M.getSubscriptionViewModel(navigationViewModel.getBatchViewModelArrayList().get(position),
                                                navigationViewModelArrayList)));
                                        editor1.apply();

                                    Intent container_view_activity_intent = new Intent(context, ContainerViewActivity.class);
                                    context.startActivity(container_view_activity_intent);

                                }

                                    @Override
                                    public void onChildClickActivity(final int position) {
                                        // The holder's preferences come from its constructor or
                                        // from an earlier parent click.
                                        BatchViewHolder batchViewHolder = (BatchViewHolder) holder;
                                        SharedPreferences.Editor editor = batchViewHolder.sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        // The batch's subscription is stored under
                                        // "subscription_al", as the parent click does, since
                                        // checkout reads that key as a subscription.
                                        editor.putString("subscription_al", gson.toJson(M.getSubscriptionViewModel(navigationViewModel.getBatchViewModelArrayList().get(position), navigationViewModelArrayList)));
                                        editor.apply();
                                        Intent batch_Checkout_intent = new Intent(context, CheckoutPaymentActivity.class);
                                        context.startActivity(batch_Checkout_intent);
                                    }
                                });
                        batchViewHolder.batches_container_recycler_view.setAdapter(batchesCustomAdapter);
                    }else {
                        // An empty batch list collapses the row to 0 by 0 so it leaves no gap.
                        BatchViewHolder batchViewHolder = (BatchViewHolder) holder;
                        batchViewHolder.itemView.setVisibility(View.GONE);
                        batchViewHolder.itemView.setLayoutParams (new RecyclerView.LayoutParams(0, 0));
                    }
                    break;
                case AVAILABLE_BATCH_TYPE:
                    if (navigationViewModel.getAvailableBatchesViewModelArrayList().size()!=0){
                        AvailableBatchViewHolder availableBatchViewHolder = (AvailableBatchViewHolder) holder;
                        availableBatchViewHolder.itemView.setVisibility(View.VISIBLE);
                        availableBatchViewHolder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                        availableBatchViewHolder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                        availableBatchViewHolder.available_batches_container_recycler_view.setHasFixedSize(true);
                        availableBatchViewHolder.available_batches_container_recycler_view.setLayoutManager(new LinearLayoutManager(context));
                        AvailableBatchesCustomAdapter availableBatchesCustomAdapter = new AvailableBatchesCustomAdapter(
                                context, navigationViewModel.getAvailableBatchesViewModelArrayList(),
                                new AvailableBatchesCustomAdapter.OnItemClickListener() {
                                    @Override
                                    public void onParentClickActivity(int position) {
                                        AvailableBatchViewHolder availableBatchViewHolder = (AvailableBatchViewHolder) holder;
                                        SharedPreferences.Editor editor = availableBatchViewHolder.sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        editor.putString("available_batch_vm", gson.toJson(navigationViewModel.getAvailableBatchesViewModelArrayList().get(position)));
                                        editor.apply();
                                        Intent batch_registration_activity_intent = new Intent(context, BatchRegistrationActivity.class);
                                        context.startActivity(batch_registration_activity_intent);
                                    }

                                    @Override
                                    public void onChildClickActivity(int position) {

                                    }
                                }
                        );
                        availableBatchViewHolder.available_batches_container_recycler_view.setAdapter(availableBatchesCustomAdapter);
                    }else {
                        // An empty list of available batches hides and collapses the row.
                        AvailableBatchViewHolder availableBatchViewHolder = (AvailableBatchViewHolder) holder;
                        availableBatchViewHolder.itemView.setVisibility(View.GONE);
                        availableBatchViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }
                    break;
                case REFERRAL_IMAGE_TYPE:
                    // An empty URL hides the row; any other URL is loaded by Glide,
                    // center-cropped, into the image view, and a tap on the image opens
                    // ShareAppActivity.
                    String reference_image_url = navigationViewModel.getReferralImageViewUrl();
                    if (!reference_image_url.equals("")){
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(reference_image_url).centerCrop();
                        ReferenceImageViewHolder referenceImageViewHolder = (ReferenceImageViewHolder) holder;
                        requestBuilder.into(referenceImageViewHolder.reference_image_url_image_view);
                        referenceImageViewHolder.reference_image_url_image_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent share_intent = new Intent(context, ShareAppActivity.class);
                                context.startActivity(share_intent);
                            }
                        });
                    }
                    else {
                        // Collapsing to 0 by 0 removes the referral row's space along with its
                        // visibility.
                        ReferenceImageViewHolder referenceImageViewHolder = (ReferenceImageViewHolder) holder;
                        referenceImageViewHolder.itemView.setVisibility(View.GONE);
                        referenceImageViewHolder.itemView.setLayoutParams (new RecyclerView.LayoutParams(0, 0));
                    }
                    break;
            }
        }
    }

    /**
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing gets bound.
        if (this.navigationViewModelArrayList!=null){
            return this.navigationViewModelArrayList.size();
        }
        return 0;
    }

    /**
     * Each holder keeps its section's nested RecyclerView and loads "my_preferences" once in its
     * constructor, and the click listeners use that instance.
     */
    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        RecyclerView subscription_container_recycler_view;
        SharedPreferences sharedPreferences;

        public SubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            subscription_container_recycler_view = itemView.findViewById(R.id.subscription_container_recycler_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    public class BatchViewHolder extends RecyclerView.ViewHolder {

        RecyclerView batches_container_recycler_view;
        SharedPreferences sharedPreferences;

        public BatchViewHolder(@NonNull View itemView) {
            super(itemView);
            batches_container_recycler_view = itemView.findViewById(R.id.batches_container_recycler_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    public class AvailableBatchViewHolder extends RecyclerView.ViewHolder {

        RecyclerView available_batches_container_recycler_view;
        SharedPreferences sharedPreferences;

        public AvailableBatchViewHolder(@NonNull View itemView) {
            super(itemView);
            available_batches_container_recycler_view = itemView.findViewById(R.id.available_batches_container_recycler_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Holds the image view that Glide fills and that opens the share screen on a tap.
     */
    public class ReferenceImageViewHolder extends RecyclerView.ViewHolder{
        ImageView reference_image_url_image_view;
        SharedPreferences sharedPreferences;

        public ReferenceImageViewHolder(@NonNull View itemView) {
            super(itemView);
            reference_image_url_image_view = itemView.findViewById(R.id.reference_image_url_image_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }
}
