/*
 * Runs on the Handler's thread: it sleeps 500 ms and then paints the tile semi-transparent grey,
 * so the click highlight shows for about half a second.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Color;
import android.widget.FrameLayout;

final class ShadeTask
	implements Runnable
{
	private final FrameLayout layout;
	final DelayedShadeTask owner;

	ShadeTask(DelayedShadeTask owner, FrameLayout appLayout)
	{
		this.owner = owner;
		this.layout = appLayout;
	}

	@Override
	public final void run()
	{
        try {
            // An interrupted sleep is ignored, and the shade is applied at once.
            Thread.sleep(500);
        } catch (Exception e) {
        }

        this.layout.setBackgroundColor(Color.parseColor("#CC999999"));
        this.layout.invalidate();
	}
}
