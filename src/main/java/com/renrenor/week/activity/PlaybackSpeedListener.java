/*
 * Each time Vitamio reports the media prepared, this sets the playback speed back to normal, 1.0.
 */
package com.renrenor.week.activity;

import io.vov.vitamio.MediaPlayer;

class PlaybackSpeedListener implements MediaPlayer.OnPreparedListener {
	final VideoActivity activity;

	PlaybackSpeedListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setPlaybackSpeed(1.0f);
	}
}
