/*
 * Binds each ContainerViewModel to a card with an optional video row and a collapsible nested list
 * of other resources. onBindViewHolder first lets setupResources show or hide the expand arrow
 * from the container's start and end time. It then has setupVideoContainer fill the title,
 * thumbnail and a duration or live status. After that it wires the arrow toggle, collapses empty
 * items to zero size and attaches a fresh OtherResourceCustomAdapter. Clicks on the video row go
 * to the OnItemClickListener with the bound position, and because holders are recycled, each bind
 * resets visibility and layout state instead of relying on the view's earlier contents.
 */
package in.galtario.preparation.YoutubeApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoViewCustomAdapter
        extends RecyclerView.Adapter<VideoViewCustomAdapter.MyViewHolder> {
    private static final String TAG = VideoViewCustomAdapter.class.getSimpleName();
    private Context context;

    /**
     * Held by reference, not copied, so changes to the list need the usual RecyclerView notify
     * calls to show up.
     */
    private ArrayList<ContainerViewModel> containerViewModelArrayList;

    public VideoViewCustomAdapter(Context context, ArrayList<ContainerViewModel> containerViewModelArrayList, OnItemClickListener mListener) {
        this.context = context;
        this.containerViewModelArrayList = containerViewModelArrayList;
        this.mListener = mListener;
    }

    @Override
    public VideoViewCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's root parameters are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_view_custom_layout, parent, false);

        VideoViewCustomAdapter.MyViewHolder vh = new VideoViewCustomAdapter.MyViewHolder(v);
        return vh;
    }

    /**
     * Set in the constructor and called only from the video row's click handler, so it must be
     * non-null whenever such a row can be clicked.
     */
    OnItemClickListener mListener;

    /**
     * Receives the adapter position captured when the clicked row was bound.
     */
    public interface OnItemClickListener {
        public void onParentClickActivity(int position);
    }

    /**
     * Non-static inner class, so each holder can read the adapter's context; the preferences
     * instance is fetched once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        RelativeLayout video_relative_layout;
        YouTubeThumbnailView videoThumbnailImageView;
        TextView videoTitle;
        TextView videoDuration;
        TextView videoStreamBox;
        View video_relative_divider_view;
        RelativeLayout relative_layout_down_arrow;
        ImageView down_arrow_image_view;
        ImageView up_arrow_image_view;
        RelativeLayout resource_lower_layout;
        RecyclerView resources_recycler_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            // All views are looked up once here so each bind reuses the references without
            // searching the view tree again.
            video_relative_layout = (RelativeLayout) itemView.findViewById(R.id.video_relative_layout_video);
            videoThumbnailImageView = (YouTubeThumbnailView) itemView.findViewById(R.id.video_thumbnail_image_view_video);
            videoTitle = (TextView) itemView.findViewById(R.id.video_title_label_video);
            videoDuration = (TextView) itemView.findViewById(R.id.video_duration_label_video);
            videoStreamBox = (TextView) itemView.findViewById(R.id.video_stream_box_video);
            video_relative_divider_view = (View) itemView.findViewById(R.id.video_relative_divider_view_video);

            relative_layout_down_arrow = (RelativeLayout) itemView.findViewById(R.id.relative_layout_down_arrow_video);
            down_arrow_image_view = (ImageView) itemView.findViewById(R.id.down_arrow_image_view_video);
            up_arrow_image_view = (ImageView) itemView.findViewById(R.id.up_arrow_image_view_video);

            resource_lower_layout = (RelativeLayout) itemView.findViewById(R.id.resource_lower_layout_video);
            resources_recycler_view = (RecyclerView) itemView.findViewById(R.id.resources_recycler_view_video);
        }
    }

    @Override
    public void onBindViewHolder(final VideoViewCustomAdapter.MyViewHolder holder, int position) {
        final ContainerViewModel containerViewModel = containerViewModelArrayList.get(position);
        // Only containers with a start date get the time-based arrow rule; it must run before the
        // arrow block below, which relies on it having set the arrow's visibility.
        if(containerViewModel.getContainerStartDate() != null){
            setupResources(holder, containerViewModel);
        }
        if(containerViewModel.getResourceVideoModel() != null){
            holder.video_relative_layout.setVisibility(View.VISIBLE);
            setupVideoContainer(containerViewModel, holder, position);
            // The divider between the video and the resources is shown only when both exist.
            if(containerViewModel.getResourcesViewModelArrayList() != null){
                holder.video_relative_divider_view.setVisibility(View.VISIBLE);
            } else{
                holder.video_relative_divider_view.setVisibility(View.GONE);
            }
        }else{
            holder.video_relative_layout.setVisibility(View.GONE);
        }


        if(containerViewModel.getResourcesViewModelArrayList()!=null) {
            // With a start date, setupResources has already shown or hidden the arrow by time.
            if(containerViewModel.getContainerStartDate() == null){
                holder.relative_layout_down_arrow.setVisibility(View.VISIBLE);
            }
            // Expanding or collapsing is decided from the lower layout's current visibility, and
            // the two arrow icons are swapped to match it.
            holder.relative_layout_down_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( holder.resource_lower_layout.getVisibility() == View.VISIBLE){
                        holder.resource_lower_layout.setVisibility(View.GONE);
                        holder.up_arrow_image_view.setVisibility(View.GONE);
                        holder.down_arrow_image_view.setVisibility(View.VISIBLE);
                    } else{
                        holder.resource_lower_layout.setVisibility(View.VISIBLE);
                        holder.up_arrow_image_view.setVisibility(View.VISIBLE);
                        holder.down_arrow_image_view.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            // Without a resource list there is nothing to expand, so the arrow is hidden whatever
            // setupResources chose.
            holder.relative_layout_down_arrow.setVisibility(View.GONE);
        }

        // hiding empty containers
        if(containerViewModel.getResourceVideoModel() == null && containerViewModel.getResourcesViewModelArrayList() == null){
            holder.itemView.setVisibility(View.GONE);
            // Zero-size params make the hidden item take no space; a recycled holder may still
            // carry them, so the else branch writes full width and wrap height back into the same
            // params object.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }

        // Every bind starts collapsed, so a recycled holder never shows the previous item's
        // expanded state.
        holder.resource_lower_layout.setVisibility(View.GONE);
        holder.up_arrow_image_view.setVisibility(View.GONE);
        holder.down_arrow_image_view.setVisibility(View.VISIBLE);
        holder.resources_recycler_view.setHasFixedSize(true);

        // A new layout manager and nested adapter are made on every bind, even when the resource
        // list is null.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        holder.resources_recycler_view.setLayoutManager(mLayoutManager);
        OtherResourceCustomAdapter otherResourceCustomAdapter = new OtherResourceCustomAdapter(context,containerViewModel.getResourcesViewModelArrayList());
        holder.resources_recycler_view.setAdapter(otherResourceCustomAdapter);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of a NullPointerException.
        return containerViewModelArrayList != null ? containerViewModelArrayList.size() : 0;
    }

    public void setupVideoContainer(final ContainerViewModel containerViewModel, final MyViewHolder holder, final int position){
        holder.videoTitle.setText(containerViewModel.getResourceVideoModel().getVideoTitle());

        // equals is called on getVideoType, so it must be non-null; values other than live and
        // recorded skip both branches and leave the status and duration views as the holder last
        // had them.
        if (containerViewModel.getResourceVideoModel().getVideoType().equals("live")) {
            // A live video with no duration yet shows a status box; once a duration is set it is
            // shown the same way as a recorded video.
            if (containerViewModel.getResourceVideoModel().getVideoDuration() == null) {
                holder.videoStreamBox.setVisibility(View.VISIBLE);
                holder.videoDuration.setVisibility(View.GONE);
                // Both formats use the default locale and time zone, so the parsed start and end
                // are read as device-local times.
                SimpleDateFormat simpleDateFormatParaD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormatDateWithAMPM = new SimpleDateFormat("MMM dd, hh:mm a");
                try {
                    // Date and time are joined with a space and must match yyyy-MM-dd HH:mm:ss; a
                    // time without seconds, such as 18:00, or a null part, which becomes the text
                    // null, fails to parse and goes to the catch.
                    Date startDate = simpleDateFormatParaD.parse(containerViewModel.getResourceVideoModel().getVideoStartDate() + " " + containerViewModel.getResourceVideoModel().getVideoStartTime());
                    Date endDate = simpleDateFormatParaD.parse(containerViewModel.getResourceVideoModel().getVideoEndDate() + " " + containerViewModel.getResourceVideoModel().getVideoEndTime());


                    Date date = new Date();
                    // Before the start, the scheduled time goes on a second line in MMM dd, hh:mm
                    // a form, so a start of 18:00:00 ends in 06:00 PM in an English locale.
                    if(date.getTime() < startDate.getTime()){
                        holder.videoStreamBox.setText("Scheduled for\n" + simpleDateFormatDateWithAMPM.format(startDate));
                        holder.videoStreamBox.setTextColor(Color.BLACK);
                        holder.videoStreamBox.setBackgroundResource(0);
                    } else if(date.getTime()>= startDate.getTime() && date.getTime() <= endDate.getTime()){
                        // LIVE takes the layout's red text; the other two force black text and
                        // clear the background.
                        holder.videoStreamBox.setText("LIVE");
                        holder.videoStreamBox.setTextColor(Color.parseColor("#D32F2F"));

                    } else if(date.getTime() > endDate.getTime()){
                        holder.videoStreamBox.setText("Streamed Live");
                        holder.videoStreamBox.setTextColor(Color.BLACK);
                        holder.videoStreamBox.setBackgroundResource(0);


                    }
                } catch (Exception e) {
                    // A parse failure is printed and shown as a long toast; the status box then
                    // keeps whatever text and colour the recycled holder last had.
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            } else {
                holder.videoStreamBox.setVisibility(View.GONE);
                holder.videoDuration.setVisibility(View.VISIBLE);
                holder.videoDuration.setText(containerViewModel.getResourceVideoModel().getVideoDuration());
            }
        } else if (containerViewModel.getResourceVideoModel().getVideoType().equals("recorded")) {
            holder.videoStreamBox.setVisibility(View.GONE);
            holder.videoDuration.setVisibility(View.VISIBLE);
            holder.videoDuration.setText(containerViewModel.getResourceVideoModel().getVideoDuration());
        }

        // The listener reports the position captured at this bind, not one looked up at click
        // time.
        holder.video_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onParentClickActivity(position);

            }
        });

        // Each bind starts a new thumbnail initialization; on success the loader is pointed at the
        // short-url field and released once the thumbnail loads or fails, so no loader stays
        // attached to the holder. An initialization failure is only logged, and the view keeps its
        // earlier image.
        holder.videoThumbnailImageView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(containerViewModel.getResourceVideoModel().getVideoShortUrl());
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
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

    public void setupResources(MyViewHolder holder, ContainerViewModel containerViewModel){
        // Unlike the video times, container times have no seconds and must match yyyy-MM-dd HH:mm,
        // with a time such as 09:30.
        SimpleDateFormat simpleDateFormatParaD = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat simpleDateFormatDateWithAMPM = new SimpleDateFormat("MMM dd, hh:mm a");
        try {
            Date startDate = simpleDateFormatParaD.parse(containerViewModel.getContainerStartDate() + " " + containerViewModel.getContainerStartTime());
            Date endDate = simpleDateFormatParaD.parse(containerViewModel.getContainerEndDate() + " " + containerViewModel.getContainerEndTime());

            Date date = new Date();
            // Before the start the arrow is hidden; from the start onward, both during the window
            // and after the end, it is shown, so the resources can be opened once the start has
            // passed.
            if(date.getTime() < startDate.getTime()){
                holder.relative_layout_down_arrow.setVisibility(View.GONE);
            } else if(date.getTime()>= startDate.getTime() && date.getTime() <= endDate.getTime()){
                holder.relative_layout_down_arrow.setVisibility(View.VISIBLE);


            } else if(date.getTime() > endDate.getTime()){
                holder.relative_layout_down_arrow.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            // On a parse failure a toast shows the error and the arrow keeps its earlier
            // visibility, which onBindViewHolder does not override for dated containers that have
            // a resource list.
            e.printStackTrace();
            Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
        }
    }


}
