/*
 * Posts an AddViewOnMainThreadTask to the main looper, so the view changes happen on the UI thread
 * whichever thread runs this.
 */
package jp.co.galvetia.appc.sdk.android;

import android.os.Handler;
import android.os.Looper;

final class AddViewTask implements Runnable {

	final LinearFloatView view;

	AddViewTask(LinearFloatView view){
		this.view = view;
	}

	public void run() {
		final Handler handler = new Handler(Looper.getMainLooper()); 
		handler.post(new AddViewOnMainThreadTask(this));
	}

}
