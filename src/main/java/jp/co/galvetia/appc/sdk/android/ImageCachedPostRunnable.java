/*
 * Main-thread step for a cache hit. It starts a 500 ms fade on the ImageView from half to full
 * opacity and sets the rounded bitmap at once, so the image appears as the fade begins.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class ImageCachedPostRunnable implements Runnable {

	final ArrowImageLoader loader;

	private final Bitmap bitmap;
    private final ImageView view;

	ImageCachedPostRunnable(ArrowImageLoader loader, ImageView view, Bitmap bitmap) {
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
