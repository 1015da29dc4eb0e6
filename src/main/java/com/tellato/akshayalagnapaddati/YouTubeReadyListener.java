package com.tellato.akshayalagnapaddati;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Once d receives the player, sets up the custom controls and starts the activity's video.
 */
public final class YouTubeReadyListener extends i3.a_2 {
  public final YoutubeStandard activity;
  public final YouTubePlayerView playerView;

  @Override
  public final void d(h3.e_2 youTubePlayer) {
    YouTubePlayerView youTubePlayerView = playerView;
    c3.i_2 youtubePlayerUiController = new c3.i_2(youTubePlayerView, youTubePlayer);

    youtubePlayerUiController.h.setVisibility(View.GONE);
    youtubePlayerUiController.i.setVisibility(View.VISIBLE);

    youtubePlayerUiController.s = true;

    //setting Seekbar Visibility
    YouTubePlayerSeekBar seekBar = youtubePlayerUiController.n;
    // Shows buffering progress along with the current time and the duration.
    seekBar.setShowBufferingProgress(true);
    seekBar.getSeekBar().setVisibility(View.VISIBLE);
    seekBar.getVideoCurrentTimeTextView().setVisibility(View.VISIBLE);
    seekBar.getVideoDurationTextView().setVisibility(View.VISIBLE);

    youtubePlayerUiController.k.setVisibility(View.VISIBLE);
    youtubePlayerUiController.j.setVisibility(View.GONE);

    // The custom UI is attached before e receives the video id, so the controls are in place when
    // playback is requested.
    youTubePlayerView.setCustomPlayerUi(youtubePlayerUiController.c);
    youTubePlayer.e(this.activity.videoId, 0);
  }

  public YouTubeReadyListener(YoutubeStandard activity, YouTubePlayerView playerView) {
    super();
    this.activity = activity;
    this.playerView = playerView;
  }

}
