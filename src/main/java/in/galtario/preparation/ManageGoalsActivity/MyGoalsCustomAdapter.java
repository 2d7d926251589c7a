/*
 * Lists the user's current goals by title with a tappable icon and passes the tapped GoalViewModel
 * to the listener given at construction. ManageGoalsCustomAdapter creates it for the my-goals row
 * and decides there whether a removal is allowed, so this adapter applies no rule itself and shows
 * no change until the whole list is rebuilt.
 */
package in.galtario.preparation.ManageGoalsActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;
import in.galtario.preparation.WelcomeActivity.GoalViewModel;

import java.util.ArrayList;

public class MyGoalsCustomAdapter extends RecyclerView.Adapter<MyGoalsCustomAdapter.MyViewHolder> {

    ArrayList<GoalViewModel> goalViewModelArrayList;
    Context context;

    @NonNull
    @Override
    public MyGoalsCustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_goals_view_custom_layout, parent, false);
        return new MyViewHolder(view);
    }

    OnItemClickListener mListener;
    public interface OnItemClickListener {
        void onGoalToggleActivity(GoalViewModel goalViewModel);
    }

    /**
     * Stores the list reference as given, which is the list held by the section's view model.
     */
    public MyGoalsCustomAdapter(Context context, ArrayList goalViewModelArrayList, OnItemClickListener mListener) {
        this.context = context;
        this.goalViewModelArrayList = goalViewModelArrayList;
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyGoalsCustomAdapter.MyViewHolder holder, int position) {
        final GoalViewModel goalViewModel = goalViewModelArrayList.get(position);
        // The icon image is not set here, so every row shows the image defined by the inflated
        // layout.
        holder.my_goals_header_text_view.setText(goalViewModel.getGoalTitle());
        // Each bind replaces the click listener, so a reused holder reports the goal now at this
        // position.
        holder.add_subtract_image_view_my_goals.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mListener.onGoalToggleActivity(goalViewModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (goalViewModelArrayList != null)
            return goalViewModelArrayList.size();
        else
            return 0;
    }

    /**
     * Inner class so its constructor can read the adapter's context field, which the adapter
     * constructor has already set.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView my_goals_card_view;
        TextView my_goals_header_text_view;
        ImageView add_subtract_image_view_my_goals;
        SharedPreferences sharedPreferences;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            my_goals_card_view = (CardView) itemView.findViewById(R.id.my_goals_card_view);
            my_goals_header_text_view = (TextView) itemView.findViewById(R.id.my_goals_header_text_view);
            add_subtract_image_view_my_goals = (ImageView) itemView.findViewById(R.id.add_subtract_image_view_my_goals);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }
}
