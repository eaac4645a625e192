/*
 * Result receiver for RemoveIdClickListener's ordered broadcast; it only logs a line through
 * AppCTest.logger once the other receivers have run.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoveIdReceiver
	extends BroadcastReceiver
{
	final RemoveIdClickListener owner;

	RemoveIdReceiver(RemoveIdClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		AppCTest.logger.info(":network:remove id");
	}
}
