/*
 * Binds each enrolled BatchViewModel to a card with an image, name, description, dates, a live
 * label and a "Renew / Upgrade" link. onBindViewHolder loads the image through Glide with the
 * stored context and fills the texts. It then resets and sets the live label from three nullable
 * flags, checked in a fixed order. Two listeners are installed on each bind, one on the whole card
 * and one on the renew link, and both report the position captured at bind time. The list is
 * shared by reference, so changes to it show only after the caller notifies the adapter.
 */
package in.galtario.preparation.WelcomeActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.galtario.preparation.BatchViewModel;
import in.galtario.preparation.R;

import java.util.ArrayList;

/**
 * One card per enrolled batch, with the live label that fetchContainerValues raised onto the batch.
 */
public class BatchesCustomAdapter extends RecyclerView.Adapter<BatchesCustomAdapter.MyViewHolder> {
    ArrayList<BatchViewModel> batchViewModelArrayList;
    /**
     * Kept only for Glide.with, which ties image loads to this context.
     */
    Context context;
    OnItemClickListener mListener;

    public BatchesCustomAdapter(Context context, ArrayList<BatchViewModel> batchViewModelArrayList, OnItemClickListener clickListener) {
        this.context = context;
        this.batchViewModelArrayList = batchViewModelArrayList;
        this.mListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView batchImageView;
        TextView batchNameTextView, batchLiveTextView, batchDescriptionTextView, batchDateTextView, batchRenewTextView;

        public MyViewHolder(View view) {
            super(view);
            batchImageView = (ImageView) view.findViewById(R.id.batchImageView);
            batchNameTextView = (TextView) view.findViewById(R.id.batchNameTextView);
            batchLiveTextView = (TextView) view.findViewById(R.id.batchLiveTextView);
            batchDescriptionTextView = (TextView) view.findViewById(R.id.batchDescriptionTextView);
            batchDateTextView = (TextView) view.findViewById(R.id.batchDateTextView);
            batchRenewTextView = (TextView) view.findViewById(R.id.batchRenewTextView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batches_view_custom_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BatchViewModel batchViewModel = batchViewModelArrayList.get(position);
        // Loading into a recycled view replaces its earlier request, so images do not stay
        // attached to the wrong batch.
        Glide.with(context)
                .load(batchViewModel.getBatchImageURL())
                .centerCrop()
                .into(holder.batchImageView);
        holder.batchNameTextView.setText(batchViewModel.getBatchName());
        holder.batchDescriptionTextView.setText(batchViewModel.getBatchDescription());
        // A start of A and an end of B read "A - B". A null date prints as "null".
        holder.batchDateTextView.setText(batchViewModel.getBatchStartDate() + " - " + batchViewModel.getBatchEndDate());

        // Reset because holders are recycled; then the first true flag wins, as in
        // ResourceContainerCustomAdapter. A null flag counts as false.
        holder.batchLiveTextView.setVisibility(View.GONE);
        // The order decides ties. If both the pre-start and the between-start-and-end flags are
        // true, the card shows "Scheduled".
        if (batchViewModel.getLiveVideoPreStartFlag() != null && batchViewModel.getLiveVideoPreStartFlag()) {
            holder.batchLiveTextView.setVisibility(View.VISIBLE);
            holder.batchLiveTextView.setText("Scheduled");
        } else if (batchViewModel.getLiveVideoBetweenStartEndFlag() != null && batchViewModel.getLiveVideoBetweenStartEndFlag()) {
            holder.batchLiveTextView.setVisibility(View.VISIBLE);
            holder.batchLiveTextView.setText("LIVE NOW");
        } else if (batchViewModel.getLiveVideoPostEndFlag() != null && batchViewModel.getLiveVideoPostEndFlag()) {
            holder.batchLiveTextView.setVisibility(View.VISIBLE);
            holder.batchLiveTextView.setText("Streamed Live");
        }

        // A tap anywhere on the card outside the renew link goes to the parent callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onParentClickActivity(position);
            }
        });
        // The link has its own click listener, which makes it clickable, so it consumes its own
        // taps. A tap on it sends only the child callback, not the card's.
        holder.batchRenewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same position as the card's callback, so the listener tells the two actions
                // apart only by which method is called.
                mListener.onChildClickActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows. onBindViewHolder is then never called, so its unchecked get
        // is not reached.
        return batchViewModelArrayList != null ? batchViewModelArrayList.size() : 0;
    }

    /**
     * Parent clicks come from the card and child clicks from the "Renew / Upgrade" link. Both
     * receive the bound position.
     */
    public interface OnItemClickListener {
        void onParentClickActivity(int position);
        void onChildClickActivity(int position);
    }
}
