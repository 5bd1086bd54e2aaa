package com.ta.util.download;

import android.os.Environment;
import android.text.TextUtils;

import com.ta.common.TAStringUtils;
import com.ta.util.http.FileHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Video downloads, the counterpart of DownloadManager over FileInfo rows. A single thread takes
 * tasks from the queue; a task waits in queue, runs in runningTasks, or waits in pausedTasks.
 * The queue caps running tasks at 3, and the add methods cap the three together at 100.
 */
public class FileDownloadManager extends Thread
{
  /**
   * createHandler reads this at each call, so a change affects only tasks created afterwards.
   */
  public static String downloadDir;
  private static FileDownloadManager instance;
  /**
   * Fixed once, when the class loads.
   */
  private static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Week/";
  /**
   * Created after loadPersistedTasks, so it is still null while tasks are restored.
   */
  private com.ta.util.http.AsyncHttpClient httpClient;
  private List<com.ta.util.http.AsyncHttpResponseHandler> pausedTasks;
  com.ta.util.db.TASQLiteDatabase database;
  /**
   * Keyed by url. It holds every known task, including finished ones restored from the database.
   */
  private HashMap<String, FileHttpResponseHandler> handlerMap;
  DownloadListener listener;
  private ManagerTaskQueue queue;
  /**
   * The queue adds a task here when it hands it out. pauseTask, deleteTask and removeRunningTask
   * take it out.
   */
  List<com.ta.util.http.AsyncHttpResponseHandler> runningTasks;
  /**
   * Only startManager sets this, to true, so the loop in run never ends once started.
   */
  private Boolean running;

  static
  {
    // Static initialisers run in text order, so rootDir is already set here.
    downloadDir = rootDir + "cache/download/";
  }

  private FileDownloadManager()
  {
    this(downloadDir);
  }

  private FileDownloadManager(String path)
  {
    this.running = Boolean.valueOf(false);
    this.queue = new ManagerTaskQueue(this);
    this.runningTasks = new ArrayList();
    this.pausedTasks = new ArrayList();
    this.handlerMap = new HashMap();
    // createHandler reads downloadDir, and the restore fills pausedTasks and handlerMap, so those
    // lists must be created first.
    loadPersistedTasks();
    this.httpClient = new com.ta.util.http.AsyncHttpClient();
    // An empty path skips creating the directory. Per-curriculum folders are not made here.
    if (!TAStringUtils.isEmpty(path))
    {
      File dir = new File(path);
      if (!dir.exists())
        dir.mkdirs();
    }
  }

  /**
   * The local name of a video is the last path segment of its url, without a query. Files go to
   * downloadDir + curriculumName + "/" + fileName, which is where the offline screens look.
   */
  private static String fileNameOf(String url)
  {
    String name = url;
    int query = name.indexOf('?');
    if (query >= 0)
      name = name.substring(0, query);
    return name.substring(name.lastIndexOf('/') + 1);
  }

  private com.ta.util.http.AsyncHttpResponseHandler createHandler(int curriculumId, String curriculumName, String curriculumIcon, int lessonId, String videoTitle, String fileName, String url)
  {
    // curriculumName is used as a folder name as it stands.
    return new CoursewareTaskHandler(this, url, downloadDir + curriculumName + "/", fileName, null, curriculumIcon, curriculumId, curriculumName, videoTitle, lessonId, fileName);
  }

