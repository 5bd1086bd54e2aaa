package com.renrenor.week.util;

/**
 * Shows the owner's dialog on the handler's thread.
 */
class LoadingShowRunnable implements Runnable {

	/**
	 * Keeps the dialog reachable until the posted run executes.
	 */
	final LoadingDialog owner;

	LoadingShowRunnable(LoadingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.doShow();
	}
}
