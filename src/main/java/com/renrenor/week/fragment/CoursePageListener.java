/*
 * Keeps the tab radio buttons in step with the pager: the child at the selected page index gets
 * checked.
 */
package com.renrenor.week.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class CoursePageListener implements ViewPager.OnPageChangeListener{
	
	final MyStudyFragment fragment;
	
	CoursePageListener(MyStudyFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	//选中页面时勾选对应的单选按钮
	@Override
	public void onPageSelected(int position) {
		RadioButton button=(RadioButton)fragment.radioGroup.getChildAt(position);
        // The check avoids setting an already checked button, which would fire CourseTabListener
        // again for the same page.
        if(!button.isChecked())
        	button.setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
