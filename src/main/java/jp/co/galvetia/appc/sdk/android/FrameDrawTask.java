/*
 * Draws one frame on the view's current surface holder each time the view's executor runs it.
 */
package jp.co.galvetia.appc.sdk.android;

final class FrameDrawTask
	implements Runnable
{
	final AnimatedSurfaceView view;

	FrameDrawTask(AnimatedSurfaceView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		this.view.drawFrame(this.view.getHolder());
	}
}
