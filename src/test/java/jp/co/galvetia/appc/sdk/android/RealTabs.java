package jp.co.galvetia.appc.sdk.android;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric stands its own fakes in for TabActivity, TabHost and TabSpec, which never build a tab's
 * content. These shadows implement nothing, so FloatContents runs on the real classes
 * (robolectric.properties names them).
 */
public final class RealTabs {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * TabSpec is neither a view nor an activity, so this empty shadow needs no base class.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
