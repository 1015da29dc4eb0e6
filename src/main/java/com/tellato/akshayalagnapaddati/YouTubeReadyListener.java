package com.tellato.akshayalagnapaddati;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Once onReady receives the player, sets up the custom controls and starts the activity's video.
 */
public final class YouTubeReadyListener extends AbstractYouTubePlayerListener {
  public final YoutubeStandard activity;
  public final YouTubePlayerView playerView;

  @Override
  public final void onReady(YouTubePlayer youTubePlayer) {
    YouTubePlayerView youTubePlayerView = playerView;
    DefaultPlayerUiController youtubePlayerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);

    youtubePlayerUiController.showMenuButton(false);
    youtubePlayerUiController.showPlayPauseButton(true);

    //setting Seekbar Visibility
    // Shows buffering progress along with the current time and the duration.
    youtubePlayerUiController.showBufferingProgress(true);
    youtubePlayerUiController.showSeekBar(true);
    youtubePlayerUiController.showCurrentTime(true);
    youtubePlayerUiController.showDuration(true);

    youtubePlayerUiController.showFullscreenButton(true);
    youtubePlayerUiController.showYouTubeButton(false);

    // The custom UI is attached before loadVideo receives the video id, so the controls are in
    // place when playback is requested.
    youTubePlayerView.setCustomPlayerUi(youtubePlayerUiController.getRootView());
    youTubePlayer.loadVideo(this.activity.videoId, 0);
  }

  public YouTubeReadyListener(YoutubeStandard activity, YouTubePlayerView playerView) {
    super();
    this.activity = activity;
    this.playerView = playerView;
  }

}
