/*
 * Checks that Hasher.sign gives four threads signing at once the same result each would get alone:
 * each thread signs its own text 50,000 times, and any mismatch counts toward a total that must
 * stay zero.
 */
package jp.co.galvetia.appc.sdk.android.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class HasherTest {
    @Test
    public void threadsSigningAtOnceEachGetTheirOwnSignature() throws Exception {
        final AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final String text = "gid-" + t;
            // Computed on the test thread before any worker starts, so no other call runs at the
            // same time.
            final String expected = Hasher.sign(text);
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 50000; i++) {
                    if (!expected.equals(Hasher.sign(text))) wrong.incrementAndGet();
                }
            });
        }
        for (Thread thread : threads) thread.start();
        for (Thread thread : threads) thread.join();
        assertEquals(0, wrong.get());
    }
}
