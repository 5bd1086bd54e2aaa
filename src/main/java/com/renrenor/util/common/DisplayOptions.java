package com.renrenor.util.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 图片显示参数
 */
public class DisplayOptions {

	/**
	 * The given image is shown while loading, for an empty url and on failure. Memory and disk
	 * caching are on.
	 */
	public static DisplayImageOptions build(int defaultResId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Drops the image of this url from the memory and disk caches, so the next display loads it
	 * again.
	 */
	public static void removeFromCache(String url) {
		ImageLoader loader = ImageLoader.getInstance();
		MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
	}
}
