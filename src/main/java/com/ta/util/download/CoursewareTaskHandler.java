/*
 * Mirrors one course file download into a FileInfo row keyed by its URL and passes each event on
 * to the owning FileDownloadManager's listener. The rows it writes also carry the curriculum icon
 * and video title. Progress rewrites the row with isFinish 0 and the current counts, and success
 * rewrites it with isFinish 1 and the completed count equal to the size. Failure hands the task to
 * the manager's pauseTask, and finish hands it to removeRunningTask. ManagerTaskQueue.takeTask
 * puts these handlers into the manager's runningTasks before a download starts, which is the list
 * removeRunningTask works on.
 */
package com.ta.util.download;

import com.ta.util.http.FileHttpResponseHandler;

class CoursewareTaskHandler extends FileHttpResponseHandler
{
  private final String videoTitle;
  private final int lessonId;
  private final String fileName;
  private final String curriculumIcon;
  private final int curriculumId;
  private final String curriculumName;
  /**
   * Owner whose database, listener, pauseTask and removeRunningTask each callback uses.
   */
  final FileDownloadManager manager;

  /**
   * The first four arguments go to the superclass; the icon, curriculum, title, lesson and file
   * values are kept only to fill each FileInfo row.
   */
  CoursewareTaskHandler(FileDownloadManager manager, String url, String rootPath, String targetName, String tempName, String curriculumIcon, int curriculumId, String curriculumName, String videoTitle, int lessonId, String fileName)
  {
    super(url, rootPath, targetName, tempName);
    this.manager = manager;
    this.curriculumIcon = curriculumIcon;
    this.curriculumId = curriculumId;
    this.curriculumName = curriculumName;
    this.videoTitle = videoTitle;
    this.lessonId = lessonId;
    this.fileName = fileName;
  }

  @Override
  public void onFailure(Throwable error)
  {
    com.ta.util.TALogger.d(this.manager, "Throwable");
    // A null error reaches no listener, but the task is still paused and then marked failed.
    if ((error != null) && (this.manager.listener != null))
      this.manager.listener.onError(getUrl(), error.getMessage());
    // The state pause set by pauseTask is overwritten with fail on the next line.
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
    FileInfo info = new FileInfo();
    info.setFilesize(fileSize);
    info.setTotalCompelete(completed);
    info.setIsFinish(0);
    info.setUrl(getUrl());
    info.setCurriculumIcon(this.curriculumIcon);
    info.setCurriculumId(this.curriculumId);
    info.setCurriculumName(this.curriculumName);
    info.setVideoTitle(this.videoTitle);
    info.setLessonId(this.lessonId);
    info.setFileName(this.fileName);
    // Single quotes in the URL are doubled, e.g. a'b becomes 'a''b', so the where clause matches
    // that URL's row; the result is ignored.
    this.manager.database.update(info, "url='" + String.valueOf(getUrl()).replace("'", "''") + "'").booleanValue();
    if (this.manager.listener != null)
      this.manager.listener.onProgress(getUrl(), fileSize, completed, speed);
  }

  @Override
  public void onFinish()
  {
    // Runs after success or failure to free the task's running slot in the manager.
    this.manager.removeRunningTask(this);
  }

  @Override
  public void onSuccess(String result)
  {
    FileInfo info = new FileInfo();
    // Both size fields take getTotalSize(), so the finished row stores completed equal to size.
    info.setTotalCompelete(getTotalSize());
    info.setFilesize(getTotalSize());
    info.setUrl(getUrl());
    info.setIsFinish(1);
    info.setCurriculumIcon(this.curriculumIcon);
    info.setCurriculumId(this.curriculumId);
    info.setCurriculumName(this.curriculumName);
    info.setVideoTitle(this.videoTitle);
    info.setLessonId(this.lessonId);
    info.setFileName(this.fileName);
    // The row is rewritten whole, so the values passed here replace the ones the last progress
    // callback stored.
    if (this.manager.database.update(info, "url='" + String.valueOf(getUrl()).replace("'", "''") + "'"))
      System.out.println("----finishfile---" + info.toString());
    setState(FileHttpResponseHandler.HandleState.success);
    if (this.manager.listener != null)
      this.manager.listener.onSuccess(getUrl());
  }
}
