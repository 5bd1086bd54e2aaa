/*
 * Runs the update download service against the test server's APK and checks the notifications it
 * posts. Each test builds the service with a start intent carrying the file url and drives its
 * create, start and destroy steps directly. The checks read the notification manager at id 0,
 * looking up the finished notice by its title.
 */
package com.renrenor.week.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.service.DownloadService;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** J23: the upgrade's APK is downloaded from the version's url with a progress notification, then offered to the installer. */
public class DownloadServiceTest extends WeekTestCase {

	@Test
	public void apkIsDownloadedWithProgressThenHandedToInstaller() throws Exception {
		String url = server.getBaseUrl() + "files/week.apk";
		// The size is read from the server first, so the test can tell when the file on storage is
		// complete.
		long size = new URL(url).openConnection().getContentLengthLong();
		Intent start = new Intent("com.renrenor.week.service.DownloadService");
		start.putExtra("url", url);
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("开始下载", shadowOf(nm).getNotification(0).tickerText.toString());

		waitFor(() -> shadowOf(nm).getNotification("下载完成,请更新!", 0) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "week.apk");
		// Separately from the finished notification, the test waits for the file to reach the
		// server's content length before checking the install intent.
		waitFor(() -> apk.length() == size);
		Notification done = shadowOf(nm).getNotification("下载完成,请更新!", 0);
		assertEquals("下载完成请安装", done.tickerText.toString());
		// The notification's tap action holds a view intent for the saved APK with the
		// package-archive type, which is how the installer is reached.
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	/** Destroying the service during the download stops it: the APK is not finished and no install is offered. */
	@Test
	public void destroyStopsTheDownload() {
		String url = server.getBaseUrl() + "files/week.apk";
		// The service is destroyed right after its start command, before the download can finish.
		Robolectric.buildService(DownloadService.class, apk(url)).create().startCommand(0, 1).destroy();
		settle(1000);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification("下载完成,请更新!", 0));
		// Under 256 KiB on disk is taken as proof that the download stopped early. This relies on
		// the served APK being larger than that.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "week.apk").length() < 256 * 1024);
	}

	/** A download that cannot reach the server takes its notification away, and a later upgrade downloads. */
	@Test
	public void failedDownloadLetsALaterOneRun() {
		// Port 1 on loopback refuses the connection, so this download fails.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
				apk("http://127.0.0.1:1/week.apk")).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(0) == null);
		// withIntent with a second start id reuses the same service instance, and the later
		// download must still complete.
		service.withIntent(apk(server.getBaseUrl() + "files/week.apk")).startCommand(0, 2);
		waitFor(() -> shadowOf(nm).getNotification("下载完成,请更新!", 0) != null);
	}

	/**
	 * Builds the start intent from the service's action name and the url extra it reads.
	 */
	private static Intent apk(String url) {
		Intent start = new Intent("com.renrenor.week.service.DownloadService");
		start.putExtra("url", url);
		return start;
	}
}
