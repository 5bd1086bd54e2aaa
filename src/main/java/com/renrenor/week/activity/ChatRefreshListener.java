package com.renrenor.week.activity;

/**
 * Pull listener that enables pull-to-refresh once, on the first call, and ignores the second
 * event.
 */
class ChatRefreshListener implements com.handmark.pulltorefresh.library.i {

	final ChatListActivity chatListActivity;

	ChatRefreshListener(ChatListActivity chatListActivity) {
		this.chatListActivity = chatListActivity;
	}

	@Override
	public void a() {
		if (!chatListActivity.loadEnabled) {
			chatListActivity.listView.setnoPullLoadEnable(false);
			chatListActivity.listView.setPullRefreshEnable(true);
			chatListActivity.loadEnabled = true;
		}
	}

	@Override
	public void b() {

	}

}
