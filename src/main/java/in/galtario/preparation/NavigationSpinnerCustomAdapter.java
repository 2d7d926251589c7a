/*
 * Builds spinner views for a list of GoalViewModel, showing each goal's name. One layout is used
 * for the closed spinner and another for drop-down rows.
 */
package in.galtario.preparation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.galtario.preparation.WelcomeActivity.GoalViewModel;

import java.util.ArrayList;

public class NavigationSpinnerCustomAdapter extends ArrayAdapter<GoalViewModel> {

    Context context;
    ArrayList<GoalViewModel> goalViewModelArrayList;

    public NavigationSpinnerCustomAdapter(Context context, int resource, ArrayList<GoalViewModel> objects) {
        // The resource argument is ignored and 0 is passed, because both getView and
        // getDropDownView inflate their own layouts.
        super(context, 0, objects);
        this.context = context;
        this.goalViewModelArrayList = objects;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent){
        // A new view is inflated on every call, and the passed convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.spinner_item_custom_layout,parent,false
        );

        GoalViewModel goalViewModel = goalViewModelArrayList.get(pos);

        TextView text_view_spinner_name = (TextView)convertView.findViewById(R.id.spinner_item_custom_text_view);

        text_view_spinner_name.setText(goalViewModel.getGoalName());
        return convertView;
    }

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent){
        // Same pattern as getView, but with the drop-down layout and its own TextView id.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.navigation_spinner_view_custom_layout,parent,false
        );

        GoalViewModel goalViewModel = goalViewModelArrayList.get(pos);

        TextView text_view_spinner_name = (TextView)convertView.findViewById(R.id.navigation_spinner_text_view);

        text_view_spinner_name.setText(goalViewModel.getGoalName());
        return convertView;
    }
}
