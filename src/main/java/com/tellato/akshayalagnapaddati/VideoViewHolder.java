/*
 * Caches the thumbnail and title views of one list item at construction so RecyclerView binding
 * can reuse them.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {

     public final YouTubeThumbnailView thumbnailView;
     public final TextView titleView;

     /**
      * findViewById returns null when the item layout lacks these ids, so the inflated layout must
      * contain both.
      */
     public VideoViewHolder(View view) {
         super(view);
         thumbnailView = view.findViewById(R.id.video_thumbnail_image_view);
         titleView = view.findViewById(R.id.video_title_label);
     }
}
