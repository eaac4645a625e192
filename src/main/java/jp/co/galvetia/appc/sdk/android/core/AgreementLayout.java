/*
 * Builds a white vertical panel that shows one section of agreement text loaded from the app's
 * assets. createAgreementLayout resolves a language and reads three text assets line by line. It
 * puts the host application's label in place of the __%APPLI_NAME%__ placeholder and wraps each
 * text in a 12sp dark grey TextView. The section argument picks which text view is added and,
 * through the padded variants, whether the panel gets 10 or 3 pixel side margins. A read failure
 * is printed and leaves that section's text empty rather than stopping the layout.
 */
package jp.co.galvetia.appc.sdk.android.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import jp.co.galvetia.appc.sdk.android.util.Logger;

public final class AgreementLayout
{
  private static final Logger logger = new Logger("appC-FLOATCONTENTS");

  /**
   * Selectors 0 to 2 show the first, second or third text with narrow 3 pixel side margins.
   */
  public static int SECTION_FIRST = 0;
  public static int SECTION_SECOND = 1;
  public static int SECTION_THIRD = 2;

  /**
   * Selectors 3 to 5 show the same three texts but with 10 pixel margins on every side.
   */
  public static int SECTION_FIRST_PADDED = 3;
  public static int SECTION_SECOND_PADDED = 4;
  public static int SECTION_THIRD_PADDED = 5;

