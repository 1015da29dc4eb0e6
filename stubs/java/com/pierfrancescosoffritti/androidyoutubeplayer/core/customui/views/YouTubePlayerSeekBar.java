/*
 * Shows the current time, the seek bar and the duration, updates them from player callbacks, and
 * seeks when the drag ends. Unlike the library's seek bar, onCurrentSecond moves the bar and the
 * time text even while the user is dragging the thumb.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

/**
 * Stand-in for YouTubePlayerSeekBar of android-youtube-player's custom-ui add-on (12.1.0), which
 * no registry serves: current time, a seek bar (with the loaded fraction as buffering progress) and
 * the duration, kept up to date as a player listener; dragging the bar seeks the player.
 */
public class YouTubePlayerSeekBar extends LinearLayout implements YouTubePlayerListener {
    private final SeekBar seekBar;
    private final TextView videoCurrentTimeTextView, videoDurationTextView;
    private boolean showBufferingProgress = true;
    private YouTubePlayer player;

    public YouTubePlayerSeekBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        videoCurrentTimeTextView = time(context);
        seekBar = new SeekBar(context);
        videoDurationTextView = time(context);
        addView(videoCurrentTimeTextView);
        addView(seekBar, new LayoutParams(0, -2, 1));
        addView(videoDurationTextView);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) videoCurrentTimeTextView.setText(format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (player != null) player.seekTo(bar.getProgress());
            }
        });
    }

    private static TextView time(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(format(0));
        return view;
    }

    private static String format(float seconds) {
        int s = (int) seconds;
        return String.format("%d:%02d", s / 60, s % 60);
    }

    public void setShowBufferingProgress(boolean show) {
        showBufferingProgress = show;
        if (!show) seekBar.setSecondaryProgress(0);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getVideoCurrentTimeTextView() {
        return videoCurrentTimeTextView;
    }

    public TextView getVideoDurationTextView() {
        return videoDurationTextView;
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        player = youTubePlayer;
        seekBar.setProgress((int) second);
        videoCurrentTimeTextView.setText(format(second));
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        seekBar.setMax((int) duration);
        videoDurationTextView.setText(format(duration));
    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction) {
        if (showBufferingProgress) seekBar.setSecondaryProgress((int) (loadedFraction * seekBar.getMax()));
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {}

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {}

    @Override
    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality quality) {}

    @Override
    public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate rate) {}

    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {}

    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {}

    @Override
    public void onApiChange(YouTubePlayer youTubePlayer) {}
}
