/*
 * Calls showList on the scroll reached through the owner ListLoadTask's own owner, in whatever
 * thread runs this runnable.
 */
package jp.co.galvetia.appc.sdk.android;

final class ScrollHostRunnable implements Runnable {

	final ListLoadTask owner;
	
	ScrollHostRunnable(ListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.owner.scroll.showList();
	}
}
