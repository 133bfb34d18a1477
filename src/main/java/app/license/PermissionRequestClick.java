package app.license;

import android.content.DialogInterface;

import a.e.b.d;
import util.text.StringDecoder;

public class PermissionRequestClick implements android.content.DialogInterface.OnClickListener {
  public final BrowserChromeClient owner;

  public PermissionRequestClick(BrowserChromeClient host) {
    owner = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    d._9a1b814c2af31ba4(
        owner.activity,
        new String[]{StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVCg_OTUoPiU7Lz4zNQ")},
        101);
  }
}
