/*
 * Shows the user's goals and the goals they can pick, and sends each add or remove to the server.
 * onCreate loads the stored default goal and starts fetchGoalsMethod. That method posts the user
 * id, secret key and toggleGoalId from a background task, parses the reply into
 * ManageGoalsViewModel rows and rebuilds the list through setRecyclerView. A tap in the list sets
 * toggleGoalId and calls fetchGoalsMethod again, so the same request both applies a toggle and
 * returns the updated lists. The fields are shared between these steps, and toggleGoalId carries a
 * pending toggle until a successful reply clears it.
 */
package in.galtario.preparation.ManageGoalsActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.WelcomeActivity.GoalViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageGoalsActivity extends AppCompatActivity {

    RecyclerView manage_goals_recycler_view;
    SharedPreferences sharedPreferences;
    /**
     * toggleGoalId is empty when no toggle is pending; defaultGoalId and defaultGoalIndex mirror
     * the values kept in shared preferences.
     */
    String numericUserId, secret_key, toggleGoalId, defaultGoalId;
    int defaultGoalIndex;
    ArrayList<ManageGoalsViewModel> manageGoalsViewModelArrayList;
    ArrayList<GoalViewModel> myGoalsViewModelArrayList;
    ArrayList<GoalViewModel> goalViewModelArrayList;
    ArrayList<GoalViewModel> chooseGoalsViewModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_goals);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        // Starts from the stored default goal, where an empty id and -1 mean none yet; a reply
        // with a non-empty goal list replaces both.
        defaultGoalId = sharedPreferences.getString("default_goal_id", "");
        defaultGoalIndex = sharedPreferences.getInt("default_goal_index", -1);
        manage_goals_recycler_view = (RecyclerView) findViewById(R.id.manage_goals_recycler_view);
        // Empty, so the first request only fetches the lists without toggling anything.
        toggleGoalId = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.manage_goals_activity_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Manage Goals");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        fetchGoalsMethod();
    }

    /**
     * Builds a new adapter on every call, so each reply replaces all rows; if no reply has filled
     * manageGoalsViewModelArrayList yet, the adapter gets null and shows no rows.
     */
    public void setRecyclerView(){
        manage_goals_recycler_view.setHasFixedSize(true);
        LinearLayoutManager manageGoalsLayoutManager = new LinearLayoutManager(this);
        manage_goals_recycler_view.setLayoutManager(manageGoalsLayoutManager);
        ManageGoalsCustomAdapter manageGoalsCustomAdapter = new ManageGoalsCustomAdapter(ManageGoalsActivity.this, manageGoalsViewModelArrayList, new ManageGoalsCustomAdapter.OnItemClickListener() {
            @Override
            public void onChooseGoalsToggleActivity(GoalViewModel goal) {
                toggleGoalId = goal.getGoalId();
                fetchGoalsMethod();
            }
        });
        manage_goals_recycler_view.setAdapter(manageGoalsCustomAdapter);
    }
    /**
     * Each call runs a new one-shot task, and the non-cancelable dialog covers the screen until
     * the reply has been handled.
     */
    public void fetchGoalsMethod(){

        class DBTask extends AsyncTask<Void, Void, String>{
            ProgressDialog pdLoading = new ProgressDialog(ManageGoalsActivity.this);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                numericUserId = sharedPreferences.getString("numeric_user_id", "");
                secret_key = sharedPreferences.getString("secret_key", "");

                HashMap<String, String> params = new HashMap<>();
                params.put("numeric_user_id", numericUserId);
                params.put("secret_key", secret_key);
                params.put("toggle_goal_id", toggleGoalId);
                return requestHandler.sendPostRequest("https://backend.example/v8/manage_goals.php", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed before parsing, so it closes even when the reply is
                // malformed and the catch below reports the error.
                pdLoading.dismiss();
                try {
                    JSONObject obj = new JSONObject(s);
                    // A reply with error set to true skips all parsing and only shows its message,
                    // leaving the current rows and any pending toggleGoalId in place.
                    if(!obj.getBoolean("error") ) {
                        if(!obj.isNull("goal_details")){
                            JSONArray goalDetails = obj.getJSONArray("goal_details");
                            manageGoalsViewModelArrayList = new ArrayList<>();

                            for (int i = 0; i < goalDetails.length(); i++) {
                                // Each goal_details entry becomes one row. An entry is read as my
                                // goals if it has my_goal_details, otherwise as choose goals if it
                                // has choose_goal_details; with neither, it is still added with no
                                // type.
                                JSONObject goalDetailsObject = (JSONObject) goalDetails.get(i);
                                ManageGoalsViewModel combinedGoalsViewModel = new ManageGoalsViewModel();
                                if(!goalDetailsObject.isNull("my_goal_details")){
                                    JSONArray myGoalDetails = goalDetailsObject.getJSONArray("my_goal_details");
                                    myGoalsViewModelArrayList = new ArrayList<>();
                                    // The stored default is reset only when the reply lists at
                                    // least one goal, so an empty list leaves the preferences
                                    // untouched.
                                    if(myGoalDetails.length() != 0) {
                                        defaultGoalId = "";
                                        defaultGoalIndex = -1;

                                        for (int j = 0; j < myGoalDetails.length(); j++) {

                                            JSONObject myGoalDetailsObject = (JSONObject) myGoalDetails.get(j);
                                            GoalViewModel myGoalsViewModel = new GoalViewModel();

                                            String goalId = myGoalDetailsObject.getString("goal_id");
                                            String goalName = myGoalDetailsObject.getString("goal_name");
                                            String goalTitle = myGoalDetailsObject.getString("goal_title");
                                            String goalCategory = myGoalDetailsObject.getString("goal_category");
                                            String defaultGoal = myGoalDetailsObject.getString("default_goal");

                                            myGoalsViewModel.setGoalId(goalId);
                                            myGoalsViewModel.setGoalName(goalName);
                                            myGoalsViewModel.setGoalTitle(goalTitle);
                                            myGoalsViewModel.setGoalCategory(goalCategory);
                                            myGoalsViewModel.setDefaultGoal(defaultGoal);

                                            // The goal marked y becomes the default along with its
                                            // position; if several are marked, the last wins, e.g.
                                            // marks at positions 0 and 2 give index 2.
                                            if(myGoalsViewModel.getDefaultGoal().equals("y")){
                                                defaultGoalId = myGoalsViewModel.getGoalId();
                                                defaultGoalIndex = j;
                                            }

                                            myGoalsViewModelArrayList.add(myGoalsViewModel);
                                        }
                                        // apply writes in the background; the in-memory fields
                                        // already hold the new values.
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("default_goal_id", defaultGoalId);
                                        editor.putInt("default_goal_index", defaultGoalIndex);
                                        editor.apply();
                                    }
                                    // The view model stores a copy of this list in its setter.
                                    combinedGoalsViewModel.setMyGoalsViewModelArrayList(myGoalsViewModelArrayList);
                                    combinedGoalsViewModel.setType(ManageGoalsViewModel.MY_GOALS_TYPE);
                                }
                                else if(!goalDetailsObject.isNull("choose_goal_details")){
                                    JSONArray chooseGoalDetails = goalDetailsObject.getJSONArray("choose_goal_details");
                                    chooseGoalsViewModelArrayList = new ArrayList<>();
                                    // An empty list still produces a choose-goals row, which the
                                    // adapter collapses to zero size.
                                    if(chooseGoalDetails.length() != 0) {
                                        for (int j = 0; j < chooseGoalDetails.length(); j++) {
                                            JSONObject chooseGoalDetailsObject = (JSONObject) chooseGoalDetails.get(j);
                                            GoalViewModel chooseGoalsViewModel = new GoalViewModel();

                                            String goalId = chooseGoalDetailsObject.getString("goal_id");
                                            String goalName = chooseGoalDetailsObject.getString("goal_name");
                                            String goalTitle = chooseGoalDetailsObject.getString("goal_title");
                                            String goalCategory = chooseGoalDetailsObject.getString("goal_category");
                                            Boolean goalAssigned = chooseGoalDetailsObject.getBoolean("goal_assigned");

                                            chooseGoalsViewModel.setGoalId(goalId);
                                            chooseGoalsViewModel.setGoalName(goalName);
                                            chooseGoalsViewModel.setGoalTitle(goalTitle);
                                            chooseGoalsViewModel.setGoalCategory(goalCategory);
                                            chooseGoalsViewModel.setGoalAssigned(goalAssigned);

                                            chooseGoalsViewModelArrayList.add(chooseGoalsViewModel);
                                        }
                                    }
                                    combinedGoalsViewModel.setChooseGoalsViewModelArrayList(chooseGoalsViewModelArrayList);
                                    combinedGoalsViewModel.setType(ManageGoalsViewModel.CHOOSE_GOALS_TYPE);
                                }
                                manageGoalsViewModelArrayList.add(combinedGoalsViewModel);

                            }
                        }
                        // Cleared only after a successful reply so the next load does not repeat
                        // the toggle; this also runs when goal_details is null.
                        toggleGoalId = "";
                        setRecyclerView();
                    }
                    else{
                        Toast.makeText(ManageGoalsActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    // A missing key or wrong type anywhere in the reply lands here and shows the
                    // exception text; setRecyclerView is not reached, so the shown rows stay as
                    // they were.
                    e.printStackTrace();
                    Toast.makeText(ManageGoalsActivity.this, "Exception: "+e, Toast.LENGTH_LONG).show();
                }
            }
        }
        DBTask dbTask = new DBTask();
        dbTask.execute();
    }
}
