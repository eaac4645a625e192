package jp.co.galvetia.appc.sdk.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

/**
 * Marks the list as loading and runs ListLoadTask on a new HandlerThread. Each click creates a new
 * thread, and none is quit here.
 */
final class BackgroundThreadClickListener
	implements View.OnClickListener
{
	final ArrowHorizontalScroll scroll;

	BackgroundThreadClickListener(ArrowHorizontalScroll parent)
	{
		this.scroll = parent;
	}

	@Override
	public final void onClick(View v)
	{
		this.scroll.prepareLoad();

		this.scroll.loading = true;

		HandlerThread t = new HandlerThread("BGThread");
		t.start();

		Handler bth = new Handler(t.getLooper());
		bth.post(new ListLoadTask(this));
	}
}
