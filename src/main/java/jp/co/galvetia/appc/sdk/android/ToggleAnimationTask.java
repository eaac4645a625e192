package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer tick that moves the resize work onto the handler's thread, since views must not be touched
 * from the timer thread.
 */
final class ToggleAnimationTask extends TimerTask
{
    private final Handler handler;
    private final LinearLayout layout;
    private final boolean shouldCollapse;
    private final Bitmap collapsedImage;
    private final Bitmap expandedImage;
    private final Timer timer;
    final ToggleLayoutListener listener;

    ToggleAnimationTask(ToggleLayoutListener togglelayoutlistener, Handler handler, LinearLayout linearlayout, boolean flag, Bitmap bitmap, Timer timer, Bitmap bitmap1)
    {
        super();
        listener = togglelayoutlistener;
        this.handler = handler;
        layout = linearlayout;
        shouldCollapse = flag;
        collapsedImage = bitmap;
        this.timer = timer;
        expandedImage = bitmap1;
    }

    @Override
    public final void run()
    {
        handler.post(new LayoutResizeTask(this, layout, shouldCollapse, collapsedImage, timer, expandedImage));
    }
}
