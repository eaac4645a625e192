/*
 * A broadcast receiver whose onReceive does nothing; it keeps only a reference to the AdRequester
 * it was built with.
 */
package jp.co.galvetia.appc.sdk.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoopReceiver extends BroadcastReceiver {
    final AdRequester owner;

    NoopReceiver(AdRequester adRequester) {
        this.owner = adRequester;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
