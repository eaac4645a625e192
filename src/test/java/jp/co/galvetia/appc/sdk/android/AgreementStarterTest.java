/*
 * Drives the AgreementStarter activity under Robolectric through its chain of dialogs. The tests
 * check which dialog or redirect each stored agreement, ID and status leads to, and what the
 * option choices write back. Each test seeds state through an AdRequester on the application
 * context. AdRequester keeps everything in the SharedPreferences named AppConfig.PREFS_NAME, so
 * the activity reads what the test wrote and the test reads what the activity wrote. The tests
 * then click dialog buttons and read the newest dialog only after the main looper has run.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementStarterTest {
    /**
     * Reads and writes the same preferences as the activity under test, so its getters see the
     * activity's changes without reloading.
     */
    private AdRequester store;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // AdRequester.create ignores the intent, so an empty one is enough.
        store = AdRequester.create(RuntimeEnvironment.getApplication(), new Intent());
    }

    /**
     * Idles the main looper first, so that dialogs the activity has posted are shown, then fails
     * the test if the newest dialog is not showing.
     */
    private static AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String positive(AlertDialog dialog) {
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString();
    }

    /**
     * Clicks the button on the current dialog and returns whichever dialog is newest after the
     * looper runs; that is the same dialog if the click opened no other.
     */
    private static AlertDialog press(int button) {
        shown().getButton(button).performClick();
        return shown();
    }

    /**
     * setup() takes the activity through create, start and resume; a null intent carries no
     * redirect_class extra.
     */
    private static AgreementStarter start(Intent intent) {
        return Robolectric.buildActivity(AgreementStarter.class, intent).setup().get();
    }

    @Test
    public void aFirstStartShowsTheAgreementDialog() {
        AgreementStarter starter = start(null);
        assertEquals("DococoWidget ご利用にあたって", shadowOf(shown()).getTitle().toString());
        assertEquals("プライバシーポリシー", positive(shown()));
        assertFalse(starter.isFinishing());
    }

    @Test
    public void anAppLabelWithADollarSignIsShownAsItIs() {
        // Gives the app a label containing "$", a character with special meaning in Java regex
        // replacement strings; the label must still appear unchanged in both the title and the
        // body text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.nonLocalizedLabel = "Money$Widget";
        start(null);
        assertEquals("Money$Widget ご利用にあたって", shadowOf(shown()).getTitle().toString());
        assertTrue(StandIn.texts(shown().getWindow().getDecorView()).stream().anyMatch(text -> text.contains("Money$Widget は、")));
    }

    @Test
    public void aRegisteredUserGoesStraightToTheStartupClass() {
        // Agreement "1", a non-empty gid and status "1" make isRegistered() true, so the activity
        // starts AppCTest at once and finishes, even though redirect_class is present.
        store.setAgreement("1");
        store.setGid("an-id");
        store.setStatus("1");
        AgreementStarter starter = start(new Intent().putExtra("redirect_class", ""));
        assertEquals(AppCTest.class.getName(), shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(starter.isFinishing());
    }

    @Test
    public void anAgreedUserSeesTheDialogAgainOnlyWhenRedirected() {
        // With agreement "0" and no redirect_class, the activity also goes straight to AppCTest.
        // The second start below, with redirect_class, shows the dialog again instead.
        store.setAgreement("0");
        AgreementStarter starter = start(null);
        assertEquals(AppCTest.class.getName(), shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(starter.isFinishing());

        AgreementStarter redirected = start(new Intent().putExtra("redirect_class", ""));
        assertEquals("プライバシーポリシー", positive(shown()));
        assertFalse(redirected.isFinishing());
    }

    @Test
    public void republishingClearsTheIdAndAcceptingReturnsTheAgreementResult() {
        // Only a gid is stored and no agreement, so the first dialog appears. Passing it records
        // agreement "1", as the next assertion checks.
        store.setGid("an-id");
        AgreementStarter starter = start(new Intent().putExtra("redirect_class", ""));
        assertEquals("オプトアウト", positive(press(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(store.isAgreed());
        AlertDialog options = press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("設定", positive(options));
        ((RadioButton) options.findViewById(90001)).setChecked(true);

        // The new-ID dialog comes when the gid.remove broadcast has gone round.
        AlertDialog done = press(DialogInterface.BUTTON_POSITIVE);
        // Choosing option 90001 removes the stored gid and broadcasts gid.remove, while the
        // agreement stays "1".
        assertEquals("appC IDを新規に発行しました。\n※取得まで時間がかかる場合があります。", shadowOf(done).getMessage().toString());
        assertNull(store.getGid());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getAction().equals("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove")));
        assertTrue(store.isAgreed());
        // OK on the final dialog sets RESULT_OK with CPI_SDK_AGREEMENT_DONE true and finishes the
        // activity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(starter).getResultCode());
        assertTrue(shadowOf(starter).getResultIntent().getBooleanExtra("CPI_SDK_AGREEMENT_DONE", false));
        assertTrue(starter.isFinishing());
    }

    @Test
    public void optingOutLeavesNoIdAndAgreementZero() {
        store.setGid("an-id");
        start(null);
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialog options = press(DialogInterface.BUTTON_POSITIVE);
        ((RadioButton) options.findViewById(90002)).setChecked(true);

        // The opt-out dialog comes at once. Only the click runs: Robolectric keeps one instance of
        // the manifest's receiver and fails the two gid.remove broadcasts that this step sends.
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("appC IDを消去し、利用状況の送信停止をしました。", shadowOf(done).getMessage().toString());
        // Option 90002 both removes the gid and stores agreement "0", which isOptedOut() reads.
        assertNull(store.getGid());
        assertTrue(store.isOptedOut());
    }

    @Test
    public void theOptionsPreselectTheStoredChoiceAndBackButtonsGoBack() {
        store.setAgreement("0");
        start(new Intent().putExtra("redirect_class", ""));
        press(DialogInterface.BUTTON_POSITIVE);
        // Passing the first dialog records the agreement again.
        store.setAgreement("0");
        AlertDialog options = press(DialogInterface.BUTTON_POSITIVE);
        // The options dialog preselects the radio button that matches the stored agreement: "0"
        // checks 90002.
        assertTrue(((RadioButton) options.findViewById(90002)).isChecked());

        // Each negative button goes back one dialog: from the options to the opt-out dialog, then
        // to the privacy policy dialog.
        assertEquals("オプトアウト", positive(press(DialogInterface.BUTTON_NEGATIVE)));
        assertEquals("プライバシーポリシー", positive(press(DialogInterface.BUTTON_NEGATIVE)));
    }
}
