/*
 * Runs after the ordered id-removal broadcast sent on a "yes" choice has passed all receivers. It
 * sets the store's status to "1", saves it, and shows dialog 800003. Any exception from showDialog
 * is printed, not thrown.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GidRemoveReceiver
	extends BroadcastReceiver
{
	final RadioChoiceConfirmListener owner;

	GidRemoveReceiver(RadioChoiceConfirmListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		this.owner.helper.store.setStatus("1");
		this.owner.helper.store.save();

		try
		{
			this.owner.helper.activity.showDialog(800003);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
