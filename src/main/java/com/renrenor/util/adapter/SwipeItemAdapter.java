package com.renrenor.util.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrenor.util.swipview.SwipeAdapterCallback;
import com.renrenor.util.swipview.SwipeItemCallback;
import com.renrenor.util.swipview.SwipeItemMangerImpl;

import java.util.List;

public abstract class SwipeItemAdapter extends BaseAdapter implements SwipeAdapterCallback, SwipeItemCallback {

    /**
     * Built at field init with this adapter as callback, so the manager exists before the first
     * getView call.
     */
    protected SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);

    /**
     * Create and Bind View Holder
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new view is initialized once; a recycled view is only updated, so per-view swipe state
        // set in initialize is not built twice.
        if (v == null) {
            v = createItemView(position, parent);
            swipeManager.initialize(v, position);
        } else {
            swipeManager.updateConvertView(v, position);
        }

        // Binding runs for both new and recycled views, after the swipe manager has set up its
        // state.
        bindItemView(position, v);
        return v;
    }


    /**
     * Adapters that override getView themselves need neither of these two nor getSwipeViewId, so
     * they have empty defaults here.
     */
    public View createItemView(int position, ViewGroup parent) {
        return null;
    }

    public void bindItemView(int position, View v) {
    }

    /**
     * 0 means the rows have no swipe layout.
     */
    public int getSwipeViewId(int position) {
        return 0;
    }


    /**
     * 设置position位置的item展开
     */
    public void openItem(int position) {
        swipeManager.openItem(position);

    }

    public List<Integer> getOpenItems() {
        return swipeManager.getOpenItems();
    }


}
