/*
 * On any broadcast, sets the manager status to "1", resets its state and asks FloatContents to
 * show dialog 2. An exception from showDialog is printed and swallowed, so it does not escape
 * onReceive.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShowDialogReceiver extends BroadcastReceiver {
    final FloatContents contents;

    ShowDialogReceiver(FloatContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.contents.sdkManager.setStatus("1");
        this.contents.sdkManager.resetState();

        try {
            this.contents.showDialog(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
