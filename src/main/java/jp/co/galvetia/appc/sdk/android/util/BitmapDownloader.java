/*
 * Fetches an image over HTTP and decodes it into a Bitmap, closing the stream and the connection
 * on every path, including when reading or decoding throws.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 画像をHTTPで取得する
 */
public final class BitmapDownloader {

	// URLの画像を取得して戻す。読めない画像は null になる
	public static Bitmap download( String url ) throws IOException {
		HttpURLConnection http = (HttpURLConnection)new URL(url).openConnection();
		http.setConnectTimeout(10000); // タイムアウト 10秒
		try {
			InputStream in = http.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			// Runs after the inner finally has closed the stream, and also when getInputStream
			// itself throws.
			http.disconnect();
		}
	}
}
