/*
 * Lists the user's studied lessons, each row with icon, title, formatted cite time, source and
 * cite user name. layoutMode, fixed at construction, decides whether each row shows the studying
 * layout or the cite user name. Tapping a row opens VideoActivity with that lesson's fields.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.common.TimeUtils;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.MyWeekBean.MyWeek;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyStudyAdapter extends com.renrenor.util.adapter.BaseListAdapter<MyWeek> {

	/**
	 * Set once in the constructor and read on every bind.
	 */
	private int layoutMode;

	public MyStudyAdapter(Context context, int layoutMode) {
		super(context);
		this.layoutMode = layoutMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyStudyViewHolder holder;
		MyWeek week = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mystudy_courselist, null);
			holder = new MyStudyViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_mystudy_Iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_mystudy_curriculumNameTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_mystudy_timeTv);
			holder.containerNameView = (TextView) convertView.findViewById(R.id.item_mystudy_containerNameTv);
			holder.citeUserNameView = (TextView) convertView.findViewById(R.id.item_mystudy_learnedPerTv);
			holder.studyingLayout = convertView.findViewById(R.id.item_mystudy_studingLy);
			holder.rowLayout = convertView.findViewById(R.id.item_mystudy_allLy);
			convertView.setTag(holder);
		}

		holder = (MyStudyViewHolder) convertView.getTag();
		// A new listener is attached on every bind, so a recycled row opens the lesson now bound
		// to it rather than the one it showed first.
		holder.rowLayout.setOnClickListener(new CourseClickListener(week));
		// Mode 0 shows the cite user name and hides the studying layout; any other value does the
		// reverse.
		if (layoutMode == 0) {
			holder.studyingLayout.setVisibility(View.GONE);
			holder.citeUserNameView.setVisibility(View.VISIBLE);
		} else {
			holder.studyingLayout.setVisibility(View.VISIBLE);
			holder.citeUserNameView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(items.get(position).getLessonIcon(), holder.icon,
				getDisplayOptions(R.drawable.ic_launcher), null);
		holder.titleView.setText(week.getLessonName());
		// The cite time string is parsed and then reformatted by TimeUtils for display.
		holder.timeView.setText(TimeUtils.format(TimeUtils.parse(week.getCiteTime())));
		holder.containerNameView.setText("来自：" + week.getContainerName());
		holder.citeUserNameView.setText(week.getCiteUserName());
		return convertView;
	}

	class CourseClickListener implements View.OnClickListener {
		private final MyWeek week;

		CourseClickListener(MyWeek week) {
			this.week = week;
		}

		/**
		 * Sends the lesson's name and icon under curriculum keys, along with its intro, curriculum
		 * id and lesson id, plus code 0.
		 */
		public void onClick(View v) {
			Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("curriculumName", week.getLessonName());
			intent.putExtra("curriculumIcon", week.getLessonIcon());
			intent.putExtra("curriculumIntro", week.getCurriculumIntro());
			intent.putExtra("curriculumId", week.getCurriculumId());
			intent.putExtra("lessonId", week.getLessonId());
			intent.putExtra("code", 0);
			context.startActivity(intent);
		}
	}

}
