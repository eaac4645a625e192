/*
 * Builds a signature string from text by chaining MD5 hex digests with a fixed key. The digest
 * objects are created once in the static block, and class loading fails with a RuntimeException if
 * either algorithm is unavailable.
 */
package jp.co.galvetia.appc.sdk.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文字列からハッシュ値に変換します。
 */
public final class Hasher {
	private static final Logger logger = new Logger("AppC");

	/* MD5ダイジェスト と SHA1ダイジェスト */
	private static final MessageDigest md5Digest;
	private static final MessageDigest sha1Digest; static {
		try {
            sha1Digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * 汎用鍵で文字列を署名します。
	 * @param plaintext 平文
	 * @return 署名したハッシュ文字列を戻します。
	 */
	public final static String sign(String plaintext) {
		final String commonLicenseKey = "SIGNING_KEY_PLACEHOLDER";
		String result = "";
		if(plaintext != null && !plaintext.equals("")) {
			// The result is the 32-character hex of MD5(text+key) followed by characters 10 to 17
			// of MD5(thatHex+key), so it is 40 characters long; null or empty text gives an empty
			// string.
			final String first1 = md5Hex(plaintext + commonLicenseKey);
			final String first2 = md5Hex(first1 + commonLicenseKey);
			result = first1 + first2.substring(10,18);
		}
		return result;
	}

	/**
	 * MD5でハッシュ文字列へ変換して戻す。
	 */
	private static final synchronized String md5Hex(String target) {
		String result = "";
		if(target == null || target.equals("")) return result;
		// The shared digest is guarded by synchronized, and digest() resets it for the next call;
		// getBytes uses the platform default charset.
		md5Digest.update(target.getBytes());
		byte[] buf = md5Digest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0 ; i < buf.length ; i ++) {
			// Each byte is masked to 0..255 and zero-padded to two hex digits, e.g. 0x0A gives
			// "0a".
			if (((int) buf[i] & 0xFF) < 16) { // 1 桁を ２桁にする。
				sb.append("0" + Integer.toHexString((int) buf[i] & 0xFF));
			} else {
				sb.append(Integer.toHexString((int) buf[i] & 0xFF));
			}
		}
		return sb.toString();
	}
}
