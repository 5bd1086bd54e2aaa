/*
 * Toggles the item's checkbox when the cell is tapped, which runs PhotoCheckListener for that
 * cell.
 */
package com.renrenor.util.adapter;

import android.view.View;

/**
 * 照片 View Item 点击事件监听
 */
class PhotoItemClickListener implements View.OnClickListener {

    private final PhotoWallViewHolder holder;

    PhotoItemClickListener(PhotoWallViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
