/*
 * Turns a list of SubscriptionViewModel records into RecyclerView cards. onCreateViewHolder
 * inflates one row and MyViewHolder looks up its child views once. onBindViewHolder then reads the
 * record at that position, loads its first image with Glide, and chooses the price text, the trial
 * or renewal banner and the trial label from the record's string and Boolean fields, parsing the
 * numeric strings as it goes. Taps on the button or on the banner's second text go back by
 * position to the OnItemClickListener given to the constructor.
 */
package in.galtario.preparation.WelcomeActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.galtario.preparation.R;

import java.util.ArrayList;

public class SubscriptionCustomAdapter extends RecyclerView.Adapter<SubscriptionCustomAdapter.MyViewHolder> {
    /**
     * Read on every bind and every size query; the constructor stores the caller's list itself
     * rather than a copy, so the adapter and the caller share it.
     */
    ArrayList<SubscriptionViewModel> subscriptionViewModelArrayList;
    Context context;
    OnItemClickListener mListener;

    /**
     * The raw ArrayList parameter is assigned to the typed field without a check, so its elements
     * must really be SubscriptionViewModel or the cast at get in onBindViewHolder throws
     * ClassCastException.
     */
    public SubscriptionCustomAdapter(Context context, ArrayList subscriptionViewModelArrayList,OnItemClickListener clickListener) {
        this.context = context;
        this.subscriptionViewModelArrayList = subscriptionViewModelArrayList;
        this.mListener = clickListener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewLabelHome;
        Button get_subscription_button;
        SharedPreferences sharedPreferences;
        ImageView subscriptionImageView1;
        TextView priceTextView;
        TextView finalPriceTextView;
        LinearLayout freeTrialLinearLayout;
        TextView freeTrialText1;
        TextView freeTrialText2;
        TextView freeTrialActiveTextLabel;


        public MyViewHolder(View view) {
            super(view);
            textViewLabelHome = (TextView) view.findViewById(R.id.textViewLabelHome);
            get_subscription_button = (Button) view.findViewById(R.id.get_subscription_button);
            priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            finalPriceTextView = (TextView) view.findViewById(R.id.finalPriceTextView);
            subscriptionImageView1 = (ImageView) view.findViewById(R.id.subscriptionImageView1);
            freeTrialLinearLayout = (LinearLayout) view.findViewById(R.id.freeTrialLinearLayout);
            freeTrialText1 = (TextView) view.findViewById(R.id.freeTrialText1);
            freeTrialText2 = (TextView) view.findViewById(R.id.freeTrialText2);
            freeTrialActiveTextLabel = (TextView) view.findViewById(R.id.freeTrialActiveTextLabel);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    @Override
    public SubscriptionCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_view_custom_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SubscriptionViewModel subscriptionViewModel = subscriptionViewModelArrayList.get(position);
        // Glide loads the first image URL asynchronously and center-crops it into the row's image
        // view, with the request tied to the adapter's context.
        Glide
                .with(context)
                .load(subscriptionViewModel.getSubscriptionImageURL1())
                .centerCrop()
                .into(holder.subscriptionImageView1);

        // Rows are reused for other positions, so the discount view is hidden first and made
        // visible again only when a coupon price applies below.
        holder.finalPriceTextView.setVisibility(View.GONE);
        holder.textViewLabelHome.setText(subscriptionViewModel.getSubscriptionName());

        // Status is held as text; only the exact string true counts as subscribed, and any other
        // value takes the plain pricing branch at the bottom.
        if (subscriptionViewModel.getSubscriptionStatus().equals("true")){
            // A subscriber still on a free trial sees the same prices as a non-subscriber; a paid
            // subscriber instead gets the Renew button text and a green Subscription Active badge.
            if (subscriptionViewModel.getIsFreeTrialSubscription() != null && subscriptionViewModel.getIsFreeTrialSubscription()){
                // The monthly price is integer division of the two parsed strings, so any
                // remainder is dropped: price 1000 over 3 months shows Rs 333 /month. Both strings
                // must be integer text and months must be nonzero, or parsing or the division
                // throws.
                Integer perPrice = Integer.valueOf(subscriptionViewModel.getSubscriptionPrice()) / Integer.valueOf(subscriptionViewModel.getSubscriptionValidityMonths());
                holder.priceTextView.setText("Rs " + perPrice + " /month");
                // A discount is shown only when the coupon flag is true and the final price text
                // differs from the list price. The list price is then struck through without the
                // /month suffix and the final monthly price appears beside it: 1000 and 900 over 3
                // months show Rs 333 struck and Rs 300 /month.
                if (subscriptionViewModel.getOnLoadApplyCouponFlag() != null && subscriptionViewModel.getOnLoadApplyCouponFlag() && !subscriptionViewModel.getSubscriptionPrice().equals(subscriptionViewModel.getFinalSubscriptionPrice())){
                    holder.priceTextView.setText("Rs " + perPrice);
                    holder.priceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.finalPriceTextView.setVisibility(View.VISIBLE);
                    holder.finalPriceTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    perPrice = Integer.valueOf(subscriptionViewModel.getFinalSubscriptionPrice()) / Integer.valueOf(subscriptionViewModel.getSubscriptionValidityMonths());
                    holder.finalPriceTextView.setText("Rs " + perPrice + " /month");
                }
                else{
                    holder.priceTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            else{
                holder.get_subscription_button.setText("Renew Subscription");
                holder.priceTextView.setText("Subscription Active");
                holder.priceTextView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.priceTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                holder.priceTextView.setPadding(10,4,10,4);
                holder.priceTextView.setTextColor(Color.WHITE);
            }
        }
        else{
            // Pricing for users without an active subscription, computed exactly as in the trial
            // branch above.
            Integer perPrice = Integer.valueOf(subscriptionViewModel.getSubscriptionPrice()) / Integer.valueOf(subscriptionViewModel.getSubscriptionValidityMonths());
            holder.priceTextView.setText("Rs " + perPrice + " /month");
            if (subscriptionViewModel.getOnLoadApplyCouponFlag() != null && subscriptionViewModel.getOnLoadApplyCouponFlag() && !subscriptionViewModel.getSubscriptionPrice().equals(subscriptionViewModel.getFinalSubscriptionPrice())){
                holder.priceTextView.setText("Rs " + perPrice);
                holder.priceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.finalPriceTextView.setVisibility(View.VISIBLE);
                holder.finalPriceTextView.setTypeface(Typeface.DEFAULT_BOLD);
                perPrice = Integer.valueOf(subscriptionViewModel.getFinalSubscriptionPrice()) / Integer.valueOf(subscriptionViewModel.getSubscriptionValidityMonths());
                holder.finalPriceTextView.setText("Rs " + perPrice + " /month");
            }
            else{
                holder.priceTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }


        // Both trial views are hidden first so that a recycled row does not keep another record's
        // trial state.
        holder.freeTrialLinearLayout.setVisibility(View.GONE);
        holder.freeTrialActiveTextLabel.setVisibility(View.GONE);
        // The trial banner takes priority: it shows the trial days left and reveals the label. The
        // renewal banner is considered only when the record is not on a trial.
        if (subscriptionViewModel.getIsFreeTrialSubscription() != null && subscriptionViewModel.getIsFreeTrialSubscription()){
            holder.freeTrialLinearLayout.setVisibility(View.VISIBLE);
            holder.freeTrialText1.setText(subscriptionViewModel.getFreeTrialDaysLeft() + " day(s) left of Free Trial, ");
            holder.freeTrialActiveTextLabel.setVisibility(View.VISIBLE);
        }
        else{
            // The renewal banner appears for active subscribers whose days-left text is not empty
            // and is at or below the threshold once both are parsed as integers. With 5 days left
            // and a threshold of 7 it shows; with 10 days left it does not.
            if (subscriptionViewModel.getSubscriptionStatus().equals("true") && !subscriptionViewModel.getSubscriptionDaysLeft().equals("") && Integer.valueOf(subscriptionViewModel.getSubscriptionDaysLeft()) <= Integer.valueOf(subscriptionViewModel.getSubscriptionDaysLeftThreshold())){
                holder.freeTrialLinearLayout.setVisibility(View.VISIBLE);
                holder.freeTrialText1.setText(subscriptionViewModel.getSubscriptionDaysLeft() + " day(s) left of Subscription, ");
                holder.freeTrialText2.setText("Click to Renew Subscription Now");
            }
        }

        // The two label checks run in this order, so when both flags are true the Ended text and
        // red background overwrite the Available text and colour.
        if (subscriptionViewModel.getFreeTrialEligibility() != null && subscriptionViewModel.getFreeTrialEligibility()){
            holder.freeTrialActiveTextLabel.setVisibility(View.VISIBLE);
            holder.freeTrialActiveTextLabel.setText("Free Trial Available");
            holder.freeTrialActiveTextLabel.setTypeface(Typeface.DEFAULT_BOLD);
            holder.freeTrialActiveTextLabel.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
            holder.freeTrialActiveTextLabel.setPadding(10,4,10,4);
            holder.freeTrialActiveTextLabel.setTextColor(Color.WHITE);
        }
        if (subscriptionViewModel.getFreeTrialEnded() != null && subscriptionViewModel.getFreeTrialEnded()){
            holder.freeTrialActiveTextLabel.setVisibility(View.VISIBLE);
            holder.freeTrialActiveTextLabel.setText("Free Trial Ended");
            holder.freeTrialActiveTextLabel.setBackgroundColor(Color.RED);
            holder.freeTrialActiveTextLabel.setTextColor(Color.WHITE);
        }

        // position is captured at bind time, so the callback gets the index this row had when it
        // was last bound.
        holder.get_subscription_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onParentClickActivity(position);
            }
        });
        // Only the banner's second text is clickable, and it reports through the child callback,
        // while the button reports through the parent callback.
        holder.freeTrialText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onChildClickActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Return the size of your dataset (invoked by the layout manager)
        return subscriptionViewModelArrayList != null ? subscriptionViewModelArrayList.size() : 0;
    }

    /**
     * Both callbacks receive the adapter position of the row that was tapped.
     */
    public interface OnItemClickListener{
        void onParentClickActivity(int position);
        void onChildClickActivity(int position);
    }

}
