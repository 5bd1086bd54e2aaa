/*
 * Relative layout whose children are laid out in a square as wide as the layout.
 */
package com.renrenor.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * @Description 自定义的相对布局
 *
 */
public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec's size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		// 以宽度作为子布局的宽和高
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
	}

}
