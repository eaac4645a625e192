/*
 * Click handler that selects the FloatContents tab tagged "tab6" on every click, regardless of the
 * current tab.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class Tab6ClickListener implements android.view.View.OnClickListener
{
    final FloatContents contents;

    Tab6ClickListener(FloatContents contents)
    {
        this.contents = contents;
    }

    @Override
    public final void onClick(View view)
    {
        contents.tabHost.setCurrentTabByTag("tab6");
    }
}
