/*
 * Shows a tabbed screen of app lists plus privacy, opt-out, agreement and staff-detail pages, all
 * inside one TabActivity that is also the tab content factory, the tab-change listener and the
 * save-button listener. onCreate reads the "redirect_tab" extra and a visibility mode, then
 * registers tab specs built from the parallel tabIds and tabTitles arrays. The TabHost calls
 * createTabContent for each tab; for the four list tabs this builds a loading placeholder and
 * starts a loader task on a background thread, and showItems later fills a content layout with a
 * list or an error text. onTabChanged rebuilds list tabs and the staff-detail page by finding
 * their roots through the fixed view ids 8001 to 8004 and 8009, and it finishes the activity on
 * the Close tab. The opt-out page's radio choice is applied in onClick through the AdRequester
 * created at the start of onCreate, which must exist before any tab content is built.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;
import jp.co.galvetia.appc.sdk.android.core.AgreementLayout;
import jp.co.galvetia.appc.sdk.android.core.AppConfig;
import jp.co.galvetia.appc.sdk.android.util.Logger;

public class FloatContents
extends TabActivity
implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener, TabHost.TabContentFactory, Thread.UncaughtExceptionHandler
{
	private static final Logger logger = new Logger("appC-FLOATCONTENTS");

	/**
	 * Tab ids in tab order. An id's index is also its tab index and its indicator's position in
	 * the tab widget, and onCreate relies on this when it hides indicators 5 to 8. Ids are
	 * compared with ==, so only these exact String instances are recognized.
	 */
	private static final String[] tabIds = {
	    "tab1", "tab2", "tab3", "tab4", "tab5", "tab6","tab7", "tab8", "tab9"  };

	/**
	 * Indicator labels, matched to tabIds by index.
	 */
	private static final String[] tabTitles = {
	    "PR","HotApps Ranking", "GameRanking", "StaffReview",
	    "Close", "PrivacyPolicy", "Opt-out", "Agreement", "StaffDetail" };

	/**
	 * Label of the first opt-out radio button; saving with it checked runs the issueIdRadio branch
	 * of onClick.
	 */
	private static String issueIdText = "appC ID\u3092\u65b0\u898f\u306b\u767a\u884c\u3059\u308b";

	/**
	 * Label of the second opt-out radio button; saving with it checked also stops usage reporting.
	 */
	private static String removeIdText = "appC ID\u3092\u6d88\u53bb\u3057\u3001\u5229\u7528\u72b6\u6cc1\u9001\u4fe1\u3092\u505c\u6b62\u3059\u308b";

	/**
	 * Staff review tab views, replaced by new instances each time createTabContent builds that
	 * tab.
	 */
	LinearLayout tab4Body;

	LinearLayout tab4Content;

	RelativeLayout tab4Container;

	/**
	 * Save button on the opt-out page. onClick acts only when this exact instance is the clicked
	 * view.
	 */
	private Button saveButton;

	LinearLayout privacyLayout;

	LinearLayout optOutLayout;

	LinearLayout agreementLayout;

	/**
	 * Radio with view id 0, checked when the AdRequester reports agreement.
	 */
	private RadioButton issueIdRadio;

	/**
	 * Radio with view id 1, checked when an agreement state exists but is not agreed.
	 */
	private RadioButton removeIdRadio;

	private RadioGroup radioGroup;

	/**
	 * Assigned in onCreate only for the full layout or mode "B"; any other mode leaves it null.
	 */
	TabHost tabHost;

	/**
	 * Roots of the first three list tabs. They carry view ids 8001 to 8003 so onTabChanged can
	 * find them again.
	 */
	RelativeLayout tab1Root;

	RelativeLayout tab2Root;

	RelativeLayout tab3Root;

	/**
	 * PR tab body and content. The content starts with a loading text and is replaced on every
	 * rebuild.
	 */
	LinearLayout tab1Body;

	LinearLayout tab1Content;

	LinearLayout tab2Body;

	LinearLayout tab2Content;

	LinearLayout tab3Body;

	LinearLayout tab3Content;

	/**
	 * Specs kept from onCreate; in mode B only staffReviewSpec and closeSpec are assigned.
	 */
	TabHost.TabSpec prSpec;

	TabHost.TabSpec hotAppsSpec;

	TabHost.TabSpec gameRankingSpec;

	TabHost.TabSpec staffReviewSpec;

	TabHost.TabSpec closeSpec;

	TabHost.TabSpec privacySpec;

	TabHost.TabSpec optOutSpec;

	TabHost.TabSpec agreementSpec;

	TabHost.TabSpec staffDetailSpec;

	RelativeLayout staffDetailLayout;

	/**
	 * Created at the start of onCreate. createTabContent and onClick call it without a null check,
	 * so it must be set before any tab is added.
	 */
	AdRequester sdkManager = null;

	Activity activity = this;

	/**
	 * Last list tab selected, set in onTabChanged only for the first four tab ids.
	 */
	String currentTab = "";

	/**
	 * Page loaded by the staff detail WebView each time that tab's content is built.
	 */
	String staffDetailUrl = "";

	/**
	 * Lists last shown for each type code. showItems replaces them, and onTabChanged nulls the
	 * first four before their tab reloads.
	 */
	List prItems = new ArrayList<>();

	List hotAppsItems = new ArrayList<>();

	List gameRankingItems = new ArrayList<>();

	List staffReviewItems = new ArrayList<>();

	List recommendItems = new ArrayList<>();

	// 取得した一覧をリスト表示する。一覧が空の場合は通信エラーを表示する。
	static void showItems(FloatContents contents, String type, LinearLayout layout, List items)
	{
		// The background comes from the appc_floatcontents_color_bg meta-data, or white if that is
		// unset. Old children are removed, so repeated calls replace the content rather than
		// append to it.
		layout.setBackgroundColor(AppConfig.getMetaDataIntOr(contents, "appc_floatcontents_color_bg", Color.parseColor("#FFFFFF")));
		layout.removeAllViews();
		if (items.size() > 0)
		{
			ListView listView = new ListView(contents);
			// The adapter label is picked from the short type code "pr", "ha", "gm", "rcm" or
			// "sr"; any other code leaves the adapter null.
			AppListAdapter adapter = null;
			if (type.equals("pr"))
			{
				adapter = new AppListAdapter(contents, items, "PR");
			}
			else if (type.equals("ha"))
			{
				adapter = new AppListAdapter(contents, items, "HotApps");
			}
			else if (type.equals("gm"))
			{
				adapter = new AppListAdapter(contents, items, "GameRanking");
			}
			else if (type.equals("rcm"))
			{
				adapter = new AppListAdapter(contents, items, "Recommends");
			}
			else if (type.equals("sr"))
			{
				adapter = new AppListAdapter(contents, items, "StaffReview");
			}

			Button termsButton = new Button(contents);
			termsButton.setText("\u5229\u7528\u898f\u7d04");
			termsButton.setOnClickListener(new Tab8ClickListener(contents));
			Button privacyButton = new Button(contents);
			privacyButton.setText("\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc");
			privacyButton.setOnClickListener(new Tab6ClickListener(contents));
			// Footers are added before setAdapter because older ListView versions reject
			// addFooterView once an adapter is set.
			listView.addFooterView(termsButton);
			listView.addFooterView(privacyButton);
			// A transparent cache color hint lets the meta-data background show while the list
			// scrolls.
			listView.setCacheColorHint(Color.parseColor("#00000000"));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdItemClickListener(contents, type));

			// Keeps the list just shown in the activity field for its type; for example, type "ha"
			// stores it in hotAppsItems.
			if (type.equals("pr"))
			{
				contents.prItems = items;
			}
			else if (type.equals("ha"))
			{
				contents.hotAppsItems = items;
			}
			else if (type.equals("rcm"))
			{
				contents.recommendItems = items;
			}
			else if (type.equals("sr"))
			{
				contents.staffReviewItems = items;
			}
			else if (type.equals("gm"))
			{
				contents.gameRankingItems = items;
			}
			layout.addView(listView);
		}
		else
		{
			TextView errorText = new TextView(contents);
			errorText.setText("\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\n\u203b\u96fb\u6ce2\u72b6\u614b\u306e\u826f\u3044\u5834\u6240\u3067\u518d\u5ea6\u8a66\u3057\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002\n");
			errorText.setTextColor(Color.parseColor("#323232"));
			layout.addView(errorText);
		}
	}

	/**
	 * Builds a tab's view on demand, both for the TabHost and for onTabChanged. Each call makes
	 * new views and overwrites the matching fields, and for the four list tabs it also starts a
	 * new loader thread. Any id outside these branches, such as the Close tab, gets an empty
	 * TextView.
	 */
	public View createTabContent(String tabId)
	{


		int backgroundColor = AppConfig.getMetaDataIntOr(this,"appc_floatcontents_color_bg", Color.parseColor("#FFFFFF"));
		View content;
		// The list tabs share one shape: a RelativeLayout root with a fixed id, a vertical body,
		// and a content layout that starts with a loading text.
		if (tabId == tabIds[0])
		{

			this.tab1Root = new RelativeLayout(this);
			this.tab1Body = new LinearLayout(this);
			// onTabChanged finds this root again through id 8001.
			this.tab1Root.setId(8001);

			this.tab1Body.setOrientation(LinearLayout.VERTICAL);
			this.tab1Body.setBackgroundColor(backgroundColor);

			this.tab1Content = new LinearLayout(this);
			this.tab1Content.setOrientation(LinearLayout.VERTICAL);
			this.tab1Content.setBackgroundColor(backgroundColor);

			this.tab1Body.addView(this.tab1Content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			TextView loadText = new TextView(this);
			loadText.setText("Now Downloading ....");
			this.tab1Content.addView(loadText);

			// The loader gets the activity itself and runs on a separate thread named "BGThread",
			// off the UI thread.
			PrLoadTask prLoadTask = new PrLoadTask(this);

			new Thread(prLoadTask, "BGThread").start();

			this.tab1Root.addView(this.tab1Body);

			content = this.tab1Root;

		}
		else if(tabId == tabIds[1])
		{


			this.tab2Root = new RelativeLayout(this);
			this.tab2Body = new LinearLayout(this);
			this.tab2Root.setId(8002);
			this.tab2Body.setOrientation(LinearLayout.VERTICAL);
			this.tab2Body.setBackgroundColor(backgroundColor);

			this.tab2Content = new LinearLayout(this);
			this.tab2Content.setOrientation(LinearLayout.VERTICAL);
			this.tab2Content.setBackgroundColor(backgroundColor);

			this.tab2Body.addView(this.tab2Content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			TextView loadText = new TextView(this);
			loadText.setText("Now Downloading ....");
			this.tab2Content.addView(loadText);

			HaLoadTask haLoadTask = new HaLoadTask(this);

			new Thread(haLoadTask, "BGThread").start();


			this.tab2Root.addView(this.tab2Body);
			content = this.tab2Root;

		}


		else if(tabId == tabIds[2])
		{

			this.tab3Root = new RelativeLayout(this);
			this.tab3Body = new LinearLayout(this);
			this.tab3Root.setId(8003);
			this.tab3Body.setOrientation(LinearLayout.VERTICAL);
			this.tab3Body.setBackgroundColor(backgroundColor);

			this.tab3Content = new LinearLayout(this);
			this.tab3Content.setBackgroundColor(backgroundColor);
			this.tab3Content.setOrientation(LinearLayout.VERTICAL);

			this.tab3Body.addView(this.tab3Content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			TextView loadText = new TextView(this);
			loadText.setText("Now Downloading ....");
			this.tab3Content.addView(loadText);


			GmLoadTask gmLoadTask = new GmLoadTask(this);

			new Thread(gmLoadTask, "BGThread").start();

			this.tab3Root.addView(this.tab3Body);
			content = this.tab3Root;

		}
		else if(tabId == tabIds[3])
		{


			this.tab4Container = new RelativeLayout(this);
			this.tab4Body = new LinearLayout(this);
			// Unlike tabs 1 to 3, this root is held in tab4Container and is found by id 8004.
			this.tab4Container.setId(8004);
			this.tab4Body.setOrientation(LinearLayout.VERTICAL);


			this.tab4Body.setBackgroundColor(backgroundColor);

			this.tab4Content = new LinearLayout(this);
			this.tab4Content.setOrientation(LinearLayout.VERTICAL);
			this.tab4Content.setBackgroundColor(backgroundColor);

			this.tab4Body.addView(this.tab4Content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			TextView loadText = new TextView(this);
			loadText.setText("Now Downloading ....");
			this.tab4Content.addView(loadText);

			SrLoadTask srLoadTask = new SrLoadTask(this);

			new Thread(srLoadTask, "BGThread").start();


			this.tab4Container.addView(this.tab4Body);
			content = this.tab4Container;
		}
		else if(tabId == tabIds[5])
		{

			// Privacy page: a white page with a scroll view whose content holds the shared
			// agreement section, then an opt-out button and a back button.
			LinearLayout page = new LinearLayout(this);
			page.setBackgroundColor(Color.WHITE);
			page.setOrientation(LinearLayout.VERTICAL);
			ScrollView scrollView = new ScrollView(this);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout scrollContent = new LinearLayout(this);
			scrollContent.setBackgroundColor(Color.WHITE);
			scrollContent.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(scrollContent);
			page.addView(scrollView, scrollParams);
			LinearLayout section

				= AgreementLayout.createAgreementLayout(this, AgreementLayout.SECTION_FIRST_PADDED);
			Button optOutButton = new Button(this);
			optOutButton.setOnClickListener(new Tab7ClickListener(this));
			optOutButton.setText("オプトアウト");
			section.addView(optOutButton);
			Button backButton = new Button(this);
			backButton.setOnClickListener(new SavedTabOnClickListener(this));
			backButton.setText("戻る");
			section.addView(backButton);

			scrollContent.addView(section);
			this.privacyLayout = page;
			content = this.privacyLayout;


		}
		else if(tabId == tabIds[6])
		{
			LinearLayout page = new LinearLayout(this);
			page.setBackgroundColor(Color.WHITE);
			page.setOrientation(LinearLayout.VERTICAL);
			ScrollView scrollView = new ScrollView(this);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout scrollContent = new LinearLayout(this);
			scrollContent.setBackgroundColor(Color.WHITE);
			scrollContent.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(scrollContent);
			page.addView(scrollView, scrollParams);
			LinearLayout section

				= AgreementLayout.createAgreementLayout(this, AgreementLayout.SECTION_SECOND_PADDED);

			this.radioGroup = new RadioGroup(this);
			// The listener is a no-op; the checked button is read only when saving.
			this.radioGroup.setOnCheckedChangeListener(this);
			this.issueIdRadio = new RadioButton(this);
			// Ids 0 and 1 let radioGroup.check select a button by id, and let onClick look up the
			// checked one with findViewById.
			this.issueIdRadio.setId(0);
			this.removeIdRadio = new RadioButton(this);
			this.removeIdRadio.setId(1);
			this.radioGroup.addView(this.issueIdRadio);
			this.radioGroup.addView(this.removeIdRadio);

			this.issueIdRadio.setText(issueIdText);
			this.issueIdRadio.setTextColor(Color.parseColor("#333333"));
			this.issueIdRadio.setTextSize(14.0f);

			this.removeIdRadio.setText(removeIdText);
			this.removeIdRadio.setTextColor(Color.parseColor("#333333"));
			this.removeIdRadio.setTextSize(14.0f);


			// 現在の設定状態をラジオボタンに反映する
			if(this.sdkManager.hasAgreementState())
			{
				// With no stored agreement state, neither button is checked, so saving without
				// making a choice leads to dialog 1 in onClick.
				if(this.sdkManager.isAgreed())
				{
					this.radioGroup.check(0);
				}
				else
				{
					this.radioGroup.check(1);
				}
			}

			section.addView(this.radioGroup);

			// The activity is the listener, and onClick identifies this button by reference.
			this.saveButton = new Button(this);
			this.saveButton.setOnClickListener(this);
			this.saveButton.setText("設定");
			section.addView(this.saveButton);
			Button backButton = new Button(this);
			backButton.setOnClickListener(new Tab6ButtonListener(this));
			backButton.setText("戻る");
			section.addView(backButton);

			scrollContent.addView(section);

			this.optOutLayout = page;
			content = this.optOutLayout;
		}
		else if(tabId == tabIds[7])
		{
			// Agreement page: the shared section with only a back button.
			LinearLayout page = new LinearLayout(this);
			page.setBackgroundColor(Color.WHITE);
			page.setOrientation(LinearLayout.VERTICAL);
			ScrollView scrollView = new ScrollView(this);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout scrollContent = new LinearLayout(this);
			scrollContent.setBackgroundColor(Color.WHITE);
			scrollContent.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(scrollContent);
			page.addView(scrollView, scrollParams);
			LinearLayout section

				= AgreementLayout.createAgreementLayout(this, AgreementLayout.SECTION_THIRD_PADDED);

			Button backButton = new Button(this);
			backButton.setOnClickListener(new SavedTabButtonListener(this));
			backButton.setText("戻る");
			section.addView(backButton);

			scrollContent.addView(section);

			this.agreementLayout = page;
			content = this.agreementLayout;

		}
		else if (tabId == tabIds[8])
		{
			WebView webView = new WebView(this);
			// JavaScript is always enabled here, while the SDK bridge is attached only on API 17
			// and later.
			webView.getSettings().setJavaScriptEnabled(true);
			// Before API 17 the page's scripts could reach every public method of the activity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				webView.addJavascriptInterface(this, "SDK");
			}
			// One spinner dialog is shared by the page client and the chrome client, and both
			// receive it along with the activity.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Now loading....");

			ProgressDialogWebViewClient webViewClient = new ProgressDialogWebViewClient(this, progressDialog);
			ProgressWebChromeClient webChromeClient = new ProgressWebChromeClient(this, progressDialog);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);
			webView.loadUrl(this.staffDetailUrl);


			// Id 8009 lets onTabChanged find this root to reload the page.
			this.staffDetailLayout
				= new RelativeLayout(this);
			this.staffDetailLayout.setId(8009);
			this.staffDetailLayout.addView(webView);


			Button closeButton = new Button(this);
			closeButton.setOnClickListener(new SavedTabClickListener(this));
			closeButton.setText("戻る");

			RelativeLayout.LayoutParams btnIconParams = new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.WRAP_CONTENT,
		                RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pins the back button to the bottom of the root, over the WebView.
			btnIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			staffDetailLayout.addView(closeButton, btnIconParams);
			content = staffDetailLayout;

		}
		else
		{

			content = new TextView(this);

		}


		return content;
	}

	/**
	 * Selection changes are ignored; onClick reads the checked button only when saving.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// nothing
	}



	/**
	 * Handles only the save button and applies the opt-out page's choice through sdkManager.
	 * Dialog failures are printed and otherwise ignored.
	 */
	public void onClick(View view)
	{

		if (view == this.saveButton)
		{
			// getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById finds
			// no view for -1, so checkedRadio is null in that case.
			RadioButton checkedRadio = (RadioButton)findViewById(this.radioGroup.getCheckedRadioButtonId());
			if (checkedRadio == null)
			{
				try
				{
					// Shows the managed dialog that onCreateDialog builds for id 1.
					showDialog(1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else if (checkedRadio == this.issueIdRadio)
			{
				// Both choices clear the id, set status "0" and send an ordered broadcast with
				// action ...gid.remove, initial code RESULT_OK, data "r1" and empty extras. This
				// branch uses ShowDialogReceiver as the final receiver and shows no dialog itself.
				this.sdkManager.clearId();
				this.sdkManager.setStatus("0");
				Intent intent = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
				sendOrderedBroadcast(
						intent,
						null,
						new ShowDialogReceiver(this),
						null,
						Activity.RESULT_OK,
						"r1",
						new Bundle()
				);

			}
			else if (checkedRadio == this.removeIdRadio)
			{
				this.sdkManager.clearId();
				this.sdkManager.setStatus("0");
				// Only the remove choice also stops usage reporting. It then shows dialog 3 right
				// after sending, without waiting for the receivers.
				this.sdkManager.stopUsageReport();
				Intent intent = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");

				sendOrderedBroadcast(
						intent,
						null,
						new EmptyReceiver(this),
						null,
						Activity.RESULT_OK,
						"r1",
						new Bundle()
				);

				try
				{
					showDialog(3);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				try
				{
					// Reached when the checked view is neither radio button.
					showDialog(1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}

	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must run before any tab is added, because building the opt-out tab queries it.
		this.sdkManager = AdRequester.create(this, new Intent(""));

		int startTab = 0;

		// The start tab comes from the index of "redirect_tab" in tabIds; for example, "tab3"
		// gives 2, and a missing or unknown value keeps 0.
		Bundle extras = getIntent().getExtras();
		String redirectTab = null;
		if (extras != null) {
			redirectTab = extras.getString("redirect_tab");
		}

		if (redirectTab != null) {
			for (int j = 0; j < tabIds.length; j++)
			{
				if (tabIds[j].equals(redirectTab))
				{

					startTab = j;
				}
			}
		}

        // Null, empty or "A" builds every tab; "B" builds only staff review and close; any other
        // value adds no tabs.
        String visibility = AppConfig.getFloatContentsVisibility(this.activity);

        if( visibility!=null && !visibility.equals("")&& !visibility.equals("A"))
        {
            // モード B ではスタッフレビューと閉じるタブのみ表示する
            if (visibility.equals("B"))
            {
                tabHost = getTabHost();
                tabHost.setOnTabChangedListener(this);

                staffReviewSpec = tabHost.newTabSpec(tabIds[3]);
                staffReviewSpec.setIndicator(tabTitles[3], getResources().getDrawable(android.R.drawable.ic_menu_save));
                staffReviewSpec.setContent(this);
                tabHost.addTab(staffReviewSpec);

                closeSpec = tabHost.newTabSpec(tabIds[4]);
                closeSpec.setIndicator(tabTitles[4], getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
                closeSpec.setContent(this);
                tabHost.addTab(closeSpec);

                tabHost.setCurrentTab(startTab);
            }

        }
        else
        {
        	tabHost = getTabHost();
            tabHost.setOnTabChangedListener(this);
            tabHost.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Tabs are added in tabIds order, so each tab's index equals its position in tabIds.
            prSpec = tabHost.newTabSpec(tabIds[0]);
            prSpec.setIndicator(
            		tabTitles[0],
                    getResources().getDrawable(android.R.drawable.ic_menu_mylocation));
            prSpec.setContent(this);
            tabHost.addTab(prSpec);

            hotAppsSpec = tabHost.newTabSpec(tabIds[1]);
            hotAppsSpec.setIndicator(tabTitles[1], getResources().getDrawable(android.R.drawable.ic_menu_recent_history));
            hotAppsSpec.setContent(this);
            tabHost.addTab(hotAppsSpec);

            gameRankingSpec = tabHost.newTabSpec(tabIds[2]);
            gameRankingSpec.setIndicator(tabTitles[2], getResources().getDrawable(android.R.drawable.ic_menu_myplaces));
            gameRankingSpec.setContent(this);
            tabHost.addTab(gameRankingSpec);

            staffReviewSpec = tabHost.newTabSpec(tabIds[3]);
            staffReviewSpec.setIndicator(tabTitles[3], getResources().getDrawable(android.R.drawable.ic_menu_agenda));
            staffReviewSpec.setContent(this);
            tabHost.addTab(staffReviewSpec);

            closeSpec = tabHost.newTabSpec(tabIds[4]);
            closeSpec.setIndicator(tabTitles[4], getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
            closeSpec.setContent(this);
            tabHost.addTab(closeSpec);

            // This is called before the hidden tabs are added.
            tabHost.setCurrentTab(startTab);

            // 以下のタブはボタンから遷移する画面用なので、タブボタンは非表示にする
            privacySpec = tabHost.newTabSpec(tabIds[5]);
            privacySpec.setIndicator(tabTitles[5], getResources().getDrawable(android.R.drawable.ic_menu_save));
            privacySpec.setContent(this);
            tabHost.addTab(privacySpec);
            // Child 5 is this tab's indicator because tabs were added in order. GONE hides the
            // indicator while the tab stays registered in the host.
            tabHost.getTabWidget().getChildAt(5).setVisibility(View.GONE);

            optOutSpec = tabHost.newTabSpec(tabIds[6]);
            optOutSpec.setIndicator(tabTitles[6], getResources().getDrawable(android.R.drawable.ic_menu_save));
            optOutSpec.setContent(this);
            tabHost.addTab(optOutSpec);
            tabHost.getTabWidget().getChildAt(6).setVisibility(View.GONE);

            agreementSpec = tabHost.newTabSpec(tabIds[7]);
            agreementSpec.setIndicator(tabTitles[7], getResources().getDrawable(android.R.drawable.ic_menu_save));
            agreementSpec.setContent(this);
            tabHost.addTab(agreementSpec);
            tabHost.getTabWidget().getChildAt(7).setVisibility(View.GONE);

            staffDetailSpec = tabHost.newTabSpec(tabIds[8]);
            staffDetailSpec.setIndicator(tabTitles[8], getResources().getDrawable(android.R.drawable.ic_menu_save));
            staffDetailSpec.setContent(this);
            tabHost.addTab(staffDetailSpec);
            tabHost.getTabWidget().getChildAt(8).setVisibility(View.GONE);

        }

    }



	/**
	 * Builds the managed dialogs requested through showDialog. Id 1 warns that no item is
	 * selected, 2 reports a newly issued ID that may take time to arrive, and 3 confirms the ID
	 * was erased and usage sending stopped. Each dialog is non-cancelable and closes through its
	 * OK listener; an unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch(id) {
        case 1:
        	builder.setTitle("エラー")
               .setMessage("項目が選択されていません。")
               .setCancelable(false)
               .setPositiveButton(
                      "OK",
                    new CancelDialogListener(this));
               dialog=builder.create();
               break;
        case 2:
        	builder.setTitle("設定完了")
            .setMessage("appC IDを新規に発行しました。\n※取得まで時間がかかる場合があります。")

            .setCancelable(false)
            .setPositiveButton(
                   "OK",
                 new CancelAndFinishListener(this));
            dialog=builder.create();
            break;
        case 3:
        	builder.setTitle("設定完了")
            .setMessage("appC IDを消去し、利用状況の送信停止をしました。")

            .setCancelable(false)
            .setPositiveButton(
                   "OK",
                 new CancelDialogClickListener(this));
        dialog=builder.create();

            break;
        }
        return dialog;
	}

	/**
	 * Leaves managed dialogs unchanged on reuse, so each id keeps the content onCreateDialog built
	 * for it.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
	}




	/**
	 * Rebuilds a list tab whenever it is selected, provided its root already exists under its
	 * fixed id. Selecting Close finishes the activity, and the hidden pages need no work here.
	 */
	public void onTabChanged(String tabId)
	{
		if (tabId == tabIds[0])
		{
			this.currentTab = tabId;
			RelativeLayout tab1RootView = (RelativeLayout) findViewById(8001);
			if (tab1RootView != null)
			{
				// Clears the stored list, then builds fresh content. createTabContent reassigns
				// tab1Root, tab1Body and tab1Content to the new views, which are placed inside the
				// old root found by id.
				this.prItems = null;
				RelativeLayout tab1Root1 = (RelativeLayout)createTabContent(tabId);
				tab1RootView.removeAllViews();
				tab1RootView.addView(tab1Root1);
				tab1RootView.invalidate();
			}
		}
		else if(tabId == tabIds[1])
		{
			this.currentTab = tabId;
			RelativeLayout tab2RootView = (RelativeLayout) findViewById(8002);
			if (tab2RootView != null)
			{
				this.hotAppsItems = null;
				RelativeLayout tab2Root1 = (RelativeLayout)createTabContent(tabId);
				tab2RootView.removeAllViews();
				tab2RootView.addView(tab2Root1);
				tab2RootView.invalidate();
			}
		}
		else if(tabId == tabIds[2])
		{
			this.currentTab = tabId;
			RelativeLayout tab3RootView = (RelativeLayout) findViewById(8003);
			if (tab3RootView != null)
			{
				this.gameRankingItems = null;
				RelativeLayout tab3Root1 = (RelativeLayout)createTabContent(tabId);
				tab3RootView.removeAllViews();
				tab3RootView.addView(tab3Root1);
				tab3RootView.invalidate();
			}
		}
		else if(tabId == tabIds[3])
		{
			this.currentTab = tabId;
			RelativeLayout tab4RootView = (RelativeLayout) findViewById(8004);
			if (tab4RootView != null)
			{
				this.staffReviewItems = null;
				RelativeLayout tab4Root1 = (RelativeLayout)createTabContent(tabId);
				tab4RootView.removeAllViews();
				tab4RootView.addView(tab4Root1);
				tab4RootView.invalidate();
			}

		}
		else if(tabId == tabIds[4])
		{
			// Selecting Close ends the activity.
			finish();
		}
		else if(tabId == tabIds[5])
		{


		}
		else if(tabId == tabIds[6])
		{
        }
		else if(tabId == tabIds[7])
		{

		}
		else if (tabId == tabIds[8])
		{
			// Rebuilds the WebView so the page reloads from the current staffDetailUrl.
			RelativeLayout tab9RootView = (RelativeLayout) findViewById(8009);
			if (tab9RootView != null)
			{
				RelativeLayout tab9Root1 = (RelativeLayout)createTabContent(tabId);
				tab9RootView.removeAllViews();
				tab9RootView.addView(tab9Root1);
				tab9RootView.invalidate();
			}
		}

	}

	/**
	 * When this is registered as a thread's handler, any uncaught throwable ends the activity.
	 */
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		finish();
	}
}
