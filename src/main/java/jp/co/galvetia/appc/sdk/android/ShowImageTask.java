/*
 * Shows a freshly downloaded bitmap on the handler's thread. It fades the ImageView from 0.5 to
 * 1.0 alpha over 500 ms while setting the image, exactly as ShowCachedImageTask does for cache
 * hits.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class ShowImageTask implements Runnable {

	final ImageLoadTask loader;
	private final ImageView imageView;
	private final Bitmap bitmap;

	ShowImageTask(ImageLoadTask loader, ImageView imageView, Bitmap bitmap){
		this.loader = loader;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	public void run() {
		AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
		alpha.setDuration(500);
		imageView.startAnimation(alpha);
		imageView.setImageBitmap(bitmap);
	}

}
