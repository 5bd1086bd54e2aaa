package com.renrenor.util.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrenor.util.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * Pages come from activity.imageList and are built fresh each time one is instantiated.
 */
class PhotoPagerAdapter extends PagerAdapter {
	PhotoPagerAdapter(final ProImagePagerActivity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

	public int getCount() {
		return activity.imageList.size();
	}

	// Pages are always recreated
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	public View createPageView(ViewGroup container, int position) {
		
		// Layout and view are resolved by name at runtime, so "pro_imageshow" and "image" must
		// keep these names.
		View pageView = inflater.inflate(ResourceUtil.getResourceId(activity.getApplication(), "layout", "pro_imageshow"), container, false);
		PhotoView photoView = (PhotoView) pageView.findViewById(ResourceUtil.getResourceId(activity.getApplication(), "id", "image"));
		photoView.setOnPhotoTapListener(new PhotoTapExitListener(this));
		String path = activity.imageList.get(position);
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			path = ImageDownloader.Scheme.FILE.wrap(path);
		} else if (path.contains("/")) {
			// Prefer a previously saved local copy of the remote image
			String[] ps = path.split("/");
			String fileName = ps[ps.length - 1];
			if (new File(WeekApplication.imageDir + fileName).exists()) {
				path = ImageDownloader.Scheme.FILE.wrap(WeekApplication.imageDir + fileName);
			}
		}
		ImageLoader.getInstance().displayImage(
				path, 
				photoView,
				activity.displayOptions,
				new ImageLoadingListener(this));
		photoView.setOnLongClickListener(new ImagePagerLongClickListener(
				this, path));
		container.addView(pageView);
		return pageView;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private LayoutInflater inflater;
	final ProImagePagerActivity activity;
}
