/*
 * Passes each touch to the scroll's gesture detector and returns the detector's result. It also
 * moves offsetX and offsetY by the change in raw pointer position since the last event. A lift
 * with little horizontal change sets touchStopped and starts ArrowTouchResetTimer, which restarts
 * auto scroll after three seconds.
 */
package jp.co.galvetia.appc.sdk.android;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

final class ArrowTouchListener implements View.OnTouchListener {

	final ArrowHorizontalScroll scroll;

	ArrowTouchListener(ArrowHorizontalScroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// ジェスチャ処理
		boolean processed = this.scroll.gestureDetector.onTouchEvent(event);

		// タッチ座標取得
		int touchX = (int) event.getRawX();
		int touchY = (int) event.getRawY();
		// タッチイベント処理
		int speedX = this.scroll.lastRawX - touchX;
		int speedY = this.scroll.lastRawY - touchY;
		this.scroll.offsetX = this.scroll.offsetX - speedX;
		this.scroll.offsetY = this.scroll.offsetY - speedY;
		this.scroll.lastRawX = touchX;
		this.scroll.lastRawY = touchY;
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 開始地点の記録
				this.scroll.downRawX = event.getRawX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 左右への移動が10ピクセル以下であれば停止
				if (Math.abs(speedX) <= 10 && !this.scroll.touchStopped) {
					CountDownTimer touchWatch = new ArrowTouchResetTimer(this);
					touchWatch.start();

					// 3秒停止状態に設定
					this.scroll.touchStopped = true;
				}
			}
		}

		return processed;
	}
}
