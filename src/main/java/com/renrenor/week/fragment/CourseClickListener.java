/*
 * Opens search results for a course tapped in ClassifyFragment's right list. It highlights the row
 * and looks the course up in the grade at selectedGradeIndex, which GradeClickListener keeps in
 * step with the course adapter. It stores that course as selectedCourse and starts
 * SeachResultActivity with the grade id, course id and a title as extras.
 */
package com.renrenor.week.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renrenor.week.activity.SeachResultActivity;

class CourseClickListener implements OnItemClickListener {
	
	final ClassifyFragment fragment;
	
	CourseClickListener(ClassifyFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.courseAdapter.setSelectedPosition(position);
		fragment.courseAdapter.selectView(view);
		fragment.selectedCourse=fragment.grades.get(fragment.selectedGradeIndex).getCourses().get(position);	
		Intent intent=new Intent(fragment.getActivity(),SeachResultActivity.class);
		intent.putExtra("classCode", 1);
		intent.putExtra("seachType", "fenlei");
		intent.putExtra("gradeId", fragment.grades.get(fragment.selectedGradeIndex).getId()+"");
		// A course id of 0 is sent as an empty courseId string instead of "0".
		if(fragment.selectedCourse.getId()==0){
			intent.putExtra("courseId","");
		}else{
			intent.putExtra("courseId", fragment.selectedCourse.getId()+"");
		}
		intent.putExtra("phaseId", "");
		intent.putExtra("searchWord", "");
		intent.putExtra("sortField","");
		intent.putExtra("sortType", "");
		// Grade and course names are joined with no separator between them.
		intent.putExtra("title",fragment.grades.get(fragment.selectedGradeIndex).getName()+fragment.selectedCourse.getName());
		fragment.startActivity(intent);
	}
	
}
