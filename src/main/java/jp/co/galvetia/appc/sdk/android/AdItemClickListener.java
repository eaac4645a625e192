/*
 * Handles a tap on an ad row. It reads the package, ad id and content URL from the row view's tag
 * map and reports a click under a tag picked from the list's category. Staff reviews are the
 * exception: they open in the detail tab instead.
 */
package jp.co.galvetia.appc.sdk.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

final class AdItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final FloatContents contents;
    private final String category;

    AdItemClickListener(FloatContents contents, String category)
    {
        this.contents = contents;
        this.category = category;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The manager's state is reset on every tap, even when the row has no tag and nothing else
        // happens.
        contents.sdkManager.resetState();
        Map tag = (Map)view.getTag();
        if(tag != null)
        {
            String packageName = (String)tag.get("package");
            String adAppsId = (String)tag.get("ad_apps_id");
            String contentUrl = (String)tag.get("content_url");
            // The row's package, id and URL are renamed to the keys sendClick expects.
            HashMap params = new HashMap();
            params.put("target_package", packageName);
            params.put("ad_apps_id", adAppsId);
            params.put("target_web", contentUrl);
            // Categories pr, ha, gm and rcm each map to their own tag; for example, "gm" sends
            // "appC_gm". Any category other than these and sr falls back to "appC_def".
            if(category.equals("pr"))
                contents.sdkManager.sendClick(view.getContext(), params, "appC_pr");
            else
            if(category.equals("ha"))
                contents.sdkManager.sendClick(view.getContext(), params, "appC_ha");
            else
            if(category.equals("gm"))
                contents.sdkManager.sendClick(view.getContext(), params, "appC_gm");
            else
            if(category.equals("rcm"))
                contents.sdkManager.sendClick(view.getContext(), params, "appC_rcm");
            else
            if(category.equals("sr"))
            {
                // Staff reviews open in the detail tab instead of launching the target
                contents.staffDetailUrl = contentUrl;
                // No click is sent for staff reviews; the detail tab reads staffDetailUrl set just
                // above.
                contents.tabHost.setCurrentTabByTag("tab9");
            } else
            {
                contents.sdkManager.sendClick(view.getContext(), params, "appC_def");
            }
        }
    }
}
