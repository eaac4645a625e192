/*
 * Test-only activity that inflates the widget layout and fills a LinearLayout with two
 * LinearFloatView items and an AnimatedSurfaceView. It then appends two buttons whose click
 * listeners open the agreement dialog or remove the stored GID. Dialog creation is passed to
 * AgreementDialogHelper, but only for agreement dialog ids.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.galvetia.appc.sdk.android.util.Logger;
import net.sapy.DococoWidget.R;

/*
 * UnitTest用留置コード
 */
public class AppCTest extends Activity{
  final static Logger logger = new Logger("appC-STARTER");
  private Button gidDeleteButton;
  private Button dialogLaunchButton;

  private final int okDialogId = -1;
  private final int cancelDialogId = -2;
  AgreementDialogHelper dialogHelper = null;
  private final int closeDialogId = -2;
  private final int retryDialogId = -1;

  @Override
  public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        dialogHelper = new AgreementDialogHelper(this);
        setContentView(R.layout.widget);

        LinearLayout ll = (LinearLayout)findViewById(R.string.label_user_name);
        LinearFloatView floatA = new LinearFloatView(this, "A", "pink");
        LinearFloatView floatB = new LinearFloatView(this, "B", "green");

        ll.addView(floatA);
        ll.addView(floatB);
        AnimatedSurfaceView asView = new AnimatedSurfaceView(this, this);
        // Inserted at index 0, so the surface view comes before the two float views, with full
        // width and a height of 30 pixels.
        ll.addView(asView, 0, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, 30));

        //最後にダイアログ起動用ボタンを追加する
        dialogLaunchButton = new Button(this);
        dialogLaunchButton.setText("ダイアログ起動");
        dialogLaunchButton.setOnClickListener(new DialogLauncherClickListener(this));

        gidDeleteButton = new Button(this);
        gidDeleteButton.setText("内部GID削除");
        gidDeleteButton.setOnClickListener(new RemoveIdClickListener(this));

        ll.addView(dialogLaunchButton);
        ll.addView(gidDeleteButton);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Ids that AgreementDialogHelper does not recognize return null, so no dialog is created for
    // them.
    Dialog dialog = null;
    if(AgreementDialogHelper.isAgreementDialogId(id)){
      dialog = this.dialogHelper.createDialog(id);
    }

    return dialog;
  }
}
