package com.renrenor.week.fragment;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.VideoActivity;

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
        intent.putExtra("curriculumName", owner.owner.bannerWeeks.get(index).getCurriculumName());
        intent.putExtra("curriculumIcon", owner.owner.bannerWeeks.get(index).getCurriculumIcon());
        intent.putExtra("curriculumIntro", owner.owner.bannerWeeks.get(index).getCurriculumIntro());
        intent.putExtra("curriculumId", owner.owner.bannerWeeks.get(index).getCurriculumId());
        owner.owner.startActivity(intent);
    }

    final BannerPagerAdapter owner;
    private final int index;
}
