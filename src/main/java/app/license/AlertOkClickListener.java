/*
 * Answers the OK button of a dialog built for BrowserChromeClient by only dismissing that dialog;
 * the client is kept in a field.
 */
package app.license;

import android.content.DialogInterface;

public class AlertOkClickListener implements DialogInterface.OnClickListener {
  public final BrowserChromeClient host;

  public AlertOkClickListener(BrowserChromeClient host) {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
