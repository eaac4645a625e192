/*
 * Loads the staff review rows if they are not cached, then shows them. When staffReviewItems is
 * null or empty, it sends a request with m set to sr and stores the response rows. In every case
 * it posts SrShowTask to the main looper, so the list is drawn there.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

final class SrLoadTask
    implements Runnable
{
    final FloatContents contents;

    SrLoadTask(FloatContents contents)
    {
        this.contents = contents;
    }

    @Override
    public final void run()
    {
        // An empty cached list counts as missing, so an empty response is requested again on the
        // next run.
        if(contents.staffReviewItems == null || contents.staffReviewItems.size() == 0)
        {
            HashMap params = new HashMap();
            params.put("m", "sr");
            AdRequester requester = AdRequester.create(contents.activity, new Intent());
            requester.request(params);
            contents.staffReviewItems = requester.response.getAppRows();
        }
        (new Handler(Looper.getMainLooper())).post(new SrShowTask(this));
    }
}
