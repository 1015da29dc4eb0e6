/*
 * Opens the Youtube activity for a tapped list position, passing element 1 of that item's String[]
 * as the video_id extra.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;

import java.util.ArrayList;

public final class VideoClickListener implements RecyclerTapListener.OnItemClickListener {

    public final TrainingAdvancedVideos videoHolderFragment;
    public final ArrayList videoList;

    public VideoClickListener(
            TrainingAdvancedVideos videoHolderFragment,
            ArrayList videoList) {
        this.videoHolderFragment = videoHolderFragment;
        this.videoList = videoList;
    }

    @Override
    public void onItemClick(int position) {
        // Each videoList entry must be a String[] with at least two elements, or the cast or the
        // index throws.
        videoHolderFragment.startActivity(new Intent(
                videoHolderFragment,
                Youtube.class)
                .putExtra("video_id", ((String[])videoList.get(position))[1]));
    }
}
