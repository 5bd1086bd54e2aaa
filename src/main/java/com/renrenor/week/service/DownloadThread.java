/*
 * Runs downloadApk off the main thread, using the url the service holds when run begins.
 */
package com.renrenor.week.service;

class DownloadThread extends Thread {
	final DownloadBinder binder;

	DownloadThread(DownloadBinder binder) {
		super();
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.service.downloadApk(binder.service.url);
	}
}
