/*
 * Handles a tap on one app tile in ArrowHorizontalScroll: it flashes the tile, saves the
 * requester's state, and then either opens the agreement screen or reports the click. A tap before
 * agreement starts AgreementStarter with an empty redirect_class, which the agreement listeners
 * read as "return a result". After agreement, the tile's package and ad id are sent with a source
 * tag chosen from the list mode.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

final class AppItemClickListener
	implements View.OnClickListener
{
	private final HashMap appData;
	private final FrameLayout appLayout;
	final ArrowHorizontalScroll scroll;

	AppItemClickListener(ArrowHorizontalScroll parent, FrameLayout appLayout, HashMap dataMap)
	{
		this.scroll = parent;
		this.appLayout = appLayout;
		this.appData = dataMap;
	}

	@Override
	public final void onClick(View v)
	{
        this.appLayout.setBackgroundColor(Color.parseColor("#EAFFFA"));
        this.appLayout.invalidate();
        // This Handler binds to the UI thread that delivers clicks, so ShadeTask later runs there
        // and resets the tile after about 500 ms.
        Handler handler = new Handler();
        new Thread(new DelayedShadeTask(this, handler, this.appLayout)).start();

		this.scroll.requester.save();

		if (!this.scroll.requester.isAgreed())
		{
			Intent i = new Intent(scroll.context, AgreementStarter.class);
			i.putExtra("redirect_class", "");
			this.scroll.context.startActivity(i);
		}
		else
		{
			// The keys match the row maps built by ResultParser.getAppRows, where "package" comes
			// from the app_id tag.
			String package_name = (String)this.appData.get("package");
			String ad_id = (String)this.appData.get("ad_apps_id");

			HashMap data = new HashMap();
			data.put("target_package", package_name);
			data.put("ad_apps_id", ad_id);

			// Each list mode maps to its own click source tag. Unknown modes use appC_float_def.
			// mode must not be null.
			if (this.scroll.mode.equals("PR"))
			{
				this.scroll.requester.sendClick(v.getContext(), data, "appC_float_pr");
			}
			else if (this.scroll.mode.equals("HotApps"))
			{
				this.scroll.requester.sendClick(v.getContext(), data, "appC_float_ha");
			}
			else if (this.scroll.mode.equals("Recommends"))
			{
				this.scroll.requester.sendClick(v.getContext(), data, "appC_float_rcm");
			}
			else if (this.scroll.mode.equals("StaffReview"))
			{
				this.scroll.requester.sendClick(v.getContext(), data, "appC_float_sr");
			}
			else if (this.scroll.mode.equals("GameRanking"))
			{
				this.scroll.requester.sendClick(v.getContext(), data, "appC_float_gm");
			}
			else
			{
				this.scroll.requester.sendClick(v.getContext(), data, "appC_float_def");
			}
		}
	}
}
