/*
 * Forwards each click to scrollByArrow on the ArrowHorizontalScroll given at construction, keeping
 * the FloatViewBuilder reference alongside.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class ArrowScrollClickListener implements View.OnClickListener {

	final FloatViewBuilder panel;
	private final ArrowHorizontalScroll scroll;

	ArrowScrollClickListener(FloatViewBuilder panel, ArrowHorizontalScroll scroll){
		this.panel = panel;
		this.scroll = scroll;
	}

	public void onClick(View v) {
		scroll.scrollByArrow();
	}

}
