/*
 * Builds, once per instance, an Android view hierarchy of horizontally scrolling rows, each an
 * ArrowHorizontalScroll flanked by arrow images, together with a logo button, a title button and
 * an action button. createView reads mode, visibility, row-type, skin and title settings through
 * AppConfig and checks device state through AdRequester. It then fills the shared colors map and
 * calls buildScrollRow once for each row it shows. buildScrollRow unboxes entries of that map
 * directly, so it depends on createView having filled the map first. The three setters change only
 * the fallbacks passed to AppConfig, so they must run before the first createView call to have any
 * effect.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;
import jp.co.galvetia.appc.sdk.android.core.AppConfig;
import jp.co.galvetia.appc.sdk.android.util.IconFactory;
import jp.co.galvetia.appc.sdk.android.util.Logger;

/**
 * Holds the views and palette shared between createView and buildScrollRow; the widgets are
 * created by createView and attached to layouts by both methods.
 */
public final class FloatViewBuilder {
	/**
	 * Fallback for the mode setting. "A" selects the compact layout: one row, the title button
	 * inside the row and the logo at its right. Any other value selects the stacked layout: a
	 * title bar above titled rows.
	 */
	private String mode = new String("A");
	/**
	 * Fallback skin name. Only "green" and "pink" have their own palettes, so this default and any
	 * other name get the palette built from defaultColor.
	 */
	private String skinType = new String("Black");
	/**
	 * ARGB string given to Color.parseColor for the default palette's background, contrast and
	 * contents gradients. A string it cannot parse throws inside createView, whose catch then
	 * returns a blank TextView.
	 */
	private String defaultColor = new String("#FF333333");
	/**
	 * Both buttons are created in createView. titleButton goes into the row through buildScrollRow
	 * in mode "A" and into the title bar in every other mode.
	 */
	Button appcButton, titleButton;
	/**
	 * toggleButton is attached only to the stacked title bar, and logoButton only to the compact
	 * row built in buildScrollRow.
	 */
	ImageButton toggleButton, logoButton;
	boolean disabled = false;
	/**
	 * Set during the first createView before any setting is read, so every later call returns an
	 * empty LinearLayout even when the first call failed; nothing in this class clears it.
	 */
	boolean initialized = false;
	/**
	 * Maps palette keys to boxed ARGB ints. createView puts all eighteen keys for the chosen skin
	 * before any row is built. buildScrollRow casts and unboxes the values directly, so a key that
	 * is absent throws NullPointerException.
	 */
	private HashMap colors = new HashMap();
	ScrollView scrollView;
	/**
	 * One scroller per row type, each created once in createView and handed to buildScrollRow,
	 * which lays it out and calls its setup.
	 */
	private ArrowHorizontalScroll mainScroll, prScroll, hotAppsScroll, gameRankingScroll, randomScroll;
	public static final Logger logger = new Logger("appC-FloatView");
	Activity activity;
	/**
	 * True when the device has not agreed under one of the four named visibility rules; its value
	 * is handed to the logo and action button listeners.
	 */
	private boolean fallbackMode;
    /**
     * Device state from AdRequester, queried for isForbidden, isAgreed and isActive while
     * createView decides whether to build.
     */
    AdRequester deviceInfo;
    /**
     * Android's WRAP_CONTENT and FILL_PARENT constants, the latter being the older name for
     * MATCH_PARENT, used for every layout param built here.
     */
    private final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT, matchSize = ViewGroup.LayoutParams.FILL_PARENT;

