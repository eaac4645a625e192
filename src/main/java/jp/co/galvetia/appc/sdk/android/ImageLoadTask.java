/*
 * Background job that fills an ImageView from a URL. On a BitmapCache hit it posts
 * ShowCachedImageTask; otherwise it downloads, stores the bitmap, rereads it from the cache and
 * posts ShowImageTask through the given Handler.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import jp.co.galvetia.appc.sdk.android.util.BitmapCache;
import jp.co.galvetia.appc.sdk.android.util.BitmapDownloader;

final class ImageLoadTask implements Runnable {

	private final String url;
	private final Handler handler;
	private final ImageView imageView;

	ImageLoadTask(String url, Handler handler, ImageView imageView){
		this.url = url;
		this.handler = handler;
		this.imageView = imageView;
	}

	public void run() {
		Bitmap bitmap;
		if (BitmapCache.lookup(url) == null){
			try {
				bitmap = BitmapDownloader.download(url);
				// A null bitmap or any exception from the download leaves the view untouched, with
				// no retry.
				if(bitmap != null) {
					BitmapCache.store(url, bitmap);
					bitmap = BitmapCache.lookup(url);
					handler.post(new ShowImageTask(this, imageView, bitmap));
				}
			}catch(Exception e){}
		}else{
			bitmap = BitmapCache.lookup(url);
			handler.post(new ShowCachedImageTask(this, imageView, bitmap));
		}
	}

}
