/*
 * Shows a mixed list of coupon and voucher rows in a RecyclerView, picking a row layout and holder
 * from each item's type code. getItemViewType maps an item to COUPON_TYPE or VOUCHER_TYPE,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back and
 * fills it from the item's coupon or voucher model. Coupon rows copy their code to the clipboard
 * when tapped anywhere. Voucher rows show either a reveal button that reports the voucher id to
 * the listener, or the code with a copy control. The list is held by reference, so the caller's
 * later changes show up once the adapter is notified.
 */
package in.galtario.preparation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.PaymentActivity.CouponViewModel;

import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as the base ViewHolder type and
 * onBindViewHolder must cast them to the class that onCreateViewHolder chose.
 */
public class AvailableCouponsCustomAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * A null list gives a count of zero, so getItemViewType and onBindViewHolder, which index it
     * directly, are then never called.
     */
    ArrayList<AvailableCouponViewModel> availableCouponViewModelArrayList;
    String numericUserId, secret_key;

    /**
     * Called with no null check when a voucher's view-code button is tapped, so it must be set
     * whenever voucher rows exist.
     */
    OnItemClickListener mListener;

    public AvailableCouponsCustomAdapter(Context context, ArrayList<AvailableCouponViewModel> availableCouponViewModelArrayList, OnItemClickListener mListener) {
        this.context = context;
        this.availableCouponViewModelArrayList = availableCouponViewModelArrayList;
        this.mListener = mListener;
    }

    /**
     * The adapter only reports the tap here; it does not change the voucher's status or rebind the
     * row itself.
     */
    public interface OnItemClickListener {
        void onVoucherStatusUpdate(String voucherId);
    }

    /**
     * Holds a coupon row's two text views, looked up once so that binding does not search the view
     * tree again.
     */
    public class AvailableCouponsViewHolder extends RecyclerView.ViewHolder {
        TextView available_coupons_custom_layout_text_view, available_coupons_custom_layout_text_view_para;
        SharedPreferences sharedPreferences;

        public AvailableCouponsViewHolder(View itemView) {
            super(itemView);
            available_coupons_custom_layout_text_view = (TextView) itemView.findViewById(R.id.available_coupons_custom_layout_text_view);
            available_coupons_custom_layout_text_view_para = (TextView) itemView.findViewById(R.id.available_coupons_custom_layout_text_view_para);

            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Holds a voucher row's views; the reveal button and the lower layout are toggled against each
     * other by the voucher's status.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        TextView available_vouchers_custom_layout_text_view, available_vouchers_custom_layout_text_view_para,
                available_vouchers_copy_text, available_voucher_code_text_view;
        Button voucher_view_code_button;
        LinearLayout available_vouchers_lower_linear_layout;
        RelativeLayout available_vouchers_copy_button_relative_layout;
        SharedPreferences sharedPreferences;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            available_vouchers_custom_layout_text_view = (TextView) itemView.findViewById(R.id.available_vouchers_custom_layout_text_view);
            available_vouchers_custom_layout_text_view_para = (TextView) itemView.findViewById(R.id.available_vouchers_custom_layout_text_view_para);
            available_voucher_code_text_view = (TextView) itemView.findViewById(R.id.available_voucher_code_text_view);
            available_vouchers_copy_text = (TextView) itemView.findViewById(R.id.available_vouchers_copy_text);
            available_vouchers_lower_linear_layout = (LinearLayout) itemView.findViewById(R.id.available_vouchers_lower_linear_layout);
            available_vouchers_copy_button_relative_layout = (RelativeLayout) itemView.findViewById(R.id.available_vouchers_copy_button_relative_layout);

            voucher_view_code_button = (Button) itemView.findViewById(R.id.voucher_view_code_button);

            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row itself; using the
     * parent's context keeps the parent's theme.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        View view;
        RecyclerView.ViewHolder mViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // These cases must match getItemViewType: COUPON_TYPE inflates the coupon row and
        // VOUCHER_TYPE inflates the voucher row.
        switch (type) {
            case AvailableCouponViewModel.COUPON_TYPE:
                view = inflater.inflate(R.layout.available_coupons_view_custom_layout, parent, false);
                mViewHolder = new AvailableCouponsViewHolder(view);
                break;
            case AvailableCouponViewModel.VOUCHER_TYPE:
                view = inflater.inflate(R.layout.available_vouchers_view_custom_layout, parent, false);
                mViewHolder = new VoucherViewHolder(view);
                break;
            default:

                break;
        }
        return mViewHolder;
    }

    /**
     * Passes through only COUPON_TYPE and VOUCHER_TYPE. Any other value, including a null type,
     * returns -1.
     */
    @Override
    public int getItemViewType(int position) {

        // getType returns a boxed Integer, so it is checked for null first, because unboxing null
        // would throw.
        if (availableCouponViewModelArrayList.get(position).getType() != null) {
            int type = availableCouponViewModelArrayList.get(position).getType();
            if (type == AvailableCouponViewModel.COUPON_TYPE) {
                return AvailableCouponViewModel.COUPON_TYPE;
            } else if (type == AvailableCouponViewModel.VOUCHER_TYPE) {
                return AvailableCouponViewModel.VOUCHER_TYPE;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AvailableCouponViewModel availableCouponViewModel = availableCouponViewModelArrayList.get(position);

        // Items with a null type, or with any code other than the two handled, are skipped, and
        // the row keeps whatever it showed from inflation or an earlier bind.
        if (availableCouponViewModel.getType() != null) {
            int type = availableCouponViewModel.getType();
            switch (type) {
                case AvailableCouponViewModel.COUPON_TYPE:
                    final CouponViewModel couponViewModel = availableCouponViewModel.getCouponViewModel();

                    // The cast holds because onCreateViewHolder built this holder for the same
                    // type code that getItemViewType reported for this position.
                    AvailableCouponsViewHolder availableCouponsViewHolder = (AvailableCouponsViewHolder) holder;
                    availableCouponsViewHolder.available_coupons_custom_layout_text_view.setText(couponViewModel.getHeaderText());
                    availableCouponsViewHolder.available_coupons_custom_layout_text_view_para.setText(couponViewModel.getParaText());

                    // The listener is replaced on every bind, so a recycled row copies the code of
                    // the item now bound to it, not the old one.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Only the applied coupon code goes to the clipboard, not the header
                            // or paragraph text shown in the row.
                            ClipData clip = ClipData.newPlainText("label", couponViewModel.getAppliedCouponCode());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Coupon Code Copied", Toast.LENGTH_LONG).show();

                        }
                    });
                    break;
                case AvailableCouponViewModel.VOUCHER_TYPE:
                    final VoucherViewModel voucherViewModel = availableCouponViewModel.getVoucherViewModel();
                    final VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;

                    voucherViewHolder.available_vouchers_custom_layout_text_view.setText(voucherViewModel.getHeaderText());
                    voucherViewHolder.available_vouchers_custom_layout_text_view_para.setText(voucherViewModel.getParaText());

                    // Example: status "used" hides the button and shows the code and copy area,
                    // and "unused" does the reverse. Any other value changes neither visibility,
                    // so the row keeps its previous state. equals is called on getVoucherStatus's
                    // result, so the status must not be null.
                    if (voucherViewModel.getVoucherStatus().equals("used")) {
                        voucherViewHolder.voucher_view_code_button.setVisibility(View.GONE);
                        voucherViewHolder.available_vouchers_lower_linear_layout.setVisibility(View.VISIBLE);
                    } else if (voucherViewModel.getVoucherStatus().equals("unused")) {
                        voucherViewHolder.voucher_view_code_button.setVisibility(View.VISIBLE);
                        voucherViewHolder.available_vouchers_lower_linear_layout.setVisibility(View.GONE);
                    }

                    // Tapping only notifies the listener with the voucher id; the row stays
                    // unchanged until the host updates the status and the list is rebound.
                    voucherViewHolder.voucher_view_code_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onVoucherStatusUpdate(voucherViewModel.getVoucherId());
                        }
                    });

                    // The code text is filled in for both statuses; only the lower layout's
                    // visibility decides whether it is seen.
                    voucherViewHolder.available_voucher_code_text_view.setText("Voucher Code: " + voucherViewModel.getVoucherCode());

                    voucherViewHolder.available_vouchers_copy_button_relative_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the raw voucher code, without the "Voucher Code: " prefix
                            // shown in the text view.
                            ClipData clip = ClipData.newPlainText("label", voucherViewModel.getVoucherCode());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Coupon Code Copied", Toast.LENGTH_LONG).show();
                        }
                    });

                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind any position.
        return (availableCouponViewModelArrayList != null ? availableCouponViewModelArrayList.size() : 0);
    }


}
