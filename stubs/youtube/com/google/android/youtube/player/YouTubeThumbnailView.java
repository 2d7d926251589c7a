// Stand-in for the YouTube Android Player API, which is not served (a player is a renderer): it renders nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that stays empty. Its loader reports every video as loaded, on the main looper,
 * to the listener set by then, so the listener may be set after setVideo.
 */
public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {

        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initialisation always succeeds: the listener gets a loader later, on the main looper.
     */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this, new YouTubeThumbnailLoader() {
                    OnThumbnailLoadedListener loadedListener;

                    @Override
                    public void setVideo(final String videoId) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadedListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                            }
                        });
                    }

                    @Override
                    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener thumbnailLoadedListener) {
                        loadedListener = thumbnailLoadedListener;
                    }

                    @Override
                    public void release() {
                    }
                });
            }
        });
    }
}
