package com.renrenor.week.fragment;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.Week;

/**
 * Opens the video screen for a non-looping banner page, where the position is the bannerWeeks
 * index itself.
 */
class ItemClickListener
    implements android.view.View.OnClickListener
{

    ItemClickListener(BannerPagerAdapter bannerpageradapter, int position)
    {
        owner = bannerpageradapter;
        index = position;
    }

    @Override
	public void onClick(View view)
    {
        Intent intent = new Intent(owner.owner.getActivity(), VideoActivity.class);
        intent.putExtra("curriculumName", ((Week)owner.owner.bannerWeeks.get(index)).getCurriculumName());
        intent.putExtra("curriculumIcon", ((Week)owner.owner.bannerWeeks.get(index)).getCurriculumIcon());
        intent.putExtra("curriculumIntro", ((Week)owner.owner.bannerWeeks.get(index)).getCurriculumIntro());
        intent.putExtra("curriculumId", ((Week)owner.owner.bannerWeeks.get(index)).getCurriculumId());
        owner.owner.startActivity(intent);
    }

    final BannerPagerAdapter owner;
    private final int index;
}
