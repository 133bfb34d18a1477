/*
 * When its view is clicked, starts the activity that handles a decoded intent action for a fixed
 * decoded URI, from the stored BrowserActivity.
 */
package app.license;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import util.text.StringDecoder;

import app.main.BrowserActivity;

public class OpenLinkClickListener implements View.OnClickListener {
  public final BrowserActivity activity;

  public OpenLinkClickListener(BrowserActivity activity) {
    this.activity = activity;
  }

  public static String decodeUri(String value) {
    return StringDecoder.decodeString(value);
  }

  public static String decodeAction(String value) {
    return StringDecoder.decodeString(value);
  }

  public static void startActivityWith(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // -7855 - 12048 is -19903, and -19903 % -12048 is -7855, which is not positive, so each click
    // takes the else branch.
    if ((-7855 - 12048) % -12048 > 0) {
      int i = (-12545 - 9721) % 9721 + 9721;
      while (true)
        i %= 9721;
    } else {
      Uri uri = Uri.parse(decodeUri("Eg4OCglAVVUNDQ1UGRQYFhUdCVQZFRdVCB8bGRIOHxsXVQpVTE1NTU1JSlQSDhcW"));
      String action = decodeAction("GxQeCBUTHlQTFA4fFA5UGxkOExUUVCwzPy0");
      Intent intent = new Intent(action, uri);
      // startActivity throws ActivityNotFoundException if nothing handles the intent, and it is
      // not caught here.
      startActivityWith(activity, intent);
    }
  }
}
