/*
 * Applies the collapse or expand chosen by ExpandLayoutListener on the Handler's thread.
 * Collapsing sets the layout to full width at the title button's height and shows the collapsed
 * image. Expanding shows the expanded image and lets the layout wrap its content. Either way the
 * timer is cancelled in the same run, so the size changes in a single step.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.Timer;

final class ExpandAnimationUpdater implements Runnable {
    private final LinearLayout layout;
    private final boolean shouldCollapse;
    private final Bitmap collapsedImage;
    private final Bitmap expandedImage;
    final ExpandAnimationTask task;
    private final Timer timer;

    ExpandAnimationUpdater(ExpandAnimationTask task, LinearLayout layout, boolean shouldCollapse, Bitmap collapsedImage, Timer timer, Bitmap expandedImage) {
        this.task = task;
        this.layout = layout;
        this.shouldCollapse = shouldCollapse;
        this.collapsedImage = collapsedImage;
        this.timer = timer;
        this.expandedImage = expandedImage;
    }

    @Override
    public final void run() {
        // Read at run time, so the collapsed height follows the title button's current size rather
        // than its size at click time.
        int titleHeight = this.task.listener.builder.titleButton.getHeight();
        if(this.shouldCollapse) {
            this.layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
            this.task.listener.builder.toggleButton.setImageBitmap(this.collapsedImage);
            this.timer.cancel();
        } else {
            this.task.listener.builder.toggleButton.setImageBitmap(this.expandedImage);
            this.layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.timer.cancel();
        }

    }
}
