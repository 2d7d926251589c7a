// Stand-in for the YouTube Android Player API, which is not served (a player is a renderer): it renders nothing.
package com.google.android.youtube.player;

/**
 * A player handed out by a Provider once it has initialised.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {

        void onFullscreen(boolean isFullscreen);
    }
}
