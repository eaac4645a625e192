/*
 * Counts down 1000 ms with a 200 ms interval. Each tick reapplies a LIGHTEN color filter with a
 * fixed color, and the finish clears it. Every change is followed by invalidate on logoButton so
 * the logo redraws with the new filter.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;

final class FlashCountDownTimer extends CountDownTimer {
    private final GradientDrawable drawable;
    final StartButtonListener listener;

    FlashCountDownTimer(StartButtonListener listener, GradientDrawable drawable) {
        super(1000L, 200L);
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public final void onFinish() {
        this.drawable.setColorFilter(null);
        this.listener.builder.logoButton.invalidate();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.drawable.setColorFilter(-872415079, PorterDuff.Mode.LIGHTEN);
        this.listener.builder.logoButton.invalidate();
    }
}
