/*
 * Lists goals as rows showing a title and an add or remove icon, picked from each goal's assigned
 * flag, and hands a tapped goal to the OnItemClickListener given at construction.
 * ManageGoalsCustomAdapter builds one of these for the choose-goals row, passes it that row's goal
 * list and decides there whether a toggle goes ahead. The adapter keeps no selection of its own:
 * each tap reports the bound GoalViewModel, and the icon changes only when the list is rebuilt
 * from a new server reply.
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

public class ChooseGoalsCustomAdapter extends RecyclerView.Adapter<ChooseGoalsCustomAdapter.MyViewHolder> {

    ArrayList<GoalViewModel> goalViewModelArrayList;
    Context context;
    String numeric_user_id, secret_key;
    ChooseGoalsCustomAdapter.OnItemClickListener mListener;
    /**
     * Inner (non-static) holder, so its constructor can reach the adapter's context field; the
     * adapter constructor sets that field before RecyclerView asks for any holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView choose_goals_card_view;
        TextView choose_goals_header_text_view;
        ImageView add_subtract_image_view_choose_goals;
        SharedPreferences sharedPreferences;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            choose_goals_card_view = (CardView) itemView.findViewById(R.id.choose_goals_card_view);
            choose_goals_header_text_view = (TextView) itemView.findViewById(R.id.choose_goals_header_text_view);
            add_subtract_image_view_choose_goals = (ImageView) itemView.findViewById(R.id.add_subtract_image_view_choose_goals);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * The list reference is stored as given, so the rows show whatever that list holds at bind
     * time.
     */
    public ChooseGoalsCustomAdapter(Context context, ArrayList goalViewModelArrayList, ChooseGoalsCustomAdapter.OnItemClickListener mListener) {
        this.context = context;
        this.goalViewModelArrayList = goalViewModelArrayList;
        this.mListener = mListener;
    }

    @NonNull

    @Override
    public ChooseGoalsCustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_goals_view_custom_layout, parent, false);
        return new ChooseGoalsCustomAdapter.MyViewHolder(view);
    }

    public interface OnItemClickListener {
        void onGoalToggleActivity(GoalViewModel goalViewModel);
    }

    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull final ChooseGoalsCustomAdapter.MyViewHolder holder, int position) {
        final GoalViewModel goalViewModel = goalViewModelArrayList.get(position);
        holder.choose_goals_header_text_view.setText(goalViewModel.getGoalTitle());
        // Assigned goals get the remove icon and unassigned ones the add icon; both branches set
        // an image because holders are reused between rows.
        if(goalViewModel.getGoalAssigned()){
            holder.add_subtract_image_view_choose_goals.setImageResource(R.drawable.ic_remove_black_24dp);
        }
        else{
            holder.add_subtract_image_view_choose_goals.setImageResource(R.drawable.ic_add_black_24dp);
        }
        numeric_user_id = holder.sharedPreferences.getString("numeric_user_id", "");
        secret_key = holder.sharedPreferences.getString("secret_key", "");

        // The listener captures this position's goal, so a tap reports the goal that was bound at
        // that moment; a rebind replaces the listener.
        holder.add_subtract_image_view_choose_goals.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mListener.onGoalToggleActivity(goalViewModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if(goalViewModelArrayList != null)
            return goalViewModelArrayList.size();
        else
            return 0;
    }
    
    
}
