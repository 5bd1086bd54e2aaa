package com.renrenor.week.activity;

/**
 * Pull listener: onRefresh turns pull-to-refresh and pull-to-load back on while loading is off;
 * onLoadMore is ignored.
 */
class ChatRefreshListener implements com.handmark.pulltorefresh.library.IXListViewListener {

	final ChatListActivity chatListActivity;

	ChatRefreshListener(ChatListActivity chatListActivity) {
		this.chatListActivity = chatListActivity;
	}

	@Override
	public void onRefresh() {
		if (!chatListActivity.loadEnabled) {
			chatListActivity.listView.setnoPullLoadEnable(false);
			chatListActivity.listView.setPullRefreshEnable(true);
			chatListActivity.loadEnabled = true;
		}
	}

	@Override
	public void onLoadMore() {

	}

}
