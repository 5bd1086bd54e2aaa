/*
 * Maps the two tab radio buttons to pager pages 0 and 1, so tapping a tab switches the page.
 */
package com.renrenor.week.fragment;

import android.widget.RadioGroup;

import com.renrenor.week.activity.R;

class CourseTabListener implements RadioGroup.OnCheckedChangeListener{
	
	final MyStudyFragment fragment;
	
	CourseTabListener(MyStudyFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves the current page unchanged.
		switch (checkedId) {
		case R.id.fragment_mystuding_radiobutton1:
			fragment.viewPager.setCurrentItem(0);
			break;
		case R.id.fragment_mystuding_radiobutton2:
			fragment.viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
