/*
 * RecyclerView adapter that shows one row per AvailableBatchesViewModel: the batch name, plus an
 * image that Glide loads from the batch's URL and center-crops. Each holder looks up its views
 * once, and onBindViewHolder fills them for each position.
 */
package in.galtario.preparation;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubscriptionAvailableBatchesCustomAdapter extends RecyclerView.Adapter<SubscriptionAvailableBatchesCustomAdapter.MyViewHolder> {

    ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList;
    Context context;

    public SubscriptionAvailableBatchesCustomAdapter(Context context, ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList){
        this.context = context;
        // The list is kept by reference. Callers that change it must call the notify methods so
        // RecyclerView redraws.
        this.availableBatchesViewModelArrayList = availableBatchesViewModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_available_batches_view_custom_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        AvailableBatchesViewModel currentAvailableBatchModel = availableBatchesViewModelArrayList.get(position);

        // Glide loads in the background. Calling into on a recycled ImageView replaces its earlier
        // request, so a reused row does not show the previous batch's image.
        Glide.with(context)
                .load(currentAvailableBatchModel.getBatchImageURL())
                .centerCrop()
                .into(holder.subscriptionAvailableBatchImageView);

        holder.textViewLabelSubscriptionAvailableBatchName.setText(currentAvailableBatchModel.getBatchName());

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so RecyclerView shows no rows instead of failing.
        return availableBatchesViewModelArrayList != null ? availableBatchesViewModelArrayList.size() : 0;

    }

    /**
     * This is an inner, non-static class, so it reads the adapter's context field directly. Each
     * holder therefore keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewLabelSubscriptionAvailableBatchName;
        ImageView subscriptionAvailableBatchImageView;

        SharedPreferences sharedPreferences;

        public MyViewHolder(View itemView) {
            super(itemView);

            textViewLabelSubscriptionAvailableBatchName = (TextView)itemView.findViewById(R.id.textViewLabelSubscriptionAvailableBatchName);
            subscriptionAvailableBatchImageView = (ImageView)itemView.findViewById(R.id.subscriptionAvailableBatchImageView);

            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        }

    }

}
