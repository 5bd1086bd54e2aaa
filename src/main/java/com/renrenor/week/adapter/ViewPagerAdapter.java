/*
 * Pages a fixed list of MyStudyController objects, using each controller's view both as its page
 * and as that page's key object.
 */
package com.renrenor.week.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrenor.week.fragment.MyStudyController;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	ArrayList<MyStudyController> pages;

	public ViewPagerAdapter(ArrayList<MyStudyController> pages) {
		this.pages = pages;
	}

	/**
	 * Pushes the course id to every page controller and then forces a rebuild.
	 */
	public void setCourseId(String courseId) {
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setCourseId(courseId);
		}
		this.notifyDataSetChanged();
	}

	// makes every page rebuild on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The controller's view is added as is; because destroyItem removes it first during a
		// rebuild, it can be added again without already having a parent.
		View view = pages.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity test, since instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
