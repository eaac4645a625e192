/*
 * Forwards a visibility change to the handler's thread by posting a ViewFadeRunnable with the same
 * view and value. The fade therefore runs there, not on the thread that ran this runnable.
 */
package jp.co.galvetia.appc.sdk.android;

import android.os.Handler;
import android.view.View;

final class VisibilityPostRunnable implements Runnable {

	private final Handler handler;
	private final int visibility;
    private final View view;

	VisibilityPostRunnable(Handler handler, int visibility, View view) {
		this.handler = handler;
		this.visibility = visibility;
		this.view = view;
	}

	public final void run() {
		this.handler.post(new ViewFadeRunnable(this, this.visibility, this.view));
	}
}
