package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

/**
 * Clears the dialogs, then shows dialog 800002.
 */
final class ClearAndShowDialogListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper activity;

	ClearAndShowDialogListener(AgreementDialogHelper activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.removeDialogs();
		this.activity.activity.showDialog(800002);

        dialog.dismiss();
	}
}
