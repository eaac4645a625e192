/*
 * Dialog button handler that only cancels the dialog; the stored FloatContents reference is kept
 * but never read in onClick.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class CancelDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final FloatContents contents;

    CancelDialogClickListener(FloatContents contents)
    {
        this.contents = contents;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
