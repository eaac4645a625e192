/*
 * Ties a progress dialog to page loads in a WebView: the dialog is shown when a page starts and
 * dismissed when it finishes. The isShowing check means a finish with no visible dialog skips the
 * dismiss call.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProgressDialogWebViewClient extends WebViewClient
{
    private final ProgressDialog dialog;
    final FloatContents contents;

    ProgressDialogWebViewClient(FloatContents contents, ProgressDialog dialog)
    {
        this.contents = contents;
        this.dialog = dialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        if(dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        dialog.show();
    }
}
