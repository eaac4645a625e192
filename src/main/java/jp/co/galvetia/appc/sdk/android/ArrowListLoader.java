/*
 * Fills the scroll's list for its current mode. It reuses the stored list when there is one,
 * otherwise it requests rows with parameter m, then writes the list and load time back to the
 * matching field. It then clears loading, stops auto scroll, calls selectLoadedList and posts
 * showList to the main thread. An unrecognized mode still sends a request without m, and its rows
 * are stored in no field.
 */
package jp.co.galvetia.appc.sdk.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

final class ArrowListLoader implements Runnable {

	final ArrowHorizontalScroll scroll;

	ArrowListLoader(ArrowHorizontalScroll scroll) {
		this.scroll = scroll;
	}

	public final void run() {
		List list = new ArrayList();
		// Modes are exact, case-sensitive strings. Each of the six maps to its own list field,
		// request code and timestamp field in the blocks below.
		if (this.scroll.mode.equals("Random")) {
			list = this.scroll.randomList;
		} else if (this.scroll.mode.equals("PR")) {
			list = this.scroll.prList;
		} else if (this.scroll.mode.equals("HotApps")) {
			list = this.scroll.hotAppsList;
		} else if (this.scroll.mode.equals("Recommends")) {
			list = this.scroll.recommendsList;
		} else if (this.scroll.mode.equals("StaffReview")) {
			list = this.scroll.staffReviewList;
		} else if (this.scroll.mode.equals("GameRanking")) {
			list = this.scroll.gameRankingList;
		}

		// リストが空の場合にデータを取得
		int count = list.size();
		// The response is read right after request returns, so this relies on request having
		// filled response before returning.
		if (list == null || count == 0) {
			HashMap params = new HashMap();
			if (this.scroll.mode.equals("Random")) {
				params.put("m", "rand");
			} else if (this.scroll.mode.equals("PR")) {
				params.put("m", "pr");
			} else if (this.scroll.mode.equals("HotApps")) {
				params.put("m", "ha");
			} else if (this.scroll.mode.equals("Recommends")) {
				params.put("m", "rcm");
			} else if (this.scroll.mode.equals("StaffReview")) {
				params.put("m", "sr");
			} else if (this.scroll.mode.equals("GameRanking")) {
				params.put("m", "gm");
			}
			AdRequester requester = this.scroll.requester;
			requester.request(params);
			list = this.scroll.requester.response.getAppRows();
		}
		// データ保存
		if (this.scroll.mode.equals("Random")) {
			this.scroll.randomList = list;
			this.scroll.randomLoadedAt = System.currentTimeMillis();
			this.scroll.listTitle = (String) this.scroll.requester.response.getStatusMap().get("list_title");
			if (this.scroll.listTitle == null || this.scroll.listTitle.equals("")) {
				HashMap resultSet = this.scroll.requester.response.getStatusMap();
				if (resultSet.get("ranking_name") != null && !((String) resultSet.get("ranking_name")).equals("")) {
					this.scroll.listTitle = (String) resultSet.get("ranking_name");
				}
			}
		} else if (this.scroll.mode.equals("PR")) {
			this.scroll.prList = list;
			this.scroll.prLoadedAt = System.currentTimeMillis();
		} else if (this.scroll.mode.equals("HotApps")) {
			this.scroll.hotAppsList = list;
			this.scroll.hotAppsLoadedAt = System.currentTimeMillis();
		} else if (this.scroll.mode.equals("Recommends")) {
			this.scroll.recommendsList = list;
			this.scroll.recommendsLoadedAt = System.currentTimeMillis();
		} else if (this.scroll.mode.equals("StaffReview")) {
			this.scroll.staffReviewList = list;
			this.scroll.staffReviewLoadedAt = System.currentTimeMillis();
		} else if (this.scroll.mode.equals("GameRanking")) {
			this.scroll.gameRankingList = list;
			this.scroll.gameRankingLoadedAt = System.currentTimeMillis();
		}
		// loading is cleared before the main-thread post, so another load can start before
		// showList runs.
		this.scroll.loading = false;

		this.scroll.stopAutoScroll();

		this.scroll.selectLoadedList();

		// メインUIへポスト
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ArrowListPostRunnable(this));
	}
}
