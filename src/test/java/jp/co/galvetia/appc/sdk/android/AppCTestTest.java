/*
 * Starts the AppCTest activity under Robolectric and checks its layout, its two buttons, and the
 * ID the app obtains on first start. Rows fill in from background threads, such as the "BGThread"
 * started by ArrowHorizontalScroll.setup. The tests therefore wait with StandIn.waitUntil before
 * asserting on loaded content.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

import net.sapy.DococoWidget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppCTestTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheClockStripBothPanelsAndTheTwoButtons() throws Exception {
        AppCTest test = Robolectric.buildActivity(AppCTest.class).setup().get();
        // The container is looked up by the id R.string.label_user_name; if the activity gives it
        // another id this returns null and the next line throws.
        LinearLayout container = test.findViewById(R.string.label_user_name);

        // Five children, in this order: the clock strip, float panels A and B, and the two
        // buttons.
        assertEquals(5, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AnimatedSurfaceView);
        assertEquals(30, container.getChildAt(0).getLayoutParams().height);
        LinearFloatView floatA = (LinearFloatView) container.getChildAt(1);
        LinearFloatView floatB = (LinearFloatView) container.getChildAt(2);
        assertEquals("ダイアログ起動", ((Button) container.getChildAt(3)).getText());
        assertEquals("内部GID削除", ((Button) container.getChildAt(4)).getText());
        // Waits for both panels to become visible before counting their children.
        StandIn.waitUntil(() -> floatA.getVisibility() == View.VISIBLE && floatB.getVisibility() == View.VISIBLE);
        assertEquals(1, floatA.getChildCount());
        assertEquals(1, floatB.getChildCount());
        ArrowHorizontalScroll row = StandIn.views(floatA, ArrowHorizontalScroll.class).get(0);
        // A row shows its apps only after its loader thread has run and showList has added one
        // child per app; four is the number this test expects.
        StandIn.waitUntil(() -> StandIn.apps(row).size() == 4);
        // The first gradient colour differs between the two panels, which shows that each panel
        // receives its own styling.
        assertEquals(Color.parseColor("#FFFFD1D4"), ((GradientDrawable) floatA.floatView.getBackground()).getColors()[0]);
        assertEquals(Color.parseColor("#FFBCDA1B"), ((GradientDrawable) floatB.floatView.getBackground()).getColors()[0]);
    }

    @Test
    public void theDialogButtonOpensTheAgreementDialog() {
        AppCTest test = Robolectric.buildActivity(AppCTest.class).setup().get();
        StandIn.views(test.getWindow().getDecorView(), Button.class).stream()
                .filter(button -> button.getText().toString().equals("ダイアログ起動")).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("プライバシーポリシー", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aFirstStartGivesThisAppAnIdThatTheIdButtonClears() {
        AppCTest test = Robolectric.buildActivity(AppCTest.class).setup().get();
        // Running the looper delivers the ordered gid.search broadcast started by prepare().
        // Afterwards the app holds an active ID and has broadcast gid.set carrying that same ID.
        shadowOf(Looper.getMainLooper()).idle();
        AdRequester store = AdRequester.create(test, new Intent());
        String gid = store.getGid();
        assertNotNull(gid);
        assertTrue(store.isActive());
        assertTrue(shadowOf(test.getApplication()).getBroadcastIntents().stream().anyMatch(sent ->
                sent.getAction().equals("jp.co.galvetia.appc.sdk.android.remote.command.gid.set") && gid.equals(sent.getStringExtra("gid"))));

        StandIn.views(test.getWindow().getDecorView(), Button.class).stream()
                .filter(button -> button.getText().toString().equals("内部GID削除")).findFirst().get().performClick();
        // The second button's click removes the gid from the shared preferences, which this
        // separate AdRequester then reads as null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(store.getGid());
    }
}
