package com.renrenor.util.swipview;

/**
 * Tells the item manager when a row opens or closes; the row's position is read from the layout's
 * tag.
 */
class SwipeStateListener extends SimpleSwipeListener {

	final SwipeItemMangerImpl manager;
	private final int tagKey;

	SwipeStateListener(SwipeItemMangerImpl manager, int tagKey) {
		this.manager = manager;
		this.tagKey = tagKey;
	}

	@Override
	public void onOpened(SwipeLayout layout) {
		// Rows with no position tag are ignored. A tag must be an Integer, because it is cast
		// without a check.
		Object tag = layout.getTag(tagKey);
		if (tag != null) {
			manager.onRowOpened(layout, ((Integer) tag).intValue());
		}
	}

	@Override
	public void onClosed(SwipeLayout layout) {
		Object tag = layout.getTag(tagKey);
		if (tag != null) {
			manager.onRowClosed(((Integer) tag).intValue());
		}
	}
}
