/*
 * Keeps a photo's checkbox and the adapter's shared selection list in step, capping the selection
 * at 8 and tinting checked thumbnails.
 */
package com.renrenor.util.adapter;

import android.widget.CompoundButton;

import com.renrenor.util.activity.ResourceUtil;
import com.renrenor.util.common.ToastUtil;

/**
 * 选择照片 CheckBox 点击事件监听
 */
class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PhotoWallAdapter adapter;
    /**
     * Path of the image this listener's checkbox stands for; the adapter creates a new listener on
     * each bind.
     */
    private final String path;
    private final PhotoWallViewHolder holder;

    PhotoCheckListener(PhotoWallAdapter adapter, String path, PhotoWallViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Selection is capped at 8; a path already selected (a rebind) passes. Unchecking the
            // box here calls this listener again with false, which clears the tint.
            if (adapter.selectedPaths.size() >= 8 && !adapter.selectedPaths.contains(path)) {
                ToastUtil.show(adapter.context, "最多选择8张图片");
                buttonView.setChecked(false);
                return;
            }
            // The contains check keeps a path from being added twice when a recycled view is
            // rebound as checked.
            if (!adapter.selectedPaths.contains(path))
                adapter.selectedPaths.add(path);
            // A colour filter from the image_checked_bg resource marks the thumbnail as selected;
            // clearing the filter below removes the mark.
            holder.thumbnail.setColorFilter(adapter.context.getResources().getColor(
                    ResourceUtil.getResourceId(adapter.activity.getApplication(), "color", "image_checked_bg")));
        } else {
            if (adapter.selectedPaths.contains(path))
                adapter.selectedPaths.remove(path);
            holder.thumbnail.setColorFilter(null);
        }
    }
}
