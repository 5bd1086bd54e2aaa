package com.renrenor.week.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 带历史记录下拉的输入框。The dropdown can be placed by coordinates in the father layout.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	private RelativeLayout fatherLayout;

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置父布局：setPopupOffset coordinates are taken in this layout
	 */
	public void setFatherRelativeLayouyt(RelativeLayout layout) {
		this.fatherLayout = layout;
	}

	/**
	 * 设置历史记录，输入时下拉显示匹配的记录
	 */
	public void setMemoryData(ArrayList<String> data) {
		// The list is copied so later changes to the caller's list do not reach the adapter. Null
		// gives an empty history.
		ArrayList<String> list = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, list));
		// Matching history shows after the first typed character.
		setThreshold(1);
	}

	/**
	 * @return whether the history dropdown is showing
	 */
	public boolean isDropDownShowing() {
		return isPopupShowing();
	}

	/**
	 * 设置下拉框位置
	 * @param x left of the dropdown in the father layout
	 * @param y top of the dropdown in the father layout
	 * @param width width of the dropdown; 0 or less means the father layout's width
	 */
	public void setPopupOffset(int x, int y, int width) {
		// Both locations are in window coordinates, and subtracting the father's gives this view's
		// place inside the father layout. With no father layout, x and y count in window
		// coordinates.
		int[] own = new int[2];
		getLocationInWindow(own);
		int fatherWidth = 0;
		if (fatherLayout != null) {
			int[] father = new int[2];
			fatherLayout.getLocationInWindow(father);
			own[0] -= father[0];
			own[1] -= father[1];
			fatherWidth = fatherLayout.getWidth();
		}
		setDropDownHorizontalOffset(x - own[0]);
		// The vertical offset counts from this view's bottom edge. A view at y 100 with height 40,
		// asked for y 200, gets offset 60.
		setDropDownVerticalOffset(y - (own[1] + getHeight()));
		if (width > 0) {
			setDropDownWidth(width);
		} else if (fatherWidth > 0) {
			setDropDownWidth(fatherWidth);
		}
	}
}
