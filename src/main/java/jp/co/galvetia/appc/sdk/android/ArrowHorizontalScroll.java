package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

/**
 * One scrolling row of the float panel. It loads the apps of its list mode from the ad server,
 * shows each one's icon and title, scrolls by itself and stops for 3 seconds after a tap.
 */
final class ArrowHorizontalScroll extends HorizontalScrollView implements Runnable {

	/**
	 * The list mode: "PR", "HotApps", "GameRanking", "StaffReview", "Recommends" or "Random".
	 */
	String mode = "";
	Activity activity;
	Context context;
	AdRequester requester;
	boolean loading = false;
	String listTitle = "";

	List prList = new ArrayList();
	List hotAppsList = new ArrayList();
	List gameRankingList = new ArrayList();
	List staffReviewList = new ArrayList();
	List recommendsList = new ArrayList();
	List randomList = new ArrayList();
	/**
	 * Time of the last load for each mode, one field for each list above.
	 */
	long prLoadedAt, hotAppsLoadedAt, gameRankingLoadedAt, staffReviewLoadedAt, recommendsLoadedAt, randomLoadedAt;

	/**
	 * While set, run() keeps its 50 ms cycle going but leaves the row where it is.
	 */
	boolean touchStopped = false;
	GestureDetector gestureDetector;
	int lastRawX, lastRawY, offsetX, offsetY;
	float downRawX;

	private String viewMode;
	private Button titleButton;
	private TextView rowTitle;
	private TextView loadingTitle;
	private int itemSize;
	private final LinearLayout itemLayout;
	private List items = new ArrayList();
	private volatile boolean scrolling = false;
	/**
	 * Bound to the main looper, so the scroll steps run on the UI thread even when startAutoScroll
	 * is called from another thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	ArrowHorizontalScroll(Activity activity) {
		super(activity);
		this.activity = activity;
		this.context = activity;
		this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener());
		setOnTouchListener(new ArrowTouchListener(this));
		setHorizontalScrollBarEnabled(false);
		this.itemLayout = new LinearLayout(activity);
		addView(this.itemLayout);
	}

	/**
	 * viewMode is the panel's mode, "A" for the compact row; mode is this row's list mode. A tap on
	 * rowTitle loads the list again.
	 */
	final void setup(String viewMode, String mode, Activity activity, Button titleButton, TextView rowTitle,
			ImageView leftArrow, ImageView rightArrow, TextView loadingTitle, int itemSize) {
		this.viewMode = viewMode;
		this.mode = mode;
		this.activity = activity;
		this.titleButton = titleButton;
		this.rowTitle = rowTitle;
		this.loadingTitle = loadingTitle;
		this.itemSize = itemSize;
		// create reads nothing from the intent; an empty one only fills the parameter.
		this.requester = AdRequester.create(activity, new Intent(""));
		// Until showList runs, the loading text is the row's only child.
		this.itemLayout.addView(loadingTitle);
		rowTitle.setOnClickListener(new BackgroundThreadClickListener(this));

		// Set before the loader thread starts, so the flag is already true when the loader runs.
		this.loading = true;
		// The first load always runs off the main thread; showList has to run back on the main
		// thread.
		new Thread(new ArrowListLoader(this), "BGThread").start();
	}

	/**
	 * Empties the lists, so that the next load asks the server again, and shows the loading text.
	 */
	final void prepareLoad() {
		// These are fresh lists rather than cleared ones. items may still refer to an old list and
		// keeps its entries until selectLoadedList swaps it.
		this.prList = new ArrayList();
		this.hotAppsList = new ArrayList();
		this.gameRankingList = new ArrayList();
		this.staffReviewList = new ArrayList();
		this.recommendsList = new ArrayList();
		this.randomList = new ArrayList();
		this.itemLayout.removeAllViews();
		this.itemLayout.addView(this.loadingTitle);
	}

