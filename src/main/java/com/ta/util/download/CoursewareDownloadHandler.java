/*
 * Mirrors one courseware download into a database row keyed by its URL and passes each event on to
 * the owning manager's listener. Every progress callback rewrites the row with isFinish 0 and the
 * current counts, and success rewrites it with isFinish 1 and both sizes equal. Failure hands the
 * task back to the manager as paused, and finish takes it off the manager's running list. Every
 * callback reads the manager's database and listener fields, so the handler must be built with the
 * manager that owns it, as DownloadManager.createHandler does.
 */
package com.ta.util.download;

import com.ta.util.http.FileHttpResponseHandler;

class CoursewareDownloadHandler extends FileHttpResponseHandler
{
  private final int curriculumId;
  private final String curriculumName;
  private final String fileName;
  private final int lessonId;
  /**
   * Owner whose database, listener, pauseTask and removeRunningTask every callback uses.
   */
  final DownloadManager manager;

  /**
   * The first four arguments go to the superclass; the curriculum, lesson and file values are kept
   * only to fill each row this handler writes.
   */
  CoursewareDownloadHandler(DownloadManager manager, String url, String rootPath, String targetName, String tempName, int curriculumId, String curriculumName, int lessonId, String fileName)
  {
    super(url, rootPath, targetName, tempName);
    this.manager = manager;
    this.curriculumId = curriculumId;
    this.curriculumName = curriculumName;
    this.lessonId = lessonId;
    this.fileName = fileName;
  }

  @Override
  public void onFailure(Throwable error)
  {
    com.ta.util.TALogger.d(this.manager, "Throwable");
    // A null error skips the listener, but the task is still paused and marked failed.
    if ((error != null) && (this.manager.listener != null))
      this.manager.listener.onError(getUrl(), error.getMessage());
    // pauseTask moves the task out of the running list and the queue into the paused list and sets
    // state pause, which the next line overrides with fail; the task can still be resumed later.
    this.manager.pauseTask(this);
    setState(FileHttpResponseHandler.HandleState.fail);
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onProgress(long fileSize, long completed, long speed)
  {
    super.onProgress(fileSize, completed, speed);
    KejianInfo info = new KejianInfo();
    info.setFilesize(fileSize);
    info.setTotalCompelete(completed);
    info.setIsFinish(0);
    info.setUrl(getUrl());
    info.setCurriculumId(this.curriculumId);
    info.setCurriculumName(this.curriculumName);
    info.setLessonId(this.lessonId);
    info.setFileName(this.fileName);
    // Single quotes are doubled so the URL stays one SQL literal, e.g. a'b becomes 'a''b'; the
    // update's result is ignored.
    this.manager.database.update(info, "url='" + String.valueOf(getUrl()).replace("'", "''") + "'").booleanValue();
    if (this.manager.listener != null)
      this.manager.listener.onProgress(getUrl(), fileSize, completed, speed);
  }

  @Override
  public void onFinish()
  {
    // onStop fires only if the task is still running, so after a failure, where pauseTask already
    // removed it, no onStop follows.
    this.manager.removeRunningTask(this);
  }

  @Override
  public void onSuccess(String result)
  {
    KejianInfo info = new KejianInfo();
    // Both size fields take getTotalSize(), so the finished row stores completed equal to size.
    info.setTotalCompelete(getTotalSize());
    info.setFilesize(getTotalSize());
    info.setUrl(getUrl());
    info.setIsFinish(1);
    info.setCurriculumId(this.curriculumId);
    info.setCurriculumName(this.curriculumName);
    info.setLessonId(this.lessonId);
    info.setFileName(this.fileName);
    if (this.manager.database.update(info, "url='" + String.valueOf(getUrl()).replace("'", "''") + "'"))
      System.out.println("----finishfile---" + info.toString());
    setState(FileHttpResponseHandler.HandleState.success);
    if (this.manager.listener != null)
      this.manager.listener.onSuccess(getUrl());
  }
}
