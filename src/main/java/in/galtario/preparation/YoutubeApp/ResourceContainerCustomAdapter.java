/*
 * Binds each ContainerViewModel to one row with up to four stacked sections: a link to nested
 * containers, a video, an online meeting and a collapsible list of resources. Each section is
 * shown only when its part of the model is non-null, and a row with all four parts null is shrunk
 * to zero size. onBindViewHolder drives the work and calls setupResources, setupVideoContainer and
 * setupOnlineMeetingContainer, which compare the current time with start and end strings to pick
 * status labels and button states. Because holders are recycled, binding sets visibilities
 * explicitly, collapses the resource list again and cancels any meeting timer left by an earlier
 * bind. A tap on a container opens a fragment with its child list, a tap on a video stores the
 * list and the item in shared preferences and starts CourseViewActivity, and the join button of an
 * active meeting opens its link.
 */
package in.galtario.preparation.YoutubeApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;

import in.galtario.preparation.Constants.M;
import in.galtario.preparation.ContainerActivityFragment;
import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * They have 5 different cases, so we set up the UI accordingly.
 * 1) Parent Layout UI
 * 2) Video UI
 * 3) Child Meeting UI
 * 4) Resources Child UI
 * 5) Nothing, if all are null then we hide the main view.
 * if skip count exists, then we skip to another skipped arraylist.
 */
public class ResourceContainerCustomAdapter extends RecyclerView.Adapter<ResourceContainerCustomAdapter.MyViewHolder>{
    /**
     * Must be an AppCompatActivity, because the container click casts it to one to set the action
     * bar title and reach the support fragment manager.
     */
    private Context context;
    /**
     * Rows are read from this list by adapter position, and a video click also serializes the
     * whole list.
     */
    private ArrayList<ContainerViewModel> containerViewModelArrayList;
    OnItemClickListener mListener;
    private static final String TAG = ResourceContainerCustomAdapter.class.getSimpleName();


    public interface OnItemClickListener{
        void onParentClickActivity(int position);
    }

