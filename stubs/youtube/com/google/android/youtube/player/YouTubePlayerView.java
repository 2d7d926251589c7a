// Stand-in for the YouTube Android Player API, which is not served (a player is a renderer): it renders nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty view whose player only records the id it was asked to load; the player never goes
 * full screen, so its full screen listener is not kept.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** The id given to the player's last loadVideo call, null before the first. */
    public String videoId;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    /**
     * Initialisation always succeeds: the listener gets the player later, on the main looper.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    @Override
                    public void loadVideo(String id) {
                        videoId = id;
                    }

                    @Override
                    public void play() {
                    }

                    @Override
                    public void setOnFullscreenListener(OnFullscreenListener fullscreenListener) {
                    }
                }, false);
            }
        });
    }
}
