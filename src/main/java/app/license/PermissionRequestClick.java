/*
 * When the positive button of the rationale dialog in onPermissionRequest is pressed, repeats the
 * system request for the same decoded permission with code 101.
 */
package app.license;

import android.content.DialogInterface;

import util.text.StringDecoder;

public class PermissionRequestClick implements android.content.DialogInterface.OnClickListener {
  public final BrowserChromeClient owner;

  public PermissionRequestClick(BrowserChromeClient host) {
    owner = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.requestPermissions(
        new String[]{StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVCg_OTUoPiU7Lz4zNQ")},
        101);
  }
}
