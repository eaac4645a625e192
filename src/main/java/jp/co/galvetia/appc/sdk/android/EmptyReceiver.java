/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast delivered to it is ignored; it
 * only holds a FloatContents reference.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyReceiver extends BroadcastReceiver {
    final FloatContents contents;

    EmptyReceiver(FloatContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
