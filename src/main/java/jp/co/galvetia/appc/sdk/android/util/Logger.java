/*
 * Thin wrapper over android.util.Log with one tag: info logs at info level and substitutes fixed
 * text when the message is null, and error logs a throwable at error level.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.util.Log;

public final class Logger {
	private final String tag;
	private final boolean enabled;

	public Logger(String tag) {
		this.tag = tag;
		this.enabled = true;
	}
	public final void info(String msg) {
		if (!this.enabled) {
			return;
		}
		if (msg == null) {
			Log.i(this.tag, "no message for Logger#info()");
		}
		else {
			Log.i(this.tag, msg);
		}
	}

	public final void error(Throwable t) {
		Log.e(this.tag, "no message for Logger#error()", t);
	}
}
