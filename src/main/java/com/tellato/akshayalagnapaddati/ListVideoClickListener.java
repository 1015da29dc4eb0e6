/*
 * Opens the Youtube activity for the tapped row, sending element 1 of that row's String[] as the
 * video_id extra; each list item must be a String[] of at least two entries, and position must be
 * within the list.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;

import java.util.ArrayList;

public final class ListVideoClickListener implements RecyclerTapListener.OnItemClickListener {
    public final TrainingSupremeVideos activity;
    public final ArrayList videoList;

    public ListVideoClickListener(TrainingSupremeVideos activity, ArrayList videoList) {
        this.activity = activity;
        this.videoList = videoList;
    }

    @Override
    public final void onItemClick(int position) {
        activity.startActivity(new Intent(activity, Youtube.class).putExtra("video_id", ((String[]) videoList.get(position))[1]));
    }
}
