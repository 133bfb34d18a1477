/*
 * After the password dialog appears, replaces the click handling of its positive button with
 * PasswordSubmitClick. Because the default handler is replaced, the dialog no longer closes by
 * itself; only a correct entry dismisses it.
 */
package app.license;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import app.main.BrowserActivity;

public class PasswordDialogShowListener implements DialogInterface.OnShowListener {

  public final EditText passwordInput;
  public final BrowserActivity activity;
  public final AlertDialog dialog;

  public PasswordDialogShowListener(BrowserActivity activity, AlertDialog dialog, EditText passwordInput) {
    this.activity = activity;
    this.dialog = dialog;
    this.passwordInput = passwordInput;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // getButton returns null before the dialog is shown, which is why this work waits for onShow.
    Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    b.setOnClickListener(new PasswordSubmitClick(this));
  }
}
