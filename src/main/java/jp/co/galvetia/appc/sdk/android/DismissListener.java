/*
 * Only dismisses the clicked dialog, leaving the helper's dialogs and stored state as they were.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class DismissListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper helper;

	DismissListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// empty:ok:cancel:何も無ければ閉じるのみ。
		dialog.dismiss();
	}
}
