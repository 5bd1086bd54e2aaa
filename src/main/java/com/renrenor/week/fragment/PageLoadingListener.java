package com.renrenor.week.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the home progress view while a single-page banner image loads and hides it once loading
 * finishes or fails.
 */
class PageLoadingListener extends SimpleImageLoadingListener
{

    PageLoadingListener(BannerPagerAdapter bannerpageradapter)
    {
        super();
        owner = bannerpageradapter;
    }

    @Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        owner.owner.progressHomeView.setVisibility(View.GONE);
    }

    @Override
	public void onLoadingFailed(String imageUri, View view, FailReason failreason)
    {
        switch (failreason.getType())
        {
        
        // Every failure type hides the progress view, so a failed image never leaves the spinner
        // showing.
        default:
            owner.owner.progressHomeView.setVisibility(View.GONE);
            return;
        }
    }

    @Override
	public void onLoadingStarted(String imageUri, View view)
    {
        owner.owner.progressHomeView.setVisibility(View.VISIBLE);
    }

    final BannerPagerAdapter owner;
}
