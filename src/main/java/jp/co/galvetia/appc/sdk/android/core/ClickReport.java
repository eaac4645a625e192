package jp.co.galvetia.appc.sdk.android.core;

import java.util.List;

/**
 * Sends a click report off the main thread.
 */
final class ClickReport implements Runnable {
    private final List pairs;
    final AdRequester owner;

    ClickReport(AdRequester adRequester, List list) {
        this.owner = adRequester;
        this.pairs = list;
    }

    @Override
    public final void run() {
        // Runs on its own thread, and the server's answer is not used.
        this.owner.post(this.pairs);
    }
}
