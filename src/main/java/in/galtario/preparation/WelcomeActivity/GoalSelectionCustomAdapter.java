/*
 * Binds the list of GoalViewModel objects to card rows that show each goal's title, and marks one
 * tapped row with the theme color while the rest stay white. A tap stores the row's position in
 * selectedPosition, redraws every row, and then passes the position to the OnItemClickListener.
 * The activity uses that callback to keep its own copy of the selection.
 */
package in.galtario.preparation.WelcomeActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;

import java.util.ArrayList;

public class GoalSelectionCustomAdapter extends RecyclerView.Adapter<GoalSelectionCustomAdapter.MyViewHolder>{

    Context context;
    ArrayList<GoalViewModel> goalViewModelArrayList;
    /**
     * -1 means no row is highlighted. It changes only through a row tap.
     */
    int selectedPosition = -1;
    OnItemClickListener mListener;

    /**
     * The list is kept as passed in, and the raw ArrayList parameter is assigned to the typed
     * field unchecked.
     */
    public GoalSelectionCustomAdapter(Context context, ArrayList goalViewModelArrayList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.goalViewModelArrayList = goalViewModelArrayList;
        mListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return goalViewModelArrayList != null ? goalViewModelArrayList.size() : 0;
    }

    @Override
    public GoalSelectionCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_selection_view_custom_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GoalViewModel goalViewModel = goalViewModelArrayList.get(position);
        holder.goal_selection_header_text_view.setText(goalViewModel.getGoalTitle());
        // Rows are recycled, so both branches must set the background. Otherwise a reused card
        // would keep another row's highlight.
        if (selectedPosition == position) {
            holder.goal_selection_card_view.setBackgroundResource(R.color.primaryThemeColor);
        } else {
            holder.goal_selection_card_view.setBackgroundResource(R.color.white);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinds all rows, so the row highlighted before turns white again before the
                // listener hears the new position.
                notifyDataSetChanged();
                mListener.onParentClickActivity(position);
            }
        });
    }

    /**
     * An inner class, so the constructor can reach the adapter's context for the preferences
     * lookup.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView goal_selection_card_view;
        TextView goal_selection_header_text_view;

        SharedPreferences sharedPreferences;

        public MyViewHolder(View itemView) {
            super(itemView);
            goal_selection_card_view = (CardView) itemView.findViewById(R.id.goal_selection_card_view);
            goal_selection_header_text_view =  (TextView) itemView.findViewById(R.id.goal_selection_header_text_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Implemented by the activity to receive the tapped position.
     */
    public interface OnItemClickListener {
        public void onParentClickActivity(int position);
    }
}
