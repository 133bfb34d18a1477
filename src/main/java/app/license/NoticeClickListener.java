package app.license;

import android.content.DialogInterface;

public class NoticeClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
  public final BrowserChromeClient host;

  public NoticeClickListener(BrowserChromeClient host) {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The user declined: the page's pending request is denied.
    host.pendingPermissionRequest.deny();
  }

  // Back or a tap outside the dialog declines too.
  @Override
  public void onCancel(DialogInterface dialog) {
    host.pendingPermissionRequest.deny();
  }
}
