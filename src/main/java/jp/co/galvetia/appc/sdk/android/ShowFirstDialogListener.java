/*
 * Shows the activity's dialog 800000 and then dismisses the clicked one, so the next dialog is
 * requested before the current one closes.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class ShowFirstDialogListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper helper;

	ShowFirstDialogListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.helper.activity.showDialog(800000);

        dialog.dismiss();
	}
}
