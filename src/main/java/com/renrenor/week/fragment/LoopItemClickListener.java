package com.renrenor.week.fragment;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.Week;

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
        intent.putExtra("curriculumName", ((Week)owner.owner.bannerWeeks.get(index % owner.imageViews.length)).getCurriculumName());
        intent.putExtra("curriculumIcon", ((Week)owner.owner.bannerWeeks.get(index % owner.imageViews.length)).getCurriculumIcon());
        intent.putExtra("curriculumIntro", ((Week)owner.owner.bannerWeeks.get(index % owner.imageViews.length)).getCurriculumIntro());
        intent.putExtra("curriculumId", ((Week)owner.owner.bannerWeeks.get(index % owner.imageViews.length)).getCurriculumId());
        owner.owner.startActivity(intent);
    }

    final BannerPagerAdapter owner;
    private final int index;
}
