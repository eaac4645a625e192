/*
 * Acts as an entry activity that uses stored registration and agreement state to choose between
 * showing the usage agreement dialog and handing off to the configured startup activity. onCreate
 * asks an AdRequester for that state. Registered users are forwarded and this activity finishes,
 * as are users who already answered and have no redirect_class extra. Otherwise an empty
 * full-screen layout is set and AgreementDialogHelper shows the dialog, with this activity passed
 * to its accept and cancel listeners. The helper also builds any dialog Android requests through
 * onCreateDialog.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;
import jp.co.galvetia.appc.sdk.android.core.AppConfig;
import jp.co.galvetia.appc.sdk.android.util.Logger;

/**
 * AppC使用に対する同意ダイアログの表示を行うアクティビティです。
 */
public class AgreementStarter extends Activity {
  private final static Logger logger = new Logger("appC-STARTER");
  private AgreementDialogHelper dialogHelper = null;

  /**
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle icicle) {

    super.onCreate(icicle);
    // The helper and its listeners must exist before any showAgreementDialog call below and before
    // Android calls onCreateDialog.
    dialogHelper = new AgreementDialogHelper(this);
    dialogHelper.setCompletedListener(new AgreementAcceptListener(this));
    dialogHelper.setCancelListener(new AgreementConfirmListener(this));

    //登録ステータス情報取得
    AdRequester ar = AdRequester.create(this, new Intent(""));
    if(ar.isRegistered()){
      Intent i = new Intent();
      String startClassName = AppConfig.getStartupClassName(this);
      // A null or empty startup class name means nothing is launched, but the activity still
      // finishes.
      if(startClassName != null && !startClassName.equals("")){
        i.setClassName(this, AppConfig.getStartupClassName(this));
        startActivity(i);
      }

      finish();
    }else{
      if(ar.hasAgreementState() == false){
        //ダイアログを表示
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
        setContentView(ll);

        dialogHelper.showAgreementDialog();
      }else if((ar.hasAgreementState() == true && ar.isOptedOut() == true)
          || (ar.hasAgreementState() == true && ar.isOptedOut() == false)){
        //メインの処理に入るか、広告呼び出しへ入る
    	Bundle localBundle = this.getIntent().getExtras();
        // Any stored agreement state reaches here, opted out or not; a redirect_class extra shows
        // the dialog again instead of forwarding.
        String reClassName = localBundle != null ? localBundle.getString("redirect_class") : null;

        if( reClassName != null){
          //ダイアログを表示
          LinearLayout ll = new LinearLayout(this);
          ll.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.FILL_PARENT,
              LinearLayout.LayoutParams.FILL_PARENT));
          setContentView(ll);

          dialogHelper.showAgreementDialog();
        }else{
            Intent i = new Intent();
            String startClassName = AppConfig.getStartupClassName(this);
            if(startClassName != null && !startClassName.equals("")){
              i.setClassName(this, AppConfig.getStartupClassName(this));
              startActivity(i);
            }

            finish();
        }

      }
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
	return this.dialogHelper.createDialog(id);
  }


}
