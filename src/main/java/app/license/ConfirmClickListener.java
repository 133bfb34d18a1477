/*
 * Confirms the JsResult kept by onJsConfirm when the dialog's positive button is pressed. The host
 * argument is not stored.
 */
package app.license;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
  public final JsResult jsResult;

  public ConfirmClickListener(BrowserChromeClient host, JsResult result) {
    this.jsResult = result;
  }

  public static void confirmResult(JsResult jsResult) {
    jsResult.confirm();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    confirmResult(jsResult);
  }
}
