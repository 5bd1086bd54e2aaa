/*
 * Handles the course-list response for MyStudyFragment. It caches the raw JSON under userId +
 * "course" and parses it into the fragment's course list. It then adds a name-only entry at index
 * 0 as the all-courses choice and selects it in the adapter and the title. Errors are shown as a
 * toast.
 */
package com.renrenor.week.fragment;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class CourseListCallback extends ApiResponseHandler {
    final MyStudyFragment fragment;

    CourseListCallback(MyStudyFragment myStudyFragment,
            Activity activity) {
        super(activity);
        this.fragment = myStudyFragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.cacheManager.put(fragment.userId + "course", result);
        fragment.courses = JsonUtils.fromJson(result.toString(),
                GradeCourseResultBean.class).getData();
        IdName idName = new IdName();
        idName.setName("全部学科");
        // Inserting at 0 shifts every server course down one, so adapter position equals server
        // index plus one.
        fragment.courses.add(0, idName);
        fragment.courseAdapter.setItems(fragment.courses);
        fragment.courseAdapter.setSelectedPosition(0);
        fragment.selectedCourseName.setText(fragment.courses.get(0).getName());
    }

    @Override
    protected void handleError(String msg) {
        ToastUtil.show(fragment.getActivity(), msg);
    }
}
