package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

/**
 * Click handler that shows dialog 800001 and closes the current dialog.
 */
final class ShowSecondDialogListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper activity;

	ShowSecondDialogListener(AgreementDialogHelper activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.activity.showDialog(800001);

        dialog.dismiss();
	}
}
