package com.renrenor.week.fragment;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.VideoActivity;

/**
 * Opens the video screen for a looping banner; the stored pager position is folded back onto
 * bannerWeeks with the image array length.
 */
class LoopItemClickListener
    implements android.view.View.OnClickListener
{

    LoopItemClickListener(BannerPagerAdapter bannerpageradapter, int position)
    {
        owner = bannerpageradapter;
        index = position;
    }

    @Override
	public void onClick(View view)
    {
        Intent intent = new Intent(owner.owner.getActivity(), VideoActivity.class);
        // Position 8 with 3 image views opens banner 2.
        intent.putExtra("curriculumName", owner.owner.bannerWeeks.get(index % owner.imageViews.length).getCurriculumName());
        intent.putExtra("curriculumIcon", owner.owner.bannerWeeks.get(index % owner.imageViews.length).getCurriculumIcon());
        intent.putExtra("curriculumIntro", owner.owner.bannerWeeks.get(index % owner.imageViews.length).getCurriculumIntro());
        intent.putExtra("curriculumId", owner.owner.bannerWeeks.get(index % owner.imageViews.length).getCurriculumId());
        owner.owner.startActivity(intent);
    }

    final BannerPagerAdapter owner;
    private final int index;
}
