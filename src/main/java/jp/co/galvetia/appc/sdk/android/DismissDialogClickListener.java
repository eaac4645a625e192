package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final AgreementDialogHelper dialog;

	DismissDialogClickListener(AgreementDialogHelper dialog){
		this.dialog = dialog;
	}

	/**
	 * The dialog interface passed in shadows the field, so the field is reached through this.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.dialog.removeDialogs();
	}

}
