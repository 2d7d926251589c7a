/*
 * Lists the entries of a batch schedule as three text lines each, with a tap forwarding the row
 * position. Binding reads only the name, level and the four date and time strings, so entries
 * missing other values still display. The constructor stores the list and listener but not the
 * context, since there are no images to load. A new click listener is installed on every bind
 * because holders are recycled with other positions.
 */
package in.galtario.preparation.WelcomeActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.R;

import java.util.ArrayList;

/**
 * One row per entry of a batch schedule. Schedule entries set only id, name, level and the start
 * and end date and time, so getType and getContainersToSkip, which would unbox null, are not
 * called here.
 */
public class BatchesRegistrationCustomAdapter extends RecyclerView.Adapter<BatchesRegistrationCustomAdapter.MyViewHolder> {
    /**
     * Shared by reference with the caller. getItemCount handles null, but onBindViewHolder assumes
     * the list is present.
     */
    ArrayList<ContainerViewModel> containerViewModelArrayList;
    OnItemClickListener mListener;

    /**
     * The context argument is accepted but not kept.
     */
    public BatchesRegistrationCustomAdapter(Context context, ArrayList<ContainerViewModel> containerViewModelArrayList, OnItemClickListener clickListener) {
        this.containerViewModelArrayList = containerViewModelArrayList;
        this.mListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView scheduleNameTextView, scheduleLevelTextView, scheduleDateTextView;

        public MyViewHolder(View view) {
            super(view);
            scheduleNameTextView = (TextView) view.findViewById(R.id.scheduleNameTextView);
            scheduleLevelTextView = (TextView) view.findViewById(R.id.scheduleLevelTextView);
            scheduleDateTextView = (TextView) view.findViewById(R.id.scheduleDateTextView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batches_registration_view_custom_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ContainerViewModel containerViewModel = containerViewModelArrayList.get(position);
        holder.scheduleNameTextView.setText(containerViewModel.getContainerName());
        // setText with a String, as returned by getContainerLevel.
        holder.scheduleLevelTextView.setText(containerViewModel.getContainerLevel());
        // Start date A at 10:00 and end date B at 12:00 read "A 10:00 - B 12:00". Any null part
        // prints as "null".
        holder.scheduleDateTextView.setText(containerViewModel.getContainerStartDate() + " " + containerViewModel.getContainerStartTime()
                + " - " + containerViewModel.getContainerEndDate() + " " + containerViewModel.getContainerEndTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound. The listener is not
                // checked for null.
                mListener.onParentClickActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null schedule shows zero rows.
        return containerViewModelArrayList != null ? containerViewModelArrayList.size() : 0;
    }

    public interface OnItemClickListener {
        /**
         * Never called by this adapter, but implementers must still define it.
         */
        void onChildClickActivity(int position);
        void onParentClickActivity(int position);
    }
}
