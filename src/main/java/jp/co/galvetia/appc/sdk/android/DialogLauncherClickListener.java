/*
 * On click, installs a new CancelLaunchedDialogListener as the dialog helper's completion listener
 * and then shows the agreement dialog, so the listener is in place before the dialog appears.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class DialogLauncherClickListener
	implements View.OnClickListener
{
	final AppCTest test;

	DialogLauncherClickListener(AppCTest test)
	{
		this.test = test;
	}

	@Override
	public final void onClick(View v)
	{
		CancelLaunchedDialogListener listener = new CancelLaunchedDialogListener(this);

		this.test.dialogHelper.setCompletedListener(listener);
		this.test.dialogHelper.showAgreementDialog();
	}
}
