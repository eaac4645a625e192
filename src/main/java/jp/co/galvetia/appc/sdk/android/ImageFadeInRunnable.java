/*
 * Main-thread step for a freshly downloaded bitmap. It runs a 500 ms alpha animation from 0.5 to
 * 1.0 on the ImageView and sets the rounded bitmap at the start of the fade.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class ImageFadeInRunnable implements Runnable {

	final ArrowImageLoader loader;

	private final Bitmap bitmap;
    private final ImageView view;

	ImageFadeInRunnable(ArrowImageLoader loader, ImageView view, Bitmap bitmap) {
		this.loader = loader;
		this.view = view;
		this.bitmap = bitmap;
	}

	public final void run() {
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
		animation.setDuration(500);
		this.view.startAnimation(animation);
		this.view.setImageBitmap(this.bitmap);
	}
}
