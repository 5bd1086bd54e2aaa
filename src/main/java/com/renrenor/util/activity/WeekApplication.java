/*
 * Sets up the application once per process: it configures the global ImageLoader, then picks a
 * root directory and derives every storage path from it, creating the image, audio, image-cache
 * and download folders. Other classes read these static paths, such as the pager looking for saved
 * copies in imageDir.
 */
package com.renrenor.util.activity;

import android.os.Environment;

import com.renrenor.util.common.StorageUtil;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class WeekApplication extends com.ta.TAApplication {
	/**
	 * These initialisers assume external storage; onCreate recomputes every path, and exceptionDir
	 * stays null until it runs.
	 */
	public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Week/";
	public static String imageDir = rootDir + "img/";
	public static String exceptionDir ;
	public static String cacheDir = rootDir + "cache/";
	public static String audioDir = cacheDir + "audio/";
	public static String downloadDir = cacheDir + "download/";
	public static String imageCacheDir = cacheDir + "img/";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		initImageLoader();

		// Fall back to internal storage when external storage is not usable
		if (StorageUtil.isSdCardAvailable()) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Week/";
		} else {
			rootDir = getFilesDir().getAbsolutePath() + "/Week/";
		}
		
		imageDir = rootDir + "img/";
		// This path is set, but its folder is not created here.
		exceptionDir = rootDir + "Exception/";
		cacheDir = rootDir + "cache/";
		audioDir = cacheDir + "audio/";
		downloadDir = cacheDir + "download/";
		imageCacheDir = cacheDir + "img/";
		
		File imageFolder = new File(imageDir);
		File audioFolder = new File(audioDir);
		File imageCacheFolder = new File(imageCacheDir);
		File downloadFolder = new File(downloadDir);
		
		// mkdirs also creates missing parents, so rootDir and cacheDir come into being through
		// these calls.
		if (!imageFolder.exists()) imageFolder.mkdirs();
		if (!audioFolder.exists()) audioFolder.mkdirs();
		if (!imageCacheFolder.exists()) imageCacheFolder.mkdirs();
		if (!downloadFolder.exists()) downloadFolder.mkdirs();
	}
	
	/**
	 * Keeps decoded images of at most 480x800 in a 2 MiB frequency-limited memory cache, one size
	 * per image, and up to 100 files or 50 MiB on disk; three lower-priority threads take the
	 * newest requests first, with 5 s connect and 30 s read timeouts.
	 */
	private void initImageLoader() {
		ImageLoader.getInstance().init(new Builder(this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.diskCacheFileCount(100)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build());
	}
}
