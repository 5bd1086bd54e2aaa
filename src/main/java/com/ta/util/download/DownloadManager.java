/*
 * A single background thread schedules courseware downloads and keeps their state in a KejianInfo
 * table. Each task sits in one of three places: the queue while waiting, runningTasks while
 * downloading (takeTask lets at most 3 in), or pausedTasks, while handlerMap finds any handler,
 * finished ones included, by URL. On construction, saved rows come back as handlers: unfinished
 * ones go to the paused list and finished ones only to handlerMap. addTask builds a handler,
 * queues it and inserts its row, and the run loop takes tasks and starts downloads. The handlers
 * then update rows and call back pauseTask and removeRunningTask, and the list-changing methods
 * synchronize on the manager, the same lock takeTask holds.
 */
package com.ta.util.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ta.common.TAStringUtils;
import com.ta.util.http.FileHttpResponseHandler;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadManager extends Thread
{
  /**
   * Each curriculum's files go into a subfolder named after the curriculum under this folder.
   */
  public static String cacheDir;
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static DownloadManager instance;
  private static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Week/";
  private com.ta.util.http.AsyncHttpClient httpClient;
  private List<com.ta.util.http.AsyncHttpResponseHandler> pausedTasks;
  /**
   * Also written by every handler on progress and success.
   */
  com.ta.util.db.TASQLiteDatabase database;
  /**
   * Holds finished handlers too, which none of the three lists keeps; findHandler reads it.
   */
  private HashMap<String, FileHttpResponseHandler> handlerMap;
  DownloadListener listener;
  private DownloadTaskQueue queue;
  List<com.ta.util.http.AsyncHttpResponseHandler> runningTasks;
  /**
   * Only startManager changes it, to true, so once started the run loop does not stop.
   */
  private Boolean running;

  static
  {
    cacheDir = rootDir + "cache/kejjian/";
  }

  private DownloadManager()
  {
    this(cacheDir);
  }

  /**
   * The lists and map must exist before loadPersistedTasks, which fills pausedTasks and
   * handlerMap.
   */
  private DownloadManager(String path)
  {
    this.running = Boolean.valueOf(false);
    this.queue = new DownloadTaskQueue(this);
    this.runningTasks = new ArrayList();
    this.pausedTasks = new ArrayList();
    this.handlerMap = new HashMap();
    loadPersistedTasks();
    this.httpClient = new com.ta.util.http.AsyncHttpClient();
    // An empty path skips creating the folder.
    if (!TAStringUtils.isEmpty(path))
    {
      File dir = new File(path);
      if (!dir.exists())
        dir.mkdirs();
    }
  }

  private com.ta.util.http.AsyncHttpResponseHandler createHandler(int curriculumId, String curriculumName, int lessonId, String fileName, String url)
  {
    // E.g. curriculumName "Math" and fileName "a.pdf" save to cacheDir + "Math/" as "a.pdf"; the
    // temp name is null.
    return new CoursewareDownloadHandler(this, url, cacheDir + curriculumName + "/", fileName, null, curriculumId, curriculumName, lessonId, fileName);
  }

  private void enqueueHandler(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    // The listener hears of the task, the task is queued as waiting, and the thread starts if it
    // is not alive yet.
    notifyPending(((FileHttpResponseHandler)task).getUrl());
    this.queue.enqueueTask(task);
    ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.waiting);
    if (!isAlive())
      startManager();
  }

  public static DownloadManager getInstance()
  {
    if (instance == null)
      instance = new DownloadManager();
    return instance;
  }

  /**
   * Rebuilds a handler for every saved row, or creates the table when it does not exist yet.
   */
  private void loadPersistedTasks()
  {
    this.database = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
    if (this.database != null)
    {
      if (this.database.hasTable(KejianInfo.class))
      {
        Iterator iterator = this.database.query(KejianInfo.class, false, null, null, null, null, null).iterator();
        while (iterator.hasNext())
        {
          KejianInfo info = (KejianInfo)iterator.next();
          try
          {
            // lets the MalformedURLException handler below compile
            if (false)
              throw (MalformedURLException)null;
            System.out.println("----queryfile---" + info.toString());
            FileHttpResponseHandler handler = (FileHttpResponseHandler)createHandler(info.getCurriculumId(), info.getCurriculumName(), info.getLessonId(), info.getFileName(), info.getUrl());

            // Restores the saved byte counts into the rebuilt handler.
            handler.setDownloadSize(info.getTotalCompelete());
            handler.setTotalSize(info.getFilesize());

            this.handlerMap.put(handler.getUrl(), handler);
            // Unfinished rows are paused, not queued, so nothing downloads at launch until
            // resumed; finished ones are kept only in handlerMap.
            if (info.getIsFinish() == 0)
            {
              handler.setState(FileHttpResponseHandler.HandleState.pause);
              this.pausedTasks.add(handler);
            }
            else
            {
              handler.setState(FileHttpResponseHandler.HandleState.success);
            }
            this.handlerMap.put(handler.getUrl(), handler);
          }
          catch (MalformedURLException e)
          {
            e.printStackTrace();
          }
        }
        this.database.close();
        return;
      }
      this.database.createTable(KejianInfo.class);
    }
  }

  private void notifyListener(String url, boolean added)
  {
    if (this.listener != null)
      this.listener.onAdd(url, Boolean.valueOf(false));
  }

  private void notifyPending(String url)
  {
    notifyListener(url, false);
  }

  /**
   * Returns true only when the row insert succeeds; an empty or known URL returns false with no
   * callback.
   */
  public synchronized boolean addTask(int curriculumId, String curriculumName, int lessonId, String fileName, String url)
  {
    boolean added = false;
    // The limit counts waiting, running and paused tasks; finished ones do not count. At 100 the
    // listener gets an error and nothing is added.
    if (getTotalCount() >= 100)
    {
      if (this.listener != null)
        this.listener.onError(url, "任务列表已满");
    }
    else if ((!TextUtils.isEmpty(url)) && (!isTaskExists(url)))
    {
      try
      {
        // lets the MalformedURLException handler below compile
        if (false)
          throw (MalformedURLException)null;
        FileHttpResponseHandler handler = (FileHttpResponseHandler)createHandler(curriculumId, curriculumName, lessonId, fileName, url);

        this.handlerMap.put(url, handler);
        // The handler is queued before the insert, so if the insert fails the download stays
        // queued while the method returns false.
        enqueueHandler(handler);
        KejianInfo info = new KejianInfo();
        info.setFilesize(0L);
        info.setTotalCompelete(0L);
        info.setUrl(url);
        info.setCurriculumId(curriculumId);
        info.setCurriculumName(curriculumName);
        info.setLessonId(lessonId);
        info.setIsFinish(0);
        info.setFileName(fileName);
        if (this.database.insert(info))
        {
          System.out.println("----insertfile---" + info.toString());
          added = true;
        }
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
        added = false;
      }
    }
    return added;
  }

  /**
   * Returns null for an unknown URL; finished tasks are found too.
   */
  public FileHttpResponseHandler findHandler(String url)
  {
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

  /**
   * E.g. 2 waiting, 3 running and 1 paused give 6.
   */
  public int getTotalCount()
  {
    return getWaitingCount() + getRunningCount() + getPausedCount();
  }

  public int getWaitingCount()
  {
    return this.queue.size();
  }

  /**
   * Scans running, waiting and paused tasks by getUrl(), then the finished rows in the database. Each
   * call runs a query.
   */
  public synchronized boolean isTaskExists(String url)
  {
    for (int i = 0; i < this.runningTasks.size(); i++)
      if (((FileHttpResponseHandler)this.runningTasks.get(i)).getUrl().equals(url))
        return true;
    for (int i = 0; i < this.queue.size(); i++)
      if (((FileHttpResponseHandler)this.queue.getTask(i)).getUrl().equals(url))
        return true;
    for (int i = 0; i < this.pausedTasks.size(); i++)
      if (((FileHttpResponseHandler)this.pausedTasks.get(i)).getUrl().equals(url))
        return true;
    Iterator iterator = this.database.query(KejianInfo.class, false, "isFinish=1", null, null, null, null).iterator();
    while (iterator.hasNext())
      if (((KejianInfo)iterator.next()).getUrl().equals(url))
        return true;
    return false;
  }

  /**
   * The interrupt flag asks the running download to stop. Removing the task from both the running
   * list and the queue under this lock keeps takeTask from picking it up again, and it is added to
   * the paused list only once.
   */
  public synchronized void pauseTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    if (task != null)
    {
      ((FileHttpResponseHandler)task).setInterrupt(true);
      ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.pause);
      if (this.runningTasks.contains(task))
        this.runningTasks.remove(task);
      this.queue.removeTask(task);
      if (!this.pausedTasks.contains(task))
        this.pausedTasks.add(task);
      if (this.listener != null)
        this.listener.onPause(((FileHttpResponseHandler)task).getUrl());
    }
  }

  @Override
  public void run()
  {
    super.run();
    // Each pass blocks in takeTask until a slot and a task are free.
    while (this.running.booleanValue())
    {
      FileHttpResponseHandler handler = (FileHttpResponseHandler)this.queue.takeTask();
      if (handler != null)
      {
        // takeTask has added the task to runningTasks before the request starts, so the next
        // takeTask already counts it.
        // This thread is not the main thread, and the listener redraws views, so it hears there.
        if (this.listener != null)
          new Handler(Looper.getMainLooper()).post(new ProgressNotifier(this, handler));
        this.httpClient.download(handler.getUrl(), handler);
      }
    }
  }

  /**
   * Empties handlerMap, then for every running, waiting and paused task deletes its file, temp
   * file and row. Finished tasks are in none of the lists, so their files and rows remain.
   */
  public synchronized void clearAll()
  {
    this.handlerMap.clear();
    Iterator runningIterator = this.runningTasks.iterator();
    FileHttpResponseHandler handler;
    File file;
    File tempFile;
    while (runningIterator.hasNext())
    {
      handler = (FileHttpResponseHandler)runningIterator.next();
      if (handler != null)
      {
        file = handler.getFile();
        if (file.exists())
          file.delete();
        tempFile = handler.getTempFile();
        if (tempFile.exists())
          tempFile.delete();
        // Stops the running download before its files and row go.
        handler.setInterrupt(true);
        handler.setState(FileHttpResponseHandler.HandleState.pause);
        runningIterator.remove();
        // The iterator has already removed the task, so removeRunningTask finds nothing and no
        // onStop fires.
        removeRunningTask(handler);
        if (this.database.delete(KejianInfo.class, "url='" + String.valueOf(handler.getUrl()).replace("'", "''") + "'"))
          System.out.println("----deletefile---" + handler.getUrl());
      }
    }
    Iterator queueIterator = this.queue.iterator();
    while (queueIterator.hasNext())
    {
      handler = (FileHttpResponseHandler)queueIterator.next();
      if (handler != null)
      {
        file = handler.getFile();
        if (file.exists())
          file.delete();
        tempFile = handler.getTempFile();
        if (tempFile.exists())
          tempFile.delete();
        // Waiting tasks were never started, so there is no download to interrupt.
        queueIterator.remove();
        this.database.delete(KejianInfo.class, "url='" + String.valueOf(handler.getUrl()).replace("'", "''") + "'").booleanValue();
      }
    }
    Iterator pausedIterator = this.pausedTasks.iterator();
    while (pausedIterator.hasNext())
    {
      handler = (FileHttpResponseHandler)pausedIterator.next();
      if (handler != null)
      {
        file = handler.getFile();
        if (file.exists())
          file.delete();
        tempFile = handler.getTempFile();
        if (tempFile.exists())
          tempFile.delete();
        pausedIterator.remove();
        // The row is deleted by URL, with its quotes doubled as in the handlers.
        if (this.database.delete(KejianInfo.class, "url='" + String.valueOf(handler.getUrl()).replace("'", "''") + "'"))
          System.out.println("----deletefile---" + handler.getUrl());
      }
    }
  }

  public void setListener(DownloadListener listener)
  {
    this.listener = listener;
  }

  /**
   * Thread.start may run only once per thread, so callers check isAlive first; onStart fires on
   * the calling thread.
   */
  public void startManager()
  {
    this.running = Boolean.valueOf(true);
    start();
    if (this.listener != null)
      this.listener.onStart();
  }

  /**
   * onStop fires only when the task was in the running list.
   */
  public synchronized void removeRunningTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    if (this.runningTasks.contains(task))
    {
      this.runningTasks.remove(task);
      if (this.listener != null)
        this.listener.onStop(((FileHttpResponseHandler)task).getUrl());
    }
  }

  /**
   * Resumes each paused handler whose URL matches.
   */
  public synchronized void resumeByUrl(String url)
  {
    for (int i = 0; i < this.pausedTasks.size(); i++)
    {
      FileHttpResponseHandler handler = (FileHttpResponseHandler)this.pausedTasks.get(i);
      if ((handler != null) && (handler.getUrl().equals(url)))
        resumeTask(handler);
    }
  }

  /**
   * The task goes to the end of the queue as waiting, and the listener gets onResume instead of
   * onAdd.
   */
  public synchronized void resumeTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    if (task != null)
    {
      if (this.pausedTasks.contains(task))
        this.pausedTasks.remove(task);
      this.queue.enqueueTask(task);
      ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.waiting);
      // Starts the thread if no task has started it yet.
      if (!isAlive())
        startManager();
      if (this.listener != null)
        this.listener.onResume(((FileHttpResponseHandler)task).getUrl());
    }
  }
}
