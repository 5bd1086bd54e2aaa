package com.renrenor.week.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the indicator, title and study count in step with the banner pager, mapping pager
 * positions onto bannerWeeks indices by modulo.
 */
class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    PageChangeListener(HomeFragment homefragment)
    {
        owner = homefragment;
    }

    @Override
	public void onPageSelected(int position)
    {
        if (owner.bannerWeeks.size() > 0)
        {
            // Pager positions can run far past the list size when the adapter reports
            // Integer.MAX_VALUE, so the modulo folds them back, e.g. position 7 with 3 banners
            // selects indicator 1.
            owner.highlightIndicator(position % owner.bannerWeeks.size());
        }
    }

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // As in the callback above, an empty bannerWeeks leaves the title and count as they are.
        if (owner.bannerWeeks.size() > 0)
        {
            owner.currentBanner = position % owner.bannerWeeks.size();
            owner.bannerTitle.setText(owner.bannerWeeks.get(owner.currentBanner).getCurriculumName());
            owner.bannerNum.setText(owner.bannerWeeks.get(owner.currentBanner).getStudyCount() + "在学习");
        }
    }

    @Override
	public void onPageScrollStateChanged(int state)
    {
    }

    final HomeFragment owner;
}
