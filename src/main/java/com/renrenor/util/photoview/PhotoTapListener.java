package com.renrenor.util.photoview;

import android.view.View;

/**
 * 单击图片回调
 */
public interface PhotoTapListener {

	/**
	 * @param view 被点击的 PhotoView
	 * @param x 点击位置, 相对于 view
	 * @param y 点击位置, 相对于 view
	 */
	public void onViewTap(View view, float x, float y);
}
