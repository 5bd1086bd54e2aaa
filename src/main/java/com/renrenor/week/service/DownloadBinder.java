/*
 * Binder that starts or stops the service's download by resetting and flipping the fields the
 * download thread reads.
 */
package com.renrenor.week.service;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		super();
		this.service = service;
	}

	public void startDownload() {
		service.progress = 0;
		service.stopped = false;
		service.showDownloadNotification();
		new DownloadThread(this).start();
		service.idle = false;
	}

	public void stopDownload() {
		// Only raises the flag; the read loop ends before it reads another chunk.
		service.stopped = true;
	}
}
