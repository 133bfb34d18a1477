/*
 * Checks the text typed in the password dialog. It hashes the text with loader.computeHash and
 * compares the result, ignoring case, to loader.statusText. On a mismatch it shows a toast and
 * leaves the dialog open. On a match it dismisses the dialog and saves a true boolean in private
 * SharedPreferences.
 */
package app.license;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import util.text.StringDecoder;

public class PasswordSubmitClick implements View.OnClickListener {
  public final PasswordDialogShowListener dialogHolder;

  public PasswordSubmitClick(PasswordDialogShowListener holder) {
    dialogHolder = holder;
  }

  public static void showToast(Toast msg) {
    msg.show();
  }

  public static String decodePrefsName(String value) {
    return StringDecoder.decodeString(value);
  }

  @Override
  public void onClick(View view) {
    String pay = dialogHolder.passwordInput.getText().toString();
    LicenseLoader loader = dialogHolder.activity.loader;
    String hash = loader.computeHash(dialogHolder.activity,pay);
    // If statusText were null this would throw; a null hash only makes the comparison false.
    boolean matches = loader.statusText.equalsIgnoreCase(hash);
    boolean mismatch = !matches;
    if (mismatch) {
      final String msg;
      // loader.flagged chooses between two decoded messages for the failure toast.
      boolean flagged = dialogHolder.activity.loader.flagged;
      if (!flagged) {
        msg = StringDecoder.decodeString("n9X8ndr7k-7jktXVlcb2ktXNk_33ktXv");
      } else {
        msg = StringDecoder.decodeString("KhsJCQ0VCB5aEwlaFBUOWhkVCAgfGQ5WWgoWHxsJH1oOCANaGx0bExQ");
      }
      Activity context = dialogHolder.activity;
      Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
      showToast(toast);
    } else {
      // guess was correct!
      dialogHolder.dialog.dismiss();
      Activity context = dialogHolder.activity;
      // The preferences file name and the key are decoded each time, so both must match whatever
      // code later reads the flag.
      String pn = decodePrefsName("ChsJCQ0VCB4pHw4OExQdCQ");
      SharedPreferences preferences = context.getSharedPreferences(pn,Context.MODE_PRIVATE);
      SharedPreferences.Editor edi = preferences.edit();
      String cm = StringDecoder.decodeString("ChsJCR8e");
      edi.putBoolean(cm, true);
      // commit writes synchronously, unlike apply, so the flag is stored before onClick returns.
      edi.commit();
    }
  }
}