  /**
   * Builds a new panel on each call; a section outside 0 to 5 yields a panel with narrow margins
   * and no text view, since no branch below matches.
   */
  public static LinearLayout createAgreementLayout(Activity activity, int section)
  {
    AssetManager assetManager;
    LinearLayout agreement = new LinearLayout(activity);
    agreement.setOrientation(LinearLayout.VERTICAL);
    agreement.setBackgroundColor(Color.WHITE);

    LinearLayout.LayoutParams agreementLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Only the padded selectors widen the side margins; top and bottom stay 10 in both cases.
    if ((section == SECTION_FIRST_PADDED) || (section == SECTION_SECOND_PADDED) || (section == SECTION_THIRD_PADDED))
      agreementLayoutParams.setMargins(10, 10, 10, 10);
    else
      agreementLayoutParams.setMargins(3, 10, 3, 10);
    agreement.setLayoutParams(agreementLayoutParams);

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;

    // Locale string such as ja_JP, used only when the manifest meta-data gives no language.
    String locale = Locale.getDefault().toString();
    String lang = AppConfig.getMetaDataStringOr((activity), "appc_lang", "");

    // A missing or empty appc_lang value falls back on the locale: exactly ja_JP gives ja, while
    // en_US or a bare ja locale gives en.
    if ((lang == null) || (lang.equals(""))) {
      if (locale.equals("ja_JP")) {
        lang = "ja";
      } else {
        lang = "en";
      }
    }

    String strAgreement1;
    String strAgreement2;
    String strAgreement3;

    if (lang.equals("ja"))
    {
      strAgreement1 = "appC_sdk/agreement_base00" + ".txt";
      strAgreement2 = "appC_sdk/agreement_base10" + ".txt";
      strAgreement3 = "appC_sdk/agreement_base20" + ".txt";
    }
    else
    {
      strAgreement1 = "appC_sdk/agreement_base00" + ".txt";
      strAgreement2 = "appC_sdk/agreement_base10" + ".txt";
      strAgreement3 = "appC_sdk/agreement_base20" + ".txt";
    }

    // One buffer per asset; each stays empty if its file cannot be opened or read.
    StringBuilder strBuffer1 = new StringBuilder();
    StringBuilder strBuffer2 = new StringBuilder();
    StringBuilder strBuffer3 = new StringBuilder();

    Resources resouces = activity.getResources();
    assetManager = resouces.getAssets();

    try
    {
      // Every line gets a newline appended, so a file holding a then b with no final newline still
      // yields "a\nb\n".
      InputStream stream1 = assetManager.open(strAgreement1);
      BufferedReader breader1 = new BufferedReader(new InputStreamReader(stream1));
      String line1;
      while ((line1 = breader1.readLine()) != null) {
        strBuffer1.append(line1);
        strBuffer1.append("\n");
      }
      breader1.close();
    } catch (FileNotFoundException localFileNotFoundException1) {
      localFileNotFoundException1.printStackTrace();
    } catch (UnsupportedEncodingException localUnsupportedEncodingException1) {
      localUnsupportedEncodingException1.printStackTrace();
    } catch (IOException localIOException1) {
      localIOException1.printStackTrace();
    }

    // The second and third assets are read the same way in their own try blocks, so one failing
    // file does not stop the others from loading.
    try
    {
      InputStream stream2 = assetManager.open(strAgreement2);
      BufferedReader breader2 = new BufferedReader(new InputStreamReader(stream2));
      String line2;
      while ((line2 = breader2.readLine()) != null) {
        strBuffer2.append(line2);
        strBuffer2.append("\n");
      }
      breader2.close();
    } catch (FileNotFoundException localFileNotFoundException2) {
      localFileNotFoundException2.printStackTrace();
    } catch (UnsupportedEncodingException localUnsupportedEncodingException2) {
      localUnsupportedEncodingException2.printStackTrace();
    } catch (IOException localIOException2) {
      localIOException2.printStackTrace();
    }

    try {
      InputStream stream3 = assetManager.open(strAgreement3);
      BufferedReader breader3 = new BufferedReader(new InputStreamReader(stream3));
      String line3;
      while ((line3 = breader3.readLine()) != null) {
        strBuffer3.append(line3);
        strBuffer3.append("\n");
      }
      breader3.close();
    } catch (FileNotFoundException localFileNotFoundException3) {
      localFileNotFoundException3.printStackTrace();
    } catch (UnsupportedEncodingException localUnsupportedEncodingException3) {
      localUnsupportedEncodingException3.printStackTrace();
    } catch (IOException localIOException3) {
      localIOException3.printStackTrace();
    }
    String agApplicationName = AppConfig.getAppLabel(activity);
    String strAgreeTmp1 = strBuffer1.toString();
    String strAgreeTmp2 = strBuffer2.toString();
    String strAgreeTmp3 = strBuffer3.toString();

    // Every occurrence of the placeholder in each of the three texts is replaced with the
    // application label.
    String strAgree1 = strAgreeTmp1.replace("__%APPLI_NAME%__", agApplicationName);
    String strAgree2 = strAgreeTmp2.replace("__%APPLI_NAME%__", agApplicationName);
    String strAgree3 = strAgreeTmp3.replace("__%APPLI_NAME%__", agApplicationName);

    Intent intent = new Intent("");
    AdRequester.checkIntent((activity), intent);

    HorizontalScrollView hs = new HorizontalScrollView(activity);
    hs.setLayoutParams(layoutParams);

    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    hs.addView(layout);

    // All three text views are built whatever the section; only one of them is attached below.
    TextView agreement1 = new TextView(activity);
    agreement1.setText(strAgree1);
    agreement1.setTextSize(12.0F);
    agreement1.setTextColor(Color.parseColor("#333333"));

    TextView agreement2 = new TextView(activity);
    agreement2.setText(strAgree2);
    agreement2.setTextSize(12.0F);
    agreement2.setTextColor(Color.parseColor("#333333"));

    TextView agreement3 = new TextView(activity);
    agreement3.setText(strAgree3);
    agreement3.setTextSize(12.0F);
    agreement3.setTextColor(Color.parseColor("#333333"));

    // Plain and padded selectors with the same number attach the same text view; they differ only
    // in the margins set earlier.
    if (section == SECTION_FIRST)
      agreement.addView(agreement1);
    else if (section == SECTION_SECOND)
      agreement.addView(agreement2);
    else if (section == SECTION_THIRD)
      agreement.addView(agreement3);
    else if (section == SECTION_FIRST_PADDED)
      agreement.addView(agreement1);
    else if (section == SECTION_SECOND_PADDED)
      agreement.addView(agreement2);
    else if (section == SECTION_THIRD_PADDED) {
      agreement.addView(agreement3);
    }
    ((LinearLayout.LayoutParams)hs.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

    // The caller receives the panel with its layout params already set, ready to be added to a
    // parent view.
    return agreement;
  }
}
