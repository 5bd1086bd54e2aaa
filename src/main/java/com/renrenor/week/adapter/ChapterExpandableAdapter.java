/*
 * Feeds an expandable list where each group is a chapter and its children are the videos of all of
 * that chapter's sections, flattened into one list. setChapters builds the per-chapter video
 * lists, and getChildView reads them by the same group index. Each child row either shows a
 * downloading icon with no click action, when its URL is in downloadingUrls, or gets a
 * DownloadClickListener that knows its group and child position and its icon view. Callers refresh
 * that state with setDownloadingUrls, which redraws the list.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Chapter_SectionBean.ChapterBean;
import com.renrenor.week.bean.LessonVideo;
import com.renrenor.week.bean.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName ChapterExpandableAdapter
 * @Description 章节适配器
 * 
 */
public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

	ArrayList<ChapterBean> chapters;
	/**
	 * Entry i holds the flattened videos of chapters.get(i); the child methods depend on this
	 * index matching.
	 */
	List<List<LessonVideo>> lessonVideos;
	int curriculumId;
	String curriculumName, curriculumIcon;
	Context context;
	com.ta.util.download.FileDownloadManager downloader;
	/**
	 * URLs currently downloading, matched against each child's video URL when it is drawn.
	 */
	private ArrayList<String> downloadingUrls;

	public ChapterExpandableAdapter(Context context, int curriculumId,
			String curriculumName, String curriculumIcon) {
		this.context = context;
		this.curriculumId = curriculumId;
		this.curriculumName = curriculumName;
		this.curriculumIcon = curriculumIcon;
		chapters = new ArrayList<ChapterBean>();
		lessonVideos = new ArrayList<List<LessonVideo>>();

		downloader = com.ta.util.download.FileDownloadManager.getInstance();
		downloadingUrls = new ArrayList<String>();
	}

	/**
	 * Replaces chapters and rebuilds lessonVideos from them, so both keep the same index.
	 */
	public void setChapters(ArrayList<ChapterBean> chapters) {
		this.chapters = chapters;
		// Cleared first so videos from the previous chapter set don't remain.
		this.lessonVideos.clear();

		for (int i = 0; i < chapters.size(); i++) {
			ArrayList<SectionBean> sections = chapters.get(i).getLessons();

			List<LessonVideo> lessonVideos = new ArrayList<LessonVideo>();
			// Sections keep their order, so a chapter with a section of 2 videos and a section of
			// 1 video becomes a group of 3 children in that order.
			for (int j = 0; j < sections.size(); j++) {
				ArrayList<LessonVideo> videos = sections.get(j)
						.getLessonVideos();
				for (int k = 0; k < videos.size(); k++) {
					LessonVideo video = videos.get(k);
					// Each video is given the lesson id of its section, so the video object alone
					// carries that id afterwards.
					video.setLessonId(sections.get(j).getLessonId());
					lessonVideos.add(video);
				}
			}
			this.lessonVideos.add(lessonVideos);
		}
		notifyDataSetChanged();
	}

	public void setDownloadingUrls(ArrayList<String> downloadingUrls) {
		this.downloadingUrls = downloadingUrls;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null chapter list gives no groups.
		return chapters != null ? chapters.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lessonVideos.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lessonVideos.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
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
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = null;
		// Recycled rows are reused as they are; every field set below must be set on both branches
		// so no old row state is left.
		if (convertView != null) {
			v = convertView;
		} else {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_chageoff_group, null);
		}
		TextView tv_csName = (TextView) v
				.findViewById(R.id.item_chageoff_tv2);
		tv_csName.setText(chapters.get(groupPosition).getCsName());
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_chageoff_child, null);
		}
		LessonVideo lessonVideo = lessonVideos.get(groupPosition).get(
				childPosition);

		TextView titleView = (TextView) v.findViewById(R.id.item_chageoff_childtv);
		TextView onlineLabel = (TextView) v.findViewById(R.id.item_chageoff_childTv2);
		ImageView ivDown = (ImageView) v.findViewById(R.id.item_chageoff_childIv);
		titleView.setText(lessonVideo.getVideoTitle());
		// Online videos show their label and hide the download icon; all others show the icon.
		if (lessonVideo.isOnLineVedio()) {
			onlineLabel.setVisibility(View.VISIBLE);
			ivDown.setVisibility(View.GONE);
		} else {
			onlineLabel.setVisibility(View.GONE);
			ivDown.setVisibility(View.VISIBLE);
		}

		String url = lessonVideo.getVideoUrl();
		// Downloading rows clear the click listener, because a recycled row may still hold the
		// download listener from a row drawn earlier.
		if (downloadingUrls.contains(url)) {
			ivDown.setBackgroundResource(R.drawable.offline_downing);
			v.setOnClickListener(null);
		} else {
			ivDown.setBackgroundResource(R.drawable.offline_down_bg);
			v.setOnClickListener(new DownloadClickListener(this, lessonVideo,
					url, groupPosition, childPosition, ivDown));

		}

		return v;
	}

}
