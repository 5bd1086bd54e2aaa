/*
 * Grid item handler for the course popup: it marks the tapped entry, closes the popup and resets
 * the arrow. It then passes the chosen course id to the pager adapter.
 */
package com.renrenor.week.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renrenor.week.activity.R;

class CourseItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	final MyStudyFragment fragment;
	
	CourseItemClickListener(MyStudyFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				fragment.courseAdapter.setSelectedPosition(position);
				fragment.courseAdapter.selectView(view);
				fragment.courseAdapter.notifyDataSetChanged();
				fragment.popupWindow.dismiss();
				fragment.arrow.setBackgroundResource(R.drawable.chage_right_bg);
				// Reloads only when the tapped name differs from the one shown. Position 0 is the
				// all-courses entry the fragment inserts, so it clears the id instead of reading
				// one.
				if(!fragment.selectedCourseName.getText().toString().equals(fragment.courses.get(position).getName())){
					fragment.selectedCourseName.setText(fragment.courses.get(position).getName());
					//需要加载页面
					if(position==0)
						fragment.selectedId="";
					else
						fragment.selectedId=String.valueOf(fragment.courses.get(position).getId());
					fragment.viewPagerAdapter.setCourseId(fragment.selectedId);
				}
	}

}
