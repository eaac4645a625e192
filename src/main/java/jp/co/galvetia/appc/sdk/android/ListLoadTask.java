/*
 * Refreshes the app list for the scroll view's current mode on a worker thread and hands the
 * result back to the main thread. run reads the owner's scroll state and reuses the cached list
 * for that mode. When that list is empty, it clears that mode's stored rows in the local database
 * and requests a fresh list through the shared requester. It then stores the list and a load
 * timestamp in the matching per-mode field, clears the loading flag and posts a ScrollHostRunnable
 * to the main looper.
 */
package jp.co.galvetia.appc.sdk.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

final class ListLoadTask implements Runnable {
    /**
     * Listener whose scroll object holds every per-mode list and timestamp, the mode string and
     * the requester that this task reads and writes.
     */
    final BackgroundThreadClickListener owner;

    ListLoadTask(BackgroundThreadClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        List list = new ArrayList<>();
        // Picks the cached list for the current mode; an unrecognized mode keeps the new empty
        // list, which sends it into the request branch below.
        if (this.owner.scroll.mode.equals("Random")) {
            list = this.owner.scroll.randomList;
        } else if (this.owner.scroll.mode.equals("PR")) {
            list = this.owner.scroll.prList;
        } else if (this.owner.scroll.mode.equals("HotApps")) {
            list = this.owner.scroll.hotAppsList;
        } else if (this.owner.scroll.mode.equals("Recommends")) {
            list = this.owner.scroll.recommendsList;
        } else if (this.owner.scroll.mode.equals("StaffReview")) {
            list = this.owner.scroll.staffReviewList;
        } else if (this.owner.scroll.mode.equals("GameRanking")) {
            list = this.owner.scroll.gameRankingList;
        }
        int count = list.size();
        // An empty cached list means nothing is loaded for this mode yet, so the list is fetched
        // again instead of reused.
        if (list == null || count == 0) {
            // Each mode maps to a short request code under key "m", for example "HotApps" becomes
            // "ha"; the same code selects the rows deleted from appc_regist_xml.
            HashMap map = new HashMap();
            if (this.owner.scroll.mode.equals("Random")) {
                map.put("m", "rand");
            } else if (this.owner.scroll.mode.equals("PR")) {
                map.put("m", "pr");
            } else if (this.owner.scroll.mode.equals("HotApps")) {
                map.put("m", "ha");
            } else if (this.owner.scroll.mode.equals("Recommends")) {
                map.put("m", "rcm");
            } else if (this.owner.scroll.mode.equals("StaffReview")) {
                map.put("m", "sr");
            } else if (this.owner.scroll.mode.equals("GameRanking")) {
                map.put("m", "gm");
            }
            try {
                DatabaseHelper dbhelper = new DatabaseHelper(this.owner.scroll.activity);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                // Drops the stored rows for this mode before refetching; a database failure is
                // swallowed so the request still runs.
                db.delete("appc_regist_xml", "mode =  ? ", new String[]{(String) map.get("m")});
                db.close();
            } catch (Exception e) {
            }
            AdRequester requester = this.owner.scroll.requester;
            requester.request(map);
            // The rows are read from the requester's response object after request returns, so
            // this line depends on request having filled that response.
            list = this.owner.scroll.requester.response.getAppRows();
        }
        // Writes the list back and stamps the load time in milliseconds for the matching mode
        // only.
        if (this.owner.scroll.mode.equals("Random")) {
            this.owner.scroll.randomList = list;
            this.owner.scroll.randomLoadedAt = System.currentTimeMillis();
            // Only Random mode sets a title: list_title from the response status, else
            // ranking_name when that is non-empty; if both are missing or empty, listTitle keeps
            // the value read from list_title.
            this.owner.scroll.listTitle = (String) this.owner.scroll.requester.response.getStatusMap().get("list_title");
            if (this.owner.scroll.listTitle == null || this.owner.scroll.listTitle.equals("")) {
                HashMap getData = this.owner.scroll.requester.response.getStatusMap();
                if (getData.get("ranking_name") != null && !((String) getData.get("ranking_name")).equals("")) {
                    this.owner.scroll.listTitle = (String) getData.get("ranking_name");
                }
            }
        } else if (this.owner.scroll.mode.equals("PR")) {
            this.owner.scroll.prList = list;
            this.owner.scroll.prLoadedAt = System.currentTimeMillis();
        } else if (this.owner.scroll.mode.equals("HotApps")) {
            this.owner.scroll.hotAppsList = list;
            this.owner.scroll.hotAppsLoadedAt = System.currentTimeMillis();
        } else if (this.owner.scroll.mode.equals("Recommends")) {
            this.owner.scroll.recommendsList = list;
            this.owner.scroll.recommendsLoadedAt = System.currentTimeMillis();
        } else if (this.owner.scroll.mode.equals("StaffReview")) {
            this.owner.scroll.staffReviewList = list;
            this.owner.scroll.staffReviewLoadedAt = System.currentTimeMillis();
        } else if (this.owner.scroll.mode.equals("GameRanking")) {
            this.owner.scroll.gameRankingList = list;
            this.owner.scroll.gameRankingLoadedAt = System.currentTimeMillis();
        }
        // The loading flag is cleared and the loaded list selected here on the worker thread,
        // before the main-thread step is queued.
        this.owner.scroll.loading = false;
        this.owner.scroll.stopAutoScroll();
        this.owner.scroll.selectLoadedList();
        // The follow-up runnable is posted to the main looper so that it runs on the main thread
        // rather than this worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ScrollHostRunnable(this));
    }
}
