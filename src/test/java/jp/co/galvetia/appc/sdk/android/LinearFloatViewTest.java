package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class LinearFloatViewTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the same view so a test can build, show and read it in one expression.
     */
    private LinearFloatView show(LinearFloatView view) throws Exception {
        host.setContentView(view);
        StandIn.waitUntil(() -> view.getVisibility() == View.VISIBLE);
        return view;
    }

    private List<ArrowHorizontalScroll> rows(LinearFloatView view) {
        // Searches only floatView, the part that is swapped for another view when the panel is
        // hidden.
        return StandIn.views(view.floatView, ArrowHorizontalScroll.class);
    }

    private void waitForApps(ArrowHorizontalScroll row) throws Exception {
        // Done once at least one app frame is in the row, meaning its list has arrived.
        StandIn.waitUntil(() -> StandIn.apps(row).size() > 0);
    }

    @Test
    public void compactModeShowsTheRandomRowWithTitleButtonAndLogo() throws Exception {
        LinearFloatView view = show(new LinearFloatView(host, "A", "pink"));
        FloatViewBuilder builder = view.floatViewBuilder;

        // Compact mode has only the Random row; toggle and appC buttons are never attached, so
        // their parent stays null.
        assertEquals(1, rows(view).size());
        assertEquals("Random", rows(view).get(0).mode);
        assertNotNull(builder.titleButton.getParent());
        assertNotNull(builder.logoButton.getParent());
        assertNull(builder.toggleButton.getParent());
        assertNull(builder.appcButton.getParent());
        // The Random row's list title replaces the title button's text.
        waitForApps(rows(view).get(0));
        assertEquals("今日のピックアップ", builder.titleButton.getText().toString());
    }

    @Test
    public void stackedModeShowsTheTitleBarAndOneRowPerListSetting() throws Exception {
        LinearFloatView view = show(new LinearFloatView(host, "B"));
        assertNotNull(view.floatViewBuilder.toggleButton.getParent());
        assertNotNull(view.floatViewBuilder.appcButton.getParent());
        // Without list settings the stacked panel shows PR, HotApps and GameRanking, in that
        // order.
        assertEquals("PR", rows(view).get(0).mode);
        assertEquals("HotApps", rows(view).get(1).mode);
        assertEquals("GameRanking", rows(view).get(2).mode);
        assertEquals(3, rows(view).size());

        // With only lists 1 and 3 set, the new view shows just those two rows, in the order of
        // their numbers.
        StandIn.setting("appc_floatview_applist_1", "Random");
        StandIn.setting("appc_floatview_applist_3", "GameRanking");
        LinearFloatView configured = show(new LinearFloatView(host, "C"));
        assertEquals(2, rows(configured).size());
        assertEquals("Random", rows(configured).get(0).mode);
        assertEquals("GameRanking", rows(configured).get(1).mode);
    }

    @Test
    public void skinsAndColourSettingsColourThePanel() throws Exception {
        // Default skin gives white title text, green gives #333333, and an explicit text colour
        // setting overrides the pink skin; each view is built after its setting.
        assertEquals(Color.WHITE, show(new LinearFloatView(host, "B")).floatViewBuilder.titleButton.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), show(new LinearFloatView(host, "B", "green")).floatViewBuilder.titleButton.getCurrentTextColor());
        StandIn.setting("appc_floatview_color_button_txt", Color.RED);
        assertEquals(Color.RED, show(new LinearFloatView(host, "B", "pink")).floatViewBuilder.titleButton.getCurrentTextColor());
    }

    @Test
    public void visibilitySettingsHideOrDisableThePanel() throws Exception {
        // Shares the host's preferences, so its agreement, ID and status changes are seen by every
        // view built after them.
        AdRequester requester = AdRequester.create(host, new Intent());
        // A: shown to everyone; the buttons ask for the agreement first.
        assertTrue(show(new LinearFloatView(host, "B")).floatView instanceof LinearLayout);
        requester.setAgreement("1");
        requester.clearId();
        StandIn.setting("appc_floatview_visibilty", "B");
        // B hides the panel from an agreed user who holds no ID.
        assertFalse(show(new LinearFloatView(host, "B")).floatView instanceof LinearLayout);
        requester.setGid("an-id");
        requester.setStatus("1");
        // Under B, holding an ID with status "1" brings the panel back.
        assertTrue(show(new LinearFloatView(host, "B")).floatView instanceof LinearLayout);
        StandIn.setting("appc_floatview_visibilty", "C");
        // C and D hide the panel from this agreed user holding an ID.
        assertFalse(show(new LinearFloatView(host, "B")).floatView instanceof LinearLayout);
        StandIn.setting("appc_floatview_visibilty", "D");
        assertFalse(show(new LinearFloatView(host, "B")).floatView instanceof LinearLayout);
        // Withdrawing the agreement shows the panel again while D is still set.
        requester.setAgreement("0");
        assertTrue(show(new LinearFloatView(host, "B")).floatView instanceof LinearLayout);
    }

    @Test
    public void aForbiddenDeviceGetsTheEmptyView() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Fakes SDK level 7; the finally block restores it because the static field would
        // otherwise leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 7);
        try {
            LinearFloatView view = show(new LinearFloatView(host, "B"));
            assertTrue(view.floatView instanceof TextView);
            assertEquals("", ((TextView) view.floatView).getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aRowShowsLoadingThenEachAppsIconAndTitle() throws Exception {
        // Not yet shown: the row already exists and holds only the loading text.
        LinearFloatView view = new LinearFloatView(host, "B");
        ArrowHorizontalScroll row = rows(view).get(0);
        assertEquals(Arrays.asList("Now Loading.."), StandIn.texts(row));

        show(view);
        waitForApps(row);
        assertEquals(Arrays.asList("Sky Weather", "Simple Kakeibo", "Wake Alarm"), StandIn.texts(row));
        // Icons arrive after the titles, so the check waits until every ImageView in the row has a
        // drawable.
        StandIn.waitUntil(() -> StandIn.views(row, ImageView.class).stream().allMatch(icon -> icon.getDrawable() != null));
    }

    @Test
    public void tappingARowTitleLoadsItsListAgain() throws Exception {
        LinearFloatView view = show(new LinearFloatView(host, "B"));
        ArrowHorizontalScroll row = rows(view).get(0);
        waitForApps(row);
        // Clicking the PR row's title resets the row to the loading text at once, before the new
        // list arrives.
        StandIn.views(view.floatView, TextView.class).stream().filter(title -> title.getText().toString().equals("PR")).findFirst().get().performClick();
        assertEquals(Arrays.asList("Now Loading.."), StandIn.texts(row));
        waitForApps(row);
        assertEquals(Arrays.asList("Sky Weather", "Simple Kakeibo", "Wake Alarm"), StandIn.texts(row));
        // Lets the reload's background thread end so it can't touch a later test.
        StandIn.waitUntilBackgroundThreadsEnd();
    }

    /**
     * The narrow w200dp screen makes the row wider than its viewport so it can scroll.
     */
    @Test
    @Config(qualifiers = "w200dp")
    public void aRowScrollsByItselfPausesAfterATapAndFollowsTheArrows() throws Exception {
        LinearFloatView view = show(new LinearFloatView(host, "B"));
        // Expands the panel so the second row (HotApps) is laid out and can scroll.
        view.floatViewBuilder.toggleButton.performClick();
        ArrowHorizontalScroll row = rows(view).get(1);
        waitForApps(row);
        // One second of looper time is enough for the automatic scroll to move the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row.getScrollX() > 0);

        // A tap beside the apps reaches the row itself.
        long now = SystemClock.uptimeMillis();
        // A down and up at x=10, y=110 lands beside the app frames, so the row itself handles the
        // tap.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 110, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 110, 0));
        // After the tap the reset position holds for two seconds, which shows the automatic scroll
        // is paused.
        row.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, row.getScrollX());
        // The row's parent holds the left arrow at index 0, the row at 1 and the right arrow at 2;
        // one right-arrow tap scrolls from 0 to 105.
        ImageView right = (ImageView) ((LinearLayout) row.getParent()).getChildAt(2);
        right.performClick();
        assertEquals(105, row.getScrollX());
        ((ImageView) ((LinearLayout) row.getParent()).getChildAt(0)).performClick();
        assertEquals(0, row.getScrollX());
        // After the arrows are used, the automatic scroll resumes within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(row.getScrollX() > 0);
    }

    @Test
    public void tappingAnAppAsksForTheAgreementUntilTheUserAgreed() throws Exception {
        LinearFloatView view = show(new LinearFloatView(host, "B"));
        ArrowHorizontalScroll row = rows(view).get(0);
        waitForApps(row);
        FrameLayout app = StandIn.apps(row).get(0);

        app.performClick();
        // The tap marks the app with the #EAFFFA background whether or not the user agreed.
        assertEquals(Color.parseColor("#EAFFFA"), ((ColorDrawable) app.getBackground()).getColor());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AgreementStarter.class.getName(), started.getComponent().getClassName());
        // Without the agreement the tap opens AgreementStarter with an empty redirect_class
        // instead of the store.
        assertEquals("", started.getStringExtra("redirect_class"));

        // Written to the shared preferences, and the same view reads it on the next tap.
        AdRequester.create(host, new Intent()).setAgreement("1");
        app.performClick();
        assertEquals("market://details?id=com.example.skyweather", shadowOf(host).getNextStartedActivity().getDataString());
        // The click report is sent in the background, so the test waits for it before checking its
        // fields.
        StandIn.waitUntil(() -> AdServer.reports.size() == 1);
        assertTrue(AdServer.reports.get(0), AdServer.reports.get(0).contains(" from=appC_float_pr target_package=com.example.skyweather ad_apps_id=101"));
    }

    @Test
    public void theLogoAndTextButtonsOpenTheContentsOnceAgreed() throws Exception {
        FloatViewBuilder compact = show(new LinearFloatView(host, "A")).floatViewBuilder;
        // The compact logo also asks for the agreement first.
        compact.logoButton.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AgreementStarter.class.getName(), started.getComponent().getClassName());
        assertEquals("", started.getStringExtra("redirect_class"));

        AdRequester.create(host, new Intent()).setAgreement("1");
        compact.logoButton.performClick();
        assertEquals(FloatContents.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The stacked appC button opens FloatContents directly once agreed.
        show(new LinearFloatView(host, "B")).floatViewBuilder.appcButton.performClick();
        assertEquals(FloatContents.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleAndToggleButtonsExpandAndCollapseTheStackedPanel() throws Exception {
        FloatViewBuilder builder = show(new LinearFloatView(host, "B")).floatViewBuilder;
        View panel = (View) builder.scrollView.getParent();
        // The stacked panel starts collapsed with its scroll view at height 0.
        assertEquals(0, builder.scrollView.getLayoutParams().height);

        builder.toggleButton.performClick();
        // The toggle expands the panel to WRAP_CONTENT; the height check waits for a layout pass
        // after the change.
        StandIn.waitUntil(() -> panel.getLayoutParams().height == LinearLayout.LayoutParams.WRAP_CONTENT);
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, builder.scrollView.getLayoutParams().height);
        StandIn.waitUntil(() -> panel.getHeight() > builder.titleButton.getHeight());

        builder.titleButton.performClick();
        // Tapping the title collapses the panel back to the title button's height.
        StandIn.waitUntil(() -> panel.getLayoutParams().height == builder.titleButton.getHeight());
    }
}
