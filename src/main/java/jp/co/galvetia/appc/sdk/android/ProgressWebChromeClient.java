/*
 * Forwards the WebView's load progress, which the platform reports from 0 to 100, to the progress
 * dialog so its bar tracks page loading.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{
    private final ProgressDialog dialog;
    final FloatContents contents;

    ProgressWebChromeClient(FloatContents contents, ProgressDialog dialog)
    {
        this.contents = contents;
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress)
    {
        dialog.setProgress(progress);
    }
}
