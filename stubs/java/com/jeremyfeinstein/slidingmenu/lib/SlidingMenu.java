/*
 * A small stand-in for jfeinstein10's SlidingMenu, with the members this app calls: a FrameLayout
 * holding the menu (behind) and the content (above). Showing the menu moves the content right,
 * leaving behindOffset pixels of it visible; a horizontal swipe over the content opens or closes
 * the menu, except when it starts on an ignored view. Only the left menu is laid out.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout
{
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;
	private boolean menuShowing;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;

	public SlidingMenu(Context context)
	{
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	/** The content view. */
	public void setContent(View view)
	{
		above.removeAllViews();
		above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The menu view. */
	public void setMenu(View view)
	{
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove)
	{
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId)
	{
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId)
	{
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** The width of the content left visible beside the open menu. */
	public void setBehindOffsetRes(int resId)
	{
		behindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams params = (LayoutParams)behind.getLayoutParams();
		params.rightMargin = behindOffset;
		behind.setLayoutParams(params);
		if (menuShowing)
			placeContent();
	}

	/** How much the menu is darkened while it slides in; the menu here moves in one step. */
	public void setFadeDegree(float fadeDegree)
	{
		this.fadeDegree = fadeDegree;
	}

	public boolean isMenuShowing()
	{
		return menuShowing;
	}

	/** Swipes that start on this view do not move the menu. */
	public void addIgnoredView(View view)
	{
		if (!ignoredViews.contains(view))
			ignoredViews.add(view);
	}

	public void showMenu()
	{
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		placeContent();
	}

	public void showContent()
	{
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		placeContent();
	}

	public void toggle()
	{
		if (menuShowing)
			showContent();
		else
			showMenu();
	}

	private void placeContent()
	{
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		placeContent();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// The shadow lies along the left edge of the moved content.
		if (menuShowing && shadowDrawable != null && shadowWidth > 0)
		{
			int left = (int)above.getTranslationX();
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	private boolean isInIgnoredView(float x, float y)
	{
		Rect rect = new Rect();
		int[] location = new int[2];
		int[] own = new int[2];
		getLocationOnScreen(own);
		for (View view : ignoredViews)
		{
			if (!view.isShown())
				continue;
			view.getLocationOnScreen(location);
			rect.set(location[0] - own[0], location[1] - own[1], location[0] - own[0] + view.getWidth(), location[1] - own[1] + view.getHeight());
			if (rect.contains((int)x, (int)y))
				return true;
		}
		return false;
	}

	/**
	 * A swipe may start anywhere on the content in TOUCHMODE_FULLSCREEN, within the margin beside
	 * the menu in TOUCHMODE_MARGIN, and anywhere on the visible content while the menu is open.
	 */
	private boolean canStartSwipe(float x, float y)
	{
		if (isInIgnoredView(x, y))
			return false;
		if (menuShowing)
			return x >= above.getTranslationX();
		if (touchModeAbove == TOUCHMODE_FULLSCREEN)
			return true;
		if (touchModeAbove == TOUCHMODE_MARGIN)
			return x <= shadowWidth + touchSlop * 2;
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			// A tap on the content beside the open menu closes it.
			return menuShowing && downX >= above.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartSwipe(downX, downY))
				swiping = true;
			return swiping;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			return menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && Math.abs(event.getX() - downX) > touchSlop && canStartSwipe(downX, downY))
				swiping = true;
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (swiping)
			{
				if (dx > 0)
					showMenu();
				else
					showContent();
			}
			else if (menuShowing)
			{
				showContent();
			}
			swiping = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			return true;
		}
		return false;
	}
}
