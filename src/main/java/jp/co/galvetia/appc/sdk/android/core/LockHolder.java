/*
 * Holds a single static monitor object for code in this package to synchronize on.
 */
package jp.co.galvetia.appc.sdk.android.core;

final class LockHolder {
    static Object lock = new Object();
}
