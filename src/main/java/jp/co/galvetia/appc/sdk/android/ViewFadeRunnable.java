/*
 * Changes a view's visibility with a 500 ms fade. VISIBLE fades in from fully transparent, and any
 * other value, such as INVISIBLE or GONE, fades out from opaque. The visibility is set right after
 * the animation starts, in both branches.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class ViewFadeRunnable implements Runnable {

	final VisibilityPostRunnable poster;
	private final int visibility;
    private final View view;

    ViewFadeRunnable(VisibilityPostRunnable poster, int visibility, View view) {
		this.poster = poster;
		this.visibility = visibility;
		this.view = view;
	}

	public final void run() {
		if (this.visibility == View.VISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			this.view.startAnimation(animation);
			this.view.setVisibility(this.visibility);
		} else {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			this.view.startAnimation(animation);
			this.view.setVisibility(this.visibility);
		}
	}
}
