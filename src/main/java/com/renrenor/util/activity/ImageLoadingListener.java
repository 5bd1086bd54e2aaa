package com.renrenor.util.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingListener extends SimpleImageLoadingListener {
	ImageLoadingListener(final PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The shared progress layout shows on start and hides on both success and failure.
		adapter.activity.progressLayout.setVisibility(View.GONE);
	}

	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// IO and unknown errors share the generic message. The message replaces imageUri; a type
		// not listed leaves the URI there, and the toast shows that.
		switch (failReason.getType()) {
		case IO_ERROR:
			imageUri = "图片加载失败";
			break;
		case DECODING_ERROR:
			imageUri = "图片解码错误";
			break;
		case NETWORK_DENIED:
			imageUri = "图片下载错误";
			break;
		case OUT_OF_MEMORY:
			imageUri = "图片太大,无法显示";
			break;
		case UNKNOWN:
			imageUri = "图片加载失败";
		}
		ToastUtil.show(adapter.activity, imageUri);
		adapter.activity.progressLayout.setVisibility(View.GONE);
	}

	public void onLoadingStarted(String imageUri, View view) {
		adapter.activity.progressLayout.setVisibility(View.VISIBLE);

	}

	private final PhotoPagerAdapter adapter;
}
