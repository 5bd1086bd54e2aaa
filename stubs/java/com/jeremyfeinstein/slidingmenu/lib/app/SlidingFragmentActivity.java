/*
 * A small stand-in for jfeinstein10's SlidingFragmentActivity, with the members this app calls:
 * the activity's content sits in a SlidingMenu, whose menu is set by setBehindContentView(int).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity
{
	private SlidingMenu slidingMenu;
	private boolean attached;

	/**
	 * The menu becomes the window's content at the first setContentView, so window features can
	 * still be requested after this.
	 */
	public SlidingMenu getSlidingMenu()
	{
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	private void attach()
	{
		if (!attached)
		{
			attached = true;
			super.setContentView(getSlidingMenu());
		}
	}

	@Override
	public void setContentView(int layoutResID)
	{
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view)
	{
		attach();
		getSlidingMenu().setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		setContentView(view);
	}

	/** The menu's layout. */
	public void setBehindContentView(int layoutResID)
	{
		attach();
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public void toggle()
	{
		getSlidingMenu().toggle();
	}
}
