/*
 * Releases the thumbnail loader as soon as its thumbnail has loaded, so each loader serves one
 * image. A load error is only logged and leaves the loader unreleased.
 */
package com.tellato.akshayalagnapaddati;

import android.util.Log;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

public final class ThumbnailLoadedListener implements YouTubeThumbnailLoader.OnThumbnailLoadedListener {
	public final YouTubeThumbnailLoader loader;

	public ThumbnailLoadedListener(final YouTubeThumbnailLoader thumbnailLoader) {
		loader = thumbnailLoader;
	}

	@Override
	public final void onThumbnailError(final YouTubeThumbnailView view, final YouTubeThumbnailLoader.ErrorReason reason) {
		Log.e("y3", "Youtube Thumbnail Error");
	}

	@Override
	public final void onThumbnailLoaded(final YouTubeThumbnailView view, final String videoId) {
		loader.release();
	}
}
