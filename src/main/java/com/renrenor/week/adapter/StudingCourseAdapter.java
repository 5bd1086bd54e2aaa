/*
 * Shows a user's courses in swipeable rows, in one of two modes chosen by type, and lets the user
 * delete a course from the row's swipe menu. Each bind wires the row's SwipeLayout and menu to
 * listeners that lead through a confirmation dialog to deleteCourse. deleteCourse checks
 * connectivity, shows loadingHelper and sends the delete request. DeleteCourseCallback then uses
 * this adapter's items, type, userId, cache and emptyView to drop the row, update the cached list
 * and show the empty view.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.activity.R;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.Week;
import com.renrenor.week.util.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StudingCourseAdapter extends BaseListAdapter<Week> {

	/** 课程类型 ，type==0，正在学习的课程 type==1，我的微课 */
	int type;
	/**
	 * Made visible by the delete callbacks once the last course has been removed.
	 */
	View emptyView;
	String userId;
	/**
	 * Holds the cached course list under userId plus a type-dependent suffix; it is rewritten
	 * after each successful delete.
	 */
	DataCache cache;
	private ApiClient apiClient; //接口对象
	/**
	 * Shown before a delete request and dismissed by DeleteCourseCallback on success or error.
	 */
	protected LoadingDialog loadingHelper;

	public StudingCourseAdapter(Context context, int type,
			String userId,View emptyView) {
		super(context);
		this.type = type;
		this.userId=userId;
		this.emptyView=emptyView;
		cache=DataCache.getInstance(this.context);
		apiClient = ApiClient.getInstance(context);
		loadingHelper = new LoadingDialog(context, new Handler());
	}

	/**
	 * Every row uses the same view id, so the swipe layout is found by R.id.swipe whatever the
	 * position.
	 */
	@Override
	public int getSwipeViewId(int position) {
		return R.id.swipe;
	}

	@Override
	public View createItemView(int paramInt, ViewGroup paramViewGroup) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_studing_courselist, paramViewGroup, false);
	}

	/**
	 * @param courseId 课程id
	 */
	final void deleteCourse(int courseId, int position,
			SwipeLayout layout) {
		if (checkNetwork(false)) {
			loadingHelper.show();
			// context is cast to Activity here, so the adapter must be created with an Activity.
			apiClient.deleteLearningCurriculum(courseId,
					new DeleteCourseCallback(this, (Activity) context, position,layout,
							courseId));
		}
	}

	@Override
	public void bindItemView(final int position, View paramView) {
		Week localWeek = items.get(position);

		ImageView localImageView = (ImageView) paramView
				.findViewById(R.id.item_studing_Iv);
		TextView tv_curriculumNameTv = (TextView) paramView
				.findViewById(R.id.item_studing_curriculumNameTv);
		TextView tv_userNameTv = (TextView) paramView
				.findViewById(R.id.item_studing_userNameTv);
		TextView tv_unitNameTv = (TextView) paramView
				.findViewById(R.id.item_studing_unitNameTv);
		TextView item_studing_studingTv = (TextView) paramView
				.findViewById(R.id.item_studing_studingTv);
		View item_studing_studingLy = paramView
				.findViewById(R.id.item_studing_studingLy);

		final SwipeLayout layout = (SwipeLayout) paramView
				.findViewById(this.getSwipeViewId(position));
		layout.addSwipeListener(new CourseSwipeListener(this));
		layout.setOnDoubleClickListener(new CourseDoubleClickListener(this));
		// The menu listener is replaced on each bind, so it carries this row's current position
		// and layout.
		paramView.findViewById(R.id.ll_menu).setOnClickListener(
				new CourseDeleteClickListener(this, position, layout));

		// Type 0 shows the learned-progress text and hides the other block; any other type does
		// the reverse.
		if (type == 0) {
			item_studing_studingLy.setVisibility(View.GONE);
			item_studing_studingTv.setVisibility(View.VISIBLE);

		} else {
			item_studing_studingLy.setVisibility(View.VISIBLE);
			item_studing_studingTv.setVisibility(View.GONE);
		}

		tv_curriculumNameTv.setText(localWeek.getCurriculumName());

		tv_unitNameTv.setText(localWeek.getUnitName());
		item_studing_studingTv.setText("已学"+localWeek.getLearnedPer());
		tv_userNameTv.setText(localWeek.getUserName());

		ImageLoader.getInstance().displayImage(
				items.get(position).getCurriculumIcon(), localImageView,
				getImageOptions(R.drawable.ic_launcher), null);

	}

	
	/** 判断网络 */
	public boolean checkNetwork(boolean isPrompt) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without wifi or mobile hardware has no NetworkInfo for that type.
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wifi absent (null) with mobile connecting gives true; when neither is connected or
		// connecting a toast is shown and false is returned.
		boolean flag = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		flag |= mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		if (!flag) {
					ToastUtil.show(context, "无网络连接，请检测网络");
		}
		return flag;
	}
}
