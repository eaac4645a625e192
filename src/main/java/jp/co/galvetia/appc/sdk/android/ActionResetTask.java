/*
 * Clears the drawable's color filter and invalidates appcButton so the button redraws without the
 * flash; ActionDelayTask posts it through a Handler.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.drawable.GradientDrawable;

final class ActionResetTask implements Runnable {
    private final GradientDrawable drawable;
    final ActionDelayTask task;

    ActionResetTask(ActionDelayTask task, GradientDrawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.drawable.setColorFilter(null);
        this.task.listener.builder.appcButton.invalidate();
    }
}
