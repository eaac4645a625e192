/*
 * Loads the pr rows if they are not cached, then shows them. When prItems is null or empty, it
 * sends a request with m set to pr and stores the response rows. In every case it posts PrShowTask
 * to the main looper, so the list is drawn there.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

final class PrLoadTask
    implements Runnable
{
    final FloatContents contents;

    PrLoadTask(FloatContents contents)
    {
        this.contents = contents;
    }

    @Override
    public final void run()
    {
        // An empty cached list counts as missing, so an empty response is requested again on the
        // next run.
        if(contents.prItems == null || contents.prItems.size() == 0)
        {
            HashMap params = new HashMap();
            params.put("m", "pr");
            AdRequester requester = AdRequester.create(contents.activity, new Intent());
            requester.request(params);
            contents.prItems = requester.response.getAppRows();
        }
        (new Handler(Looper.getMainLooper())).post(new PrShowTask(this));
    }
}