	/**
	 * Keeps the activity, which is the Context for most views built here and the source of the
	 * logo asset; nothing is built until createView runs.
	 */
	public FloatViewBuilder(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Builds one row into rowLayout around rowArrowScroll: a left and right arrow image wired to
	 * that scroller, plus a text title and a loading label that go to the scroller's setup. In
	 * mode "A" the title button heads the row and the logo sits at its right; otherwise the text
	 * title sits above the arrows. It attaches rowArrowScroll, and in mode "A" also titleButton
	 * and logoButton, to new parents. Android throws when a view that already has a parent is
	 * added again, so each of these may pass through here once.
	 */
	private void buildScrollRow(String mode, String adtype, Button titleButton, LinearLayout rowLayout, ArrowHorizontalScroll rowArrowScroll) {
		TextView rowTitle = new TextView(this.activity);
		rowTitle.setBackgroundColor(0x00000000);
		// Text colour comes from the palette's button text key, the same one createView uses for
		// the title and action buttons.
		rowTitle.setTextColor(((Integer)this.colors.get("floatview_color_button_txt")).intValue());
		TableLayout titleLayout = new TableLayout(this.activity);
		TableLayout rowLayoutParams = new TableLayout(this.activity);
		// A new drawable for this row's title strip in mode "A", built from the same contrast keys
		// as the title button's own background.
		GradientDrawable contrastGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { ((Integer)this.colors.get("floatview_color_bg_contr_grd_1")).intValue(),
				((Integer)this.colors.get("floatview_color_bg_contr_grd_2")).intValue(),
				((Integer)this.colors.get("floatview_color_bg_contr_grd_3")).intValue() });
		// IconFactory draws both arrow bitmaps in the palette's arrow colours, which AppConfig may
		// override per side.
		Bitmap leftArrow = IconFactory.createArrowIcon("left", ((Integer)this.colors.get("floatview_color_left_arrow")).intValue());
		Bitmap rowRightArrow = IconFactory.createArrowIcon("right", ((Integer)this.colors.get("floatview_color_right_arrow")).intValue());
		ImageView rowRightArrowImage = new ImageView(this.activity);
		rowRightArrowImage.setImageBitmap(rowRightArrow);
		// The right arrow gets the ArrowScroll listener pair and the left arrow the ArrowStep
		// pair, each bound to this row's scroller for both click and long click.
		rowRightArrowImage.setOnClickListener(new ArrowScrollClickListener(this, rowArrowScroll));
		rowRightArrowImage.setOnLongClickListener(new ArrowScrollLongClickListener(this, rowArrowScroll));
		ImageView rowLeftArrowImage = new ImageView(this.activity);
		rowLeftArrowImage.setImageBitmap(leftArrow);
		rowLeftArrowImage.setOnClickListener(new ArrowStepClickListener(this, rowArrowScroll));
		rowLeftArrowImage.setOnLongClickListener(new ArrowStepLongClickListener(this, rowArrowScroll));
		// Stacked modes give the scroller a height of 120 and put a text title row above it; mode
		// "A" uses a height of 90 and no text title row.
		if (!mode.equals("A")) {
			rowArrowScroll.setLayoutParams(new LinearLayout.LayoutParams(matchSize, 120));
			TableRow titleRow = new TableRow(this.activity);
			// A "Random" row gets an empty title and "HotApps" gets "HotApps Ranking". Any other
			// type shows its own name, so a "PR" row shows "PR".
			if (adtype.equals("Random")) {
				rowTitle.setText("");
			} else if (adtype.equals("HotApps")) {
				rowTitle.setText("HotApps Ranking");
			} else {
				rowTitle.setText(adtype);
			}
			rowTitle.setTextSize(16.0F);
			rowTitle.setPadding(20, 2, 2, 2);
			rowTitle.setGravity(Gravity.CENTER);
			titleRow.addView(rowTitle);
			titleLayout.addView(titleRow, new TableLayout.LayoutParams(matchSize, wrapSize));
			rowLayout.addView(titleLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
		} else {
			rowArrowScroll.setLayoutParams(new LinearLayout.LayoutParams(matchSize, 90));
		}
		// The loading label is created for setup only; this method never adds it to a layout.
		TextView loadingTitle = new TextView(this.activity);
		loadingTitle.setBackgroundColor(0x00000000);
		loadingTitle.setText("Now Loading..");
		loadingTitle.setTextSize(12.0F);
		// The last setup argument is 70 in mode "A" and 105 otherwise. The title, arrows and
		// loading label go to setup in both modes, although rowTitle is laid out only in stacked
		// modes.
		if (mode.equals("A")) {
			rowArrowScroll.setup(mode, adtype, this.activity, titleButton, rowTitle, rowLeftArrowImage, rowRightArrowImage, loadingTitle, 70);
		} else {
			rowArrowScroll.setup(mode, adtype, this.activity, titleButton, rowTitle, rowLeftArrowImage, rowRightArrowImage, loadingTitle, 105);
		}
		TableRow arrowRow = new TableRow(this.activity);
		// Stacked modes put left arrow, scroller and right arrow straight into one row, centred
		// vertically so the arrows line up with the scroller.
		if (!mode.equals("A")) {
			arrowRow.addView(rowLeftArrowImage, new TableRow.LayoutParams(matchSize, matchSize));
			arrowRow.addView(rowArrowScroll, new TableRow.LayoutParams(matchSize, wrapSize));
			arrowRow.addView(rowRightArrowImage, new TableRow.LayoutParams(matchSize, matchSize));
			((TableRow.LayoutParams)rowLeftArrowImage.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			((TableRow.LayoutParams)rowArrowScroll.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			((TableRow.LayoutParams)rowRightArrowImage.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		} else {
			// Mode "A" nests a two-row table in the single cell: the title button row above the
			// arrow row. Column 1 of that table holds the scroller and may shrink, so the three
			// cells can fit the available width.
			TableLayout arrowLayout = new TableLayout(this.activity);
			TableRow titleRow = new TableRow(this.activity);
			titleRow.addView(titleButton);
			titleRow.setBackgroundDrawable(contrastGradient);
			TableRow arrowLayoutRow = new TableRow(this.activity);
			arrowLayoutRow.addView(rowLeftArrowImage, new TableRow.LayoutParams(matchSize, matchSize));
			arrowLayoutRow.addView(rowArrowScroll, new TableRow.LayoutParams(matchSize, wrapSize));
			arrowLayoutRow.addView(rowRightArrowImage, new TableRow.LayoutParams(matchSize, matchSize));
			arrowLayout.addView(titleRow, new TableLayout.LayoutParams(matchSize, wrapSize));
			arrowLayout.addView(arrowLayoutRow, new TableLayout.LayoutParams(matchSize, wrapSize));
			arrowLayout.setColumnShrinkable(1, true);
			// These layout params exist only after the addView above, so the cast and edits must
			// come after it.
			TableRow.LayoutParams titleRowParams = (TableRow.LayoutParams)titleButton.getLayoutParams();
			// The title spans all three columns of the arrow row below it, starts at column 0,
			// takes weight 1 and is aligned left.
			titleRowParams.weight = 1.0F;
			titleRowParams.span = 3;
			titleRowParams.column = 0;
			titleRowParams.gravity = Gravity.LEFT;
			((TableRow.LayoutParams)rowLeftArrowImage.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			((TableRow.LayoutParams)rowArrowScroll.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			((TableRow.LayoutParams)rowRightArrowImage.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			// The nested table becomes column 0 of the outer row, leaving column 1 for the logo.
			arrowRow.addView(arrowLayout, new TableRow.LayoutParams(matchSize, wrapSize));
		}
		// The logo sits at the right of the compact row at 90x90, centred vertically.
		if (mode.equals("A")) {
			// This is the only place the logo button is attached, so it appears only in mode "A",
			// fixed at 90 by 90.
			arrowRow.addView(this.logoButton);
			TableRow.LayoutParams logoButtonParams = (TableRow.LayoutParams)logoButton.getLayoutParams();
			logoButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			logoButtonParams.width = 90;
			logoButtonParams.height = 90;
		}
		// Both branches give the outer table the same rules: column 0 stretches and column 1 may
		// shrink. In mode "A" those columns are the nested table and the logo. In stacked modes
		// they are the left arrow and the scroller.
		if (mode.equals("A")) {
			rowLayoutParams.addView(arrowRow, new TableLayout.LayoutParams(matchSize, wrapSize));
			rowLayoutParams.setColumnStretchable(0, true);
			rowLayoutParams.setColumnShrinkable(1, true);
		} else {
			rowLayoutParams.addView(arrowRow, new TableLayout.LayoutParams(matchSize, wrapSize));
			rowLayoutParams.setColumnStretchable(0, true);
			rowLayoutParams.setColumnShrinkable(1, true);
		}
		// The finished table fills the width of rowLayout, which createView then adds to the
		// scrolling column.
		rowLayout.addView(rowLayoutParams, new LinearLayout.LayoutParams(matchSize, wrapSize));
		rowLayout.setPadding(0, 0, 0, 0);
	}

	/**
	 * Builds the view on the first call and returns it; every later call returns an empty
	 * LinearLayout. A blank TextView comes back when the device is forbidden, when the visibility
	 * rule hides the view, or when any Exception is thrown while building. initialized is set
	 * before any setting is read, so a failed first call is not retried.
	 */
	public final View createView() {
		View resultView;
        try {
	        if (this.initialized) {
	            resultView = new LinearLayout(this.activity);
	        } else {
	            // Holds the logo bitmap under "logo_0". If the asset cannot be opened, the
	            // IOException is printed, the map stays empty and the logo button later receives a
	            // null bitmap.
	            HashMap resourceImages = new HashMap();
	            try {
	                InputStream logoStream = this.activity.getResources().getAssets().open("appC_sdk/images/logo_w.png");
	                resourceImages.put("logo_0", BitmapFactory.decodeStream(logoStream));
	                logoStream.close();
	            } catch (IOException ex) {
		                ex.printStackTrace();
	            }
	            // A scroller is created for every row type, even the ones the chosen mode and row
	            // list never show.
	            mainScroll = new ArrowHorizontalScroll(this.activity);
	    		this.prScroll = new ArrowHorizontalScroll(this.activity);
	    		this.hotAppsScroll = new ArrowHorizontalScroll(this.activity);
	    		this.gameRankingScroll = new ArrowHorizontalScroll(this.activity);
	    		this.randomScroll = new ArrowHorizontalScroll(this.activity);
	            this.initialized = true;
	            Context context = this.activity.getApplicationContext();
                // An Intent with an empty action is passed, with the application context, to
                // create the device state.
                Intent intent = new Intent("");
                deviceInfo = AdRequester.create(context, intent);
	            // A forbidden device gets a logged message and a blank TextView before the palette
	            // or any setting is read.
	            if (deviceInfo.isForbidden()) {
		            logger.info("Device Version is not matched or forbidden");
	                resultView = new TextView(this.activity);
	            } else {
		            // Each AppConfig lookup passes the value to use when no setting is found. The
		            // mode falls back to the mode field, visibility to "A", the three row types to
		            // empty strings and the skin to the skinType field.
		            String floatViewMode = AppConfig.getMetaDataStringOr(context, "appc_floatview_mode", this.mode);
		            String floatViewVisibility = AppConfig.getMetaDataStringOr(context, "appc_floatview_visibilty", "A");
		            String adType1 = AppConfig.getMetaDataStringOr(context, "appc_floatview_applist_1", "");
		            String adType2 = AppConfig.getMetaDataStringOr(context, "appc_floatview_applist_2", "");
		            String adType3 = AppConfig.getMetaDataStringOr(context, "appc_floatview_applist_3", "");
		            String skinName = AppConfig.getMetaDataStringOr(context, "appc_floatview_color_skin_type", this.skinType);
		            // Only stacked modes build the row list. Non-empty row settings are kept in
		            // the order 1, 2, 3, and when all three are empty the list becomes PR,
		            // HotApps, GameRanking. For example, row 1 empty, row 2 "Random" and row 3
		            // "PR" give [Random, PR]. Mode "A" leaves the list empty and never reads it.
		            List adTypeList = new ArrayList();
		            int adTypeCount = 0;
		            if (!floatViewMode.equals("A")) {
		                if (!adType1.equals("")) {
		                    adTypeCount = 1;
		                    adTypeList.add(adType1);
		                }
		                if (!adType2.equals("")) {
		                    adTypeCount++;
		                    adTypeList.add(adType2);
		                }
		                if (!adType3.equals("")) {
		                    adTypeCount++;
		                    adTypeList.add(adType3);
		                }
		                if (adTypeCount == 0) {
		                    adTypeList.add("PR");
		                    adTypeList.add("HotApps");
		                    adTypeList.add("GameRanking");
		                }
		            }
		            // Every branch puts the same eighteen keys, each read through AppConfig with
		            // that skin's built-in default. Names are compared case-sensitively, so
		            // "Green" falls through to the default branch.
		            if (skinName.equals("green")) {
		                this.colors.put("floatview_color_left_arrow", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_left_arrow", Color.parseColor("#FFBCDA00"))));
		                this.colors.put("floatview_color_right_arrow", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_right_arrow", Color.parseColor("#FFBCDA00"))));
		                this.colors.put("floatview_color_bg_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_1", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_2", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_3", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_in_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_1", Color.parseColor("#99FFFFFF"))));
		                this.colors.put("floatview_color_bg_in_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_2", Color.parseColor("#99FFFFFF"))));
		                this.colors.put("floatview_color_bg_in_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_3", Color.parseColor("#99FFFFFF"))));
		                this.colors.put("floatview_color_bg_contr_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_1", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_contr_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_2", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_contr_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_3", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_conts1_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_1", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_conts1_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_2", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_conts1_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_3", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_conts2_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_1", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_conts2_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_2", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_bg_conts2_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_3", Color.parseColor("#FFBCDA1B"))));
		                this.colors.put("floatview_color_button_txt", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_button_txt", Color.parseColor("#333333"))));
		            } else if (skinName.equals("pink")) {
		                this.colors.put("floatview_color_left_arrow", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_left_arrow", Color.parseColor("#FFFFD1CC"))));
		                this.colors.put("floatview_color_right_arrow", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_right_arrow", Color.parseColor("#FFFFD1CC"))));
		                this.colors.put("floatview_color_bg_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_1", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_2", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_3", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_in_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_1", Color.parseColor("#99FFFFFF"))));
		                this.colors.put("floatview_color_bg_in_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_2", Color.parseColor("#99FFFFFF"))));
		                this.colors.put("floatview_color_bg_in_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_3", Color.parseColor("#99FFFFFF"))));
		                this.colors.put("floatview_color_bg_contr_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_1", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_contr_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_2", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_contr_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_3", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_conts1_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_1", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_conts1_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_2", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_conts1_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_3", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_conts2_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_1", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_conts2_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_2", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_bg_conts2_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_3", Color.parseColor("#FFFFD1D4"))));
		                this.colors.put("floatview_color_button_txt", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_button_txt", Color.parseColor("#333333"))));
		            } else {
		                // Palette for "Black" and any unknown name. Its background, contrast and
		                // contents gradients parse defaultColor separately for each key, so a bad
		                // defaultColor throws on the first of them.
		                this.colors.put("floatview_color_left_arrow", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_left_arrow", Color.parseColor("#00ff00"))));
		                this.colors.put("floatview_color_right_arrow", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_right_arrow", Color.parseColor("#00ff00"))));
		                this.colors.put("floatview_color_bg_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_1", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_2", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_grd_3", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_in_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_1", Color.parseColor("#CC000000"))));
		                this.colors.put("floatview_color_bg_in_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_2", Color.parseColor("#CC000000"))));
		                this.colors.put("floatview_color_bg_in_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_in_grd_3", Color.parseColor("#CC000000"))));
		                this.colors.put("floatview_color_bg_contr_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_1", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_contr_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_2", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_contr_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_contr_grd_3", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_conts1_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_1", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_conts1_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_2", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_conts1_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts1_grd_3", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_conts2_grd_1", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_1", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_conts2_grd_2", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_2", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_bg_conts2_grd_3", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_bg_conts2_grd_3", Color.parseColor(this.defaultColor))));
		                this.colors.put("floatview_color_button_txt", new Integer(AppConfig.getMetaDataIntOr(context, "appc_floatview_color_button_txt", Color.parseColor("#ffffff"))));
		            }
		    		// Only a default locale that prints exactly as "ja_JP" picks the Japanese
		    		// title. A bare "ja" locale, or Japanese with another country, gets the
		    		// English one.
		    		String locale = Locale.getDefault().toString().equals("ja_JP") ? "ja" : "en";
		            // Both title texts can be overridden through AppConfig; the built-in strings
		            // are the fallbacks.
		            String stringJa =  AppConfig.getMetaDataStringOr(context, "appc_floatview_title_default_txt_ja", "あなたにおすすめのアプリ！");
		            String stringEn =  AppConfig.getMetaDataStringOr(context, "appc_floatview_title_default_txt_en", "Recommended Apps for You !");
		            String titleText = locale.equals("ja") ? stringJa : stringEn;
	                // Cleared before the visibility rules, which are the only code here that set
	                // it to true.
	                this.fallbackMode = false;
	                // The visibility setting decides, from the device state, whether the view is built at all
	                if (floatViewVisibility.equals("A")) {
		                // In each of the four named rules, a device that has not agreed builds the
		                // view in fallback mode. "A" shows the view for any agreed device, "B"
		                // hides it when agreed but inactive, "C" hides it when agreed and active,
		                // and "D" hides it whenever agreed. Any other value builds the view with
		                // fallbackMode false.
		                if (!deviceInfo.isAgreed()){
		                    this.fallbackMode = true;
		                }
	                } else if (floatViewVisibility.equals("B")) {
		                if (deviceInfo.isAgreed()) {
			                if (!deviceInfo.isActive()) {
	                            // These early returns skip the outer assignment but still leave
	                            // initialized set and the palette filled.
	                            return new TextView(context);
			                }
		                } else {
		                    this.fallbackMode = true;
		                }
	                } else if (floatViewVisibility.equals("C")) {
		                if (deviceInfo.isAgreed()) {
			                if (deviceInfo.isActive()) {
	                            return new TextView(context);
			                }
		                } else {
		                    this.fallbackMode = true;
		                }
	                } else if (floatViewVisibility.equals("D")) {
		                if (deviceInfo.isAgreed()) {
			                if ( deviceInfo.isActive()){
	                            return new TextView(context);
			                }else{
		                           return new TextView(context);
			                }
		                } else {
		                    this.fallbackMode = true;
		                }
	                }
	                // Five top-to-bottom gradients of three stops each. They back, in order, the
	                // root layout, the title button, the logo button, the action button and the
	                // scroll area.
	                GradientDrawable backGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	                	new int[] { ((Integer)this.colors.get("floatview_color_bg_grd_1")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_grd_2")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_grd_3")).intValue() });
	                GradientDrawable contrastGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	                	new int[] { ((Integer)this.colors.get("floatview_color_bg_contr_grd_1")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_contr_grd_2")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_contr_grd_3")).intValue() });
	                GradientDrawable contentsGradient1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	                	new int[] { ((Integer)this.colors.get("floatview_color_bg_conts1_grd_1")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_conts1_grd_2")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_conts1_grd_3")).intValue() });
	                GradientDrawable contentsGradient2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	                	new int[] { ((Integer)this.colors.get("floatview_color_bg_conts2_grd_1")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_conts2_grd_2")).intValue(),
	                	((Integer)this.colors.get("floatview_color_bg_conts2_grd_3")).intValue() });
	                GradientDrawable innerGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	                    new int[] { ((Integer)this.colors.get("floatview_color_bg_in_grd_1")).intValue(),
	                    ((Integer)this.colors.get("floatview_color_bg_in_grd_2")).intValue(),
	                    ((Integer)this.colors.get("floatview_color_bg_in_grd_3")).intValue() });
	                // Vertical root that stacks the title bar above the scroll view; it is what a
	                // successful build returns.
	                LinearLayout parentLayout = new LinearLayout(context);
	                parentLayout.setOrientation(LinearLayout.VERTICAL);
	                parentLayout.setBackgroundDrawable(backGradient);
	                LinearLayout mainLayout = new LinearLayout(context);
	                mainLayout.setOrientation(LinearLayout.VERTICAL);
	                mainLayout.setLayoutParams(new LinearLayout.LayoutParams(matchSize, wrapSize));
	                // One vertical container per row type. Only those whose type is in the row
	                // list, or mainLayout in mode "A", are filled and attached.
	                LinearLayout prLayout = new LinearLayout(context);
	                prLayout.setOrientation(LinearLayout.VERTICAL);
	                prLayout.setLayoutParams(new LinearLayout.LayoutParams(matchSize, wrapSize));
	                LinearLayout hotAppsLayout = new LinearLayout(context);
	                hotAppsLayout.setOrientation(LinearLayout.VERTICAL);
	                hotAppsLayout.setLayoutParams(new LinearLayout.LayoutParams(matchSize, wrapSize));
	                LinearLayout gameRankingLayout = new LinearLayout(context);
	                gameRankingLayout.setOrientation(LinearLayout.VERTICAL);
	                gameRankingLayout.setLayoutParams(new LinearLayout.LayoutParams(matchSize, wrapSize));
	                LinearLayout randomLayout = new LinearLayout(context);
	                randomLayout.setOrientation(LinearLayout.VERTICAL);
	                randomLayout.setLayoutParams(new LinearLayout.LayoutParams(matchSize, wrapSize));
	                // Two icons come from IconFactory with the arguments 0 and 45, and the first
	                // is shown at start. Both go to the expand listener together with the root
	                // layout.
	                this.toggleButton = new ImageButton(context);
	                this.toggleButton.setBackgroundColor(Color.TRANSPARENT);
	                Bitmap toggleButtonOn = IconFactory.createLoadingIcon(0.0F);
	                Bitmap toggleButtonOff = IconFactory.createLoadingIcon(45.0F);
	                this.toggleButton.setImageBitmap(toggleButtonOn);
	                this.toggleButton.setPadding(10, 2, 3, 3);
	                this.toggleButton.setOnClickListener(new ExpandLayoutListener(this, parentLayout, toggleButtonOn, toggleButtonOff));
	                this.logoButton = new ImageButton(context);
	                this.logoButton.setBackgroundDrawable(contentsGradient1);
	                this.logoButton.setImageBitmap((Bitmap)resourceImages.get("logo_0"));
                    // The listeners receive the value fallbackMode has at this point.
                    boolean disabled = this.fallbackMode;
	                this.logoButton.setOnClickListener(new StartButtonListener(this, disabled, context, contentsGradient1));
	                this.appcButton = new Button(context);
	                this.appcButton.setBackgroundDrawable(contentsGradient2);
	                this.appcButton.setText("appC");
	                this.appcButton.setTextSize(12.0F);
	                this.appcButton.setTextColor(((Integer)this.colors.get("floatview_color_button_txt")).intValue());
	                this.appcButton.setOnClickListener(new ActionButtonListener(this, disabled, context, contentsGradient2));
	                // The title button's background is the contrast gradient; its text, size and
	                // gravity depend on the mode below.
	                this.titleButton = new Button(context);
	                this.titleButton.setBackgroundDrawable(contrastGradient);
	                // Compact mode uses smaller text anchored to the bottom. The stacked modes use
	                // larger left-aligned text, and only they make
	                // the title toggle the panel.
	                if (floatViewMode.equals("A")) {
	                    this.titleButton.setText(titleText);
	                    this.titleButton.setTextSize(10.0F);
	                    this.titleButton.setPadding(5, 2, 2, 2);
	                    this.titleButton.setIncludeFontPadding(false);
	                    this.titleButton.setGravity(Gravity.BOTTOM);
	                } else {
	                    this.titleButton.setText(titleText);
	                    this.titleButton.setTextSize(12.0F);
	                    this.titleButton.setGravity(Gravity.LEFT);
	                }
	                this.titleButton.setTextColor(((Integer)this.colors.get("floatview_color_button_txt")).intValue());
	                // In stacked modes a click on the title uses ToggleLayoutListener with the
	                // same root layout and icons as the toggle button.
	                if (!floatViewMode.equals("A")) {
	                    this.titleButton.setOnClickListener(new ToggleLayoutListener(this, parentLayout, toggleButtonOn, toggleButtonOff));
	                }
		            // Fixed 30-wide spacer that separates the title from the action button in the
		            // stacked title bar.
		            FrameLayout spaceHolder = new FrameLayout(this.activity);
		    		spaceHolder.setBackgroundColor(Color.parseColor("#FF000000"));
		            LinearLayout titleLayout = new LinearLayout(this.activity);
		            // The title bar is filled only in the stacked
		            // modes. In mode "A" it stays empty, because the title button is placed inside
		            // the row by buildScrollRow.
		            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		            if (!floatViewMode.equals("A")) {
		                // Gravity and weight are set on the params that addView creates, so each
		                // edit follows its addView. With weight 1 the title takes whatever width
		                // the toggle, spacer and action button leave.
		                titleLayout.addView(this.toggleButton);
		                ((LinearLayout.LayoutParams)this.toggleButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		                titleLayout.addView(this.titleButton);
		                ((LinearLayout.LayoutParams)this.titleButton.getLayoutParams()).weight = 1.0F;
		                titleLayout.addView(spaceHolder, new LinearLayout.LayoutParams(30, wrapSize));
		                titleLayout.addView(this.appcButton);
		            }
		            // The ScrollView holds one vertical column into which every built row is
		            // added.
		            this.scrollView = new ScrollView(this.activity);
		            LinearLayout scrollLayout = new LinearLayout(this.activity);
		            scrollLayout.setOrientation(LinearLayout.VERTICAL);
		            // Mode "A" always builds a single "Random" row into mainLayout and ignores the
		            // row settings.
		            if (floatViewMode.equals("A")) {
		                this.buildScrollRow(floatViewMode, "Random", this.titleButton, mainLayout, this.mainScroll);
		                scrollLayout.addView(mainLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
		            } else {
		                // Rows appear in list order, and entries that match none of the four known
		                // types are skipped. A type listed twice would reattach the same layout
		                // and scroller, which Android rejects, so the outer catch would return a
		                // blank TextView.
		                int adTypeIndex = 0;
                        while (adTypeIndex < adTypeList.size()) {
                            String currentAdType = (String)adTypeList.get(adTypeIndex);
                            if (currentAdType.equals("PR")) {
                            	this.buildScrollRow(floatViewMode, "PR", this.titleButton, prLayout, this.prScroll);
            			        scrollLayout.addView(prLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
                            } else if (currentAdType.equals("HotApps")) {
                            	this.buildScrollRow(floatViewMode, "HotApps", this.titleButton, hotAppsLayout, this.hotAppsScroll);
            			        scrollLayout.addView(hotAppsLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
                            } else if (currentAdType.equals("GameRanking")) {
                            	this.buildScrollRow(floatViewMode, "GameRanking", this.titleButton, gameRankingLayout, this.gameRankingScroll);
            			        scrollLayout.addView(gameRankingLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
                            } else if (currentAdType.equals("Random")) {
                            	this.buildScrollRow(floatViewMode, "Random", this.titleButton, randomLayout, this.randomScroll);
            			        scrollLayout.addView(randomLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
                            }
                            ++adTypeIndex;
                        }
                    }
	                // The title bar goes in first; in mode "A" it has no children, as its own
	                // comment explains.
	                parentLayout.addView(titleLayout, new LinearLayout.LayoutParams(matchSize, wrapSize));
	                // In stacked modes the scroll area starts at height 0, so only the title bar
	                // shows until something changes its layout params. Mode "A" wraps its content.
	                if (floatViewMode.equals("A")) {
	                    parentLayout.addView(this.scrollView, new LinearLayout.LayoutParams(matchSize, wrapSize));
	                } else {
	                    parentLayout.addView(this.scrollView, new LinearLayout.LayoutParams(matchSize, 0));
	                }
	                this.scrollView.addView(scrollLayout);
	                this.scrollView.setBackgroundDrawable(innerGradient);
	                this.scrollView.setPadding(0, 0, 0, 0);
	                // Requests a redraw of the root before it is returned.
	                parentLayout.invalidate();
	                resultView = parentLayout;
	            }
	        }
        } catch (Exception ex) {
	        	// Any Exception while building, such as an unparseable colour string or a view
	        	// added a second time, is printed and replaced by a blank TextView.
	        	ex.printStackTrace();
	            resultView = new TextView(this.activity);
        }
        return resultView;
	}

	/**
	 * Changes only the fallback for the mode setting. It has no effect once createView has run.
	 */
	public final void setMode(String inputMode) {
		this.mode = inputMode;
	}

	/**
	 * Changes only the fallback skin name. Values other than "green" and "pink" get the default
	 * palette.
	 */
	public final void setSkinType(String themeType) {
		this.skinType = themeType;
	}

	/**
	 * Must be a string Color.parseColor accepts, such as the "#AARRGGBB" form of the default. The
	 * default palette alone uses it, and only when set before createView runs.
	 */
	public final void setDefaultColor(String colorCode) {
		this.defaultColor = colorCode;
	}
}
