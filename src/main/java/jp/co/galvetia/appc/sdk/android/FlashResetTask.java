/*
 * Clears the drawable's color filter and invalidates logoButton so the logo redraws without the
 * flash; FlashDelayTask posts it through a Handler.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.drawable.GradientDrawable;

final class FlashResetTask implements Runnable {
    private final GradientDrawable drawable;
    final FlashDelayTask task;

    FlashResetTask(FlashDelayTask task, GradientDrawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.drawable.setColorFilter(null);
        this.task.listener.builder.logoButton.invalidate();
    }
}
