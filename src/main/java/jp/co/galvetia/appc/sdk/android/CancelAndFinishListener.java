/*
 * Dialog button handler that cancels the dialog and then finishes the FloatContents activity,
 * closing the whole screen as well as the dialog.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

final class CancelAndFinishListener
    implements android.content.DialogInterface.OnClickListener
{
    final FloatContents contents;

    CancelAndFinishListener(FloatContents contents)
    {
        this.contents = contents;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        contents.finish();
    }
}
