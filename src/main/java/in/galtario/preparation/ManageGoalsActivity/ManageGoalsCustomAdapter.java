/*
 * Lays out the manage-goals screen as a list of section rows, each holding its own nested list: a
 * my-goals row backed by MyGoalsCustomAdapter and a choose-goals row backed by
 * ChooseGoalsCustomAdapter. getItemViewType maps each row's type to a layout, onCreateViewHolder
 * inflates the matching container, and onBindViewHolder fills its inner list. Taps from the inner
 * adapters are checked against a keep-one-goal rule and, when allowed, forwarded to the activity's
 * listener. myGoalsArraySize links the sections: binding the my-goals row records its size, and
 * the choose-goals row reads it.
 */
package in.galtario.preparation.ManageGoalsActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;
import in.galtario.preparation.WelcomeActivity.GoalViewModel;

import java.util.ArrayList;

public class ManageGoalsCustomAdapter extends RecyclerView.Adapter {
    ArrayList<ManageGoalsViewModel> manageGoalsViewModelArrayList;
    OnItemClickListener mListener;
    Context context;
    /**
     * Size of the most recently bound my-goals list; it stays 0 until that row is bound, and while
     * it is 0 the choose-goals check lets only additions through.
     */
    Integer myGoalsArraySize = 0;
    /**
     * Inner class so its constructor can read the adapter's context; it only looks up the nested
     * list view.
     */
    public class MyGoalsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView my_goals_container_recycler_view;
        SharedPreferences sharedPreferences;

        public MyGoalsViewHolder(@NonNull View itemView) {
            super(itemView);
            my_goals_container_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_goals_container_recycler_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Same as the my-goals holder, for the choose-goals nested list.
     */
    public class ChooseGoalsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView choose_goals_container_recycler_view;
        SharedPreferences sharedPreferences;

        public ChooseGoalsViewHolder(@NonNull View itemView) {
            super(itemView);
            choose_goals_container_recycler_view = (RecyclerView) itemView.findViewById(R.id.choose_goals_container_recycler_view);
            sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        }
    }

    public ManageGoalsCustomAdapter(Context context, ArrayList manageGoalsViewModelArrayList, OnItemClickListener mListener) {
        this.context = context;
        this.manageGoalsViewModelArrayList = manageGoalsViewModelArrayList;
        this.mListener = mListener;
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, so only the two section constants map to a layout.
        switch(viewType){
            case ManageGoalsViewModel.MY_GOALS_TYPE:
                view = inflater.inflate(R.layout.my_goals_custom_layout_container, parent, false);
                return new MyGoalsViewHolder(view);
            case ManageGoalsViewModel.CHOOSE_GOALS_TYPE:
                view = inflater.inflate(R.layout.choose_goals_custom_layout_container, parent, false);
                return new ChooseGoalsViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose type was never set report -1.
        if(manageGoalsViewModelArrayList.get(position).getType() != null){
            int type = manageGoalsViewModelArrayList.get(position).getType();
            switch (type){
                case ManageGoalsViewModel.MY_GOALS_TYPE:
                    return ManageGoalsViewModel.MY_GOALS_TYPE;
                case ManageGoalsViewModel.CHOOSE_GOALS_TYPE:
                    return ManageGoalsViewModel.CHOOSE_GOALS_TYPE;
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onChooseGoalsToggleActivity(GoalViewModel goalViewModel);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ManageGoalsViewModel manageGoalsViewModel = manageGoalsViewModelArrayList.get(position);
        if(manageGoalsViewModel.getType() != null){
            int type = manageGoalsViewModel.getType();
            switch (type){
                case ManageGoalsViewModel.MY_GOALS_TYPE:

                    MyGoalsViewHolder myGoalsViewHolder = (MyGoalsViewHolder) holder;
                    myGoalsViewHolder.my_goals_container_recycler_view.setHasFixedSize(true);
                    // A fresh layout manager and adapter are set on each bind, so a recycled
                    // holder never keeps the previous row's nested list.
                    myGoalsViewHolder.my_goals_container_recycler_view.setLayoutManager(new LinearLayoutManager(context));
                    MyGoalsCustomAdapter myGoalsCustomAdapter = new MyGoalsCustomAdapter(context, manageGoalsViewModel.getMyGoalsViewModelArrayList(), new MyGoalsCustomAdapter.OnItemClickListener() {
                        @Override
                        public void onGoalToggleActivity(GoalViewModel goalViewModel) {
                            // A removal from my goals is forwarded only while more than one goal
                            // is held; with one goal left, the toast explains why nothing happens.
                            if(manageGoalsViewModel.getMyGoalsViewModelArrayList().size() > 1){
                                mListener.onChooseGoalsToggleActivity(goalViewModel);
                            }
                            else{
                                Toast.makeText(context, "You need to have atleast one goal. Kindly add another goal, before removing this goal", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Recorded for the choose-goals listener below, which has no other view of the
                    // my-goals list.
                    myGoalsArraySize = manageGoalsViewModel.getMyGoalsViewModelArrayList().size();
                    myGoalsViewHolder.my_goals_container_recycler_view.setAdapter(myGoalsCustomAdapter);
                    break;
                case ManageGoalsViewModel.CHOOSE_GOALS_TYPE:
                    ChooseGoalsViewHolder chooseGoalsViewHolder = (ChooseGoalsViewHolder) holder;
                    chooseGoalsViewHolder.choose_goals_container_recycler_view.setHasFixedSize(true);
                    chooseGoalsViewHolder.choose_goals_container_recycler_view.setLayoutManager(new LinearLayoutManager(context));
                    ChooseGoalsCustomAdapter chooseGoalsCustomAdapter = new ChooseGoalsCustomAdapter(context, manageGoalsViewModel.getChooseGoalsViewModelArrayList(), new ChooseGoalsCustomAdapter.OnItemClickListener() {
                        @Override
                        public void onGoalToggleActivity(GoalViewModel goalViewModel) {
                            // Adding an unassigned goal is always passed on, while removing an
                            // assigned one needs more than one goal in my goals; e.g. a size of 1
                            // with goalAssigned true gives the toast.
                            if((myGoalsArraySize > 1) || (!goalViewModel.getGoalAssigned())){
                                mListener.onChooseGoalsToggleActivity(goalViewModel);
                            }
                            else{
                                Toast.makeText(context, "You need to have atleast one goal. Kindly add another goal, before removing this goal", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    chooseGoalsViewHolder.choose_goals_container_recycler_view.setAdapter(chooseGoalsCustomAdapter);
                    // An empty choose list hides the row and shrinks its layout params to 0 by 0,
                    // so it leaves no gap. The else branch restores full width and wrapped height
                    // because a recycled holder may have been collapsed.
                    if(manageGoalsViewModel.getChooseGoalsViewModelArrayList().size() == 0) {
                        chooseGoalsViewHolder.itemView.setVisibility(View.GONE);
                        chooseGoalsViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    } else {
                        chooseGoalsViewHolder.itemView.setVisibility(View.VISIBLE);
                        chooseGoalsViewHolder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                        chooseGoalsViewHolder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if(manageGoalsViewModelArrayList != null)
            return manageGoalsViewModelArrayList.size();
        else
            return 0;
    }


}
