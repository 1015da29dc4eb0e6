/*
 * Activity that plays one embedded YouTube video through the android-youtube-player library. The
 * iframe's own controls are switched off. Once the player reports ready, a
 * DefaultPlayerUiController with chosen parts shown or hidden becomes the player's UI, and then
 * the video loads from the start.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class demo extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iframe_demo);
        final YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets it receive the activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
        // frame customization
        IFramePlayerOptions.Builder cust = new IFramePlayerOptions.Builder();
        // controls(0) turns off the iframe's built-in controls, so the controller set up in
        // onReady provides the visible UI.
        cust.controls(0);
        IFramePlayerOptions build = cust.build();
        // listen to events
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public final void onReady(YouTubePlayer youTubePlayer) {
            	// init
                DefaultPlayerUiController cont = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
            	
            	// The hidden parts leave the layout and the shown parts appear.
            	cont.showMenuButton(false);
            	cont.showPlayPauseButton(true);
            	
            	// set seekbar
                cont.showBufferingProgress(true);
                cont.showSeekBar(true);
                cont.showCurrentTime(true);
                cont.showDuration(true);


                cont.showFullscreenButton(true);
                cont.showYouTubeButton(false);
                
                
                // custom ui controller
                youTubePlayerView.setCustomPlayerUi(cont.getRootView());
                // load video
                youTubePlayer.loadVideo("LPgomzEIHRI", 0);
            }
        }, build);
    }
}
