/*
 * Plays course videos in a YouTube player, with a tappable list of further videos below it.
 * onCreate loads the current video (key "video_view_model") and the video list (key "video_al")
 * from SharedPreferences. It then shows the current title and starts initializing a
 * YouTubePlayerView added to the layout at runtime. Only after initialization succeeds does the
 * activity keep the player, start the current video and build the list, so no list appears if
 * initialization fails. Tapping a list item swaps the shared videoShortUrl and title and loads
 * that video in the same player; the toolbar comes from an AppCompatDelegate for which this class
 * is also the callback.
 */
package in.galtario.preparation.YoutubeApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CourseViewActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, AppCompatCallback {
    private static final String TAG = "CourseViewActivity";
    private YouTubePlayerView youTubePlayerView;
    /**
     * Null until onInitializationSuccess assigns it; the list's click handler relies on it being
     * set.
     */
    YouTubePlayer player;
    ConstraintLayout constraintLayout;
    TextView video_title_label_course_view;

    SharedPreferences sharedPreferences;

    ArrayList <ContainerViewModel> storageResourceContainerViewModelArrayList;
    ContainerViewModel containerViewModel;

     AppCompatDelegate delegate;

    private RecyclerView recyclerView;

    /**
     * Short URL of the video currently shown. It is set in onCreate, replaced on each list tap,
     * and passed to loadVideo.
     */
    public String videoShortUrl;

    private static AppCompatActivity appCompatActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_view);

        // The delegate gives this YouTubeBaseActivity a support action bar. Passing this twice
        // makes the activity both host and AppCompatCallback, which is why the action-mode methods
        // below are implemented.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.activity_course_view);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        delegate.setSupportActionBar(toolbar);
        delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        delegate.getSupportActionBar().setTitle("Videos");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        Gson gson = new Gson();

        String json = sharedPreferences.getString("video_al", null);
        Type type = new TypeToken <ArrayList <ContainerViewModel>> () {
        }.getType();

        // Gson gives null when the key is absent, and that null is replaced by an empty list
        // below.
        storageResourceContainerViewModelArrayList = gson.fromJson(json, type);

        String json1 = sharedPreferences.getString("video_view_model", null);
        // Unlike the list, this has no null fallback. The next line requires "video_view_model" to
        // be stored with a resource video model.
        containerViewModel = gson.fromJson(json1, ContainerViewModel.class);

        videoShortUrl = containerViewModel.getResourceVideoModel().getVideoShortUrl();

        if (storageResourceContainerViewModelArrayList == null) {

            storageResourceContainerViewModelArrayList = new ArrayList <>();
        }

        constraintLayout = findViewById(R.id.constraintLayout);

        video_title_label_course_view = findViewById(R.id.video_title_label_course_view);

        video_title_label_course_view.setText(containerViewModel.getResourceVideoModel().getVideoTitle());

        // Created in code and placed in constraintLayout, which is also the area the list click
        // handler makes visible.
        youTubePlayerView = new YouTubePlayerView(this);

        constraintLayout.addView(youTubePlayerView);

//        initialize() takes the developer key and the OnInitializedListener that receives the result.

        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

    }

    private void setUpRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Declares that item changes do not change the RecyclerView's own size, so it can skip a
        // full re-layout.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Called only from onInitializationSuccess, after player has been assigned.
     */
    private void populateRecyclerView() {

        final VideoViewCustomAdapter videoViewCustomAdapter = new VideoViewCustomAdapter(CourseViewActivity.this, storageResourceContainerViewModelArrayList, new VideoViewCustomAdapter.OnItemClickListener() {
            @Override
            public void onParentClickActivity(int position) {

                // Overwrites the shared videoShortUrl, so the loadVideo call below plays the
                // tapped item.
                videoShortUrl = storageResourceContainerViewModelArrayList.get(position).getResourceVideoModel().getVideoShortUrl();

                video_title_label_course_view.setText(storageResourceContainerViewModelArrayList.get(position).getResourceVideoModel().getVideoTitle());

                if (constraintLayout.getVisibility() == View.GONE) {

                    constraintLayout.setVisibility(View.VISIBLE);
                }

                try {

                    // Polls in 100 ms steps until player is set. The adapter is created after
                    // player is assigned and nothing resets it to null, so the condition is false
                    // at the first check. wait() needs the monitor of this, the anonymous
                    // listener, hence the synchronized block.
                    while (player == null) {
                        synchronized (this) {
                            wait(100);
                        }
                    }

                    player.loadVideo(videoShortUrl);

                    // Set again on each tap, replacing the previous listener. Entering fullscreen
                    // (b is true) calls play(); leaving it does nothing.
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean b) {

                            if(b) {

                                player.play();
                            }
                        }
                    });
                } catch (Exception e) {

                    // Any exception, including an interrupted wait, is printed and shown to the
                    // user in a long toast.
                    e.printStackTrace();
                    Toast.makeText(CourseViewActivity.this, "Exception: " + e, Toast.LENGTH_LONG).show();
                }

            }
        });

        recyclerView.setAdapter(videoViewCustomAdapter);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        Log.d(TAG, "onInitializationSuccess: provider is " + provider.getClass().toString());
        Toast.makeText(this, "Initialised Youtube Player Successfully.", Toast.LENGTH_LONG).show();
        // Saved before loadVideo and before the list is built, so the click handler finds it set.
        player = youTubePlayer;

        // Plays the video read in onCreate from "video_view_model".
        player.loadVideo(videoShortUrl);

        setUpRecyclerView();
        populateRecyclerView();

    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    /**
     * Returns null, so this callback starts no action mode of its own.
     */
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        // Recoverable errors get the library's error dialog, opened with request code 1, through
        // which the user can resolve them. Other errors only get a toast.
        if (youTubeInitializationResult.isUserRecoverableError()) {

            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {

            // %1$s inserts the result's toString, the enum constant's name, into the message.
            String error = String.format(
                    "There was an error initialising Youtube Player (%1$s)",
                    youTubeInitializationResult.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }
}
