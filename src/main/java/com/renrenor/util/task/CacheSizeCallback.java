package com.renrenor.util.task;

/**
 * 缓存大小计算完成回调
 */
public interface CacheSizeCallback {

	/**
	 * @param cacheSize 格式化后的大小, 例如 "1.25MB"
	 */
	public void onCacheSizeLoaded(String cacheSize);
}
