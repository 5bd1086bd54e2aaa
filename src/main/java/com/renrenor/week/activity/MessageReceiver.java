/*
 * On a "message" broadcast, reloads MessageActivity's answers for userId from studyDb and orders
 * them newest first. It shows them from the top of the list and toasts that new messages arrived.
 */
package com.renrenor.week.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrenor.util.common.ToastUtil;

import java.util.Collections;

class MessageReceiver extends BroadcastReceiver {
    final MessageActivity activity;

    MessageReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("message".equals(intent.getAction())) {
            activity.answers = activity.studyDb.getAnswersByMyId(activity.userId);
            if (activity.answers != null && activity.answers.size() > 0) {
                // The comparator sorts oldest first, so reverseOrder puts the latest createData at
                // index 0. Null or empty results skip sorting but are still passed to the adapter.
                Collections.sort(activity.answers, Collections.reverseOrder(new ReceiverAnswerTimeComparator(this)));
            }
            activity.adapter.setItems(activity.answers);
            activity.listView.getRefreshableView().setSelection(0);
            ToastUtil.show(activity, "您有新的消息");
        }
    }
}
