/*
 * Cancels the clicked dialog. DialogLauncherClickListener installs one of these as the agreement
 * dialog's completion listener before showing it.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class CancelLaunchedDialogListener
	implements DialogInterface.OnClickListener
{
	final DialogLauncherClickListener owner;

	CancelLaunchedDialogListener(DialogLauncherClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
