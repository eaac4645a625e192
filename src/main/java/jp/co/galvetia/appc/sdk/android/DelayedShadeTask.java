/*
 * Runs on a separate thread started by AppItemClickListener and only posts a ShadeTask to the
 * given Handler, so the shading runs on that Handler's thread.
 */
package jp.co.galvetia.appc.sdk.android;

import android.os.Handler;
import android.widget.FrameLayout;

final class DelayedShadeTask
	implements Runnable
{
	private final FrameLayout layout;
	private final Handler handler;
	final AppItemClickListener owner;

	DelayedShadeTask(AppItemClickListener owner, Handler handler, FrameLayout layout)
	{
		this.owner = owner;
		this.handler = handler;
		this.layout = layout;
	}

	@Override
	public final void run()
	{
		this.handler.post(new ShadeTask(this, this.layout));
	}
}
