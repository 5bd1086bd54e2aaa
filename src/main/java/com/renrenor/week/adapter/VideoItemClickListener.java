/*
 * Plays the tapped video of a section through the hosting activity, which must be a VideoActivity.
 * For an item whose colour code is not 1, it first updates the activity's current chapter, section
 * and video index. An item with code 1 is played without that update.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.week.activity.VideoActivity;

class VideoItemClickListener implements View.OnClickListener{
    private final int position;
    final SectionVideoAdapter adapter;
    VideoItemClickListener(SectionVideoAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        if(adapter.items.get(position).getColor()!= 1){
            //更新当前播放的章节信息
            ((VideoActivity)adapter.context).refreshLessonIndex(adapter.chapterIndex,adapter.sectionIndex,position);
            //播放视频，position表示播放第几个视频
            ((VideoActivity)adapter.context).playSection(adapter.section,adapter.chapterIndex,adapter.sectionIndex,position,true);
        }else{
            //播放视频，position表示播放第几个视频
            ((VideoActivity)adapter.context).playSection(adapter.section,adapter.chapterIndex,adapter.sectionIndex,position,true);
        }
    }
}
