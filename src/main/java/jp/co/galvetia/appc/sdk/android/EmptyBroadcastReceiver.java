/*
 * Receives broadcasts and takes no action; it holds the dialog helper only as a reference given at
 * construction.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyBroadcastReceiver
	extends BroadcastReceiver
{
	final AgreementDialogHelper helper;

	EmptyBroadcastReceiver(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
	}
}
