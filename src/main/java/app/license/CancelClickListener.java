/*
 * Cancels the JsResult kept by onJsConfirm, both when the negative button is pressed and when the
 * dialog is dismissed without a button. The host argument is not stored.
 */
package app.license;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class CancelClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
  public final JsResult jsResult;

  public CancelClickListener(BrowserChromeClient host, JsResult result) {
    this.jsResult = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    jsResult.cancel();
  }

  // Back or a tap outside the dialog cancels too.
  @Override
  public void onCancel(DialogInterface dialog) {
    jsResult.cancel();
  }
}
