/*
 * Handler for the popup's backing layer: tapping it closes the popup and restores the closed arrow
 * image.
 */
package com.renrenor.week.fragment;

import android.view.View;

import com.renrenor.week.activity.R;

class PopupLayerClickListener implements View.OnClickListener {
	
	final MyStudyFragment fragment;
	
	PopupLayerClickListener(MyStudyFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow.dismiss();
		fragment.arrow.setBackgroundResource(R.drawable.chage_right_bg);
	}

}
