package com.renrenor.week.fragment;

import android.os.AsyncTask;

import com.renrenor.week.activity.MainActivity;

/**
 * Saves fetched answers under the current user off the main thread, then refreshes the badge and
 * message list on the UI thread.
 */
class AnswerSyncTask extends AsyncTask
{

    AnswerSyncTask(LeftMenuFragment leftmenufragment)
    {
        super();
        owner = leftmenufragment;
    }

    @Override
	protected Object doInBackground(Object params[])
    {
        return saveAnswers((String[])params);
    }

    @Override
	protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
	protected void onPostExecute(Object result)
    {
        finishSync((Integer)result);
    }

    protected Integer saveAnswers(String params[])
    {
        // Each answer is tagged with the current user id before saving, so the badge count and the
        // reload below only see this user's answers.
        for (int i = 0; i < owner.answers.size(); i++)
        {
            owner.answers.get(i).setMyId(owner.userId);
            owner.answerDb.saveAnswer(owner.answers.get(i));
        }

        // The in-memory list is replaced by everything stored for this user, not just what the
        // server just sent.
        owner.answers = owner.answerDb.getAnswersByMyId(owner.userId);
        return Integer.valueOf(0);
    }

    protected void finishSync(Integer result)
    {
        super.onPostExecute(result);
        // Runs on the UI thread after the save, so the badge reflects the answers just written.
        owner.updateBadge();
        ((MainActivity)owner.getActivity()).updateUnreadBadge();
    }

    final LeftMenuFragment owner;
}
