/*
 * Dialog button handler that records acceptance through the helper, asks the helper's activity to
 * show dialog 800001, then dismisses the dialog that was clicked.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class DialogShowListener
    implements android.content.DialogInterface.OnClickListener
{
    final AgreementDialogHelper helper;

    DialogShowListener(AgreementDialogHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        helper.accept();
        helper.activity.showDialog(800001);
        dialog.dismiss();
    }
}
