/*
 * Dismisses the clicked dialog and then has the helper remove its dialogs; no further dialog is
 * shown.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class DismissAndResetListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper helper;

	DismissAndResetListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.helper.removeDialogs();
	}
}
