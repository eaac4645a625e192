/*
 * Runs on the main thread after AddViewTask posts it. It adds the parent view's floatView at full
 * width and wrap-content height, then makes the parent visible.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;
import android.widget.LinearLayout;

final class AddViewOnMainThreadTask implements Runnable {

	final AddViewTask parent;

	AddViewOnMainThreadTask(AddViewTask parent){
		this.parent = parent;
	}

	public void run() {
		parent.view.addView(parent.view.floatView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		parent.view.setVisibility(View.VISIBLE);
	}

}
