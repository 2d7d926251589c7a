/*
 * Shows a subscription's plans as one card each and keeps one card highlighted. The constructor
 * seeds the highlight from M.getDefaultPlanIndexMethod. onBindViewHolder fills the texts and
 * colours the card from selectedPosition. A tap moves selectedPosition, redraws every row and only
 * then calls the listener. The highlight lives only in this adapter, so a new adapter starts again
 * from the default plan.
 */
package in.galtario.preparation;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.Constants.M;

import java.util.ArrayList;

/**
 * Single-choice list of a subscription's plans. The default plan is highlighted first; a tap
 * highlights that row instead and reports its position to the listener.
 */
public class SubscriptionPlansCustomAdapter extends RecyclerView.Adapter<SubscriptionPlansCustomAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. getItemCount treats null as an empty list, but
     * onBindViewHolder reads the list without a null check.
     */
    ArrayList<SubscriptionPlanViewModel> subscriptionPlanViewModelArrayList;
    /**
     * -1 means no row is highlighted.
     */
    int selectedPosition;
    /**
     * Called on every tap, including a tap on the row that is already highlighted. It is never
     * checked for null.
     */
    OnItemClickListener mListener;

    /**
     * The context argument is not stored; inflation takes its context from the parent view.
     */
    public SubscriptionPlansCustomAdapter(Context context, ArrayList<SubscriptionPlanViewModel> subscriptionPlanViewModelArrayList, OnItemClickListener onItemClickListener) {
        this.subscriptionPlanViewModelArrayList = subscriptionPlanViewModelArrayList;
        mListener = onItemClickListener;
        // Same rule as the checkout screen's own default plan index.
        selectedPosition = M.getDefaultPlanIndexMethod(subscriptionPlanViewModelArrayList);
    }

    @Override
    public int getItemCount() {
        return subscriptionPlanViewModelArrayList != null ? subscriptionPlanViewModelArrayList.size() : 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_plans_view_custom_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SubscriptionPlanViewModel subscriptionPlanViewModel = subscriptionPlanViewModelArrayList.get(position);
        // An Integer compared with the int 1 is unboxed, so a null validity would throw here. For
        // example, 1 gives "1 Month" and 6 gives "6 Months".
        Integer validityMonths = subscriptionPlanViewModel.getSubscriptionPlanValidityMonths();
        holder.subscription_plan_validity_text_view.setText(validityMonths == 1 ? "1 Month" : validityMonths + " Months");
        // Prices are appended exactly as the getters return them. A null getter result prints as
        // "null".
        holder.subscription_plan_price_text_view.setText("Rs " + subscriptionPlanViewModel.getSubscriptionPlanPrice());
        holder.subscription_plan_discounted_price_text_view.setText("Rs " + subscriptionPlanViewModel.getSubscriptionPlanDiscountedPrice());
        // A 20 percent discount with a monthly price of 400 reads "20% off, Rs 400 /month".
        holder.subscription_plan_discount_text_view.setText(subscriptionPlanViewModel.getSubscriptionPercentageDiscount() + "% off, Rs "
                + subscriptionPlanViewModel.getSubscriptionMonthlyPriceDiscounted() + " /month");
        // Both branches set the background because holders are recycled.
        if (selectedPosition == position) {
            holder.subscription_plan_card_view.setBackgroundResource(R.color.primaryThemeColor);
        } else {
            holder.subscription_plan_card_view.setBackgroundResource(R.color.white);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. It is written before the
                // redraw so that every rebind compares against the new choice.
                selectedPosition = position;
                // Rebinds every row so the previously highlighted one turns white again.
                notifyDataSetChanged();
                // The listener gets the same index that is now highlighted. By then the redraw has
                // already been requested.
                mListener.onParentClickActivity(position);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView subscription_plan_card_view;
        TextView subscription_plan_validity_text_view, subscription_plan_price_text_view,
                subscription_plan_discounted_price_text_view, subscription_plan_discount_text_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            subscription_plan_card_view = (CardView) itemView.findViewById(R.id.subscription_plan_card_view);
            subscription_plan_validity_text_view = (TextView) itemView.findViewById(R.id.subscription_plan_validity_text_view);
            subscription_plan_price_text_view = (TextView) itemView.findViewById(R.id.subscription_plan_price_text_view);
            subscription_plan_discounted_price_text_view = (TextView) itemView.findViewById(R.id.subscription_plan_discounted_price_text_view);
            subscription_plan_discount_text_view = (TextView) itemView.findViewById(R.id.subscription_plan_discount_text_view);
            // The full price is always shown struck through, next to the discounted one.
            subscription_plan_price_text_view.setPaintFlags(subscription_plan_price_text_view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Implemented by the screen that owns the list. The position indexes the list passed to the
     * constructor.
     */
    public interface OnItemClickListener {
        void onParentClickActivity(int position);
    }
}
