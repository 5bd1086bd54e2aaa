/*
 * Supplies the guide pager with a fixed list of prebuilt page views. As each page is instantiated,
 * the adapter stores that page's image views in LeadActivity's static fields, where the guide
 * animation listeners and runnables find them. It also gives each page a background scaled to
 * LeadActivity's screen size. The view objects are reused, so a page that is instantiated again
 * rebinds the same views and rescales its background. Only the last page's button gets a click
 * listener.
 */
package com.renrenor.week.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrenor.util.common.DrawableUtil;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	final LeadActivity leadActivity;
	/**
	 * Assigned from a raw List, so every element must be a View; otherwise reading one as a View
	 * throws ClassCastException.
	 */
	private List<View> pages;

	public GuidePagerAdapter(LeadActivity leadActivity, List pages) {
		this.leadActivity = leadActivity;
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Every position, 0 included, falls through to the default branch and removes that page's
		// own view from the container.
		switch (position) {
			case 0:
			default:
				container.removeView(pages.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position);
		container.addView(view, 0);
		// Positions 0 to 3 are the four guide pages; any later position is added to the container
		// but binds no fields.
		switch (position) {
			case 0:
				LeadActivity.pointerImage1 = (ImageView) view.findViewById(R.id.one_pointer_iv1);
				LeadActivity.pointerImage2 = (ImageView) view.findViewById(R.id.one_pointer_iv2);
				LeadActivity.pointerImage3 = (ImageView) view.findViewById(R.id.one_pointer_iv3);
				view.setBackgroundDrawable(DrawableUtil.getInstance().getScaledDrawable(
						leadActivity.context,
						R.drawable.guide_one_bg,
						LeadActivity.screenWidth,
						LeadActivity.screenHeight));
				break;

			case 1:
				LeadActivity.secondPageImage = (ImageView) view.findViewById(R.id.two_people);
				LeadActivity.textImage1 = (ImageView) view.findViewById(R.id.two_iv1);
				LeadActivity.cloudImage1 = (ImageView) view.findViewById(R.id.two_iv2);
				LeadActivity.cloudImage2 = (ImageView) view.findViewById(R.id.two_iv3);
				LeadActivity.cloudImage3 = (ImageView) view.findViewById(R.id.two_iv4);
				LeadActivity.textImage2 = (ImageView) view.findViewById(R.id.two_text);
				view.setBackgroundDrawable(DrawableUtil.getInstance().getScaledDrawable(
						leadActivity.context,
						R.drawable.guide_two_bg,
						LeadActivity.screenWidth,
						LeadActivity.screenHeight));
				break;

			case 2:
				LeadActivity.pageThreeImage1 = (ImageView) view.findViewById(R.id.three_people);
				LeadActivity.pageThreeImage3 = (ImageView) view.findViewById(R.id.three_text);
				LeadActivity.pageThreeImage2 = (ImageView) view.findViewById(R.id.three_iv);
				view.setBackgroundDrawable(DrawableUtil.getInstance().getScaledDrawable(
						leadActivity.context,
						R.drawable.guide_three_bg,
						LeadActivity.screenWidth,
						LeadActivity.screenHeight));
				break;

			case 3:
				LeadActivity.pageFourImage1 = (ImageView) view.findViewById(R.id.four_people);
				LeadActivity.pageFourImage2 = (ImageView) view.findViewById(R.id.four_botton);
				LeadActivity.textImage4 = (ImageView) view.findViewById(R.id.four_text);
				LeadActivity.pageFourImage3 = (ImageView) view.findViewById(R.id.four_iv1);
				LeadActivity.pageFourImage4 = (ImageView) view.findViewById(R.id.four_iv2);
				LeadActivity.pageFourImage5 = (ImageView) view.findViewById(R.id.four_iv3);
				view.setBackgroundDrawable(DrawableUtil.getInstance().getScaledDrawable(leadActivity.context,
								R.drawable.guide_four_bg,
								LeadActivity.screenWidth,
								LeadActivity.screenHeight));
				// The jump listener is built with this adapter rather than with the activity.
				LeadActivity.pageFourImage2.setOnClickListener(new StartActivityJumpListener(this));
				break;
		}
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page View itself as the
		// key object.
		return view == object;
	}

}
