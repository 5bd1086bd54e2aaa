/*
 * Handles the confirm button of the delete dialog. It dismisses the dialog, reaches the adapter
 * through the click listener, looks up the lesson id of the item at the captured position, and
 * starts deleteItem for that row.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

import com.renrenor.util.swipview.SwipeLayout;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final int position;
    private final SwipeLayout swipeLayout;
    final CollectDeleteClickListener adapter;

    ConfirmDeleteListener(CollectDeleteClickListener adapter, int position, SwipeLayout swipeLayout) {
        this.adapter=adapter;
        this.position = position;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.adapter.deleteItem(adapter.adapter.items.get(position).getLessonId(), position,swipeLayout);
    }
}
