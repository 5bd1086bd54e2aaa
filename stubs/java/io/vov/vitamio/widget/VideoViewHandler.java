/*
 * Part of the small stand-in for Vitamio's VideoView: its main-thread messages.
 */
package io.vov.vitamio.widget;

import android.os.Handler;
import android.os.Message;

class VideoViewHandler extends Handler
{
	static final int TICK = 1;
	static final int PREPARED = 2;
	static final int ERROR = 3;
	static final int BUFFERING_START = 4;

	final VideoView videoView;

	VideoViewHandler(VideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case TICK:
			videoView.tick();
			break;
		case PREPARED:
			videoView.onPrepared(msg.arg1);
			break;
		case ERROR:
			videoView.onError(msg.arg1);
			break;
		case BUFFERING_START:
			videoView.onBufferingStart(msg.arg1);
			break;
		}
	}
}
