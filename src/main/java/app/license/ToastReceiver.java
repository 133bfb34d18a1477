/*
 * Reacts to a broadcast by showing a long toast on the owning browser's application context, and
 * only when that browser's download id is not -1. The message is stored encoded and turned into
 * text by StringDecoder each time a broadcast arrives. The two static helpers just forward to
 * Toast and the decoder.
 */
package app.license;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.main.BrowserActivity;
import util.text.StringDecoder;

public class ToastReceiver extends BroadcastReceiver {
    public final BrowserActivity.ReceiverHolder owner;

    public ToastReceiver(BrowserActivity.ReceiverHolder owner) {
        this.owner = owner;
    }

    public static Toast makeToast(Context ctx, CharSequence text, int duration) {
        return Toast.makeText(ctx, text, duration);
    }

    public static String decode(String encoded) {
        return StringDecoder.decodeString(encoded);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Constant condition, always true; the loop below is never reached
        if ((-18571 + 17388) % 17388 <= 0) {
            // An id of -1 shows nothing; any other value, including 0, shows the toast.
            if(owner.browser.downloadId != -1) {
                String msg = decode("nOz9nsHMnsLxksfHn9T2nPLq");
                // Uses the browser's application context rather than the ctx passed in.
                makeToast(
                        owner.browser.getApplicationContext(),
                        msg,
                        Toast.LENGTH_LONG
                ).show();
            }
            return;
        }
        int i = (-18550 - 12656) % 12656 + 12656;
        while (true) {
            i %= 12656;
        }
    }
}
