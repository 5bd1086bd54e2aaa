/*
 * A small stand-in for jfeinstein10's SlidingFragmentActivity (lib.a.c), with the members this app
 * calls: the activity's content sits in a SlidingMenu, whose menu is set by b(int).
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c extends FragmentActivity
{
	private SlidingMenu slidingMenu;
	private boolean attached;

	/**
	 * getSlidingMenu. The menu becomes the window's content at the first setContentView, so window
	 * features can still be requested after this.
	 */
	public SlidingMenu g()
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
			super.setContentView(g());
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
		g().setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		setContentView(view);
	}

	/** setBehindContentView: the menu's layout. */
	public void b(int layoutResID)
	{
		attach();
		g().setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	/** toggle */
	public void h()
	{
		g().toggle();
	}
}
