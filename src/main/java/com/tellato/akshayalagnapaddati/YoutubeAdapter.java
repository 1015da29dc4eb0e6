/*
 * RecyclerView adapter showing one video per list entry. onCreateViewHolder inflates
 * youtube_custom into a VideoViewHolder. onBindViewHolder sets the title from the entry and starts
 * the thumbnail with a ThumbnailInitListener for that entry.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int DEFAULT_VIEW_TYPE = 0;

    /**
     * Each entry is a String array with the title at index 0; the whole array is handed to the
     * thumbnail listener.
     */
    public final ArrayList<String[]> items;
    public final AstroUtils astroUtils;

    public YoutubeAdapter(Context context, ArrayList<String[]> videoItems) {
        astroUtils = new AstroUtils(context);
        items = videoItems;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_custom, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder returns a VideoViewHolder for every view type.
        @SuppressWarnings("ConstantConditions") VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        String[] video = items.get(position);
        videoViewHolder.titleView.setText(video[0]);
        // The value stored under "Youtube" is read on every bind and passed to initialize.
        String apiKey = astroUtils.getSecretPreference("Youtube");
        videoViewHolder.thumbnailView.initialize(apiKey, new ThumbnailInitListener(video));
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
