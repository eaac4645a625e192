/*
 * Background job that loads the bitmap for one URL into an ImageView. On a cache miss it downloads
 * the image, stores it in BitmapCache, rounds its corners and posts ImageFadeInRunnable to the
 * handler. On a cache hit it skips the download and posts ImageCachedPostRunnable with the rounded
 * cached bitmap.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import jp.co.galvetia.appc.sdk.android.util.BitmapCache;
import jp.co.galvetia.appc.sdk.android.util.BitmapDownloader;
import jp.co.galvetia.appc.sdk.android.util.IconFactory;

final class ArrowImageLoader implements Runnable {

	final ArrowHorizontalScroll scroll;

    private final Handler handler;
    private final ImageView view;
    private final String url;

    ArrowImageLoader(ArrowHorizontalScroll scroll, String url, Handler handler, ImageView view) {
		super();
		this.scroll = scroll;
		this.url = url;
		this.handler = handler;
		this.view = view;
	}

	public final void run() {
        // バックグラウンドで画像ロード
        if (BitmapCache.lookup(this.url) == null) {
            try {
                Bitmap bmp = BitmapDownloader.download(this.url);
                if (bmp != null) {
                	// The unrounded bitmap is cached, so corner rounding runs again on every load,
                	// whether from a hit or a miss.
                	BitmapCache.store(this.url, bmp);
                    // 角丸処理を施したbitmapを作成
                    bmp = IconFactory.toRoundedBitmap(BitmapCache.lookup(this.url));
                    // メインUIへポストしフェードイン/画像表示
                    this.handler.post(new ImageFadeInRunnable(this, view, bmp));
                }
            } catch (Exception e) {
            }
        } else {
            // 角丸処理を施したbitmapを作成
            Bitmap bmp = IconFactory.toRoundedBitmap(BitmapCache.lookup(this.url));
            // メインUIへポストしフェードイン/画像表示
            this.handler.post(new ImageCachedPostRunnable(this, view, bmp));
        }
    }
}
