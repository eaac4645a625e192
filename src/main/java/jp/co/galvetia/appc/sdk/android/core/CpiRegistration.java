/*
 * A Runnable that hands its stored list to AdRequester.sendRequest under the request name
 * "regist_cpi", on whatever thread runs it.
 */
package jp.co.galvetia.appc.sdk.android.core;

import java.util.List;

final class CpiRegistration implements Runnable {
    private final List cpiList;
    final AdRequester owner;

    CpiRegistration(AdRequester adRequester, List list) {
        this.owner = adRequester;
        this.cpiList = list;
    }

    @Override
    public final void run() {
        AdRequester.sendRequest(this.owner, "regist_cpi", this.cpiList);
    }
}
