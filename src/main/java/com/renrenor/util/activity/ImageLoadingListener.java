/*
 * Follows one pager page's image load and drives the activity's shared progress layout, which is
 * shown when loading starts and hidden when loading completes or fails. On failure it turns the
 * loader's failure type into a Chinese message and shows it as a toast before hiding the progress.
 */
package com.renrenor.util.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingListener extends SimpleImageLoadingListener {
	ImageLoadingListener(final PhotoPagerAdapter paramPhotoPagerAdapter) {
		adapter = paramPhotoPagerAdapter;
	}

	public void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		// The shared progress layout shows on start and hides on both success and failure.
		adapter.activity.progressLayout.setVisibility(View.GONE);
	}

	public void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
		// The image URI parameter is reused as the message text; each listed failure type replaces
		// it, so only a type missing from these cases would show the raw URI.
		switch (paramFailReason.getType()) {
		case IO_ERROR:
			paramString = "图片加载失败";
			break;
		case DECODING_ERROR:
			paramString = "图片解码错误";
			break;
		case NETWORK_DENIED:
			paramString = "图片下载错误";
			break;
		case OUT_OF_MEMORY:
			paramString = "图片太大,无法显示";
			break;
		case UNKNOWN:
			paramString = "图片加载失败";
		}
		ToastUtil.show(adapter.activity, paramString);
		adapter.activity.progressLayout.setVisibility(View.GONE);
	}

	public void onLoadingStarted(String paramString, View paramView) {
		adapter.activity.progressLayout.setVisibility(View.VISIBLE);

	}

	private final PhotoPagerAdapter adapter;
}
