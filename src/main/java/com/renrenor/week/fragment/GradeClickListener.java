/*
 * On a grade tap it clears the selected course, highlights the row, stores the index in
 * selectedGradeIndex and refills the course adapter with that grade's courses. CourseClickListener
 * later reads courses by that same index, so the two stay in step.
 */
package com.renrenor.week.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class GradeClickListener implements OnItemClickListener {
	
	final ClassifyFragment fragment;
	
	GradeClickListener(ClassifyFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.selectedCourse=null;
		fragment.gradeAdapter.setSelectedPosition(position);
		fragment.gradeAdapter.selectGrade(view);
		fragment.selectedGradeIndex=position;
		fragment.courseAdapter.setItems(fragment.grades.get(fragment.selectedGradeIndex).getCourses());		
	}
	
}
