/*
 * Has the helper remove its dialogs, then shows the activity's dialog 800002 and dismisses the
 * clicked one, so the clearing happens before the new dialog opens.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class ClearAndShowDialogListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper helper;

	ClearAndShowDialogListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.helper.removeDialogs();
		this.helper.activity.showDialog(800002);

        dialog.dismiss();
	}
}
