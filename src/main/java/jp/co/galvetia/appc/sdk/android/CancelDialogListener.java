/*
 * Dialog button handler that cancels the dialog and does nothing else; the held FloatContents is
 * not used here.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final FloatContents contents;

    CancelDialogListener(FloatContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
