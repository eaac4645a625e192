package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

/**
 * Starts the stand-in ad server from stubs/ once, on a free port, and points the app's server
 * setting at it.
 */
final class StandIn {
    /**
     * Kept across tests so the server starts only once per JVM; port 0 lets the system pick a free
     * port.
     */
    private static HttpServer server;

    static void start() throws Exception {
        if (server == null) {
            server = AdServer.start(Path.of("stubs/ads.xml"), 0);
        }
        // Set on every start, since each test gets a fresh application built from the manifest's
        // meta-data.
        setting("appc_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/appc");
        // The list is static and shared across tests, so it is cleared before each test's count
        // assertions.
        AdServer.reports.clear();
        // The ID cycle guard is static and outlives the previous test's app.
        AdRequester.finishCycle();
    }

    /** A port where nothing listens. */
    static void down() throws Exception {
        setting("appc_server_url", "http://127.0.0.1:9/appc");
    }

    /** Sets a manifest meta-data setting of the app. */
    static void setting(String name, Object value) throws Exception {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Integers go in as ints, as the colour settings are read. Any other value is cast to
        // String and throws if it is not one.
        if (value instanceof Integer) {
            metaData.putInt(name, (Integer) value);
        } else {
            metaData.putString(name, (String) value);
        }
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Includes root itself and walks depth first, so the list follows layout order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The apps that a row shows. */
    static List<FrameLayout> apps(ArrowHorizontalScroll row) {
        // The row's first child holds the app cells. Every FrameLayout under it counts, nested
        // ones too.
        return views(row.getChildAt(0), FrameLayout.class);
    }

    /** The texts of the text views under root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Waits until the threads that the loads ran on have ended. */
    static void waitUntilBackgroundThreadsEnd() throws InterruptedException {
        // Threads are matched by the name BGThread only.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("BGThread")));
    }

    /** Runs the main looper until done holds, while the background loads go on. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give about 10 s before the test fails.
        for (int i = 0; i < 200; i++) {
            // Background results are posted to the main looper, so they are run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
