/*
 * Long-press listener that calls scrollByArrow once and returns false, so the press stays
 * unconsumed and the view's click handling can still follow.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class ArrowScrollLongClickListener implements View.OnLongClickListener {

	final FloatViewBuilder panel;
	private final ArrowHorizontalScroll scroll;

	ArrowScrollLongClickListener(FloatViewBuilder panel, ArrowHorizontalScroll scroll){
		this.panel = panel;
		this.scroll = scroll;
	}

	public boolean onLongClick(View v) {
		scroll.scrollByArrow();
		return false;
	}

}
