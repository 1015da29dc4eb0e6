/*
 * Builds the control row in code and wires play/pause, fullscreen and the YouTube button to the
 * player, tracking the playing state and video id from player callbacks. Unlike the library's
 * controller, the menu button gets no click listener, so tapping it does nothing rather than
 * opening the player menu. The controls also never fade in or out when the player is tapped.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Stand-in for DefaultPlayerUiController of android-youtube-player's custom-ui add-on (12.1.0),
 * which no registry serves: a row of controls (play/pause, seek bar with times, YouTube, menu,
 * fullscreen) laid over the player, with the members the app calls.
 */
public class DefaultPlayerUiController {
    private final FrameLayout rootView;
    private final ImageButton menuButton, playPauseButton, youTubeButton, fullscreenButton;
    private final YouTubePlayerSeekBar youtubePlayerSeekBar;
    private boolean isPlaying;
    private String videoId;

    public DefaultPlayerUiController(YouTubePlayerView youTubePlayerView, final YouTubePlayer youTubePlayer) {
        Context context = youTubePlayerView.getContext();
        rootView = new FrameLayout(context);
        LinearLayout controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        playPauseButton = button(context, android.R.drawable.ic_media_play);
        youtubePlayerSeekBar = new YouTubePlayerSeekBar(context);
        youTubeButton = button(context, android.R.drawable.ic_menu_view);
        menuButton = button(context, android.R.drawable.ic_menu_more);
        fullscreenButton = button(context, android.R.drawable.ic_menu_crop);
        controls.addView(playPauseButton);
        controls.addView(youtubePlayerSeekBar, new LinearLayout.LayoutParams(0, -2, 1));
        controls.addView(youTubeButton);
        controls.addView(menuButton);
        controls.addView(fullscreenButton);
        rootView.addView(controls, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        playPauseButton.setOnClickListener(v -> {
            if (isPlaying) youTubePlayer.pause();
            else youTubePlayer.play();
        });
        fullscreenButton.setOnClickListener(v -> youTubePlayer.toggleFullscreen());
        youTubeButton.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + videoId))));
        youTubePlayer.addListener(youtubePlayerSeekBar);
        youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
                isPlaying = state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING;
                playPauseButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            }

            @Override
            public void onVideoId(YouTubePlayer player, String id) {
                videoId = id;
            }
        });
    }

    private static ImageButton button(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setBackgroundColor(0);
        return button;
    }

    private static void show(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    public DefaultPlayerUiController showMenuButton(boolean show) {
        show(menuButton, show);
        return this;
    }

    public DefaultPlayerUiController showPlayPauseButton(boolean show) {
        show(playPauseButton, show);
        return this;
    }

    public DefaultPlayerUiController showBufferingProgress(boolean show) {
        youtubePlayerSeekBar.setShowBufferingProgress(show);
        return this;
    }

    public DefaultPlayerUiController showSeekBar(boolean show) {
        show(youtubePlayerSeekBar.getSeekBar(), show);
        return this;
    }

    public DefaultPlayerUiController showCurrentTime(boolean show) {
        show(youtubePlayerSeekBar.getVideoCurrentTimeTextView(), show);
        return this;
    }

    public DefaultPlayerUiController showDuration(boolean show) {
        show(youtubePlayerSeekBar.getVideoDurationTextView(), show);
        return this;
    }

    public DefaultPlayerUiController showFullscreenButton(boolean show) {
        show(fullscreenButton, show);
        return this;
    }

    public DefaultPlayerUiController showYouTubeButton(boolean show) {
        show(youTubeButton, show);
        return this;
    }
}
