// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (not served by the registry): a plain
// Activity that hosts YouTubePlayerView; no YouTube service is reached.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
