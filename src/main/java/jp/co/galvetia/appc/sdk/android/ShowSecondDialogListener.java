/*
 * Requests the activity's dialog 800001 first and only then dismisses the dialog whose button was
 * clicked.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class ShowSecondDialogListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper helper;

	ShowSecondDialogListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.helper.activity.showDialog(800001);

        dialog.dismiss();
	}
}
