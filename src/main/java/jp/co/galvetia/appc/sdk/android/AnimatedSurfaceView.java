/*
 * Draws the current time in milliseconds as green text on a black surface, redrawn about 20 times
 * a second. Surface callbacks drive the loop. Creation draws one frame at once and starts a
 * single-thread executor that runs FrameDrawTask every 50 ms. Destruction shuts that executor
 * down.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class AnimatedSurfaceView
	extends SurfaceView
	implements SurfaceHolder.Callback
{
	final AppCTest			 test;
	private ScheduledExecutorService executor;
	/**
	 * Built once per view and handed to each new executor, so every surface creation reuses the
	 * same task.
	 */
	private Runnable frameTask = new FrameDrawTask(this);

	public AnimatedSurfaceView(AppCTest test, Context context)
	{
		super(context);

		this.test = test;

		setFocusable(true);

		getHolder().addCallback(this);
	}

	final void drawFrame(SurfaceHolder holder)
	{
		// lockCanvas returns null once the surface is gone; that frame is skipped.
		Canvas c = holder.lockCanvas();
		if (c != null)
		{
			this.onDraw(c);
			holder.unlockCanvasAndPost(c);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);

		Paint p = new Paint();
		p.setColor(Color.GREEN);
		p.setTextSize(10);
		canvas.drawText(String.valueOf(System.currentTimeMillis()), 0, 30, p);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		drawFrame(holder);

		this.executor = Executors.newSingleThreadScheduledExecutor();

		this.executor.scheduleAtFixedRate(frameTask, 0, 50L, TimeUnit.MILLISECONDS);

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// Needs surfaceCreated to have run first. shutdown lets a frame already in progress finish
		// but starts no more.
		this.executor.shutdown();
		this.executor = null;
	}
}
