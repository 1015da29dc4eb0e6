/*
 * Opens a YouTube player for the video id passed in the "video_id" extra. The player view follows
 * the activity's lifecycle, and a YouTubeReadyListener, given this activity and the view, receives
 * the player once it is ready.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Plays the video whose id comes in the "video_id" extra, with YouTubeReadyListener's controls.
 */
public class YoutubeStandard extends AppCompatActivity {
    /**
     * Set from the intent before initialize is called, so it already holds the id when the
     * listener is built.
     */
    public String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iframe_demo);
        videoId = getIntent().getStringExtra("video_id");
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player view react to the
        // activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        // controls(0) is the IFrame player option that hides the player's own controls.
        youTubePlayerView.initialize(new YouTubeReadyListener(this, youTubePlayerView),
                new IFramePlayerOptions.Builder().controls(0).build());
    }
}
