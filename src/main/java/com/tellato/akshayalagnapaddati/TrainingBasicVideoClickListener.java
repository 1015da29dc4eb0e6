/*
 * Opens YoutubeStandard for the tapped row, sending element 1 of activity.classList at that
 * position as the video_id extra.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;

public final class TrainingBasicVideoClickListener implements RecyclerTapListener.OnItemClickListener {
    public final TrainingBasicVideos activity;

    public TrainingBasicVideoClickListener(TrainingBasicVideos activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        activity.startActivity(new Intent(activity, YoutubeStandard.class).putExtra("video_id", activity.classList.get(position)[1]));
    }
}
