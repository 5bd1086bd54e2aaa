package com.renrenor.week.service;

class DownloadThread extends Thread {
	final DownloadBinder binder;

	DownloadThread(DownloadBinder downloadbinder) {
		super();
		binder = downloadbinder;
	}

	@Override
	public void run() {
		binder.service.downloadApk(binder.service.url);
	}
}
