package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one YouTube video and then moves on to BaseActivity, either when the user taps skip or
 * when the video ends after it has played.
 */
public class DemoScreen extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private final String TAG = "DemoScreen";

    private YouTubePlayerView youTubeView;
    private Button skipBtn;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Default video code, used when no usable "Url" extra arrives; a "Url" that passes the check
     * below replaces it, even with an empty code.
     */
    private String youTubeCode = "jbD8cdJcw3E";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_demo_screen);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String youTubeUrl = null;
            if (extras.containsKey("Url")) {
                youTubeUrl = extras.getString("Url");
            }
            LogUtils.i(TAG, "onCreate().youTubeUrl: " + youTubeUrl);
            // Only URLs containing "youtube" are parsed; any other value keeps the default code.
            if (youTubeUrl != null && !youTubeUrl.equalsIgnoreCase("") && youTubeUrl.contains("youtube")) {
                String videoCode = "";
                // The code is taken as the text after the first "=". For "...watch?v=abc&amp;t=5"
                // split[1] is "abc&amp;t" and the step below cuts it to "abc". A URL with no "="
                // leaves the code empty, so no video is loaded.
                String[] split = youTubeUrl.split("=");
                if (split.length > 1) {
                    videoCode = split[1];
                    LogUtils.d(TAG, "1 : videoCode: " + videoCode);
                    // Cuts the code at the first "&", plain or HTML-escaped as "&amp;".
                    if (videoCode.contains("&")) {
                        String[] splitCode = videoCode.split("&");
                        if(splitCode.length>0) {
                            videoCode = splitCode[0];
                            LogUtils.d(TAG, "2 : videoCode: " + videoCode);
                        }
                    }
                }
                youTubeCode = videoCode.trim();
                LogUtils.d(TAG, "youTubeCode: " + youTubeCode);
            }

        }


        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        skipBtn = (Button)findViewById(R.id.skip);

        // Initialization reports back through onInitializationSuccess or onInitializationFailure
        // on this activity.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i(TAG,"OnClick()");
                Intent i = new Intent(DemoScreen.this, BaseActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Reports this screen to analytics under a fixed screen name.
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Login New App(1.1)");

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // Listeners are attached before loadVideo so no early state change is missed.
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        /** Start buffering **/
        if (!wasRestored) {
            if (youTubeCode != null && !youTubeCode.equalsIgnoreCase("")) {
                player.loadVideo(youTubeCode);
            }else{
                LogUtils.i(TAG, "No Video");
            }
        }
    }

    /**
     * Set on first playback so onVideoEnded only navigates away once the video has really played.
     */
    private boolean isPlaying = false;

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
            LogUtils.i(TAG, "onPlaying()");
            isPlaying = true;
            /** Called when playback starts, either due to user action or call to play(). */
        }

        @Override
        public void onPaused() {
            LogUtils.i(TAG, "onPaused()");
            /** Called when playback is paused, either due to user action or call to pause(). */
        }

        @Override
        public void onStopped() {
            LogUtils.i(TAG, "onStopped()");
            /** Called when playback stops for a reason other than being paused. */
        }

        @Override
        public void onBuffering(boolean b) {
            LogUtils.i(TAG, "onBuffering().b: " + b);
            /** Called when buffering starts or ends. */
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            LogUtils.i(TAG, "onPlaying().onSeekTo: " + newPositionMillis);
            /** Called when a jump in playback position occurs, either
             * due to the user scrubbing or a seek operation completing */
        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {
            /** Called when the player is loading a video
             * At this point, it's not ready to accept commands affecting playback such as play() or pause() */
        }

        @Override
        public void onLoaded(String s) {
            /** Called when a video is done loading.
             * Playback methods such as play(), pause() or seekToMillis(int) may be called after this callback. */
        }

        @Override
        public void onAdStarted() {
            /** Called when playback of an advertisement starts. */
        }

        @Override
        public void onVideoStarted() {
            /** Called when playback of the video starts. */
        }

        @Override
        public void onVideoEnded() {
            LogUtils.i(TAG, "onVideoEnded()");
            /** Called when the video reaches its end. */
            if (isPlaying) {
                Intent i = new Intent(DemoScreen.this, BaseActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            LogUtils.e(TAG, "Error: " + errorReason.toString());
            /** Called when an error occurs. */
        }
    };

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {

        // Recoverable errors show the library's dialog, whose result comes back to
        // onActivityResult with RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request, including a cancel, triggers a new initialization attempt.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
