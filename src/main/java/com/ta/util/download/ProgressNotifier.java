package com.ta.util.download;

import com.ta.util.http.FileHttpResponseHandler;

/**
 * Tells DownloadManager's listener, on the main thread, that a task started with the bytes it
 * already has. The listener redraws views, which only the main thread may touch.
 */
class ProgressNotifier implements Runnable
{
  final DownloadManager manager;
  private final FileHttpResponseHandler handler;

  ProgressNotifier(DownloadManager manager, FileHttpResponseHandler handler)
  {
    this.manager = manager;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    // The listener is read when this runs on the main thread, not when it is posted, so it may be
    // null by then.
    if (this.manager.listener != null)
      this.manager.listener.onProgress(this.handler.getUrl(), this.handler.getTotalSize(), this.handler.getDownloadSize(), 0L);
  }
}
