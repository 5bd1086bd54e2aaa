/*
 * Part of the small stand-in for Vitamio's VideoView: prepares one video off the main thread (its
 * metadata may come over the network) and reports back through the view's handler.
 */
package io.vov.vitamio.widget;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;

class VideoPreparer extends Thread
{
	final VideoView videoView;
	private final MediaPlayer mediaPlayer;
	private final int generation;

	VideoPreparer(VideoView videoView, MediaPlayer mediaPlayer, int generation)
	{
		super("VideoPreparer");
		this.videoView = videoView;
		this.mediaPlayer = mediaPlayer;
		this.generation = generation;
	}

	@Override
	public void run()
	{
		try
		{
			mediaPlayer.prepare();
			videoView.handler.obtainMessage(VideoViewHandler.PREPARED, generation, 0).sendToTarget();
		}
		catch (IOException e)
		{
			videoView.handler.obtainMessage(VideoViewHandler.ERROR, generation, 0).sendToTarget();
		}
	}
}
