/*
 * Shows a two-pane picker, with grades in the left list and the courses of the selected grade in
 * the right list. On activity creation it first fills the grade list from a cached JSON response
 * keyed by userId plus "classify". It then restores the selected grade and course indices, starts
 * the progress animation and requests fresh data through requestManager.listGradeCourses.
 * ClassifyRequestCallback, GradeClickListener and CourseClickListener each receive this fragment
 * and work on its package-visible fields, so the selection state is shared with them. A tap on the
 * failure view retries the load.
 */
package com.renrenor.week.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.ClassifyAdapter;
import com.renrenor.week.adapter.GradeAdapter;
import com.renrenor.week.bean.Grade_CourseBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

    View progressView;
    View failureView;
    private View rootView;

    ListView leftListView;
    ListView rightListView;

    GradeAdapter gradeAdapter;
    ClassifyAdapter courseAdapter;

    ArrayList<Grade_CourseBean.Grade> grades = new ArrayList<Grade_CourseBean.Grade>();

    Grade_CourseBean.Grade selectedGrade;

    /**
     * -1 means no grade is selected; restoreSelection sets it to the position of selectedGrade in
     * grades.
     */
    int selectedGradeIndex = -1;

    private int selectedCourseIndex = -1;

    IdName selectedCourse;

    private ImageView loadingImage;

    AnimationDrawable loadingAnimation;

    private ArrayList<IdName> courses = new ArrayList<IdName>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache is read before initViews but applied after it, because the adapters must exist
        // before they can receive the grades.
        JSONObject cachedData = cacheManager.get(userId + "classify");
        initViews();
        if (cachedData != null) {
            grades = JsonUtils.fromJson(cachedData.toString(),
                    Grade_CourseBean.class).getData();
            // With cached grades, the first one becomes selectedGrade, so restoreSelection below
            // finds it at index 0.
            if (grades.size() > 0) {
                selectedGrade = grades.get(0);
                gradeAdapter.setGrades(grades);
                leftListView.setVisibility(View.VISIBLE);
                rightListView.setVisibility(View.VISIBLE);
            }
        }
        restoreSelection();
        progressView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        loadData();
    }

    private void initViews() {
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        failureView.setOnClickListener(this);
        progressView = rootView.findViewById(R.id.layout_progress);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_iv);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        leftListView = (ListView) rootView
                .findViewById(R.id.fragment_classify_leftList);
        rightListView = (ListView) rootView
                .findViewById(R.id.fragment_classify_rightList);
        gradeAdapter = new GradeAdapter(getActivity());
        gradeAdapter.setSelectedPosition(selectedGradeIndex);
        leftListView.setAdapter(gradeAdapter);
        // Courses are taken from grades only when both indices are already 0 or more; on a fresh
        // instance both are still -1.
        if (selectedGradeIndex >= 0 && selectedCourseIndex >= 0) {
            courses = grades.get(selectedGradeIndex)
                    .getCourses();
        }
        courseAdapter = new ClassifyAdapter(getActivity());
        rightListView.setAdapter(courseAdapter);
        leftListView.setOnItemClickListener(new GradeClickListener(this));
        rightListView.setOnItemClickListener(new CourseClickListener(this));
    }

    /**
     * Finds selectedGrade in grades by id, marks it in the grade adapter, fills the course list
     * with that grade's courses, and then finds selectedCourse among them by id. selectedGrade
     * must be non-null whenever grades is non-empty, and an empty grades list skips the loop. If
     * no id matches, selectedGradeIndex keeps its earlier value.
     */
    final void restoreSelection() {
        int size = grades.size();
        for (int i = 0; i < size; i++) {
            if (grades.get(i).getId() == selectedGrade.getId()) {
                selectedGradeIndex = i;
                gradeAdapter.setSelectedPosition(selectedGradeIndex);
                break;
            }
        }
        // This local courses list shadows the field; only the course adapter receives it.
        if (selectedGradeIndex >= 0) {
            ArrayList<IdName> courses = grades.get(selectedGradeIndex)
                    .getCourses();
            courseAdapter.setItems(courses);
            int courseSize = courses.size();
            for (int i = 0; i < courseSize; i++) {
                IdName course = courses.get(i);
                if (selectedCourse != null
                        && (course.getId() == selectedCourse.getId())) {
                    selectedCourseIndex = i;
                    break;
                }
            }
        }
    }

    private void loadData() {
        // The request is sent only when checkNetwork reports a connection.
        if (checkNetwork(false)) {
            requestManager.listGradeCourses(new ClassifyRequestCallback(this,
                    getActivity()));
        }
    }

    @Override
    public void onNetworkUnavailable(boolean isRefresh) {
        loadingAnimation.stop();
        progressView.setVisibility(View.GONE);
        // With no grades to show, the failure view replaces both lists. When cached grades are
        // already on screen, the base class handling is used instead.
        if (grades == null || grades.size() == 0) {
            failureView.setVisibility(View.VISIBLE);
            leftListView.setVisibility(View.GONE);
            rightListView.setVisibility(View.GONE);
        } else {
            super.onNetworkUnavailable(isRefresh);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_refresh_failure:
                // Retry hides both lists and the failure view while the spinner runs.
                progressView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                failureView.setVisibility(View.GONE);
                leftListView.setVisibility(View.GONE);
                rightListView.setVisibility(View.GONE);
                loadData();
                break;
        }
    }
}
