/*
 * Timer task that moves work from the Timer's background thread to the Handler's thread. Each run
 * posts a LayoutResizeTask, handing on the collapse decision, both toggle images and the timer
 * itself. ToggleLayoutListener schedules it every 5 ms after a 5 ms delay.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

final class ToggleAnimationTask extends TimerTask
{
    private final Handler handler;
    private final LinearLayout layout;
    private final boolean shouldCollapse;
    private final Bitmap collapsedImage;
    private final Bitmap expandedImage;
    private final Timer timer;
    final ToggleLayoutListener listener;

    ToggleAnimationTask(ToggleLayoutListener listener, Handler handler, LinearLayout layout, boolean shouldCollapse, Bitmap collapsedImage, Timer timer, Bitmap expandedImage)
    {
        this.listener = listener;
        this.handler = handler;
        this.layout = layout;
        this.shouldCollapse = shouldCollapse;
        this.collapsedImage = collapsedImage;
        this.timer = timer;
        this.expandedImage = expandedImage;
    }

    @Override
    public final void run()
    {
        handler.post(new LayoutResizeTask(this, layout, shouldCollapse, collapsedImage, timer, expandedImage));
    }
}
