/*
 * Long-press listener that calls stepByArrow once and returns false, so the press stays unconsumed
 * and the view's click handling can still run.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class ArrowStepLongClickListener implements View.OnLongClickListener {

	final FloatViewBuilder panel;
	private final ArrowHorizontalScroll scroll;

	ArrowStepLongClickListener(FloatViewBuilder panel, ArrowHorizontalScroll scroll){
		this.panel = panel;
		this.scroll = scroll;
	}

	public boolean onLongClick(View v) {
		scroll.stepByArrow();
		return false;
	}

}
