/*
 * Binds each AvailableBatchesViewModel to a card with an image and four lines of text, and
 * forwards card taps to the listener. The constructor keeps the context because Glide needs it on
 * every bind. onBindViewHolder loads the image, builds the date, registration and details strings
 * by concatenation, and installs a new click listener each time. A null value from any getter
 * prints as "null" inside these strings. getItemCount returns zero for a null list, but binding
 * assumes the list exists.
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

import in.galtario.preparation.AvailableBatchesViewModel;
import in.galtario.preparation.R;

import java.util.ArrayList;

/**
 * One card per batch open for registration. A tap on the card is a parent click; nothing here
 * sends child clicks.
 */
public class AvailableBatchesCustomAdapter extends RecyclerView.Adapter<AvailableBatchesCustomAdapter.MyViewHolder> {
    /**
     * Shared by reference with the caller. Changes the caller makes show up only after a notify
     * call.
     */
    ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList;
    /**
     * Used only by Glide.with, so the image load follows this context's lifecycle.
     */
    Context context;
    OnItemClickListener mListener;

    public AvailableBatchesCustomAdapter(Context context, ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList, OnItemClickListener clickListener) {
        this.context = context;
        this.availableBatchesViewModelArrayList = availableBatchesViewModelArrayList;
        this.mListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView availableBatchImageView;
        TextView availableBatchNameTextView, availableBatchDateTextView, availableBatchRegistrationTextView, availableBatchDetailsTextView;

        public MyViewHolder(View view) {
            super(view);
            availableBatchImageView = (ImageView) view.findViewById(R.id.availableBatchImageView);
            availableBatchNameTextView = (TextView) view.findViewById(R.id.availableBatchNameTextView);
            availableBatchDateTextView = (TextView) view.findViewById(R.id.availableBatchDateTextView);
            availableBatchRegistrationTextView = (TextView) view.findViewById(R.id.availableBatchRegistrationTextView);
            availableBatchDetailsTextView = (TextView) view.findViewById(R.id.availableBatchDetailsTextView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_batches_view_custom_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        AvailableBatchesViewModel availableBatchesViewModel = availableBatchesViewModelArrayList.get(position);
        // Calling into on a recycled ImageView replaces any earlier load for it, so a fast scroll
        // cannot leave another batch's image on the card.
        Glide.with(context)
                .load(availableBatchesViewModel.getBatchImageURL())
                .centerCrop()
                .into(holder.availableBatchImageView);
        holder.availableBatchNameTextView.setText(availableBatchesViewModel.getBatchName());
        // A start of A and an end of B read "A - B".
        holder.availableBatchDateTextView.setText(availableBatchesViewModel.getBatchStartDate() + " - " + availableBatchesViewModel.getBatchEndDate());
        // The registration window is prefixed, as in "Registration: A - B".
        holder.availableBatchRegistrationTextView.setText("Registration: " + availableBatchesViewModel.getBatchRegistrationStartDate()
                + " - " + availableBatchesViewModel.getBatchRegistrationEndDate());
        // Duration 12, lessons 30, quizzes 5 and ratings 4.5 read "12 hours, 30 lessons, 5
        // quizzes, 4.5 ratings".
        holder.availableBatchDetailsTextView.setText(availableBatchesViewModel.getBatchDuration() + " hours, "
                + availableBatchesViewModel.getBatchNumberOfLessons() + " lessons, "
                + availableBatchesViewModel.getBatchNumberOfQuiz() + " quizzes, "
                + availableBatchesViewModel.getBatchRatings() + " ratings");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured at bind time. The listener is not checked for null.
                mListener.onParentClickActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return availableBatchesViewModelArrayList != null ? availableBatchesViewModelArrayList.size() : 0;
    }

    public interface OnItemClickListener {
        void onParentClickActivity(int position);
        /**
         * Every implementer must still define this, because the interface requires it.
         */
        void onChildClickActivity(int position);
    }
}
