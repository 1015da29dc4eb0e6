/*
 * Handles setup of a YouTube thumbnail view. On success the loader is pointed at the video id in
 * videoInfo[1] and given a ThumbnailLoadedListener that holds the same loader; on failure it only
 * logs.
 */
package com.tellato.akshayalagnapaddati;

import android.util.Log;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

public final class ThumbnailInitListener implements YouTubeThumbnailView.OnInitializedListener {
	/**
	 * Must have at least two entries, since index 1 is read.
	 */
	public final String[] videoInfo;

	public ThumbnailInitListener(final String[] info) {
		videoInfo = info;
	}

	@Override
	public final void onInitializationFailure(final YouTubeThumbnailView view, final YouTubeInitializationResult result) {
		Log.e("y3", "Youtube Initialization Failure");
	}

	@Override
	public final void onInitializationSuccess(final YouTubeThumbnailView view, final YouTubeThumbnailLoader loader) {
		loader.setVideo(videoInfo[1]);
		loader.setOnThumbnailLoadedListener(new ThumbnailLoadedListener(loader));
	}
}
