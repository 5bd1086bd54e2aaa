package com.renrenor.week.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrenor.week.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pager adapter for banners: up to two banners use freshly inflated pages indexed directly, more
 * than two reuse a fixed array of image views in an endless loop.
 */
class BannerPagerAdapter extends PagerAdapter
{

    BannerPagerAdapter(HomeFragment homefragment, ImageView views[])
    {
        super();
        owner = homefragment;
        imageViews = views;
        inflater = homefragment.getActivity().getLayoutInflater();
    }

    @Override
	public int getCount()
    {
        // more than two banners scroll endlessly
        if (owner.bannerWeeks == null || owner.bannerWeeks.size() > 2)
        {
            // Integer.MAX_VALUE pages make the pager appear endless; positions are mapped back to
            // banners by modulo.
            return Integer.MAX_VALUE;
        } else
        {
            return owner.bannerWeeks.size();
        }
    }

    @Override
	public Object instantiateItem(ViewGroup viewgroup, int position)
    {
        return createItemView(viewgroup, position);
    }

    @Override
	public void destroyItem(ViewGroup viewgroup, int position, Object object)
    {
        viewgroup.removeView((View)object);
        // Also detaches the shared image view for this position so it can be added again when that
        // slot is reused.
        if (imageViews != null && imageViews.length > 1)
        {
            viewgroup.removeView(imageViews[position % imageViews.length]);
        }
    }

    @Override
	public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
	public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new banner
        // data replaces old views.
        return POSITION_NONE;
    }

    public  View createItemView(ViewGroup viewgroup, int position)
    {
        // With at most one banner, position indexes bannerWeeks directly and each page is its own
        // inflated view.
        if (owner.bannerWeeks == null || owner.bannerWeeks.size() <= 1)
        {
            View view = inflater.inflate(R.layout.home_imageshow, viewgroup, false);
            ImageView imageview = (ImageView)view.findViewById(R.id.home_image);
            String iconUrl = owner.bannerWeeks.get(position).getCurriculumIcon();
            ImageLoader.getInstance().displayImage(iconUrl, imageview, owner.bannerOptions, new PageLoadingListener(this));
            imageview.setOnClickListener(new ItemClickListener(this, position));
            viewgroup.addView(view);
            return view;
        }
        // the image views are shared between pages; detach one still held elsewhere and re-add it later
        try
        {
            if (imageViews[position % imageViews.length].getParent() == null)
            {
                viewgroup.addView(imageViews[position % imageViews.length]);
            }else
            {
                ((ViewGroup)imageViews[position % imageViews.length].getParent()).removeView(imageViews[position % imageViews.length]);
                // The view is removed now and re-added on a later pass of the message queue, since
                // it cannot join the pager in the same step it leaves its old parent.
                viewgroup.post(new AddViewTask(this, viewgroup, position));
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Banner index uses the image array length, so the array is expected to hold one view per
        // banner.
        String iconUrl = owner.bannerWeeks.get(position % imageViews.length).getCurriculumIcon();
        ImageLoader.getInstance().displayImage(iconUrl, imageViews[position % imageViews.length], owner.bannerOptions, new BannerLoadingListener(this));
        imageViews[position % imageViews.length].setOnClickListener(new LoopItemClickListener(this, position));
        return imageViews[position % imageViews.length];
    }

    final HomeFragment owner;
    ImageView imageViews[];
    private LayoutInflater inflater;
}
