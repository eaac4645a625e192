package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

/**
 * Cancels the dialog rather than dismissing it, so cancel listeners run.
 */
final class CancelDialogListener2
	implements DialogInterface.OnClickListener
{
	final DialogLauncherClickListener owner;

	CancelDialogListener2(DialogLauncherClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
