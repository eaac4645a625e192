/*
 * Process-wide static map from string keys to bitmaps: store adds or replaces an entry, and lookup
 * returns it, or null when the key is absent.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class BitmapCache {
	private static HashMap cache;  static {
		cache = new HashMap();
	}
	private static Bitmap placeholder = null;

	public static Bitmap lookup( String key ) {
		if( cache.containsKey(key) ) {
			return (Bitmap)cache.get(key);
		} else {
			return null;
		}
	}
	

	public static void store( String key, Bitmap value ) {
		cache.put(key,value);
	}
}
