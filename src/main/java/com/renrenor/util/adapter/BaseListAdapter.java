/*
 * Base for list adapters that keep their rows in an ArrayList and derive the count, item and id
 * from it.
 */
package com.renrenor.util.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.renrenor.util.common.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 适配器基本类，使用ArrayList存储数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    /**
     * Null until setItems or addItems is called; getCount then reports 0.
     */
    public ArrayList<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public DisplayImageOptions getDisplayOptions(int defaultResId) {
        return DisplayOptions.build(defaultResId);
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null while there is no list; otherwise a position outside the list throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置数据记录
     *
     * @param items ArrayList<T>
     */
    public void setItems(ArrayList<T> items) {
        // Stores the caller's list itself, so later changes to that list show up after the next
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 增加数据记录
     *
     * @param items ArrayList<T>
     */
    public void addItems(ArrayList<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        // Appends to the current list in place, which may be the list a caller passed to setItems.
        this.items.addAll(items);
        setItems(this.items);
    }
}
