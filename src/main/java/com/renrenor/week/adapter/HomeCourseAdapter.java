/*
 * Home-screen grid of Week courses that puts one hot-tags cell among them: the last cell when
 * there are fewer than four courses, the third otherwise. getItemViewType and getViewTypeCount
 * keep the two cell layouts in separate recycling pools, so each getView branch can cast the
 * view's tag to its own holder. Course cells show name, score and icon. The hot-tag cell shows a
 * title, a total count and up to four tags, and each tag's click listener calls openHotTag to
 * start a hot search in SeachResultActivity.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.bean.IndexBean.HotTags;
import com.renrenor.week.bean.Week;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeCourseAdapter extends com.renrenor.util.adapter.BaseListAdapter<Week> {

	/**
	 * Stays null until setHotTags; while null the hot-tag cell is inflated but none of its views
	 * are set.
	 */
	private HotTags hotTags;

	public HomeCourseAdapter(Activity context) {
		super(context);
	}

	/**
	 * Does not notify; the new tags show when the hot-tag cell is next bound.
	 */
	public void setHotTags(HotTags hotTags) {
		this.hotTags = hotTags;
	}

	@Override
	public int getItemViewType(int position) {
		// The hot-tag cell is the last one with fewer than four items, otherwise the third, as in
		// getView.
		if (items.size() < 4 ? position == items.size() - 1 : position == 2) {
			// With 3 courses, position 2 gets type 1; with 6 courses, position 2 gets it and
			// positions 0, 1, 3, 4 and 5 get 0.
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two types match the two layouts, so the list hands back only a convertView of the layout
		// its position needs.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Week at the hot-tag position is fetched but not shown, since that cell replaces it;
		// with 1 course, only the hot-tag cell appears.
		Week week = items.get(position);
		// with fewer than four courses the hot-tag cell is the last one, otherwise it is the third
		if (items.size() < 4) {
			if (position == items.size() - 1) {
				HotTagsHolder hotTagsHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_home_courshot, null);
					hotTagsHolder = new HotTagsHolder();
					// Views are not looked up here; bindHotTagViews finds them on each bind with
					// hotTags set.
					convertView.setTag(hotTagsHolder);
				}
				hotTagsHolder = (HotTagsHolder) convertView.getTag();
				// When hotTags is null, a recycled cell keeps the text from its previous bind.
				if (hotTags != null) {
					// The click listeners capture the hotTags held at this bind, so a later
					// setHotTags reaches them.
					bindHotTagViews(convertView, hotTagsHolder, hotTags);
					hotTagsHolder.title.setText("热门分类");
					// Appending an empty string turns the count into text, avoiding setText's
					// resource-id overload if the count is an int.
					hotTagsHolder.totalCount.setText(hotTags.getTotalCurrirlum() + "");
					// Each tag slot is hidden when its tag is missing or has no name; bindHotTagViews
					// shows it again on a recycled view.
					if (hotTags.getTags() != null && hotTags.getTags().size() > 0 && hotTags.getTags().get(0) != null
							&& hotTags.getTags().get(0).getName() != null)
						hotTagsHolder.tag1.setText(hotTags.getTags().get(0).getName());
					else
						hotTagsHolder.tag1.setVisibility(View.GONE);
					// Each slot checks the list size before get, so with two tags, tag1 and tag2
					// show while tag3 and tag4 are hidden.
					if (hotTags.getTags() != null && hotTags.getTags().size() > 1 && hotTags.getTags().get(1) != null
							&& hotTags.getTags().get(1).getName() != null)
						hotTagsHolder.tag2.setText(hotTags.getTags().get(1).getName());
					else
						hotTagsHolder.tag2.setVisibility(View.GONE);
					if (hotTags.getTags() != null && hotTags.getTags().size() > 2 && hotTags.getTags().get(2) != null
							&& hotTags.getTags().get(2).getName() != null)
						hotTagsHolder.tag3.setText(hotTags.getTags().get(2).getName());
					else
						hotTagsHolder.tag3.setVisibility(View.GONE);
					if (hotTags.getTags() != null && hotTags.getTags().size() > 3 && hotTags.getTags().get(3) != null
							&& hotTags.getTags().get(3).getName() != null)
						hotTagsHolder.tag4.setText(hotTags.getTags().get(3).getName());
					else
						hotTagsHolder.tag4.setVisibility(View.GONE);
				}
			} else {
				CourseGridHolder courseGridHolder;
				// The grid holder finds its views once, at inflation, and is reused from the tag
				// after that.
				if (convertView == null) {

					convertView = LayoutInflater.from(context).inflate(R.layout.item_home_coursegride, null);
					courseGridHolder = new CourseGridHolder();
					bindGridViews(convertView, courseGridHolder);
					convertView.setTag(courseGridHolder);
				}
				courseGridHolder = (CourseGridHolder) convertView.getTag();
				courseGridHolder.name.setText(week.getCurriculumName());
				courseGridHolder.score.setText(week.getSynthesisScore() + "");
				// Loads the icon asynchronously with options built from the launcher icon; no
				// loading listener is passed.
				ImageLoader.getInstance().displayImage(items.get(position).getCurriculumIcon(), courseGridHolder.icon,
						getDisplayOptions(R.drawable.ic_launcher), null);
			}

		} else {
			// Same binding as above, with position 2 as the hot-tag cell.
			if (position == 2) {
				HotTagsHolder hotTagsHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_home_courshot, null);
					hotTagsHolder = new HotTagsHolder();
					convertView.setTag(hotTagsHolder);
				}
				hotTagsHolder = (HotTagsHolder) convertView.getTag();
				if (hotTags != null) {
					bindHotTagViews(convertView, hotTagsHolder, hotTags);
					hotTagsHolder.title.setText("热门分类");
					hotTagsHolder.totalCount.setText(hotTags.getTotalCurrirlum() + "");
					if (hotTags.getTags() != null && hotTags.getTags().size() > 0 && hotTags.getTags().get(0) != null
							&& hotTags.getTags().get(0).getName() != null)
						hotTagsHolder.tag1.setText(hotTags.getTags().get(0).getName());
					else
						hotTagsHolder.tag1.setVisibility(View.GONE);
					if (hotTags.getTags() != null && hotTags.getTags().size() > 1 && hotTags.getTags().get(1) != null
							&& hotTags.getTags().get(1).getName() != null)
						hotTagsHolder.tag2.setText(hotTags.getTags().get(1).getName());
					else
						hotTagsHolder.tag2.setVisibility(View.GONE);
					if (hotTags.getTags() != null && hotTags.getTags().size() > 2 && hotTags.getTags().get(2) != null
							&& hotTags.getTags().get(2).getName() != null)
						hotTagsHolder.tag3.setText(hotTags.getTags().get(2).getName());
					else
						hotTagsHolder.tag3.setVisibility(View.GONE);
					if (hotTags.getTags() != null && hotTags.getTags().size() > 3 && hotTags.getTags().get(3) != null
							&& hotTags.getTags().get(3).getName() != null)
						hotTagsHolder.tag4.setText(hotTags.getTags().get(3).getName());
					else
						hotTagsHolder.tag4.setVisibility(View.GONE);
				}
			} else {
				CourseGridHolder courseGridHolder;
				if (convertView == null) {

					convertView = LayoutInflater.from(context).inflate(R.layout.item_home_coursegride, null);
					courseGridHolder = new CourseGridHolder();
					bindGridViews(convertView, courseGridHolder);
					convertView.setTag(courseGridHolder);
				}
				courseGridHolder = (CourseGridHolder) convertView.getTag();
				courseGridHolder.name.setText(week.getCurriculumName());
				courseGridHolder.score.setText(week.getSynthesisScore() + "");
				ImageLoader.getInstance().displayImage(items.get(position).getCurriculumIcon(), courseGridHolder.icon,
						getDisplayOptions(R.drawable.ic_launcher), null);
			}
		}
		return convertView;
	}

	/**
	 * Called only when a course cell is inflated.
	 */
	private void bindGridViews(View view, CourseGridHolder holder) {
		holder.icon = (ImageView) view.findViewById(R.id.item_home_gride_Iv);
		holder.name = (TextView) view.findViewById(R.id.item_home_gride_curriculumNameTv);
		holder.score = (TextView) view.findViewById(R.id.item_home_gride_synthesisScoreTv);
	}

	/**
	 * Runs on each bind with hotTags set: finds the views, shows the tag slots again and attaches
	 * listeners for these hotTags. Tag N opens index N-1.
	 */
	private void bindHotTagViews(View view, HotTagsHolder holder, final HotTags hotTags) {
		holder.title = (TextView) view.findViewById(R.id.item_home_hot_curriculumNameTv);
		holder.totalCount = (TextView) view.findViewById(R.id.item_home_hot_totalCurrirlumTv);
		holder.tag1 = (TextView) view.findViewById(R.id.item_home_hot_tv1);
		holder.tag2 = (TextView) view.findViewById(R.id.item_home_hot_tv2);
		holder.tag3 = (TextView) view.findViewById(R.id.item_home_hot_tv3);
		holder.tag4 = (TextView) view.findViewById(R.id.item_home_hot_tv4);
		holder.tag1.setVisibility(View.VISIBLE);
		holder.tag2.setVisibility(View.VISIBLE);
		holder.tag3.setVisibility(View.VISIBLE);
		holder.tag4.setVisibility(View.VISIBLE);

		// Each slot gets its own listener class with a fixed tag index, 0 to 3.
		holder.tag1.setOnClickListener(new HotTagFirstClickListener(this, hotTags));

		holder.tag2.setOnClickListener(new HotTagSecondClickListener(this, hotTags));

		holder.tag3.setOnClickListener(new HotTagThirdClickListener(this, hotTags));

		holder.tag4.setOnClickListener(new HotTagFourthClickListener(this, hotTags));

	}

	/**
	 * num is a slot index from 0 to 3. A slot stays visible only when its tag exists with a name,
	 * so a click on a visible slot finds hotTags.getTags().get(num).
	 */
	void openHotTag(HotTags hotTags, int num) {
		Intent intent = new Intent(context, SeachResultActivity.class);
		// Extras are read by key on the receiving side, so key spellings such as seachType must
		// stay; grade, phase, course, search word and sort extras are passed as empty strings.
		intent.putExtra("classCode", 1);
		intent.putExtra("seachType", "hot");
		// The tag object is sent through the Intent by Java serialization, so its class must
		// implement Serializable.
		intent.putExtra("tags", hotTags.getTags().get(num));
		intent.putExtra("title", hotTags.getTags().get(num).getName());
		intent.putExtra("gradeId", "");
		intent.putExtra("phaseId", "");
		intent.putExtra("courseId", "");
		intent.putExtra("searchWord", "");
		intent.putExtra("sortField", "");
		intent.putExtra("sortType", "");
		context.startActivity(intent);
	}
}
