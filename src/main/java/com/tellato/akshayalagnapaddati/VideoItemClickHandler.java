package com.tellato.akshayalagnapaddati;

import android.content.Intent;

import java.util.ArrayList;

/**Handler for clicking on a video link on the videos list view*/
public final class VideoItemClickHandler implements RecyclerTapListener.OnItemClickListener {
		public final Youtube_Thumnails activity;
		public final ArrayList videoList;
		@Override
		public final void onItemClick(int position) {
			Intent intent = new Intent(activity, YoutubeStandard.class);
			intent.putExtra("video_id", ((String[]) videoList.get(position))[1]);
			activity.startActivity(intent);
		}

		/**Creates handler for clicking on a entry on the list of videos
		 *@param activity		currently active extension of {@link Activity}
		 *@param videoList		list of video links to open*/
		public VideoItemClickHandler(Youtube_Thumnails activity, ArrayList videoList){
			this.activity = activity;
			this.videoList = videoList;
		}
	}
