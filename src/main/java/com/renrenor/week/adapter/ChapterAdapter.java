/*
 * Feeds an expandable list in which each group is a chapter and each child is one of that
 * chapter's sections, and titles both with Chinese numerals built from their 1-based positions.
 * setChapters swaps in the data and triggers a redraw, and group and child ids are simply
 * positions. Each child row wires a courseware button to the hosting screen's popup and a practice
 * button to a practice launcher. It shows those buttons only when the section has a lesson video
 * with color 1 and the matching data exists. It also gives its nested ListView a fresh
 * SectionVideoAdapter built for that section.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Chapter_SectionBean;
import com.renrenor.week.bean.Courseware;
import com.renrenor.week.bean.SectionBean;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.util.FormatUtils;

import java.util.ArrayList;

/**
 * 章节列表，属于BaseExpandableListAdapter
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
	/**
	 * Chapters shown as groups. setChapters may replace this with null, which getGroupCount and
	 * getChildrenCount treat as empty.
	 */
	ArrayList<Chapter_SectionBean.ChapterBean> chapters;// 章集合
	Context context;
	/**
	 * Shared with PracticeClickListener, which reads saved practice progress by lesson id and
	 * closes this helper after each lookup.
	 */
	DatabaseHelper practiceDbHelper;// 练习数据库
	/**
	 * Session token that PracticeClickListener appends to practice URLs.
	 */
	String jsessionId;

	public ChapterAdapter(Context context, String jsessionId) {
		this.context = context;
		chapters = new ArrayList<Chapter_SectionBean.ChapterBean>();
		this.jsessionId = jsessionId;
		practiceDbHelper = new DatabaseHelper(context);
	}

	/**
	 * Keeps the caller's list by reference, then notifies the list view so every group is rebuilt
	 * from it.
	 */
	public void setChapters(ArrayList<Chapter_SectionBean.ChapterBean> chapters) {
		this.chapters = chapters;

		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {

		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position doubles as the id. Because hasStableIds returns true, these ids hold only
		// while the chapter order is unchanged.
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A negative group position yields zero children instead of an index error.
		return (chapters == null || groupPosition < 0) ? 0 : chapters.get(
				groupPosition).getLessons().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).getLessons().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused. The holder caches the title view so later binds
		// skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_section_group, null);
			SectionViewHolder holder = new SectionViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.video_section_groupTv);
			convertView.setTag(holder);
		}
		SectionViewHolder holder = (SectionViewHolder) convertView.getTag();
		// The title is 第N章 plus the chapter name. N comes from toChineseNumber on the 1-based
		// position as a string, so group position 2 passes "3".
		holder.titleView.setText("第"
				+ FormatUtils.toChineseNumber((groupPosition + 1) + "") + "章  "
				+ chapters.get(groupPosition).getCsName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_section_child, null);
			SectionViewHolder holder = new SectionViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.video_section_item_text);
			holder.coursewareButton = convertView
					.findViewById(R.id.video_section_item_kejian);
			holder.practiceButton = convertView
					.findViewById(R.id.video_section_item_lianxi);
			holder.videoList = (ListView) convertView
					.findViewById(R.id.video_section_item_list);
			convertView.setTag(holder);
		}
		// The section is looked up on every bind because a recycled row may have shown a different
		// section.
		final SectionBean section = chapters.get(groupPosition).getLessons()
				.get(childPosition);
		SectionViewHolder holder = (SectionViewHolder) convertView.getTag();
		System.out.println("&&&&&&&&&&&&&&&&&&&" + childPosition);
		System.out.println("###################"
				+ FormatUtils.toChineseNumber((childPosition + 1) + ""));
		holder.titleView.setText("第"
				+ FormatUtils.toChineseNumber((childPosition + 1) + "") + "节  "
				+ section.getLessonName());
		final ArrayList<Courseware> coursewares = section.getCoursewares();
		// Listeners are created anew on each bind, so a recycled row never keeps the previous
		// section's coursewares or training URL.
		holder.coursewareButton
				.setOnClickListener(new ShowCoursewaresClickListener(this,
						coursewares));
		final String trainingUrl = section.getTrainingUrl();
		// The color loop below decides this again and shows the button only when the URL is
		// non-empty.
		if (TextUtils.isEmpty(trainingUrl)) {
			holder.practiceButton.setVisibility(View.GONE);
		}
		holder.practiceButton
				.setOnClickListener(new PracticeClickListener(this,section,
						trainingUrl));

		/****************
		 * 小节中有 color 为 1 的视频时才显示课件和练习按钮，否则全部隐藏。
		 ********/
		if (chapters.get(groupPosition).getLessons().get(childPosition)
				.getLessonVideos() != null
				&& chapters.get(groupPosition).getLessons().get(childPosition)
						.getLessonVideos().size() > 0) {
			// Scans the videos in order. Each video whose color is not 1 hides both buttons, and
			// the first color-1 video decides visibility and ends the scan. Example: colors [0,1]
			// with coursewares present shows the courseware button, while colors [0,0] leave both
			// buttons hidden.
			for (int i = 0; i < chapters.get(groupPosition).getLessons()
					.get(childPosition).getLessonVideos().size(); i++) {
				if (chapters.get(groupPosition).getLessons().get(childPosition)
						.getLessonVideos().get(i).getColor() == 1) {
					if (coursewares != null && coursewares.size() > 0) {
						holder.coursewareButton.setVisibility(View.VISIBLE);// 设置课件按钮可见
					} else {
						holder.coursewareButton.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(trainingUrl)) {
						holder.practiceButton.setVisibility(View.GONE);// 设置练习按钮不可见
						break;

					} else {
						holder.practiceButton.setVisibility(View.VISIBLE);
					}
					break;
				} else {
					holder.coursewareButton.setVisibility(View.GONE);
					holder.practiceButton.setVisibility(View.GONE);
				}
			}
		} else {
			holder.coursewareButton.setVisibility(View.GONE);
			holder.practiceButton.setVisibility(View.GONE);
		}

		// A new adapter on every bind carries the group and child positions plus the section, so
		// the nested list is rebuilt for this row's section.
		SectionVideoAdapter adapter = new SectionVideoAdapter(context,
				groupPosition, childPosition);
		adapter.setSection(section);
		holder.videoList.setAdapter(adapter);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
