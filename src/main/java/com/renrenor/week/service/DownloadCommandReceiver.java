/*
 * Turns download command broadcasts into calls on the owning service's FileDownloadManager, one
 * call per action. The two add actions read course and lesson details from extras and differ only
 * in whether the task starts at once or waits paused in the queue; the rest act on the url extra
 * or on every task. Actions it doesn't know are ignored.
 */
package com.renrenor.week.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收下载命令
 * 
 */

public class DownloadCommandReceiver extends BroadcastReceiver {
	final unbindDownLoadService service;

	public DownloadCommandReceiver(unbindDownLoadService unbindService) {
		super();
		service = unbindService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String url = intent.getStringExtra("url");
		if (action.equals("download_add")) {// 增加下载,然后链接开始下载
			// Missing int extras fall back to 0 and missing string extras to null, and both are
			// passed on unchanged.
			int curriculumId=intent.getIntExtra("curriculumId", 0);
			String curriculumName=intent.getStringExtra("curriculumName");
			String curriculumIcon=intent.getStringExtra("curriculumIcon");
			String videoTitle=intent.getStringExtra("videoTitle");
			int lessonId=intent.getIntExtra("lessonId", 0);
			service.downloader.addTask(curriculumId,curriculumName,  curriculumIcon,lessonId, videoTitle, url);
		} else if (action.equals("download_addPause")) {// 增加下载，将要下载的链接插入队列中，等待下载
			int curriculumId=intent.getIntExtra("curriculumId", 0);
			String curriculumName=intent.getStringExtra("curriculumName");
			String curriculumIcon=intent.getStringExtra("curriculumIcon");
			String videoTitle=intent.getStringExtra("videoTitle");
			int lessonId=intent.getIntExtra("lessonId", 0);
			service.downloader.addPausedTask(curriculumId,curriculumName,  curriculumIcon,lessonId,videoTitle,  url);

		} else if (action.equals("download_pause")) {// 暂停下载
			// The url extra is read for every action, but only these single-task commands use it.
			service.downloader.pauseByUrl(url);
		} else if (action.equals("download_continue")) {// 继续下载
			service.downloader.resumeByUrl(url);
		} else if (action.equals("download_delete")) {// 删除下载
			service.downloader.deleteByUrl(url);
		} else if (action.equals("download_pauseAll")) {// 暂停所有下载链接
			service.downloader.pauseAll();
		} else if (action.equals("download_deleteAll")) {// 删除所有下载链接
			service.downloader.deleteAll();
		} else if (action.equals("download_continueAll")) {// 继续下载所有下载链接
			service.downloader.resumeAll();
		}
	}
}