  /**
   * The listener is told before the task is queued. The thread starts on the first enqueue.
   */
  private void enqueueHandler(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    // onAdd is sent with isStart true.
    notifyListener(((FileHttpResponseHandler)task).getUrl(), true);
    this.queue.enqueueTask(task);
    ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.waiting);
    // A second start() would throw IllegalThreadStateException, so isAlive guards it.
    if (!isAlive())
      startManager();
  }

  /**
   * Created on first call. The constructor restores stored tasks from the database.
   */
  public static synchronized FileDownloadManager getInstance()
  {
    // Synchronized so the constructor, which reads the database, runs once.
    if (instance == null)
      instance = new FileDownloadManager();
    return instance;
  }

  /**
   * Rebuilds handlers from stored FileInfo rows. Unfinished rows come back paused and need an
   * explicit resume. Finished rows are kept only in handlerMap, as success.
   */
  private void loadPersistedTasks()
  {
    // Without a database nothing is restored and no table is created.
    this.database = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
    if (this.database != null)
    {
      if (this.database.hasTable(FileInfo.class))
      {
        Iterator iterator = this.database.query(FileInfo.class, false, null, null, null, null, null).iterator();
        while (iterator.hasNext())
        {
          FileInfo info = (FileInfo)iterator.next();
          System.out.println("----queryfile---" + info.toString());
          FileHttpResponseHandler handler = (FileHttpResponseHandler)createHandler(info.getCurriculumId(), info.getCurriculumName(), info.getCurriculumIcon(), info.getLessonId(), info.getVideoTitle(), info.getFileName(), info.getUrl());

          // Restored handlers keep the stored byte counts, so progress can show before resuming.
          handler.setDownloadSize(info.getTotalCompelete());
          handler.setTotalSize(info.getFilesize());
          this.handlerMap.put(handler.getUrl(), handler);
          // isFinish 0 marks a download that did not finish.
          if (info.getIsFinish() == 0)
          {
            handler.setState(FileHttpResponseHandler.HandleState.pause);
            this.pausedTasks.add(handler);
          }
          else
          {
            handler.setState(FileHttpResponseHandler.HandleState.success);
          }
        }
        this.database.close();
        return;
      }
      // A missing table is created; there is nothing to restore then.
      this.database.createTable(FileInfo.class);
    }
  }

  private void notifyListener(String url, boolean isStart)
  {
    if (this.listener != null)
      this.listener.onAdd(url, Boolean.valueOf(isStart));
  }

  /**
   * Creates the handler and its FileInfo row. Returns null when 100 tasks are waiting, running or
   * paused (reported through onError), or when the url is empty or already known.
   */
  private FileHttpResponseHandler newTask(int curriculumId, String curriculumName, String curriculumIcon, int lessonId, String videoTitle, String url)
  {
    // The limit of 100 counts waiting, running and paused tasks; finished videos do not count.
    if (getTotalCount() >= 100)
    {
      if (this.listener != null)
        this.listener.onError(url, "任务列表已满");
      return null;
    }
    // An empty or known url is refused without an onError.
    if ((TextUtils.isEmpty(url)) || (isTaskExists(url)))
      return null;
    String fileName = fileNameOf(url);
    FileHttpResponseHandler handler = (FileHttpResponseHandler)createHandler(curriculumId, curriculumName, curriculumIcon, lessonId, videoTitle, fileName, url);
    // The handler is registered before the row is written, and a failed insert still returns it.
    this.handlerMap.put(url, handler);
    FileInfo info = new FileInfo();
    // A new row starts at 0 bytes with isFinish 0, so after a restart it comes back paused.
    info.setFilesize(0L);
    info.setTotalCompelete(0L);
    info.setUrl(url);
    info.setCurriculumId(curriculumId);
    info.setCurriculumName(curriculumName);
    info.setCurriculumIcon(curriculumIcon);
    info.setVideoTitle(videoTitle);
    info.setLessonId(lessonId);
    info.setIsFinish(0);
    info.setFileName(fileName);
    if (this.database.insert(info))
      System.out.println("----insertfile---" + info.toString());
    return handler;
  }

  /**
   * Adds a video and queues it to download ("download_add"). Returns false when it was refused.
   */
  public synchronized boolean addTask(int curriculumId, String curriculumName, String curriculumIcon, int lessonId, String videoTitle, String url)
  {
    // Synchronized so the count and existence checks and the insertion happen as one step.
    FileHttpResponseHandler handler = newTask(curriculumId, curriculumName, curriculumIcon, lessonId, videoTitle, url);
    if (handler == null)
      return false;
    enqueueHandler(handler);
    return true;
  }

  /**
   * Adds a video as a paused task ("download_addPause"); it waits for a continue.
   */
  public synchronized boolean addPausedTask(int curriculumId, String curriculumName, String curriculumIcon, int lessonId, String videoTitle, String url)
  {
    FileHttpResponseHandler handler = newTask(curriculumId, curriculumName, curriculumIcon, lessonId, videoTitle, url);
    if (handler == null)
      return false;
    // The task is neither queued nor is the thread started; resumeTask does both.
    handler.setState(FileHttpResponseHandler.HandleState.pause);
    this.pausedTasks.add(handler);
    notifyListener(url, false);
    return true;
  }

  public FileHttpResponseHandler findHandler(String url)
  {
    // Also finds finished videos restored from the database; gives null for an unknown url.
    if (this.handlerMap.containsKey(url))
      return this.handlerMap.get(url);
    return null;
  }

  public int getPausedCount()
  {
    return this.pausedTasks.size();
  }

  public int getRunningCount()
  {
    return this.runningTasks.size();
  }

  public int getTotalCount()
  {
    return getWaitingCount() + getRunningCount() + getPausedCount();
  }

  public int getWaitingCount()
  {
    return this.queue.size();
  }

  /**
   * Returns the live list, not a copy, so the manager's changes show through.
   */
  public List<com.ta.util.http.AsyncHttpResponseHandler> getRunningTasks()
  {
    return this.runningTasks;
  }

  /**
   * The unfinished tasks in a new list: running, then waiting, then paused.
   */
  public synchronized List<com.ta.util.http.AsyncHttpResponseHandler> getAllTasks()
  {
    // A copy, so callers may pause or delete while walking it, as deleteAll does.
    ArrayList<com.ta.util.http.AsyncHttpResponseHandler> tasks = new ArrayList<com.ta.util.http.AsyncHttpResponseHandler>(this.runningTasks);
    Iterator<com.ta.util.http.AsyncHttpResponseHandler> iterator = this.queue.iterator();
    while (iterator.hasNext())
      tasks.add(iterator.next());
    tasks.addAll(this.pausedTasks);
    return tasks;
  }

  /**
   * Scans running, waiting and paused tasks by getUrl(), then the finished rows in the database.
   */
  public boolean isTaskExists(String url)
  {
    // Urls compare with equals, so "a.mp4" and "a.mp4?x" are different tasks even though they
    // share a file name.
    for (int i = 0; i < this.runningTasks.size(); i++)
      if (((FileHttpResponseHandler)this.runningTasks.get(i)).getUrl().equals(url))
        return true;
    for (int i = 0; i < this.queue.size(); i++)
      if (((FileHttpResponseHandler)this.queue.getTask(i)).getUrl().equals(url))
        return true;
    for (int i = 0; i < this.pausedTasks.size(); i++)
      if (((FileHttpResponseHandler)this.pausedTasks.get(i)).getUrl().equals(url))
        return true;
    // Finished videos are found only as rows with isFinish=1, so a downloaded url is refused
    // again.
    Iterator iterator = this.database.query(FileInfo.class, false, "isFinish=1", null, null, null, null).iterator();
    while (iterator.hasNext())
      if (((FileInfo)iterator.next()).getUrl().equals(url))
        return true;
    return false;
  }

  /**
   * Interrupts a running task, or takes a waiting one out of the queue, and keeps it as paused.
   */
  public synchronized void pauseTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    if (task != null)
    {
      ((FileHttpResponseHandler)task).setInterrupt(true);
      ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.pause);
      // Each removal only finds the task in the list that holds it, which covers both running and
      // waiting tasks.
      if (this.runningTasks.contains(task))
        this.runningTasks.remove(task);
      this.queue.removeTask(task);
      // The guard keeps a task from being listed twice, though onPause fires on every call.
      if (!this.pausedTasks.contains(task))
        this.pausedTasks.add(task);
      if (this.listener != null)
        this.listener.onPause(((FileHttpResponseHandler)task).getUrl());
    }
  }

  public synchronized void pauseByUrl(String url)
  {
    FileHttpResponseHandler handler = findHandler(url);
    // Only running or waiting tasks are paused; a paused or finished url is left as it is.
    if ((handler != null) && ((this.runningTasks.contains(handler)) || (this.queue.removeTask(handler))))
      pauseTask(handler);
  }

  public synchronized void pauseAll()
  {
    // Snapshot first, because pauseTask removes from runningTasks and the queue during the loop.
    ArrayList<com.ta.util.http.AsyncHttpResponseHandler> tasks = new ArrayList<com.ta.util.http.AsyncHttpResponseHandler>(this.runningTasks);
    Iterator<com.ta.util.http.AsyncHttpResponseHandler> iterator = this.queue.iterator();
    while (iterator.hasNext())
      tasks.add(iterator.next());
    for (int i = 0; i < tasks.size(); i++)
      pauseTask(tasks.get(i));
  }

  @Override
  public void run()
  {
    // This Thread has no Runnable target, so super.run does nothing.
    super.run();
    while (this.running.booleanValue())
    {
      // takeTask blocks until a slot and a task are free.
      FileHttpResponseHandler handler = (FileHttpResponseHandler)this.queue.takeTask();
      if (handler != null)
      {
        // takeTask has added the task to runningTasks before the request starts, so the next
        // takeTask already counts it.
        if (this.listener != null)
          this.listener.onProgress(handler.getUrl(), handler.getTotalSize(), handler.getDownloadSize(), 0L);
        this.httpClient.download(handler.getUrl(), handler);
      }
    }
  }

  /**
   * Stops the task wherever it is, deletes its target and temp files and its row, and forgets it.
   */
  public synchronized void deleteTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    // Null is ignored, so deleteByUrl with an unknown url does nothing.
    if (task != null)
    {
      FileHttpResponseHandler handler = (FileHttpResponseHandler)task;
      handler.setInterrupt(true);
      handler.setState(FileHttpResponseHandler.HandleState.pause);
      // Removing from all three lists covers whichever list holds the task.
      this.runningTasks.remove(task);
      this.queue.removeTask(task);
      this.pausedTasks.remove(task);
      // After this and the row delete, the url is unknown and can be added again.
      this.handlerMap.remove(handler.getUrl());
      File file = handler.getFile();
      if ((file != null) && (file.exists()))
        file.delete();
      File tempFile = handler.getTempFile();
      if ((tempFile != null) && (tempFile.exists()))
        tempFile.delete();
      // Single quotes are doubled so the value stays one SQL string literal.
      if (this.database.delete(FileInfo.class, "url='" + String.valueOf(handler.getUrl()).replace("'", "''") + "'"))
        System.out.println("----deletefile---" + handler.getUrl());
    }
  }

  public synchronized void deleteByUrl(String url)
  {
    deleteTask(findHandler(url));
  }

  /**
   * Deletes the waiting, running and paused tasks. Finished videos keep their files and rows.
   */
  public synchronized void deleteAll()
  {
    // The copy lets deleteTask change the lists during the loop. Finished handlers are not in it
    // and stay in handlerMap.
    List<com.ta.util.http.AsyncHttpResponseHandler> tasks = getAllTasks();
    for (int i = 0; i < tasks.size(); i++)
      deleteTask(tasks.get(i));
  }

  public void setListener(DownloadListener listener)
  {
    // One listener; a new one replaces the old. Set it before adding tasks to receive onAdd.
    this.listener = listener;
  }

  /**
   * A Thread can be started only once, so callers check isAlive first.
   */
  public void startManager()
  {
    // Set before start so the loop in run sees true.
    this.running = Boolean.valueOf(true);
    start();
    // Sent after start, so the thread may already be running.
    if (this.listener != null)
      this.listener.onStart();
  }

  public synchronized void removeRunningTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    // onStop fires only for a task that was running; repeat calls do nothing.
    if (this.runningTasks.contains(task))
    {
      this.runningTasks.remove(task);
      if (this.listener != null)
        this.listener.onStop(((FileHttpResponseHandler)task).getUrl());
    }
  }

  public synchronized void resumeByUrl(String url)
  {
    // Looks only in pausedTasks; a waiting or running url is left alone.
    for (int i = 0; i < this.pausedTasks.size(); i++)
    {
      FileHttpResponseHandler handler = (FileHttpResponseHandler)this.pausedTasks.get(i);
      if ((handler != null) && (handler.getUrl().equals(url)))
      {
        // Stops at the first match, since newTask refuses urls it already knows.
        resumeTask(handler);
        return;
      }
    }
  }

  public synchronized void resumeAll()
  {
    // Snapshot, because resumeTask removes from pausedTasks during the loop.
    ArrayList<com.ta.util.http.AsyncHttpResponseHandler> tasks = new ArrayList<com.ta.util.http.AsyncHttpResponseHandler>(this.pausedTasks);
    for (int i = 0; i < tasks.size(); i++)
      resumeTask(tasks.get(i));
  }

  /**
   * Queues the task whether or not it was in pausedTasks, and starts the thread if needed.
   */
  public synchronized void resumeTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    if (task != null)
    {
      if (this.pausedTasks.contains(task))
        this.pausedTasks.remove(task);
      this.queue.enqueueTask(task);
      ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.waiting);
      // Tasks restored at startup start the thread here when no add has done so.
      if (!isAlive())
        startManager();
      // Sends onResume, not onAdd.
      if (this.listener != null)
        this.listener.onResume(((FileHttpResponseHandler)task).getUrl());
    }
  }
}
