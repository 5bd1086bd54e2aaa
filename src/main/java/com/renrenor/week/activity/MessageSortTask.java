/*
 * Stores freshly downloaded answers for MessageActivity and rebuilds the list from the database.
 * The background step saves each answer under userId, then reloads and sorts all of that user's
 * answers newest first. The UI-thread step swaps them into answers and the adapter, scrolls to the
 * top and ends the refresh.
 */
package com.renrenor.week.activity;

import android.os.AsyncTask;

import com.renrenor.week.bean.Answer;

import java.util.ArrayList;
import java.util.Collections;

class MessageSortTask extends AsyncTask<String, Object, Integer> {

    final MessageActivity activity;
    private ArrayList<Answer> sorted;

    MessageSortTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... param) {
        return loadAndSortMessages(param);
    }

    @Override
    protected void onPostExecute(Integer result) {
        updateList(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Integer loadAndSortMessages(String... param) {
        // Each answer is tagged with activity.userId before saving, which is the same id the
        // reload below queries by.
        for (int i = 0; i < activity.answers.size(); i++) {
            activity.answers.get(i).setMyId(activity.userId);
            activity.studyDb.saveAnswer(activity.answers.get(i));
        }
        // Everything stored for the user is loaded and sorted apart from the shown list, so answers
        // saved earlier appear too; the list is replaced on the UI thread in updateList.
        sorted = activity.studyDb.getAnswersByMyId(activity.userId);
        if (sorted != null && sorted.size() > 0) {
            Collections.sort(sorted, Collections.reverseOrder(new MessageSortComparator(this)));
        }
        return 0;
    }

    protected void updateList(Integer result) {
        // Runs on the UI thread via onPostExecute, the only place this task touches views.
        activity.answers = sorted;
        activity.adapter.setItems(activity.answers);
        activity.listView.getRefreshableView().setSelection(0);
        activity.finishRefresh();
        super.onPostExecute(result);
    }
}
