package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;
import jp.co.galvetia.appc.sdk.android.core.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class IdCycleTest {
    private Application app;
    private AdRequester store;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Built over the same application whose shared preferences the tests read, so it sees what
        // the search stores.
        store = AdRequester.create(app, new Intent());
    }

    /** Another app that holds this code answers the ID search with answer. */
    private void anotherAppAnswers(String answer) {
        IntentFilter filter = new IntentFilter(AppConfig.GID_SEARCH_ACTION);
        // Priority 100 puts this receiver ahead of lower-priority receivers in the ordered
        // broadcast.
        filter.setPriority(100);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing true creates the result bundle when none exists, so the answer list
                // always travels back with the ordered broadcast's result.
                Bundle extras = getResultExtras(true);
                ArrayList<String> answers = new ArrayList<>();
                answers.add(answer);
                extras.putStringArrayList("gid_search_result", answers);
            }
        }, filter);
    }

    @Test
    public void anIdThatAnotherAppHoldsIsTakenOver() {
        anotherAppAnswers("their-id");
        new LinearFloatView(Robolectric.buildActivity(AppCTest.class).get(), "A");
        // Delivers the pending search broadcast and its result on the main thread before the ID is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("their-id", store.getGid());
        // Taking over another app's ID also records status "1" in the preferences.
        assertEquals("1", app.getSharedPreferences(AppConfig.PREFS_NAME, 0).getString("status", null));
    }

    @Test
    public void anOptedOutAnswerLeavesThisAppWithoutAnId() {
        // An empty answer leaves the ID empty, records status "0" and leaves the requester
        // inactive.
        anotherAppAnswers("");
        new LinearFloatView(Robolectric.buildActivity(AppCTest.class).get(), "A");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", store.getGid());
        assertEquals("0", app.getSharedPreferences(AppConfig.PREFS_NAME, 0).getString("status", null));
        assertFalse(store.isActive());
    }

    @Test
    public void aClickedPackageIsReportedOnceWhenInstalled() throws Exception {
        FloatContents contents = Robolectric.buildActivity(FloatContents.class).setup().get();
        // The tab's list loads in the background, so this waits for the ListView and then for its
        // first child before clicking.
        StandIn.waitUntil(() -> !StandIn.views(contents.tabHost.getCurrentView(), ListView.class).isEmpty());
        ListView list = StandIn.views(contents.tabHost.getCurrentView(), ListView.class).get(0);
        StandIn.waitUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.skyweather";
        // The package is installed only after the click, so the report depends on both a recorded
        // click and the installed package.
        shadowOf(app.getPackageManager()).installPackage(installed);

        Robolectric.buildActivity(AppCTest.class).setup();
        // The first AppCTest start sends one regist_cpi report; the second start must not send
        // another.
        StandIn.waitUntil(() -> AdServer.reports.stream().anyMatch(report -> report.startsWith("regist_cpi")));
        Robolectric.buildActivity(AppCTest.class).setup();
        // Absence of a second report can't be waited for, so a fixed pause gives it time to arrive
        // before counting.
        Thread.sleep(500);
        List<String> registered = AdServer.reports.stream().filter(report -> report.startsWith("regist_cpi")).collect(Collectors.toList());
        assertEquals(1, registered.size());
        assertTrue(registered.get(0), registered.get(0).endsWith(" package=com.example.skyweather"));
    }
}
