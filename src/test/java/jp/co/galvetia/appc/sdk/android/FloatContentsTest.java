/*
 * Exercises the FloatContents tab screen under Robolectric: the list tabs filled from the ad
 * server, row taps, the footer and redirect tabs, and the opt-out tab's two choices. Lists load
 * off the main thread, so list() waits until the current tab holds a ListView with rows before any
 * test reads it. Click reports are posted from their own threads, which is why the tests wait on
 * AdServer.reports instead of reading it at once. The opt-out tests check what a choice stores and
 * whether later clicks are still reported.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class FloatContentsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * setup() runs create, start and resume; a null intent means no redirect_tab extra, so the
     * first tab is current.
     */
    private static FloatContents start(Intent intent) {
        return Robolectric.buildActivity(FloatContents.class, intent).setup().get();
    }

    /** The list that the current tab shows, once it is loaded. */
    private static ListView list(FloatContents contents) throws Exception {
        View tab = contents.tabHost.getCurrentView();
        // Waits both for the ListView to be added and for its adapter to have produced at least
        // one row.
        StandIn.waitUntil(() -> !StandIn.views(tab, ListView.class).isEmpty() && StandIn.views(tab, ListView.class).get(0).getChildCount() > 0);
        return StandIn.views(tab, ListView.class).get(0);
    }

    private static Button button(View root, String text) {
        return StandIn.views(root, Button.class).stream().filter(b -> b.getText().toString().equals(text)).findFirst().get();
    }

    /** The opt-out tab, which the privacy policy tab's button opens. */
    private static View optOutTab(FloatContents contents) {
        // The opt-out tab is reached only through the privacy policy tab's button, so this
        // switches to tab6 first.
        contents.tabHost.setCurrentTabByTag("tab6");
        button(contents.tabHost.getCurrentView(), "オプトアウト").performClick();
        return contents.tabHost.getCurrentView();
    }

    private static AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void eachListTabShowsTheServersEntriesForItsMode() throws Exception {
        FloatContents contents = start(null);
        // Tab 0 is the PR list, whose titles carry a "[PR] " prefix.
        List<String> pr = StandIn.texts(list(contents));
        assertTrue(pr.toString(), pr.containsAll(Arrays.asList("[PR] Sky Weather", "[PR] Simple Kakeibo", "[PR] Wake Alarm")));
        contents.tabHost.setCurrentTab(1);
        // Ranking tabs number their titles, as in "1.", and show the category in brackets.
        assertTrue(StandIn.texts(list(contents)).containsAll(Arrays.asList("1.Block Puzzle", "2.Daily Recipes", "[ゲーム > パズル]")));
        contents.tabHost.setCurrentTab(2);
        assertTrue(StandIn.texts(list(contents)).containsAll(Arrays.asList("1.Dungeon Quest", "[ゲーム > RPG]")));
        contents.tabHost.setCurrentTab(3);
        assertTrue(StandIn.texts(list(contents)).containsAll(Arrays.asList("1.Simple Kakeibo", "山田       ")));
    }

    @Test
    public void switchingTabsLeavesNoLoadThreadRunning() throws Exception {
        FloatContents contents = start(null);
        // Visits tabs 1, 2 and 3 and then returns to 0, waiting for each list. Every load thread
        // must then end, including those for tabs already left.
        for (int tab : new int[] {1, 2, 3, 0}) {
            contents.tabHost.setCurrentTab(tab);
            list(contents);
        }
        StandIn.waitUntilBackgroundThreadsEnd();
    }

    @Test
    public void aWholeNumberRatingShowsItsStars() throws Exception {
        FloatContents contents = start(null);
        Map<String, String> app = new HashMap<>();
        app.put("title", "Block Puzzle");
        app.put("rating", "4");
        LinearLayout layout = new LinearLayout(contents);
        // Calls showItems directly with mode "ha" on a bare layout, so the rating check does not
        // depend on a server load.
        FloatContents.showItems(contents, "ha", layout, Arrays.asList(app));
        ListView list = StandIn.views(layout, ListView.class).get(0);
        // getView(0, null, list) builds the first row without the ListView laying it out.
        View row = list.getAdapter().getView(0, null, list);
        // The string "4" becomes a rating of exactly 4.0 stars.
        assertEquals(4.0f, StandIn.views(row, RatingBar.class).get(0).getRating(), 0.0f);
    }

    @Test
    public void withTheServerDownATabShowsTheErrorText() throws Exception {
        // Puts the server down before the activity starts, so the first tab's load fails and its
        // first text is the error message.
        StandIn.down();
        FloatContents contents = start(null);
        View tab = contents.tabHost.getCurrentView();
        StandIn.waitUntil(() -> StandIn.texts(tab).get(0).startsWith("通信エラーが発生しました。"));
    }

    @Test
    public void visibilityBShowsOnlyStaffReviewAndClose() throws Exception {
        // With visibility "B" only the StaffReview and Close tabs exist, and tab4 is current.
        StandIn.setting("appc_float_contents_visibility", "B");
        FloatContents contents = start(null);
        assertEquals(2, contents.tabHost.getTabWidget().getTabCount());
        assertEquals("tab4", contents.tabHost.getCurrentTabTag());
        assertTrue(StandIn.texts(contents.tabHost.getTabWidget()).containsAll(Arrays.asList("StaffReview", "Close")));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void theRedirectTabPicksTheFirstTabAndTheFooterButtonsOpenTheirTabs() throws Exception {
        FloatContents contents = start(new Intent().putExtra("redirect_tab", "tab3"));
        assertEquals("tab3", contents.tabHost.getCurrentTabTag());
        ListView list = list(contents);
        // The terms button in the footer opens tab8, and the privacy policy button below opens
        // tab6.
        button(list, "利用規約").performClick();
        assertEquals("tab8", contents.tabHost.getCurrentTabTag());
        contents.tabHost.setCurrentTabByTag("tab3");
        button(list(contents), "プライバシーポリシー").performClick();
        assertEquals("tab6", contents.tabHost.getCurrentTabTag());
    }

    @Test
    public void aRowTapReportsTheClickAndOpensTheStorePage() throws Exception {
        FloatContents contents = start(new Intent().putExtra("redirect_tab", "tab2"));
        ListView list = list(contents);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.recipes", shadowOf((Activity) contents).getNextStartedActivity().getDataString());
        // The report is posted from a ClickReport thread, so the test waits for it to arrive.
        StandIn.waitUntil(() -> AdServer.reports.size() == 1);
        assertTrue(AdServer.reports.get(0), AdServer.reports.get(0).contains(" from=appC_ha target_package=com.example.recipes ad_apps_id=202"));
    }

    @Test
    public void aStaffReviewRowOpensTheDetailTabOnItsContentUrl() throws Exception {
        // A staff review row does not open the store; it switches to tab9, whose WebView loads the
        // row's content URL.
        FloatContents contents = start(new Intent().putExtra("redirect_tab", "tab4"));
        ListView list = list(contents);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("tab9", contents.tabHost.getCurrentTabTag());
        WebView detail = StandIn.views(contents.tabHost.getCurrentView(), WebView.class).get(0);
        assertEquals("https://example.com/reviews/2", shadowOf(detail).getLastLoadedUrl());
    }

    @Test
    public void savingTheOptOutTabWithNothingChosenShowsTheErrorDialog() {
        FloatContents contents = start(null);
        // Pressing save with no radio button checked shows the error dialog and changes nothing.
        button(optOutTab(contents), "設定").performClick();
        assertEquals("項目が選択されていません。", shadowOf(shown()).getMessage().toString());
    }

    @Test
    public void issuingANewIdShowsItsDialogAndOkClosesTheScreen() {
        AdRequester store = AdRequester.create(RuntimeEnvironment.getApplication(), new Intent());
        // Stores a gid first, so that the new-ID choice has one to remove; the check after the
        // click expects null.
        store.setGid("an-id");
        FloatContents contents = start(null);
        View tab = optOutTab(contents);
        StandIn.views(tab, RadioButton.class).get(0).setChecked(true);
        button(tab, "設定").performClick();

        AlertDialog done = shown();
        assertEquals("appC IDを新規に発行しました。\n※取得まで時間がかかる場合があります。", shadowOf(done).getMessage().toString());
        assertEquals(null, store.getGid());
        // OK on the result dialog finishes the whole screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contents.isFinishing());
    }

    @Test
    public void erasingTheIdShowsItsDialogAndStopsUsageReports() throws Exception {
        FloatContents contents = start(null);
        View tab = optOutTab(contents);
        // The second choice removes the ID and stores agreement "0". After that, sendClick skips
        // the report, yet it still opens the store page.
        StandIn.views(tab, RadioButton.class).get(1).setChecked(true);
        button(tab, "設定").performClick();
        assertEquals("appC IDを消去し、利用状況の送信停止をしました。", shadowOf(shown()).getMessage().toString());

        contents.tabHost.setCurrentTab(0);
        ListView list = list(contents);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.example.skyweather", shadowOf((Activity) contents).getNextStartedActivity().getDataString());
        // Gives any report thread 500 ms to post; with agreement "0" none is started, so the list
        // stays empty.
        Thread.sleep(500);
        assertTrue(AdServer.reports.toString(), AdServer.reports.isEmpty());
    }
}
