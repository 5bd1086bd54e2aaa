/*
 * Lists the lesson videos of one section inside a chapter. It remembers the chapter and section
 * indexes so a tapped row can tell the video activity which video to play. setSection must run
 * before rows are drawn, because getView reads the section's study flag. Each row's title colour
 * and icon follow the item's colour code: 0 uses the section's studied state, 1 gets green text
 * and the second icon, and -1 is greyed.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.adapter.BaseListAdapter;
import com.renrenor.week.activity.R;
import com.renrenor.week.bean.LessonVideo;
import com.renrenor.week.bean.SectionBean;

public class SectionVideoAdapter extends BaseListAdapter<LessonVideo> {
	SectionBean section;
	int chapterIndex;
	int sectionIndex;

	public SectionVideoAdapter(Context context,int chapterIndex,int sectionIndex) {
		super(context);
		this.chapterIndex = chapterIndex;
		this.sectionIndex = sectionIndex;
	}

	/**
	 * Replaces the items with the section's videos; the section must not be null.
	 */
	public void setSection(SectionBean section){
		this.section = section;
		setItems(section.getLessonVideos());
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_section_child_listitem, null);
			VideoItemHolder holder = new VideoItemHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.video_section_listitem_text);
			holder.dividerView = convertView.findViewById(R.id.video_section_below_line);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_video_lesson_lefticon);
			convertView.setTag(holder);
		}
		VideoItemHolder holder = (VideoItemHolder) convertView.getTag();
		holder.titleView.setText(items.get(position).getVideoTitle());
		// Hides the divider under the last row only; with three items, only position 2 hides it.
		if(position==items.size()-1){
			holder.dividerView.setVisibility(View.INVISIBLE);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		// A colour code other than 0, 1 or -1 leaves the recycled row's previous colour and icon
		// in place.
		if(items.get(position).getColor() == 0){
			if(section.isHasStudy()){
                //已学习
                holder.titleView.setTextColor(Color.parseColor("#cccccc"));
                holder.iconView.setBackgroundResource(R.drawable.item_video_lesson_icon);
			}else{
                //未学习
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                holder.iconView.setBackgroundResource(R.drawable.item_video_lesson_icon);
			}
		}else if(items.get(position).getColor() == 1){
            holder.titleView.setTextColor(Color.parseColor("#4ed09b"));
            holder.iconView.setBackgroundResource(R.drawable.item_video_lesson_icon2);

		}else if(items.get(position).getColor() == -1){
            //置灰
            holder.titleView.setTextColor(Color.parseColor("#cccccc"));
            holder.iconView.setBackgroundResource(R.drawable.item_video_lesson_icon);
        }

        // A fresh listener is set on each bind so the click uses this row's current position.
        convertView.setOnClickListener(new VideoItemClickListener(this,position));
        return convertView;
	}

}
