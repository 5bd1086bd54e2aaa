package com.ta.util.download;

import com.ta.util.http.FileHttpResponseHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * FIFO of tasks waiting for FileDownloadManager.
 */
class ManagerTaskQueue
{
  final FileDownloadManager manager;
  Queue<com.ta.util.http.AsyncHttpResponseHandler> pendingTasks;

  public ManagerTaskQueue(FileDownloadManager manager)
  {
    this.manager = manager;
    this.pendingTasks = new LinkedList();
  }

  public void enqueueTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    this.pendingTasks.offer(task);
  }

  public com.ta.util.http.AsyncHttpResponseHandler getTask(int index)
  {
    if (index >= size())
      return null;
    // Indexing walks the LinkedList, so the cost grows with index. The cast relies on the
    // constructor's LinkedList.
    return (com.ta.util.http.AsyncHttpResponseHandler)((LinkedList)this.pendingTasks).get(index);
  }

  public Iterator<com.ta.util.http.AsyncHttpResponseHandler> iterator()
  {
    return this.pendingTasks.iterator();
  }

  public boolean removeTask(com.ta.util.http.AsyncHttpResponseHandler task)
  {
    return this.pendingTasks.remove(task);
  }

  public int size()
  {
    return this.pendingTasks.size();
  }

  public com.ta.util.http.AsyncHttpResponseHandler takeTask()
  {
    while (true)
    {
      // This blocks until fewer than 3 tasks run and one waits. It polls every second and logs
      // interrupts, so it never returns null. The task moves from the queue to runningTasks, and
      // may run again, under the manager's lock, so a pause or delete finds it in one of the two.
      synchronized (this.manager)
      {
        if (this.manager.runningTasks.size() < 3)
        {
          com.ta.util.http.AsyncHttpResponseHandler task = this.pendingTasks.poll();
          if (task != null)
          {
            this.manager.runningTasks.add(task);
            ((FileHttpResponseHandler)task).setInterrupt(false);
            ((FileHttpResponseHandler)task).setState(FileHttpResponseHandler.HandleState.downloading);
            return task;
          }
        }
      }
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