    public ResourceContainerCustomAdapter(Context context, ArrayList<ContainerViewModel> containerViewModelArrayList, OnItemClickListener mListener){
        this.context = context;
        this.containerViewModelArrayList = containerViewModelArrayList;
        this.mListener = mListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Opened in private mode under the name "my_preferences"; only the video click writes to
         * it, under the keys "video_al" and "video_view_model".
         */
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        LinearLayout container_linear_layout;
        RelativeLayout container_relative_layout;
        TextView containerDisplayTextView, container_video_stream_box;
        View container_relative_divider_view;

        RelativeLayout video_relative_layout;
        YouTubeThumbnailView videoThumbnailImageView;
        TextView videoTitle, videoDuration, videoStreamBox;
        View video_relative_divider_view;

        LinearLayout online_meeting_linear_layout;
        TextView online_meeting_title_label;
        Button online_meeting_join_button;
        View online_meeting_relative_divider_view;

        TextView onlineMeetingStreamBox, onlineMeetingDuration;
        RelativeLayout relative_layout_down_arrow;
        ImageView down_arrow_image_view, up_arrow_image_view;
        RelativeLayout resource_lower_layout;
        RecyclerView resources_recycler_view;
        // The meeting timer of the last bind, cancelled when the holder is bound again.
        Timer timer;


        /**
         * Looks up every view once, so later binds only change text, visibility and listeners.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            container_linear_layout = itemView.findViewById(R.id.container_linear_layout);
            container_relative_layout = itemView.findViewById(R.id.container_relative_layout);
            containerDisplayTextView = itemView.findViewById(R.id.containerDisplayTextView);
            container_video_stream_box = itemView.findViewById(R.id.container_video_stream_box);
            container_relative_divider_view = itemView.findViewById(R.id.container_relative_divider_view);

            video_relative_layout = itemView.findViewById(R.id.video_relative_layout);
            videoThumbnailImageView = itemView.findViewById(R.id.video_thumbnail_image_view);
            videoTitle = itemView.findViewById(R.id.video_title_label);
            videoDuration = itemView.findViewById(R.id.video_duration_label);
            videoStreamBox = itemView.findViewById(R.id.video_stream_box);
            video_relative_divider_view = itemView.findViewById(R.id.video_relative_divider_view);

            online_meeting_linear_layout = itemView.findViewById(R.id.online_meeting_linear_layout);
            online_meeting_title_label = itemView.findViewById(R.id.online_meeting_title_label);
            online_meeting_join_button = itemView.findViewById(R.id.online_meeting_join_button);
            online_meeting_relative_divider_view = itemView.findViewById(R.id.online_meeting_relative_divider_view);

            onlineMeetingStreamBox = itemView.findViewById(R.id.online_meeting_stream_box);
            onlineMeetingDuration = itemView.findViewById(R.id.online_meeting_duration_label);
            relative_layout_down_arrow = itemView.findViewById(R.id.relative_layout_down_arrow);
            down_arrow_image_view = itemView.findViewById(R.id.down_arrow_image_view);
            up_arrow_image_view = itemView.findViewById(R.id.up_arrow_image_view);
            resource_lower_layout = itemView.findViewById(R.id.resource_lower_layout);
            resources_recycler_view = itemView.findViewById(R.id.resources_recycler_view);

        }
    }

    @Override
    public ResourceContainerCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params of the root are read correctly.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_container_custom_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The pending timer is cancelled before anything else, so a meeting bound earlier to this
        // recycled holder cannot later make its join button blue and point it at the old link.
        final ContainerViewModel containerViewModel = containerViewModelArrayList.get(position);
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // This runs before the resource-list check below, which depends on the arrow visibility
        // set here when a start date exists.
        if(containerViewModel.getContainerStartDate() != null){
            setupResources(holder, containerViewModel);
        }

        if(containerViewModel.getContainerViewModelArrayList() != null){
            holder.container_linear_layout.setVisibility(View.VISIBLE);

            // Hidden first so that, when none of the three live flags is true, a label left by an
            // earlier bind does not remain on screen.
            holder.container_video_stream_box.setVisibility(View.GONE);
            holder.containerDisplayTextView.setText(containerViewModel.getContainerName());

            // The flags are checked in order, pre-start, then between start and end, then
            // post-end, so the first true flag decides the label; a null flag counts as false.
            if (containerViewModel.getLiveVideoPreStartFlag() != null && containerViewModel.getLiveVideoPreStartFlag()) {
                holder.container_video_stream_box.setVisibility(View.VISIBLE);
                holder.container_video_stream_box.setText("Scheduled");
            } else if (containerViewModel.getLiveVideoBetweenStartEndFlag() != null && containerViewModel.getLiveVideoBetweenStartEndFlag()) {
                holder.container_video_stream_box.setVisibility(View.VISIBLE);
                holder.container_video_stream_box.setText("LIVE NOW");
            } else if (containerViewModel.getLiveVideoPostEndFlag() != null && containerViewModel.getLiveVideoPostEndFlag()) {
                holder.container_video_stream_box.setVisibility(View.VISIBLE);
                holder.container_video_stream_box.setText("Streamed Live");
            }


            // Each section's divider is shown only when some section below it exists, so the last
            // visible section never ends with a divider line.
            if(containerViewModel.getResourceVideoModel() == null && containerViewModel.getOnlineMeetingViewModel() == null && containerViewModel.getResourcesViewModelArrayList() == null){
                holder.container_relative_divider_view.setVisibility(View.GONE);
            } else {
                holder.container_relative_divider_view.setVisibility(View.VISIBLE);
            }

             // The listener is set again on every bind, replacing the listener from any earlier
             // item shown in this holder.
             holder.container_linear_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ContainerViewModel> containerViewModelArrayList = containerViewModel.getContainerViewModelArrayList();
                    // M.containerSkipMethod is applied as many times as the model's skip count,
                    // each pass taking the previous result; with a count of 2 the child list goes
                    // through it twice, and with 0 it is passed on unchanged.
                    for(int i=0; i<containerViewModel.getContainersToSkip(); i++){
                        containerViewModelArrayList = M.containerSkipMethod(containerViewModelArrayList);
                    }

                    // The callback gives the new fragment a way to set the action bar title to
                    // this container's name.
                    ContainerActivityFragment newFragment = new ContainerActivityFragment(new ContainerActivityFragment.ChangeActionBarTitle() {
                        @Override
                        public void changeActionBarMethod() {
                            ((AppCompatActivity) context).getSupportActionBar().setTitle(containerViewModel.getContainerName());
                        }
                    });

                    Bundle bundle = new Bundle();
                    // The list, after the skips, travels to the fragment as a Serializable
                    // argument under the key "parcelable_al".
                    bundle.putSerializable("parcelable_al", containerViewModelArrayList);
                    newFragment.setArguments(bundle);

                    // The new fragment replaces whatever is in default_container_view_fragment,
                    // and addToBackStack lets the back button return to this list.
                    FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.default_container_view_fragment, newFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

        } else {
            holder.container_linear_layout.setVisibility(View.GONE);
        }



        if(containerViewModel.getResourceVideoModel() != null){
            holder.video_relative_layout.setVisibility(View.VISIBLE);
            setupVideoContainer(containerViewModel, holder, position);
            // This divider is hidden when neither a meeting nor a resource list comes after the
            // video.
            if(containerViewModel.getOnlineMeetingViewModel() == null && containerViewModel.getResourcesViewModelArrayList() == null){
                holder.video_relative_divider_view.setVisibility(View.GONE);
            } else {
                holder.video_relative_divider_view.setVisibility(View.VISIBLE);
            }
        } else {
            holder.video_relative_layout.setVisibility(View.GONE);
        }



        if(containerViewModel.getOnlineMeetingViewModel() != null){
            holder.online_meeting_linear_layout.setVisibility(View.VISIBLE);
            setupOnlineMeetingContainer(containerViewModel, holder, position);
            // The meeting is the last section above the resources, so only a resource list decides
            // its divider.
            if(containerViewModel.getResourcesViewModelArrayList() == null){
                holder.online_meeting_relative_divider_view.setVisibility(View.GONE);
            } else {
                holder.online_meeting_relative_divider_view.setVisibility(View.VISIBLE);
            }
        } else {

            holder.online_meeting_linear_layout.setVisibility(View.GONE);
        }



        if(containerViewModel.getResourcesViewModelArrayList() != null){
            // With a start date, setupResources has already shown or hidden the arrow by time.
            if(containerViewModel.getContainerStartDate() == null){
                holder.relative_layout_down_arrow.setVisibility(View.VISIBLE);
            }
            // A tap toggles the resource list: when it is open it collapses and the down arrow
            // shows, otherwise it opens and the up arrow shows.
            holder.relative_layout_down_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.resource_lower_layout.getVisibility() == View.VISIBLE) {
                        holder.resource_lower_layout.setVisibility(View.GONE);
                        holder.up_arrow_image_view.setVisibility(View.GONE);
                        holder.down_arrow_image_view.setVisibility(View.VISIBLE);
                    } else {
                        holder.resource_lower_layout.setVisibility(View.VISIBLE);
                        holder.up_arrow_image_view.setVisibility(View.VISIBLE);
                        holder.down_arrow_image_view.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            holder.relative_layout_down_arrow.setVisibility(View.GONE);
        }


        // With every part null there is nothing to draw; setting GONE alone would still leave the
        // row's layout params in place, so the params are also replaced with 0 by 0.
        if(containerViewModel.getContainerViewModelArrayList() == null && containerViewModel.getResourceVideoModel() == null
                && containerViewModel.getOnlineMeetingViewModel() == null && containerViewModel.getResourcesViewModelArrayList() == null){
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // A recycled holder may still carry the 0 by 0 params from a hidden item, so a visible
            // item sets full width and content height back on them.
            holder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }



        // The resource list starts collapsed with the down arrow on each bind, so an expansion is
        // lost once the row is rebound.
        holder.resource_lower_layout.setVisibility(View.GONE);
        holder.up_arrow_image_view.setVisibility(View.GONE);
        holder.down_arrow_image_view.setVisibility(View.VISIBLE);
        holder.resources_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        holder.resources_recycler_view.setLayoutManager(mLayoutManager);
        // A new nested adapter is built on every bind from this item's resource list, which may be
        // null when the item has none.
        OtherResourceCustomAdapter otherResourceCustomAdapter = new OtherResourceCustomAdapter(context, containerViewModel.getResourcesViewModelArrayList());
        holder.resources_recycler_view.setAdapter(otherResourceCustomAdapter);
    }

    @Override
    public int getItemCount() {
    // A null list gives zero rows instead of failing.
    return containerViewModelArrayList!=null? containerViewModelArrayList.size() : 0;
    }


    /**
     * setup information for video to be displayed on the recyclerview.
     * @param containerViewModel
     * @param holder
     * @param position
     */
    public void setupVideoContainer(final ContainerViewModel containerViewModel, final MyViewHolder holder, int position) {

        // The video type decides the labels: "live" uses the stream box or the duration,
        // "recorded" uses the duration, and any other type leaves both labels as they were.
        holder.videoTitle.setText(containerViewModel.getResourceVideoModel().getVideoTitle());

                if (containerViewModel.getResourceVideoModel().getVideoType().equals("live")) {
                    // A live video with a duration gets the duration label; without one, its
                    // status is worked out from the start and end times.
                    if(containerViewModel.getResourceVideoModel().getVideoDuration() == null){
                        holder.videoStreamBox.setVisibility(View.VISIBLE);
                        holder.videoDuration.setVisibility(View.GONE);
                        // The pattern includes seconds, so each date string and time string joined
                        // with a space must read like "yyyy-MM-dd HH:mm:ss"; text that does not
                        // match throws and ends in the catch block below.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, hh:mm a");
                        Date startDate = null, endDate = null, currentDate = null;
                        try {
                            startDate = sdf.parse(containerViewModel.getResourceVideoModel().getVideoStartDate() + " " + containerViewModel.getResourceVideoModel().getVideoStartTime());
                            endDate = sdf.parse(containerViewModel.getResourceVideoModel().getVideoEndDate() + " " + containerViewModel.getResourceVideoModel().getVideoEndTime());
                            currentDate = new Date();

                            // Before the start the box reads "Scheduled for" with the start time
                            // in "MMM dd, hh:mm a" form, for example a start 10 minutes from now
                            // shows that start time.
                            if (currentDate.getTime() < startDate.getTime()) {
                                holder.videoStreamBox.setText("Scheduled for\n" + displayFormat.format(startDate));
                                holder.videoStreamBox.setTextColor(Color.BLACK);
                                holder.videoStreamBox.setBackgroundResource(0);
                            } else if (currentDate.getTime() >= startDate.getTime() && currentDate.getTime() <= endDate.getTime()) {
                                holder.videoStreamBox.setText("LIVE");
                                // Only the live state keeps the layout's background; the scheduled
                                // and ended states clear it with resource 0 and use black text.
                                holder.videoStreamBox.setTextColor(Color.parseColor("#D32F2F"));
                            } else if (currentDate.getTime() > endDate.getTime()) {
                                holder.videoStreamBox.setText("Streamed Live");
                                holder.videoStreamBox.setTextColor(Color.BLACK);
                                holder.videoStreamBox.setBackgroundResource(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        holder.videoStreamBox.setVisibility(View.GONE);
                        holder.videoDuration.setVisibility(View.VISIBLE);
                        holder.videoDuration.setText(containerViewModel.getResourceVideoModel().getVideoDuration());
                    }

                } else if(containerViewModel.getResourceVideoModel().getVideoType().equals("recorded")) {
                    holder.videoStreamBox.setVisibility(View.GONE);
                    holder.videoDuration.setVisibility(View.VISIBLE);
                    holder.videoDuration.setText(containerViewModel.getResourceVideoModel().getVideoDuration());
                }


                // The click stores the whole adapter list and this item as Gson JSON before
                // starting CourseViewActivity; apply writes to disk in the background, but later
                // reads of the same preferences in this process already see the new values.
                holder.video_relative_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = holder.sharedPreferences.edit();
                        editor.putString("video_al", new Gson().toJson(containerViewModelArrayList));
                        editor.putString("video_view_model", new Gson().toJson(containerViewModel));
                        editor.apply();
                        Intent videoViewIntent = new Intent(context, CourseViewActivity.class);
                        context.startActivity(videoViewIntent);
                    }
                });

                // The thumbnail view is initialized again on every bind; on success the loader is
                // given the video's short URL as its video id.
                holder.videoThumbnailImageView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        youTubeThumbnailLoader.setVideo(containerViewModel.getResourceVideoModel().getVideoShortUrl());
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                // The loader is released after both success and error, once the
                                // single thumbnail has been handled.
                                youTubeThumbnailLoader.release();
                            }

                            @Override
                            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                Log.e(TAG, "Youtube Thumbnail Error");
                                youTubeThumbnailLoader.release();
                            }
                        });
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                        Log.e(TAG, "Youtube Initialization Failure");
                    }
                });


    }

    /**
     * setup the information for the online meeting section on the recyclerview
     * @param containerViewModel
     * @param holder
     * @param position
     */
    public void setupOnlineMeetingContainer(final ContainerViewModel containerViewModel, final MyViewHolder holder, int position) {

        holder.online_meeting_title_label.setText(containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingResourceTitle());
        // The button label is set from the model on every bind, which overwrites a "Class Ended"
        // label left by an earlier item in this holder.
        holder.online_meeting_join_button.setText(containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingButtonText());
        // Both labels are made visible first because the before-start and after-end branches hide
        // the stream box.
        holder.onlineMeetingStreamBox.setVisibility(View.VISIBLE);
        holder.onlineMeetingDuration.setVisibility(View.VISIBLE);

        // Unlike the video times, this pattern has no seconds, so the joined strings must read
        // like "yyyy-MM-dd HH:mm".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, hh:mm a");
        Date startDate = null, endDate = null, currentDate = null;
        try {
            startDate = sdf.parse(containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingStartDate() + " " + containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingStartTime());
            endDate = sdf.parse(containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingEndDate() + " " + containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingEndTime());
            currentDate = new Date();

            // Before the start the button is grey unless the start is less than the lead time
            // away.
            if (currentDate.getTime() < startDate.getTime()) {
                holder.onlineMeetingStreamBox.setVisibility(View.GONE);

                holder.onlineMeetingDuration.setText("Scheduled for\n" + displayFormat.format(startDate));
                holder.online_meeting_join_button.setBackgroundResource(R.drawable.button_background_grey);
                holder.online_meeting_join_button.setTextAppearance(context, R.style.greyCircularButton);
                // The lead time is getOnlineMeetingLowerMillis: with 900000 ms, a start 600000 ms
                // away is within it, so the button turns blue and opens the link now; a start
                // 3600000 ms away is not.
                if ((startDate.getTime() - currentDate.getTime() < containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingLowerMillis()) && startDate.getTime() - currentDate.getTime() > 0) {
                    holder.online_meeting_join_button.setBackgroundResource(R.drawable.button_background_blue);
                    holder.online_meeting_join_button.setTextAppearance(context, R.style.loginButton);
                    openOnlineMeetingLink(holder, containerViewModel);
                } else {
                    // Outside the lead window a tap only shows a toast naming the lead time.
                    holder.online_meeting_join_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Integer division by 60000 gives whole minutes, for example 900000
                            // gives 15 and 90000 gives 1.
                            int leadMinutes = containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingLowerMillis() / (60 * 1000);
                            Toast.makeText(context, "You can join the Class " + leadMinutes + " minutes before the Start Time", Toast.LENGTH_LONG).show();
                        }
                    });

                }

                // Enable the join button once the meeting is within the allowed lead time
                holder.timer = new Timer();
                // The one-shot task runs at start minus the lead time; java.util.Timer runs a task
                // whose date has already passed at once, so a meeting already inside its window is
                // enabled again right away. The task runs on the timer's own thread, so the view
                // changes are posted to the main looper; only the button changes, and the labels
                // keep the scheduled text until the next bind.
                holder.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                holder.online_meeting_join_button.setBackgroundResource(R.drawable.button_background_blue);
                                holder.online_meeting_join_button.setTextAppearance(context, R.style.loginButton);
                                openOnlineMeetingLink(holder, containerViewModel);
                            }
                        });
                    }
                }, new Date(startDate.getTime() - containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingLowerMillis()));


            } else if (currentDate.getTime() >= startDate.getTime() && currentDate.getTime() <= endDate.getTime()) {
                // In this window the stream box reads "LIVE" and the duration label shows the
                // start time.
                holder.onlineMeetingStreamBox.setText("LIVE");
                holder.onlineMeetingDuration.setText("Class Started at\n" + displayFormat.format(startDate));
                // From start to end inclusive, the button is blue and opens the meeting link.
                holder.online_meeting_join_button.setBackgroundResource(R.drawable.button_background_blue);
                holder.online_meeting_join_button.setTextAppearance(context, R.style.loginButton);
                openOnlineMeetingLink(holder, containerViewModel);
            } else if (currentDate.getTime() > endDate.getTime()) {
                // After the end, the button is greyed, relabelled "Class Ended" and opens nothing.
                holder.onlineMeetingStreamBox.setVisibility(View.GONE);
                // The label shows the end time, not the start time.
                holder.onlineMeetingDuration.setText("Class ended at\n" + displayFormat.format(endDate));
                holder.online_meeting_join_button.setText("Class Ended");
                holder.online_meeting_join_button.setBackgroundResource(R.drawable.button_background_grey);
                holder.online_meeting_join_button.setTextAppearance(context, R.style.greyCircularButton);
                holder.online_meeting_join_button.setOnClickListener(null);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * open the online meeting link
     * @param holder
     * @param containerViewModel
     */
    public void openOnlineMeetingLink(final MyViewHolder holder, final ContainerViewModel containerViewModel) {
        // This replaces any earlier listener on the button, so it is used both right away and from
        // the timer callback.
        holder.online_meeting_join_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openUrlIntent = new Intent();
                openUrlIntent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW with the BROWSABLE category lets any app that handles the parsed
                // link URI, such as a browser, open it.
                openUrlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                openUrlIntent.setData(Uri.parse(containerViewModel.getOnlineMeetingViewModel().getOnlineMeetingResourceLink()));
                context.startActivity(openUrlIntent);
            }
        });
    }


    /**
     * This shows the resource arrow from the container start onward and hides it before the start.
     * Both the in-window and after-end branches show it. It is called only when a start date
     * exists, and before the resource-list check in onBindViewHolder, which hides the arrow when
     * there is no resource list and otherwise leaves it as set here.
     */
    public void setupResources(MyViewHolder holder, ContainerViewModel containerViewModel){

        // The container dates and times use the same minute-level pattern as the meeting times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = null, endDate = null, currentDate = null;
        try {
            startDate = sdf.parse(containerViewModel.getContainerStartDate() + " " + containerViewModel.getContainerStartTime());
            endDate = sdf.parse(containerViewModel.getContainerEndDate() + " " + containerViewModel.getContainerEndTime());
            currentDate = new Date();

            // A parse failure on either date throws before any branch runs, so the arrow's
            // visibility is left as it was and only the toast appears.
            if (currentDate.getTime() < startDate.getTime()) {
                holder.relative_layout_down_arrow.setVisibility(View.GONE);
            } else if (currentDate.getTime() >= startDate.getTime() && currentDate.getTime() <= endDate.getTime()) {
                holder.relative_layout_down_arrow.setVisibility(View.VISIBLE);
            } else if (currentDate.getTime() > endDate.getTime()) {
                holder.relative_layout_down_arrow.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
        }



    }


}
