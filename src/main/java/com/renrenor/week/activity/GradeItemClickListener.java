/*
 * Handles a pick in MyStudyActivity's grade popup. The row is marked selected, the popup closes
 * and the arrow resets. A grade other than the one shown also updates courseText, searchWord and
 * the pager adapter's course id.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renrenor.week.R;

class GradeItemClickListener implements AdapterView.OnItemClickListener {

    final MyStudyActivity activity;

    GradeItemClickListener(MyStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gradeAdapter.setSelectedPosition(position);
        activity.gradeAdapter.selectView(view);
        activity.gradeAdapter.notifyDataSetChanged();

        activity.popupWindow.dismiss();

        activity.arrowView.setBackgroundResource(R.drawable.chage_right_bg);

        if (!activity.courseText.getText().toString().equals(activity.grades.get(position).getName())) {
            activity.courseText.setText(activity.grades.get(position).getName());
            // 对搜索关键字赋值
            if (position == 0) {
                // Row 0 sets an empty search word. Any other row uses that grade's id as text, so
                // id 7 gives "7", which then goes to setCourseId.
                activity.searchWord = "";
            } else {
                activity.searchWord = activity.grades.get(position).getId() + "";
            }
            activity.pagerAdapter.setCourseId(activity.searchWord);
        }
    }
}
