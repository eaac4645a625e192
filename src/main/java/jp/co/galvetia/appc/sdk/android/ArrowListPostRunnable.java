/*
 * Main-thread step that calls showList on the scroll owned by the loader that posted it.
 */
package jp.co.galvetia.appc.sdk.android;

final class ArrowListPostRunnable implements Runnable {

	final ArrowListLoader loader;

	ArrowListPostRunnable(ArrowListLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		this.loader.scroll.showList();
	}
}
