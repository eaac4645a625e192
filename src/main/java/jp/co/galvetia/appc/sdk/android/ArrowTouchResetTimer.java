/*
 * Three-second timer (2 ms tick interval, ticks ignored) that restarts the scroll's auto scroll
 * when it finishes and clears touchStopped, so a later tap can pause it again.
 */
package jp.co.galvetia.appc.sdk.android;

import android.os.CountDownTimer;

final class ArrowTouchResetTimer extends CountDownTimer {

	final ArrowTouchListener touchListener;

	ArrowTouchResetTimer(ArrowTouchListener touchListener) {
		super(3000, 2);
		this.touchListener = touchListener;
	}

	@Override
	public final void onFinish() {
		// 自動スクロールモードに復帰
		this.touchListener.scroll.startAutoScroll();
		this.touchListener.scroll.touchStopped = false;
	}

	@Override
	public final void onTick(long millisUntilFinished) {

	}

}
