package jp.co.galvetia.appc.sdk.android;

import android.view.View;

/**
 * Marks the list as loading and runs ListLoadTask on a new thread, which ends with the task.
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

		new Thread(new ListLoadTask(this), "BGThread").start();
	}
}
