/*
 * Wraps a single package-visible ArrayList of items, created empty with each holder.
 */
package jp.co.galvetia.appc.sdk.android;

import java.util.ArrayList;

public final class ItemListHolder {

	ArrayList items = new ArrayList();
	
}
