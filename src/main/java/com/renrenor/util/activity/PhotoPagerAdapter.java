/*
 * Supplies the pager's pages, one per entry in the activity's image list. Each page inflates a
 * layout found by name, loads its image through the shared ImageLoader with the activity's display
 * options, and wires tap, long-press and load listeners that reach the activity through this
 * adapter.
 */
package com.renrenor.util.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrenor.util.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

class PhotoPagerAdapter extends PagerAdapter {
	PhotoPagerAdapter(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
		inflater = paramProImagePagerActivity.getLayoutInflater();
	}

	public void destroyItem(ViewGroup paramViewGroup, int paramInt,
			Object paramObject) {
		paramViewGroup.removeView((View) paramObject);
	}

	public int getCount() {
		return activity.imageList.size();
	}

	// Pages are always recreated
	public int getItemPosition(Object paramObject) {
		// so after notifyDataSetChanged the pager drops every page and builds them again from the
		// current list.
		return POSITION_NONE;
	}
	
	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
		return createPageView(paramViewGroup, paramInt);
	}

	public View createPageView(ViewGroup paramViewGroup, int paramInt) {
		
		View localView = inflater.inflate(ResourceUtil.getResourceId(activity.getApplication(), "layout", "pro_imageshow"), paramViewGroup, false);
		PhotoView localPhotoView = (PhotoView) localView.findViewById(ResourceUtil.getResourceId(activity.getApplication(), "id", "image"));
		localPhotoView.setOnPhotoTapListener(new PhotoTapExitListener(this));
		String path = activity.imageList.get(paramInt);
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
				localPhotoView,
				activity.displayOptions,
				new ImageLoadingListener(this));
		// The long-press listener receives the final path, so a page loaded from a local file
		// carries a file URI rather than the remote address.
		localPhotoView.setOnLongClickListener(new ImagePagerLongClickListener(
				this, path));
		// The page is added to the container as well as returned; destroyItem later removes it by
		// this same object.
		paramViewGroup.addView(localView);
		return localView;
	}

	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	private LayoutInflater inflater;
	final ProImagePagerActivity activity;
}