	/**
	 * Takes the list that the loader stored for this row's mode.
	 */
	final void selectLoadedList() {
		// A mode outside these six leaves items as it was.
		if (this.mode.equals("Random")) {
			this.items = this.randomList;
		} else if (this.mode.equals("PR")) {
			this.items = this.prList;
		} else if (this.mode.equals("HotApps")) {
			this.items = this.hotAppsList;
		} else if (this.mode.equals("Recommends")) {
			this.items = this.recommendsList;
		} else if (this.mode.equals("StaffReview")) {
			this.items = this.staffReviewList;
		} else if (this.mode.equals("GameRanking")) {
			this.items = this.gameRankingList;
		}
	}

	/**
	 * Runs on the main thread: replaces the loading text with the apps and starts scrolling.
	 */
	final void showList() {
		this.itemLayout.removeAllViews();
		// Only the Random row takes listTitle. A null or empty one keeps the current title. In
		// mode "A" the title goes on the button, otherwise on rowTitle.
		if (this.mode.equals("Random") && this.listTitle != null && !this.listTitle.equals("")) {
			if (this.viewMode.equals("A")) {
				this.titleButton.setText(this.listTitle);
			} else {
				this.rowTitle.setText(this.listTitle);
			}
		}
		for (int i = 0; i < this.items.size(); i++) {
			HashMap app = (HashMap) this.items.get(i);
			FrameLayout appLayout = new FrameLayout(this.activity);
			appLayout.setBackgroundColor(Color.parseColor("#CC999999"));
			LinearLayout column = new LinearLayout(this.activity);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView icon = new ImageView(this.activity);
			// LayoutParams sizes are in pixels, so the icon is 48 px square whatever the screen
			// density.
			column.addView(icon, new LinearLayout.LayoutParams(48, 48));
			TextView title = new TextView(this.activity);
			title.setText((String) app.get("title"));
			title.setTextSize(10.0F);
			// Titles take rowTitle's colour states, so they match the row's heading.
			title.setTextColor(this.rowTitle.getTextColors());
			title.setSingleLine(true);
			column.addView(title);
			appLayout.addView(column);
			appLayout.setOnClickListener(new AppItemClickListener(this, appLayout, app));
			// Each app is itemSize wide, the same step that both arrows scroll by.
			LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(this.itemSize, LinearLayout.LayoutParams.WRAP_CONTENT);
			appParams.setMargins(2, 2, 2, 2);
			this.itemLayout.addView(appLayout, appParams);
			// Each app gets its own download thread; the main handler goes along with the icon
			// view.
			new Thread(new ArrowImageLoader(this, (String) app.get("icon_url"), this.handler, icon)).start();
		}
		startAutoScroll();
	}

	final void startAutoScroll() {
		// A second call while scrolling posts nothing, so only one chain of steps ever runs.
		if (!this.scrolling) {
			this.scrolling = true;
			this.handler.postDelayed(this, 50);
		}
	}

	final void stopAutoScroll() {
		this.scrolling = false;
		// Clearing the flag alone would still let the step already posted run once; removing the
		// callbacks stops it now.
		this.handler.removeCallbacks(this);
	}

	/**
	 * One step of the automatic scroll, every 50 ms; from the end it starts over.
	 */
	@Override
	public final void run() {
		if (!this.touchStopped) {
			// The row has reached its end when the visible part touches the content's right edge.
			// For example, with content 1000 px wide and a row 400 px wide, scrollX 600 jumps back
			// to 0. Content narrower than the row stays at 0. At 2 px every 50 ms, the row moves
			// about 40 px a second.
			if (getScrollX() + getWidth() >= this.itemLayout.getWidth()) {
				scrollTo(0, 0);
			} else {
				scrollBy(2, 0);
			}
		}
		// Checked after the step, so a stopAutoScroll that runs in between ends the chain.
		if (this.scrolling) {
			this.handler.postDelayed(this, 50);
		}
	}

	/**
	 * The left arrow: one app back.
	 */
	final void stepByArrow() {
		// HorizontalScrollView clamps its scroll position, so at the start this leaves the row at
		// 0.
		scrollBy(-this.itemSize, 0);
	}

	/**
	 * The right arrow: one app on.
	 */
	final void scrollByArrow() {
		scrollBy(this.itemSize, 0);
	}
}
