/*
 * Shows a cached bitmap on the handler's thread. It starts a 500 ms fade of the ImageView from
 * half to full opacity and sets the bitmap, the same steps ShowImageTask takes.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class ShowCachedImageTask implements Runnable {

	final ImageLoadTask loader;
	private final ImageView imageView;
	private final Bitmap bitmap;

	ShowCachedImageTask(ImageLoadTask loader, ImageView imageView, Bitmap bitmap){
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
