package com.renrenor.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 按尺寸缩小加载图片, 避免大图占用过多内存
 */
public class DrawableUtil {

	private static DrawableUtil instance;

	public static synchronized DrawableUtil getInstance() {
		if (instance == null) {
			instance = new DrawableUtil();
		}
		return instance;
	}

	/**
	 * Decodes the image at the largest power-of-two reduction that still covers width x height.
	 */
	public Drawable getScaledDrawable(Context context, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int sampleSize = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
