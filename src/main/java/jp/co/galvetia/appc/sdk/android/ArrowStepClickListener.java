/*
 * Forwards each click to stepByArrow on the ArrowHorizontalScroll given at construction, keeping
 * the FloatViewBuilder alongside.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class ArrowStepClickListener implements View.OnClickListener {

	final FloatViewBuilder panel;
	private final ArrowHorizontalScroll scroll;

	ArrowStepClickListener(FloatViewBuilder panel, ArrowHorizontalScroll scroll){
		this.panel = panel;
		this.scroll = scroll;
	}

	public void onClick(View v) {
		scroll.stepByArrow();
	}

}
