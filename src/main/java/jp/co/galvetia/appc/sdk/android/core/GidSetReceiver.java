/*
 * The final receiver of the gid set broadcast. It calls the owner's onGidUnset when a fallback gid
 * was supplied, and onGidSet otherwise.
 */
package jp.co.galvetia.appc.sdk.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GidSetReceiver extends BroadcastReceiver {
    private final String fallbackGid;
    final GidSearchReceiver parent;

    GidSetReceiver(GidSearchReceiver gidSearchReceiver, String fallbackGid) {
        this.parent = gidSearchReceiver;
        this.fallbackGid = fallbackGid;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.fallbackGid != null) {
            this.parent.owner.onGidUnset();
        } else {
            this.parent.owner.onGidSet();
        }
        // Runs after either branch, so the cycle is closed whichever callback fired.
        AdRequester.finishCycle();
    }
}
