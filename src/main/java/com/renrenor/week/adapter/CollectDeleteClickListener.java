/*
 * Opens a confirmation dialog when a row's delete menu is tapped. Confirm is wired to
 * ConfirmDeleteListener, which carries the row's position and swipe layout. Cancel is wired to
 * CancelDeleteListener, which only dismisses the dialog. ConfirmDeleteListener reads the adapter
 * field to reach deleteItem.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.swipview.SwipeLayout;

class CollectDeleteClickListener implements View.OnClickListener {
    private final int position;
    private final SwipeLayout swipeLayout;
    final CollectAdapter adapter;

    CollectDeleteClickListener(CollectAdapter adapter, int position, SwipeLayout swipeLayout) {
        this.adapter=adapter;
        this.position = position;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder builder = new DialogBuilder(adapter.context);
        builder.setTitle("提示");
        builder.setMessage("您确定要删除这节微课？");
        builder.setType("voice");
        builder.setPositiveButton("确定",new ConfirmDeleteListener(this,position,swipeLayout));
        builder.setNegativeButton("取消", new CancelDeleteListener(this));
        builder.create().show();
    }
}
