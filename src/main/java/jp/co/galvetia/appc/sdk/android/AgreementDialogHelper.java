/*
 * Builds the chain of Android managed dialogs through which a user reviews the data-usage
 * agreement and then keeps or withdraws it. The constructor reads a title from an asset file, puts
 * the app label into it and fills the strings map that every dialog case reads, so createDialog
 * only works after construction. createDialog returns a fresh Dialog for the id the activity asks
 * for, and its button listeners are separate classes built with this helper. Ids 800003 and 800004
 * write the agreement value to the AdRequester store while the dialog is being built, and
 * removeDialogs drops the activity's cached copies so the next request rebuilds them.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;
import jp.co.galvetia.appc.sdk.android.core.AgreementLayout;
import jp.co.galvetia.appc.sdk.android.core.AppConfig;
import jp.co.galvetia.appc.sdk.android.util.Logger;

public final class AgreementDialogHelper {
	private static final Logger logger = new Logger("appC-DIALOGHELPER");

	/**
	 * Raw map from text keys to display strings, filled once in initialize and only read
	 * afterwards, so every read in createDialog casts the value back to String.
	 */
	private HashMap strings = new HashMap();
	
    /**
     * 言語設定
     */
	private String language = "ja";
    /**
     * アクティビティ
     */
    Activity activity = null;

    /**
     * 完了ボタン押下時のイベントリスナー
     */
	private DialogInterface.OnClickListener completedListener = null;
	/**
	 * Default set in initialize; setCancelListener replaces it. Used by the close button of 800000
	 * and by the OK button of 800004.
	 */
	private DialogInterface.OnClickListener cancelListener = null;

	/**
	 * Holds the agreement state that createDialog reads in case 800002 and writes in cases 800003
	 * and 800004.
	 */
	AdRequester store = null;
	
	/**
	 * Returns true for the five ids 800000 to 800004 and false for any other value, including
	 * 800005, which createDialog can still build.
	 */
	public static boolean isAgreementDialogId(int dialogId) {
		switch (dialogId) {
			case 800000:
				return true;
			case 800001:
				return true;
			case 800002:
				return true;
			case 800003:
				return true;
			case 800004:
				return true;
		}
		return false;
	}
	
	/**
	 * initialize runs here and calls methods on the activity right away, so the activity passed in
	 * must be non-null and must already have resources and assets.
	 */
	public AgreementDialogHelper(Activity activity) {
		this.activity = activity;
        initialize();
    }
	
	/**
	 * 初期表示のセットアップを行う。
	 */
	private void initialize() {
		// The store is created before any dialog exists, so createDialog and accept can read and
		// write agreement state from the first call.
		this.store = AdRequester.create(this.activity, new Intent(""));
		// These defaults are assigned during construction, so setCompletedListener or
		// setCancelListener must be called after the constructor to take effect.
		this.completedListener = new DismissAndResetListener(this);
		this.cancelListener = new DismissDialogClickListener(this);
		
		// アプリ言語を設定
		String defaultLocale = Locale.getDefault().toString();
		// The manifest metadata value appc_lang takes priority over the locale. A missing or empty
		// value falls through to the locale check below.
		String appLang = AppConfig.getMetaDataStringOr(activity, "appc_lang", "");
		if (appLang != null && !appLang.equals("")) {
			this.language = appLang;
		} else {
			// Without the metadata value, language becomes "ja" whatever the default locale is.
			if (defaultLocale.equals("ja_JP")) {
				this.language = "ja";
			} else {
				this.language = "ja";
			}
		}
		// アプリ名抽出用定型句のファイル名
		String filePath = (language.equals("ja")) ? new StringBuilder("appC_sdk/").append("agreement_title").append(".txt").toString() :
			new StringBuilder("appC_sdk/").append("agreement_title").append(".txt").toString();
		// アプリ名のみを置換
		StringBuilder text = new StringBuilder();
		// Both branches of the ternary above build the same asset path, so the title text does not
		// vary with language.
		Resources resources = activity.getResources();
		AssetManager am = resources.getAssets();
		
		// If the asset is missing or cannot be read, the stack trace is printed and text stays
		// empty. Construction still goes on, and the title is then built from that empty text.
		try {
			InputStream src = am.open(filePath);
			BufferedReader buf = new BufferedReader(new InputStreamReader(src));
			String line;
			// Lines are joined with no separator, so the two asset lines "A" and "B" become the
			// title "AB".
			while ((line = buf.readLine()) != null) {
				text.append(line);
			}
			buf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Every occurrence of __%APPLI_NAME%__ in the title is replaced with the app label, and
		// this happens in both language branches.
		String identifier = AppConfig.getAppLabel(activity);
		// Only the exact value "ja" picks the Japanese labels. Any other metadata value, such as
		// "en", picks the English set.
		if (language.equals("ja")) {
			this.strings.put("AGREEMENT_TXT_TITLE", (text.toString()).replace("__%APPLI_NAME%__", identifier));
			this.strings.put("AGREEMENT_TXT_YES", this.republishLabelJa);
			this.strings.put("AGREEMENT_TXT_NO", this.optOutActionJa);
			this.strings.put("AGREEMENT_TXT_EXECUTE", this.settingsLabelJa);
			this.strings.put("AGREEMENT_TXT_CANCEL", this.backLabelJa);
			
			this.strings.put("AGREEMENT_TXT_CHOICE_NONE", this.noSelectionMessageJa);
			this.strings.put("AGREEMENT_TXT_CHOICE_AGREE", this.republishDoneMessageJa);
			this.strings.put("AGREEMENT_TXT_CHOICE_DISAGREE", this.optOutDoneMessageJa);
			
			this.strings.put("AGREEMENT_TXT_TITLE_CHOICED", this.settingsDoneTitleJa);
			
			this.strings.put("AGREEMENT_TXT_TITLE_ERROR", this.errorTitleJa);
			this.strings.put("AGREEMENT_TXT_GOTO_PRIVACY", this.privacyPolicyLabelJa);
			this.strings.put("AGREEMENT_TXT_GOTO_OPTOUT", this.optOutLabelJa);
			this.strings.put("AGREEMENT_TXT_GOTO_CLOSE", this.closeLabelJa);
		} else {
			this.strings.put("AGREEMENT_TXT_TITLE", (text.toString()).replace("__%APPLI_NAME%__", identifier));
			this.strings.put("AGREEMENT_TXT_YES", this.republishLabel);
			this.strings.put("AGREEMENT_TXT_NO", this.optOutAction);
			this.strings.put("AGREEMENT_TXT_EXECUTE", this.executeLabel);
			this.strings.put("AGREEMENT_TXT_CANCEL", this.backLabel);
			
			this.strings.put("AGREEMENT_TXT_CHOICE_NONE", this.noSelectionMessage);
			this.strings.put("AGREEMENT_TXT_CHOICE_AGREE", this.republishSelectedMessage);
			this.strings.put("AGREEMENT_TXT_CHOICE_DISAGREE", this.optOutSelectedMessage);
			
			this.strings.put("AGREEMENT_TXT_TITLE_CHOICED", this.configurationCompletedTitle);
			
			this.strings.put("AGREEMENT_TXT_TITLE_ERROR", this.errorTitle);
			this.strings.put("AGREEMENT_TXT_GOTO_PRIVACY", this.privacyPolicyLabel);
			this.strings.put("AGREEMENT_TXT_GOTO_OPTOUT", this.optOutLabel);
			this.strings.put("AGREEMENT_TXT_GOTO_CLOSE", this.closeLabel);
		}
    }
	
	/* ------------------- 公開メソッド群 -------------------- */
	public final void showAgreementDialog() {
		// Asks the activity for the first dialog in the chain. The activity builds each managed id
		// once and reuses that dialog until removeDialogs removes it.
		this.activity.showDialog(800000);
	}
	
	/**
	 * 利用規約への同意を記録して保存する。
	 */
	final void accept() {
		// "1" marks agreement, the same value case 800003 writes. save persists it.
		this.store.setAgreement("1");
		this.store.save();
	}

	/**
	 * 完了ボタン押下時のアクションリスナーを設定する
	 * @param listener リスナー
	 */
	public final void setCompletedListener(DialogInterface.OnClickListener listener) {
		// createDialog reads this field only when it builds 800003, so a dialog that was already
		// built and cached keeps its old listener until removeDialogs runs.
		this.completedListener = listener;
	}
	
	/**
     * ユーザー合意ダイアログを構成する
     * @param dialogId ダイアログID
	 */
	public final Dialog createDialog(int dialogId) {

		// Stays null for any id not handled below. The window adjustments are then skipped and
		// null is returned.
		Dialog dialog = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        switch (dialogId) {
		// Non-cancelable, so the back key does not close it and the user must press one of the two
		// buttons. The view nesting wrap, then scrollView, then baseLayout, then section is
		// repeated in 800001 and 800002.
		case 800000: {
            builder
                .setTitle((String)this.strings.get("AGREEMENT_TXT_TITLE"))
                .setCancelable(false);

            LinearLayout wrap = new LinearLayout(activity);
            wrap.setBackgroundColor(Color.argb(255, 255, 255, 255));
            wrap.setOrientation(LinearLayout.VERTICAL);
            // The scroll view lets long section text scroll inside the window, whose height is
            // capped further down.
            ScrollView scrollView = new ScrollView(activity);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT
    		);

            LinearLayout baseLayout = new LinearLayout(activity);
            baseLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            LinearLayout containerB = new LinearLayout(activity);
            containerB.setOrientation(LinearLayout.VERTICAL);
            containerB.setBackgroundColor(Color.argb(255, 196, 196, 196));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);
            int marginLeft = 0;
            int marginTop = 10;
            int marginRight = 0;
            int marginBottom = 10;
            lineParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            // ベースラインコンテナのセットアップ
            baseLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(baseLayout);
            wrap.addView(scrollView, params);
            
            // The section content comes from AgreementLayout, and this case adds nothing else to
            // baseLayout.
            LinearLayout sectionThird = AgreementLayout.createAgreementLayout(activity, AgreementLayout.SECTION_THIRD);
            baseLayout.addView(sectionThird);

            // The positive button uses the privacy policy label with DialogShowListener. The
            // negative button uses the close label with the current cancelListener.
            builder
                .setView(wrap)
                .setPositiveButton((String)this.strings.get("AGREEMENT_TXT_GOTO_PRIVACY"),
                		new DialogShowListener(this))
                .setNegativeButton((String)this.strings.get("AGREEMENT_TXT_GOTO_CLOSE"), this.cancelListener);

            dialog = builder.create();
			break;
		}
		// Same frame as 800000, but with the first section and an extra 12sp text view under it.
		case 800001: {
            builder
                .setTitle((String)this.strings.get("AGREEMENT_TXT_TITLE"))
                .setCancelable(false);

            LinearLayout wrap = new LinearLayout(activity);
            wrap.setBackgroundColor(Color.argb(255, 255, 255, 255));
            wrap.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(activity);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT
    		);

            LinearLayout baseLayout = new LinearLayout(activity);
            baseLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            LinearLayout containerB = new LinearLayout(activity);
            containerB.setOrientation(LinearLayout.VERTICAL);
            containerB.setBackgroundColor(Color.argb(255, 196, 196, 196));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);
            int marginLeft = 0;
            int marginTop = 10;
            int marginRight = 0;
            int marginBottom = 10;
            lineParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            // ベースラインコンテナのセットアップ
            baseLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(baseLayout);
            wrap.addView(scrollView, params);

            LinearLayout sectionFirst = AgreementLayout.createAgreementLayout(activity, AgreementLayout.SECTION_FIRST);
            TextView tvBase01 = new TextView(activity);
    		tvBase01.setText((String)this.strings.get("GIVEAPP_AGREEMENT_BASE01"));
    		tvBase01.setTextSize(12f);
    		tvBase01.setTextColor(Color.parseColor("#333333"));
    		sectionFirst.addView(tvBase01);
            baseLayout.addView(sectionFirst);
            
            // The positive button (opt-out label) goes to ClearAndShowDialogListener and the
            // negative button (back label) goes to ShowFirstDialogListener.
            DialogInterface.OnClickListener checkListener = new ClearAndShowDialogListener(this);
            DialogInterface.OnClickListener showSecond = new ShowFirstDialogListener(this);
            
            builder
                .setView(wrap)
                .setPositiveButton((String)this.strings.get("AGREEMENT_TXT_GOTO_OPTOUT"), checkListener)
                .setNegativeButton((String)this.strings.get("AGREEMENT_TXT_CANCEL"), showSecond);

            dialog = builder.create();
			break;
		}
		// The choice screen. The radio buttons reflect the stored state, and the execute button
		// hands off to RadioChoiceConfirmListener.
		case 800002: {
            builder
                .setTitle((String)this.strings.get("AGREEMENT_TXT_TITLE"))
                .setCancelable(false);
            
            LinearLayout wrap = new LinearLayout(activity);
            wrap.setBackgroundColor(Color.argb(255, 255, 255, 255));
            wrap.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(activity);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT
    		);

            LinearLayout baseLayout = new LinearLayout(activity);
            baseLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            LinearLayout containerB = new LinearLayout(activity);
            containerB.setOrientation(LinearLayout.VERTICAL);
            containerB.setBackgroundColor(Color.argb(255, 196, 196, 196));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);
            int marginLeft = 0;
            int marginTop = 10;
            int marginRight = 0;
            int marginBottom = 10;
            lineParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            // ベースラインコンテナのセットアップ
            baseLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(baseLayout);
            wrap.addView(scrollView, params);

            LinearLayout sectionSecond = AgreementLayout.createAgreementLayout(activity, AgreementLayout.SECTION_SECOND);
            // The group and both buttons are kept in package-visible fields rather than locals.
            // Each rebuild of 800002 replaces them.
            this.radioGroup = new RadioGroup(activity);
            this.radioGroup.setOnCheckedChangeListener(new EmptyCheckedChangeListener(this));
            
            this.radioYes = new RadioButton(activity);
            // The fixed ids 90001 and 90002 are what check() below uses to select a button, so
            // they must stay distinct.
            this.radioYes.setId(90001);
            this.radioNo = new RadioButton(activity);
            this.radioNo.setId(90002);
            this.radioGroup.addView(this.radioYes);
            this.radioGroup.addView(this.radioNo);
            
            this.radioYes.setText((String)this.strings.get("AGREEMENT_TXT_YES"));
            this.radioYes.setTextColor(Color.parseColor("#333333"));
            this.radioYes.setTextSize(14.0f);
            this.radioNo.setText((String)this.strings.get("AGREEMENT_TXT_NO"));
            this.radioNo.setTextColor(Color.parseColor("#333333"));
            this.radioNo.setTextSize(14.0f);

            // A button is preselected only when a state is stored: agreed checks 90001 and
            // anything else checks 90002. With no stored state, neither button is checked.
            if (this.store.hasAgreementState()) {
                if (this.store.isAgreed()) {
                	this.radioGroup.check(90001);
                } else {
                	this.radioGroup.check(90002);
                }
            }
            sectionSecond.addView(this.radioGroup);
            baseLayout.addView(sectionSecond);
            
            DialogInterface.OnClickListener confirmListener = new RadioChoiceConfirmListener(this);
            DialogInterface.OnClickListener showThird = new ShowSecondDialogListener(this);
            
            builder
                .setView(wrap)
                .setPositiveButton((String)this.strings.get("AGREEMENT_TXT_EXECUTE"), confirmListener)
                .setNegativeButton((String)this.strings.get("AGREEMENT_TXT_CANCEL"), showThird);
            
            dialog = builder.create();
			break;
		}
		// The store is updated while the dialog is built, not when OK is pressed. A cached 800003
		// shown again does not write again until removeDialogs forces a rebuild.
		case 800003: {
            this.store.setAgreement("1");
            this.store.save();
            
            // OK goes to completedListener, which by default is DismissAndResetListener unless
            // setCompletedListener replaced it.
            builder
                .setTitle((String)this.strings.get("AGREEMENT_TXT_TITLE_CHOICED"))
                .setMessage((String)this.strings.get("AGREEMENT_TXT_CHOICE_AGREE"))
                .setCancelable(false)
                .setPositiveButton("OK", this.completedListener);

            dialog = builder.create();
			break;
		}
		// Clears the id, stores "0" and saves, all while the dialog is being built, before the
		// user sees the message.
		case 800004: {
			this.store.clearId();
            
            this.store.setAgreement("0");
            this.store.save();
            
			Intent intent = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
			// An ordered broadcast with no required permission and no scheduler, so the result
			// goes to EmptyBroadcastReceiver on the main thread. It starts with result code
			// RESULT_OK, result data "r1" and an empty Bundle.
			this.activity.sendOrderedBroadcast(intent, null, new EmptyBroadcastReceiver(this), null, Activity.RESULT_OK, "r1", new Bundle());
            
            // Its OK button shares cancelListener with the close button of 800000.
            builder
                .setTitle((String)this.strings.get("AGREEMENT_TXT_TITLE_CHOICED"))
                .setMessage((String)this.strings.get("AGREEMENT_TXT_CHOICE_DISAGREE"))
                .setCancelable(false)
                .setPositiveButton("OK", this.cancelListener);

            dialog = builder.create();
			break;
		}
		// This id is left out of both isAgreementDialogId and removeDialogs.
		case 800005: {
            builder
                .setTitle((String)this.strings.get("OPTIONAL_DIALOG_TITLE"))
                .setMessage((String)this.strings.get("OPTIONAL_DIALOG_MSG"))
                .setCancelable(false)
                .setPositiveButton("OK", new DismissListener(this));

            dialog = builder.create();
			break;
		}
		}
        
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    		// Integer math gives 80% of the screen height: 1920 gives 192*8 = 1536, and 1925 also
    		// gives 1536 because the remainder is dropped.
    		int height = dm.heightPixels/10*8;
            WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
            // The current attributes are copied first, so only width, height and alpha change. The
            // alpha of 0.8 makes the whole window slightly translucent.
            layout.copyFrom(dialog.getWindow().getAttributes());
            layout.width = WindowManager.LayoutParams.MATCH_PARENT;
            layout.height = height;
            layout.alpha = 0.8f;
            dialog.getWindow().setAttributes(layout);
            // 背景を透明に設定
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        
        return dialog;
    }
	
	/**
	 * 表示しているダイアログをすべて削除する。
	 */
	public final void removeDialogs() {
		// After removal, the next showDialog rebuilds these ids, so radio preselection, listeners
		// and the store writes in 800003 and 800004 run again.
		this.activity.removeDialog(800000);
		this.activity.removeDialog(800001);
		this.activity.removeDialog(800003);
		this.activity.removeDialog(800004);
		this.activity.removeDialog(800002);
	}
	
	/**
	 * 閉じるボタン押下時のアクションリスナーを設定する
	 * @param listener リスナー
	 */
	public final void setCancelListener(DialogInterface.OnClickListener listener) {
		// Also takes effect only for dialogs built after the call, since 800000 and 800004 read
		// this field when they are created.
		this.cancelListener = listener;
	}
	
    /**
     * Fixed label texts. The Ja variants are used only when language is "ja", and the others in
     * every other case.
     */
    private static String privacyPolicyLabelJa = "プライバシーポリシー";
    private static String privacyPolicyLabel = "Privacy Policy";
    private static String optOutLabelJa = "オプトアウト";
    private static String optOutLabel = "Opt-out";
    private static String closeLabelJa = "閉じる";
    private static String closeLabel = "Close";

    private static String republishLabelJa = "appC IDを新規に発行する";
    private static String optOutActionJa = "appC IDを消去し、利用状況送信を停止する";
    private static String executeLabel = "Excecute";
    
    private static String backLabelJa = "戻る";
    private static String settingsLabelJa = "設定";
    private static String backLabel = "Back";
    private static String republishLabel = "I republish appC ID";
    private static String optOutAction = "I optout";

	private static String noSelectionMessageJa = "項目が選択されていません。";
	private static String noSelectionMessage = "Please confirm that you have read and acknowledge the User Agreement.";
	
	private static String republishDoneMessageJa = "appC IDを新規に発行しました。\n※取得まで時間がかかる場合があります。";
	private static String republishSelectedMessage = "You have selected \" I republish appC ID.\"";
	private static String optOutDoneMessageJa = "appC IDを消去し、利用状況の送信停止をしました。";
	private static String optOutSelectedMessage = "You have selected \"I opt out.\"";

	private static String settingsDoneTitleJa = "設定完了";
	private static String configurationCompletedTitle = "Configuration completed";
	private static String errorTitleJa = "エラー";
	private static String errorTitle = "Error";
	
    /**
     * Assigned only when case 800002 is built and null before that.
     */
    RadioButton radioYes;
    RadioButton radioNo;
	RadioGroup radioGroup;

}
