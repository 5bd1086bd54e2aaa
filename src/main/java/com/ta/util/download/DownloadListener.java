package com.ta.util.download;

/**
 * Download events of DownloadManager and FileDownloadManager. Every method is a no-op here, so a
 * subclass overrides only what it needs and may call super.
 */
public abstract class DownloadListener
{
  /** The manager thread started. */
  public void onStart()
  {
  }

  /** A url was put in the task list; isStart tells whether it was queued to run at once. */
  public void onAdd(String url, Boolean isStart)
  {
  }

  /**
   * FileDownloadManager sends speed 0 when a task starts; totalSize and completed are the
   * handler's byte counts.
   */
  public void onProgress(String url, long totalSize, long completed, long speed)
  {
  }

  public void onSuccess(String url)
  {
  }

  /**
   * FileDownloadManager also reports a refused add here, with the url that was not added.
   */
  public void onError(String url, String message)
  {
  }

  public void onPause(String url)
  {
  }

  public void onResume(String url)
  {
  }

  /** The task of url left the running list (finished, failed or stopped). */
  public void onStop(String url)
  {
  }

  /** The manager stopped. */
  public void onStop()
  {
  }
}
