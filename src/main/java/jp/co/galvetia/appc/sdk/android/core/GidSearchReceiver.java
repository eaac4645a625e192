/*
 * Handles the result of an ordered gid search broadcast. It reads the answers other receivers left
 * in the result extras and settles the owning AdRequester's gid and status. The first non-empty
 * answer wins with status "1". An empty answer while the owner has no gid sets an empty gid with
 * status "0". Otherwise the owner adopts the gid from its own params and announces it in a second
 * ordered broadcast, which GidSetReceiver finishes.
 */
package jp.co.galvetia.appc.sdk.android.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

final class GidSearchReceiver extends BroadcastReceiver {
    private final String fallbackGid;
    final AdRequester owner;

    GidSearchReceiver(AdRequester adRequester, String fallbackGid) {
        this.owner = adRequester;
        this.fallbackGid = fallbackGid;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean found = false;
        boolean emptyWithoutGid = false;
        String foundGid = "";
        Bundle resultExtras = getResultExtras(false);
        ArrayList answers = resultExtras.getStringArrayList("gid_search_result");
        if (answers == null) {
            answers = new ArrayList();
        }
        int i = 0;
        // Answers are checked in order. Nulls are skipped, and so are empty strings once the owner
        // has a gid. For example, [null, "", "abc"] gives "abc" when the owner has a gid, but
        // stops at "" when it has none.
        while (i < answers.size()) {
            if (answers.get(i) != null && !answers.get(i).equals("")) {
                foundGid = (String) answers.get(i);
                found = true;
                break;
            } else if (answers.get(i) != null && answers.get(i).equals("") && this.owner.getGid() == null) {
                emptyWithoutGid = true;
                break;
            } else {
                i++;
            }
        }
        if (found) {
            this.owner.setGid(foundGid);
            this.owner.setStatus("1");
        } else if (emptyWithoutGid) {
            // foundGid is still "" on this path, so the gid becomes empty.
            this.owner.setGid(foundGid);
            this.owner.setStatus("0");
        } else {
            // No gid reported by other apps: take our own and broadcast it
            this.owner.resetState();
            Map params = this.owner.params;
            this.owner.setGid((String) params.get("gid"));
            this.owner.setStatus("1");
            Intent intent2 = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.set");
            intent2.putExtra("package", this.owner.context.getPackageName());
            intent2.putExtra("gid", (String) params.get("gid"));
            // fallbackGid is passed along so GidSetReceiver can choose between onGidUnset and
            // onGidSet once every receiver has run. The broadcast starts with code RESULT_OK, data
            // "r2" and an empty extras bundle.
            this.owner.context.sendOrderedBroadcast(intent2, null, new GidSetReceiver(this, this.fallbackGid), null, Activity.RESULT_OK, "r2", new Bundle());
        }
    }
}
