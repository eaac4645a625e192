/*
 * Formats and parses timestamps in the shared "MM-dd HH:mm:ss" pattern, and formats the current
 * time with any pattern the caller gives; each call builds its own SimpleDateFormat.
 */
package jp.co.galvetia.appc.sdk.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 独自のルールで日付を取り扱う
 */
public final class DateUtil {

	public static final Logger logger = new Logger("AppC-DATEUTIL");

	// 現在時間のタイムスタンプを "MM-dd HH:mm:ss" 形式で返す
	public static String currentTimestamp( ) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	// タイムスタンプをDATEへフォーマットする
	public static Date parseTimestamp( String timestamp ) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date ret = null;
		// The pattern has no year, so a parsed date lands in 1970; null or unparsable input is
		// caught and yields the epoch, Date(0).
		try {
			ret = sdf.parse( timestamp );
		} catch( Exception ex ) {
			// 例外を握りつぶし、ダミーの日付オブジェクトを戻す
			ret = new Date(0);
		}
		return ret;
	}
	
	// 現在時刻をフォーマットして戻す
	public static String formatNow( String format ) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}
}
