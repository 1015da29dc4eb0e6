package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import activity.BaseActivity;
import player.VideoPlayer;
import playerlistener.PlayerListenerAdapter;
import playeroptions.PlayerOptions;
import playerui.PlayerUiController;

public class demo extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iframe_demo);
        final YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player follow the activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        // frame customization
        PlayerOptions.Builder cust = new PlayerOptions.Builder();
        cust.putInt(0, "controls");
        PlayerOptions build = new PlayerOptions(cust.values);
        // listen to events
        youTubePlayerView.initialize(new PlayerListenerAdapter() {
            @Override
            public final void onReady(VideoPlayer youTubePlayer) {
            	// init
                PlayerUiController cont = new PlayerUiController(youTubePlayerView, youTubePlayer);
            	
            	// 8 is View.GONE and 0 is View.VISIBLE, so the hidden parts leave the layout and
            	// the shown parts appear.
            	cont.hiddenView.setVisibility(8);
            	cont.shownView.setVisibility(0);
            	cont.showingSeekBar = true;
            	
            	// set seekbar
                YouTubePlayerSeekBar unwrappedBar = cont.seekBar;
                unwrappedBar.setShowBufferingProgress(true);
                unwrappedBar.getSeekBar().setVisibility(0);
                unwrappedBar.getVideoCurrentTimeTextView().setVisibility(0);
                unwrappedBar.getVideoDurationTextView().setVisibility(0);


                cont.shownButton.setVisibility(0);
                cont.hiddenButton.setVisibility(8);
                
                
                // custom ui controller
                youTubePlayerView.setCustomPlayerUi(cont.rootView);
                // load video
                youTubePlayer.loadVideo("LPgomzEIHRI", 0);
            }
        }, build);
    }
}
