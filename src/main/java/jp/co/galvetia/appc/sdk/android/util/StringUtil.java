/*
 * Display helpers: truncation to a width budget, and padding or cutting to ten characters.
 */
package jp.co.galvetia.appc.sdk.android.util;

public final class StringUtil {

	// 表示幅(ASCII印字可能文字は1、それ以外は2)が指定サイズを超える手前で切り詰め、省略記号を付ける
	public static String truncate(int droppableByteSize, String origin, String omission) {
		int outputStrSize = 0;
		StringBuffer buffer = new StringBuffer("");
	
		if (origin != null) {
			origin = origin.replaceAll("\n", "");
	
			for (int pos = 0; pos < origin.length(); pos++) {
				char c = origin.charAt(pos);
				
				// Printable ASCII counts 1 and every other character counts 2. With a limit of 5,
				// "abc日本" reaches 5 at 日, and 本 pushes the width to 7, so the result is "abc日"
				// plus the omission, whose width is not counted.
				if (c >= ' ' && c <= '~') {
					outputStrSize += 1;
				} else {
					outputStrSize += 2;
				}
				
				if (outputStrSize > droppableByteSize) {
					if (omission != null)
						buffer.append( omission );
					
					break;
				}

				buffer.append( (char)c );
			}
		}

		return buffer.toString();
		
	}
	
	// 文字列を固定長(10文字)までパディング
	public static String padToFixedLength(String val, String padChar){
		StringBuffer buffer = new StringBuffer("");
		int MIN_LEN = 10;
		
		if( val == null ){
			val = new String("");
		}
		// "abc" with "0" gives "abc0000000"; values longer than ten characters are returned
		// unchanged.
		if( val.length() <= MIN_LEN ){
			buffer.append(val);
			for( int i =0 ; i < MIN_LEN ; i++ ){
				buffer.append(padChar);
			}
			// 固定長へ切り落とす
			val = buffer.substring(0, MIN_LEN );
		}
		return val;
	}
}
