/*
 * Single-method callback that CacheClearTask calls on the UI thread once clearing ends.
 */
package com.renrenor.util.task;

/**
 * 缓存清除完成回调
 */
public interface CacheClearCallback {

	public void onCacheCleared();
}
