// Stand-in for the YouTube Android Player API, which is not served (a player is a renderer): it renders nothing.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * A plain Activity; the player views need nothing from it.
 */
public class YouTubeBaseActivity extends Activity {
}
