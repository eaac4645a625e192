/*
 * Builds ListView rows for app entries, where each row is a Map of string keys, styled by a list
 * type fixed at construction ("PR", "HotApps", "GameRanking", "StaffReview" or anything else). The
 * constructor preloads badge bitmaps from assets. getView reads its row's map through the parent
 * ListView rather than the items list, and builds fresh child views on every call. It fills the
 * icon from BitmapCache or a background ImageLoadTask, and places the views into a reusable
 * two-column LinearLayout skeleton. getCount and getItem serve the items list directly.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.galvetia.appc.sdk.android.util.BitmapCache;
import jp.co.galvetia.appc.sdk.android.util.Logger;
import jp.co.galvetia.appc.sdk.android.util.StringUtil;

public final class AppListAdapter extends BaseAdapter {

	public static final Logger LOG = new Logger("appC-ADVIEW");

	private Context context;
	/**
	 * Backs getCount and getItem; getView does not index it itself but asks the parent ListView
	 * for the row at the position.
	 */
	List items;

	/**
	 * Decides the title prefix, description source and length, and which extra lines a row gets;
	 * it is compared with equals in getView, so it must not be null, and any unmatched value gets
	 * the default layout.
	 */
	private String listType = new String("");
	/**
	 * Badge bitmaps under the keys "hot_l", "hot_m" and "hot_h"; a key whose asset failed to open
	 * is absent, and get on any absent key returns null.
	 */
	private HashMap hotIcons;

	public AppListAdapter(Context context, List items, String listType) {
		this.context = context;
		this.items = items;
		this.listType = listType;

		this.hotIcons = new HashMap();
		// Each asset loads in its own try, so one missing file drops only that badge; if open
		// throws, neither put nor close runs for it.
		try {
			InputStream stream = this.context.getResources().getAssets().open(
					"appC_sdk/images/hot_l.png");
			hotIcons.put("hot_l", BitmapFactory.decodeStream(stream));
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			InputStream stream = this.context.getResources().getAssets().open(
					"appC_sdk/images/hot_h.png");
			hotIcons.put("hot_h", BitmapFactory.decodeStream(stream));
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			InputStream stream = this.context.getResources().getAssets().open(
					"appC_sdk/images/hot_m.png");
			hotIcons.put("hot_m", BitmapFactory.decodeStream(stream));
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns a fully built row, or an empty TextView when the row at this position can't be read
	 * as a Map.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Map listData = new HashMap();
		ListView listView = (ListView) parent;
		boolean fetchFlag = false;
		// Any exception while fetching or casting the row, such as a ClassCastException for a
		// non-Map item, leaves fetchFlag false and sends control to the empty-TextView fallback.
		try {
			listData = (Map) listView.getItemAtPosition(position);
			fetchFlag = true;

		} catch (Exception e) {
		}

		View item;
		if (fetchFlag) {
			// A recycled convertView is used as a row skeleton: a horizontal LinearLayout whose
			// child 0 is the icon column and child 1 the text column; the casts further down rely
			// on that shape.
			item = convertView;
			if (item == null) {

				// Builds the skeleton only when nothing is recycled; the text column gets full
				// width and 10 px margins on every side.
				LinearLayout ltl = new LinearLayout(parent.getContext());
				item = ltl;

				ltl.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout ll = new LinearLayout(ltl.getContext());
				ll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout ll2 = new LinearLayout(ltl.getContext());
				ll2.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				l.setMargins(10, 10, 10, 10);

				ltl.addView(ll);
				ltl.addView(ll2, l);

			}
			// All child views are created anew on each call; only the outer skeleton and its two
			// columns are reused.
			FrameLayout tlfl = new FrameLayout(parent.getContext());
			TextView packageText = new TextView(parent.getContext());
			TextView atitle = new TextView(parent.getContext());
			TextView adescription = new TextView(parent.getContext());
			TextView aprice = new TextView(parent.getContext());
			// Small-style bar with 5 stars in half-star steps; it stays at zero unless a rating is
			// parsed below.
			RatingBar arating = new RatingBar(parent.getContext(), null,
					android.R.attr.ratingBarStyleSmall);
			arating.setNumStars(5);
			arating.setMax(5);
			arating.setStepSize(0.5f);
			arating.setMinimumHeight(30);
			ImageView aimage_view = new ImageView(parent.getContext());

			packageText.setText((String) listData.get("package"));

			// PR titles get a "[PR] " prefix; HotApps, GameRanking and StaffReview titles get a
			// 1-based rank, so position 0 with title "Foo" shows "1.Foo"; colour and size match in
			// every branch.
			if (this.listType.equals("PR")) {
				atitle.setText("[PR] " + (String) listData.get("title"));
				atitle.setTextColor(Color.parseColor("#7dd7f9"));
				atitle.setTextSize(14);
			} else {

				if (this.listType.equals("HotApps")
						|| this.listType.equals("GameRanking")) {
					atitle.setText(((String.valueOf((position + 1))) + ".")
							+ (String) listData.get("title"));
					atitle.setTextColor(Color.parseColor("#7dd7f9"));
					atitle.setTextSize(14);

				} else if (this.listType.equals("StaffReview")) {
					atitle.setText(((String.valueOf((position + 1))) + ".")
							+ (String) listData.get("title"));
					atitle.setTextColor(Color.parseColor("#7dd7f9"));
					atitle.setTextSize(14);
				} else {
					atitle.setText((String) listData.get("title"));
					atitle.setTextColor(Color.parseColor("#7dd7f9"));
					atitle.setTextSize(14);
				}
			}

			// PR shows "description" untouched; StaffReview shows "content_promo_txt" truncated
			// with limit 360 over 2 lines; every other type shows "description" truncated with
			// limit 90 over 3 lines, each with a "..." suffix.
			if (this.listType.equals("PR")) {
				adescription.setText((String) listData.get("description"));
				adescription.setTextSize(12);
				adescription.setTextColor(Color.parseColor("#323232"));
			} else if (this.listType.equals("StaffReview")) {
				adescription
						.setText(StringUtil.truncate(360,
								(String) listData.get("content_promo_txt"),
								"..."));
				adescription.setTextColor(Color.parseColor("#323232"));
				adescription.setTextSize(12);
				adescription.setLines(2);
			} else {
				adescription.setText(StringUtil.truncate(90,
						(String) listData.get("description"), "..."));
				adescription.setTextSize(12);
				adescription.setLines(3);
				adescription.setTextColor(Color.parseColor("#323232"));
			}

			// Every type pads the price the same way; only non-PR rows go on to read a rating.
			if (this.listType.equals("PR")) {
				String sp = " ";

				aprice.setText(StringUtil.padToFixedLength(
						(String) listData.get("price"), sp));
				aprice.setTextColor(Color.parseColor("#cecece"));
			} else {
				String sp = " ";

				aprice.setText(StringUtil.padToFixedLength(
						(String) listData.get("price"), sp));
				aprice.setTextColor(Color.parseColor("#cecece"));
				// At most the first three characters are parsed, e.g. "4.25" becomes 4.2 and "4"
				// stays 4.
				if (listData.get("rating") != null) {
					// Only a non-empty rating reaches parseFloat; text that isn't a number, e.g.
					// "N/A", makes parseFloat throw out of getView.
					if (!listData.get("rating").equals("")) {
						String rating = (String) listData.get("rating");
						if (rating == null) {
							rating = "0";
						} else {
							rating = rating.substring(0, Math.min(3, rating.length()));
						}

						arating.setRating(Float.parseFloat(rating));
					}
				}
			}

			aprice.setPadding(0, 0, 0, 0);
			aprice.setIncludeFontPadding(false);
			String image_url = (String) listData.get("icon_url");
			// A cache hit sets the icon at once; a miss starts a new thread whose result is posted
			// back through a Handler on the calling thread's looper.
			Bitmap image = BitmapCache.lookup(image_url);
			if (image != null) {
				aimage_view.setImageBitmap(image);
			} else {
				// Because aimage_view is new for each call, a late download lands on a view that
				// has already been detached from a recycled row, never on the icon of the row's
				// new position.
				final Handler handler = new Handler();
				Thread thread = new Thread(new ImageLoadTask(image_url,
						handler, aimage_view));
				thread.start();
			}

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(10, 10, 5, 10);

			// Fixed 90 x 90 px icon frame, which the badge overlays.
			LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
					90, 90);
			imageparam.setMargins(10, 15, 5, 10);

			LinearLayout ltl = (LinearLayout) item;

			tlfl.addView(aimage_view);

			LinearLayout ll2 = (LinearLayout) ltl.getChildAt(0);
			LinearLayout ll3 = (LinearLayout) ltl.getChildAt(1);
			// Clears both columns of a recycled skeleton so children from its previous position
			// don't pile up under the new ones.
			ll2.removeAllViews();
			ll3.removeAllViews();

			if (this.listType.equals("HotApps")) {
				try {
					Bitmap HotImage;
					String hotsm = (String) listData.get("moment");
					// A missing or non-numeric moment throws here; the catch prints it and the row
					// simply gets no badge.
					int mm = Integer.parseInt(hotsm);
					// Thresholds are checked from high to low: 2600 selects "hot_h", 1800 "hot_m",
					// 700 "hot_l".
					if (mm >= 2500) {
						HotImage = (Bitmap) this.hotIcons.get("hot_h");
					} else if (mm >= 1500) {
						HotImage = (Bitmap) this.hotIcons.get("hot_m");
					} else if (mm >= 500) {
						HotImage = (Bitmap) this.hotIcons.get("hot_l");
					} else {
						// Below 500 the "hot_non" key is never stored in hotIcons, so HotImage is
						// null and no badge view is added.
						HotImage = (Bitmap) this.hotIcons.get("hot_non");
					}

					if (HotImage != null) {
						ImageView hotImage = new ImageView(this.context);
						hotImage.setImageBitmap(HotImage);
						FrameLayout.LayoutParams p4 = new FrameLayout.LayoutParams(
								35, 35);
						// The badge sits in the icon's bottom-right corner.
						p4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
						p4.leftMargin = 10;
						p4.rightMargin = 0;
						tlfl.addView(hotImage, p4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ll2.addView(tlfl, imageparam);
			ll3.addView(atitle, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// StaffReview rows show title, promo text and a right-aligned reviewer line taken from
			// "content_author"; they get no category, price or rating.
			if (this.listType.equals("StaffReview")) {
				ll3.addView(adescription, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView tful = new TextView(parent.getContext());
				tful.setText("レビュアー:");
				tful.setTextSize(12);
				TextView higf = new TextView(parent.getContext());
				higf.setTextColor(Color.parseColor("#CCCCCC"));

				LinearLayout lm = new LinearLayout(ltl.getContext());
				lm.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lm1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lm.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				lm.setLayoutParams(lm1);

				higf.setText((String) listData.get("content_author")
						+ "       ");
				higf.setTextSize(12);
				higf.setTextColor(Color.parseColor("#fdc200"));

				lm.addView(tful);
				lm.addView(higf);

				ll3.addView(lm, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

			} else {

				// The category line appears only for a non-null, non-empty category: with a type
				// it reads "[type > category]", e.g. "[Tools > Photo]", otherwise "[category]";
				// both type branches give the same text and colour.
				if (listData.get("category") != null) {
					if (!listData.get("category").equals("")) {
						TextView cat = new TextView(parent.getContext());
						cat.setTextSize(10);

						if (listData.get("type") != null) {
							if (listData.get("type").equals("ゲーム")) {
								cat.setText("[" + (String) listData.get("type")
										+ " > "
										+ (String) listData.get("category")
										+ "]");
								cat.setTextColor(Color.parseColor("#fdc200"));
							} else {
								cat.setText("[" + (String) listData.get("type")
										+ " > "
										+ (String) listData.get("category")
										+ "]");
								cat.setTextColor(Color.parseColor("#fdc200"));
							}
						} else {
							cat.setText("["
									+ (String) listData.get("category") + "]");
							cat.setTextColor(Color.parseColor("#fdc200"));
						}
						ll3.addView(cat, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));

					}
				}

				ll3.addView(adescription, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				LinearLayout lt = new LinearLayout(ltl.getContext());
				lt.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				lt.setLayoutParams(lpa);

				// Non-PR rows put the price and a 20 px tall rating bar in a right-aligned strip;
				// PR rows show the price alone.
				if (!this.listType.equals("PR")) {

					lt.addView(aprice);
					lt.addView(arating, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 20));

					ll3.addView(lt, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

				} else {

					lt.addView(aprice);
					ll3.addView(lt, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}

			}
			// Stores the row's map on the view, so code holding the row can get its data back with
			// getTag().
			item.setTag(listData);

		} else {
			// Fallback row is an empty TextView built from the adapter's own context.
			item = new TextView(context);
		}

		return item;

	}

}
