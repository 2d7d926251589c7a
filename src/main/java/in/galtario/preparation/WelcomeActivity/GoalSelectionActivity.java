/*
 * Loads the list of goals from the backend when the screen opens, shows it in a RecyclerView, and
 * posts the goal the user picks back to the backend. Both requests run on an AsyncTask: each reads
 * the user id and secret key from the "my_preferences" preferences in the background, sends a
 * POST, and shows a non-cancelable progress dialog until the reply is parsed on the UI thread. The
 * fetch fills goalViewModelArrayList, and the adapter's click callback sets selectionIndex as a
 * position in that list. On submit, that position picks the goal to send. A reply whose "error" is
 * false moves the user on to NavigationDrawerActivity and closes this screen.
 */
package in.galtario.preparation.WelcomeActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;
import in.galtario.preparation.RequestHandler.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalSelectionActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    String numericUserId, secret_key;
    RecyclerView goal_selection_recycler_view;
    Button goal_selection_submit;
    ArrayList<GoalViewModel> goalViewModelArrayList;
    /**
     * Holds -1 while nothing is chosen. Otherwise it is a position in goalViewModelArrayList, set
     * only by the adapter's click callback.
     */
    Integer selectionIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_selection);
        // Starting at -1 makes a submit before any tap show a prompt instead of reading the list.
        selectionIndex = -1;
        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        goal_selection_recycler_view = findViewById(R.id.goal_selection_recycler_view);
        goal_selection_submit = findViewById(R.id.goal_selection_submit);
        // Only starts the request. The list and adapter exist only after its onPostExecute runs,
        // and the progress dialog covers the screen until then.
        fetchGoalsMethod();
        goal_selection_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalSelectionButtonSubmitMethod();
            }
        });
    }

    public void goalSelectionButtonSubmitMethod(){
        // For example, tapping the third row sets selectionIndex to 2, so submit sends
        // goalViewModelArrayList.get(2).
        if (selectionIndex == -1){
            Toast.makeText(GoalSelectionActivity.this, "Please Select a Goal", Toast.LENGTH_LONG).show();
        }
        else {
            goalUpdationMethod(goalViewModelArrayList.get(selectionIndex));
        }
    }


    /**
     * Called from the fetch's onPostExecute once the whole list is built. A new adapter is created
     * on each call.
     */
    public void setRecyclerView(){
        goal_selection_recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        goal_selection_recycler_view.setLayoutManager(linearLayoutManager);
        GoalSelectionCustomAdapter goalSelectionCustomAdapter = new GoalSelectionCustomAdapter(this, goalViewModelArrayList, new GoalSelectionCustomAdapter.OnItemClickListener() {
            @Override
            public void onParentClickActivity(int position) {
                // Only records the position. The adapter handles highlighting the row.
                selectionIndex = position;
            }
        });
        goal_selection_recycler_view.setAdapter(goalSelectionCustomAdapter);
    }

    public void goalUpdationMethod(GoalViewModel goalViewModel){
        // A local class, so doInBackground can read the goalViewModel parameter directly.
        class DBTask extends AsyncTask<Void, Void, String> {
            ProgressDialog pdLoading = new ProgressDialog(GoalSelectionActivity.this);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread

                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler requestHandler = new RequestHandler();

                // Runs on the background thread. A missing preference becomes an empty string and
                // is still sent.
                numericUserId = sharedPreferences.getString("numeric_user_id", "");
                secret_key = sharedPreferences.getString("secret_key", "");

                HashMap<String, String> data = new HashMap<>();
                data.put("numeric_user_id", numericUserId);
                data.put("secret_key", secret_key);
                // The goal id is the only field of the chosen goal that goes to the server.
                data.put("goal_id", goalViewModel.getGoalId());

                String result = requestHandler.sendPostRequest("https://backend.example/app/v8/goal_updation.php", data);
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before parsing, so the dialog closes whatever the reply holds.
                pdLoading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    // On success, finish() takes this screen off the back stack, so Back from the
                    // drawer screen does not return here.
                    if (!error) {
                        finish();
                        Intent intent = new Intent(GoalSelectionActivity.this, NavigationDrawerActivity.class);
                        startActivity(intent);
                    }
                    else {
                        // When "error" is true, the server's own "message" text is shown and the
                        // user can pick again.
                        Toast.makeText(GoalSelectionActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GoalSelectionActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        }
        DBTask dbTask = new DBTask();
        dbTask.execute();
    }

    public void fetchGoalsMethod(){
        class DBTask extends AsyncTask<Void, Void, String> {
            ProgressDialog pdLoading = new ProgressDialog(GoalSelectionActivity.this);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread

                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler requestHandler = new RequestHandler();

                // Same credential lookup as the update request. Missing keys are sent as empty
                // strings.
                numericUserId = sharedPreferences.getString("numeric_user_id", "");
                secret_key = sharedPreferences.getString("secret_key", "");

                HashMap<String, String> data = new HashMap<>();
                data.put("numeric_user_id", numericUserId);
                data.put("secret_key", secret_key);

                String result = requestHandler.sendPostRequest("https://backend.example/app/v8/goal_selection.php", data);
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pdLoading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        // Every element needs goal_id, goal_name, goal_title and goal_category. If
                        // any one is missing, getString throws, so setRecyclerView is never
                        // reached and no list is shown.
                        JSONArray goalDetails = jsonObject.getJSONArray("goal_details");
                        // A fresh list replaces any earlier one instead of appending to it.
                        goalViewModelArrayList = new ArrayList<>();
                        for (int i = 0; i < goalDetails.length(); i++) {
                            JSONObject goalObject = (JSONObject) goalDetails.get(i);
                            GoalViewModel goalViewModel = new GoalViewModel();
                            String goal_id = goalObject.getString("goal_id");
                            String goal_name = goalObject.getString("goal_name");
                            String goal_title = goalObject.getString("goal_title");
                            String goal_category = goalObject.getString("goal_category");
                            goalViewModel.setGoalId(goal_id);
                            goalViewModel.setGoalName(goal_name);
                            goalViewModel.setGoalTitle(goal_title);
                            goalViewModel.setGoalCategory(goal_category);
                            goalViewModelArrayList.add(goalViewModel);
                        }
                        // The adapter is built only after every element has parsed.
                        setRecyclerView();
                    }
                    else {
                        Toast.makeText(GoalSelectionActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GoalSelectionActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        }
        DBTask dbTask = new DBTask();
        dbTask.execute();
    }
}
