/*
 * Dialog button listener that dismisses the clicked dialog first and then has the
 * AgreementDialogHelper remove its dialogs.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final AgreementDialogHelper helper;

	DismissDialogClickListener(AgreementDialogHelper helper){
		this.helper = helper;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.helper.removeDialogs();
	}

}
