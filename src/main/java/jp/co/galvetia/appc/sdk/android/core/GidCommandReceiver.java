package jp.co.galvetia.appc.sdk.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * This app's answer to the ID broadcasts that every app holding this code sends: a search gets
 * this app's ID added to "gid_search_result" ("" where the user opted out here, nothing where it
 * holds none); set and remove go to AdRequester.checkIntent.
 */
public final class GidCommandReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Anything but a search is handed to checkIntent, which changes nothing for other actions.
        if (!AppConfig.GID_SEARCH_ACTION.equals(intent.getAction())) {
            AdRequester.checkIntent(context, intent);
            return;
        }
        AdRequester requester = AdRequester.create(context, intent);
        String gid = requester.getGid();
        if (requester.isOptedOut()) {
            // An opted-out app still answers, with "" rather than nothing.
            gid = "";
        } else if (gid == null || gid.equals("")) {
            return;
        }
        // getResultExtras(true) creates the bundle when none came along. The list holds the
        // answers of the receivers that ran earlier in the order.
        Bundle extras = getResultExtras(true);
        ArrayList answers = extras.getStringArrayList("gid_search_result");
        if (answers == null) {
            answers = new ArrayList();
        }
        answers.add(gid);
        extras.putStringArrayList("gid_search_result", answers);
        setResultExtras(extras);
    }
}
