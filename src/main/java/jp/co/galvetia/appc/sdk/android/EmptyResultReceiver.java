/*
 * Does nothing when the ordered id-removal broadcast from RadioChoiceConfirmListener's "no" branch
 * completes; that branch saves and shows its dialog itself.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyResultReceiver
	extends BroadcastReceiver
{
	final RadioChoiceConfirmListener owner;

	EmptyResultReceiver(RadioChoiceConfirmListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
	}
}
