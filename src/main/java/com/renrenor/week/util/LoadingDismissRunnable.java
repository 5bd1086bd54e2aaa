package com.renrenor.week.util;

/**
 * Dismisses the owner's dialog on the handler's thread.
 */
class LoadingDismissRunnable implements Runnable {

	/**
	 * Keeps the dialog reachable until the posted run executes.
	 */
	final LoadingDialog owner;

	LoadingDismissRunnable(LoadingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.doDismiss();
	}
}
