package com.renrenor.week.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在 ScrollView 中的 GridView：measures itself at full height, so it does not scroll on its own.
 */
public class GrideViewForScrollView extends GridView {

	public GrideViewForScrollView(Context context) {
		super(context);
	}

	public GrideViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrideViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec holds lets the grid measure all its rows.
		// The shift is needed because the top two bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
