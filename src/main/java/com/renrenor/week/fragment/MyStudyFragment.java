/*
 * Shows the user's study list as a two-page pager with radio-button tabs, plus a popup grid that
 * filters by course. Course names come first from the cache stored under userId + "course", then
 * from the network through CourseListCallback. A synthetic first entry stands for all courses and
 * maps to an empty course id. The helper listener classes in this package read and write the
 * package-private fields directly, so those fields are shared state. onActivityCreated must build
 * the views and then the popup before reading the cache, because that step writes into
 * courseAdapter and selectedCourseName.
 */
package com.renrenor.week.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.PopListAdapter;
import com.renrenor.week.adapter.ViewPagerAdapter;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.view.GrideViewForScrollView;
import com.renrenor.week.view.NoScrollViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyStudyFragment extends BaseFragment implements View.OnClickListener {
	
	private View fragmentView;
	private View courseLayout;
	RadioGroup radioGroup;
	NoScrollViewPager viewPager;
	ViewPagerAdapter viewPagerAdapter;
	
	TextView selectedCourseName;
	ImageView arrow;
	
	PopupWindow popupWindow;
	GrideViewForScrollView gridView;
	PopListAdapter courseAdapter;
	
	/**
	 * The cache path inserts an all-courses entry at index 0, which CourseItemClickListener and
	 * onHiddenChanged treat as the empty-id choice.
	 */
	ArrayList<IdName> courses=new ArrayList<IdName>();
	/**
	 * Empty means the all-courses entry; otherwise it holds the numeric id of the chosen course as
	 * text.
	 */
	String selectedId="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView=inflater.inflate(R.layout.fragment_mystudy, container,false);
		return fragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initPopupWindow();
		
		//从本地中获取数据
		JSONObject json=cacheManager.get(userId + "course");
		// When nothing is cached, courses stays as built until the network callback fills it.
		if(json!=null){
			GradeCourseResultBean result=JsonUtils.fromJson(json.toString(), GradeCourseResultBean.class);
			courses=result.getData();
			IdName idName=new IdName();
			idName.setName("全部学科");
			// Inserting at index 0 shifts the real courses by one, so grid position 3 shows data
			// item 2.
			courses.add(0,idName);
			//加载数据到页面
            courseAdapter.setItems(courses);
            courseAdapter.setSelectedPosition(0);
            selectedCourseName.setText(courses.get(0).getName());
		}
		
		//get data from network
		loadCourses();
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, the filter goes back to entry 0, and the pager
		// reloads only if the title showed another course.
		if(!hidden){
			courseAdapter.setSelectedPosition(0);
			if(!selectedCourseName.getText().toString().equals(courses.get(0).getName())){
				selectedCourseName.setText(courses.get(0).getName());
				selectedId="";
				viewPagerAdapter.setCourseId(selectedId);
			}
		}
	}
	
	private void initViews(){
		courseLayout=fragmentView.findViewById(R.id.fragment_mystuding_courseLy);
		courseLayout.setOnClickListener(this);
		selectedCourseName=(TextView)fragmentView.findViewById(R.id.fragment_mystuding_courseTv);
		arrow=(ImageView)fragmentView.findViewById(R.id.fragment_mystuding_courseIv);
		
		viewPager=(NoScrollViewPager)fragmentView.findViewById(R.id.fragment_mystuding_viewpage);
		viewPager.setNoScroll(true);
		
		ArrayList<MyStudyController> controllers=new ArrayList<MyStudyController>();
		//添加页面
		controllers.add(new MyStudyController(getActivity(), 0,selectedId,userId,0));
		controllers.add(new MyStudyController(getActivity(), 1,selectedId,userId,0));
		
		viewPagerAdapter=new ViewPagerAdapter(controllers);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new CoursePageListener(this));
		
		radioGroup=(RadioGroup)fragmentView.findViewById(R.id.fragment_mystuding_radiogroup);
        radioGroup.setOnCheckedChangeListener(new CourseTabListener(this));
		
        // The change listener is already attached, so checking the first button also moves the
        // pager to page 0.
        RadioButton radioButton=(RadioButton)radioGroup.getChildAt(0);
        radioButton.setChecked(true);
	}
	
	//popupwindow 初始化方法
	private void initPopupWindow(){
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupLayout = inflater.inflate(R.layout.popup_window, null);
		//创建popupWindow
		popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置动画
		popupWindow.setAnimationStyle(R.style.anim_pop);
		
		gridView=(GrideViewForScrollView) popupLayout.findViewById(R.id.pop_gridView);
		
		popupLayout.findViewById(R.id.pop_ly).setOnClickListener(new PopupLayerClickListener(this));

		popupLayout.findViewById(R.id.pop_cancelLy).setOnClickListener(new PopupCancelClickListener(this));
		
		//初始化adapter
		courseAdapter=new PopListAdapter(getActivity());
		courseAdapter.setSelectedPosition(0);
		gridView.setAdapter(courseAdapter);
		courseAdapter.setItems(courses);
		courseAdapter.setSelectedPosition(0);
		
		//gridView的监听
		gridView.setOnItemClickListener(new CourseItemClickListener(this));
		
	}
	
	
	//从网络获取课程列表
	private void loadCourses() {
		// The callback gets both this fragment and its activity, so the reply handling can reach
		// these fields and show dialogs.
		requestManager.listCourses(new CourseListCallback(this, getActivity()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击课程
		case R.id.fragment_mystuding_courseLy:
			// Tapping the course bar toggles the popup, and the arrow image follows whether it is
			// open or closed.
			if(popupWindow.isShowing()){
				arrow.setBackgroundResource(R.drawable.chage_right_bg);
				popupWindow.dismiss();
			}else {
				arrow.setBackgroundResource(R.drawable.chage_down_bg);
				// Set before showAtLocation, because PopupWindow applies focus changes on the next
				// show.
				popupWindow.setFocusable(true);
				popupWindow.showAtLocation((View) fragmentView.findViewById(R.id.fragment_mystuding_iv), Gravity.BOTTOM, 0, 0);
			}
			break;
		default:
			break;
		}
	}
}
