/*
 * Click handler that switches the FloatContents tab host to the tab tagged by currentTab, read at
 * click time so later changes to it apply.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;

final class SavedTabButtonListener
    implements android.view.View.OnClickListener
{

    final FloatContents contents;

    SavedTabButtonListener(FloatContents contents)
    {
        this.contents = contents;
    }

    @Override
    public final void onClick(View view)
    {
        contents.tabHost.setCurrentTabByTag(contents.currentTab);
    }
}
