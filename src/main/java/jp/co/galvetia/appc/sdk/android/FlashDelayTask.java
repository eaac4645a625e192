/*
 * Runs on a worker thread, sleeps one second, then posts FlashResetTask to the given Handler so
 * the logo flash is cleared on the handler's thread.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;

final class FlashDelayTask implements Runnable {
    private final Handler handler;
    private final GradientDrawable drawable;
    final StartButtonListener listener;

    FlashDelayTask(StartButtonListener listener, Handler handler, GradientDrawable drawable) {
        this.listener = listener;
        this.handler = handler;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
            ;
        }

        this.handler.post(new FlashResetTask(this, this.drawable));
    }
}
