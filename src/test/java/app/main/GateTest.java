/*
 * Robolectric tests for the password gate BrowserActivity shows when no pass flag is stored: a
 * wrong password leaves the dialog up with a toast, the help link opens a view intent, and a
 * stored flag skips the dialog.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class GateTest {
    private BrowserActivity activity;

    private AlertDialog startAtGate() {
        // No flag is written first, so onCreate shows the dialog.
        activity = Robolectric.setupActivity(BrowserActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void wrongPasswordKeepsDialogWithToast() {
        AlertDialog dialog = startAtGate();
        ((EditText) dialog.findViewById(R.id.password)).setText("wrong");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click, such as the toast, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The toast text is compared against the same encoded string decoded at run time.
        assertEquals(StringDecoder.decodeString("n9X8ndr7k-7jktXVlcb2ktXNk_33ktXv"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpLinkOpensTheLink() {
        startAtGate().findViewById(R.id.helpLink).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNotNull(intent.getData());
    }

    @Test
    public void noDialogOncePasswordRemembered() {
        BrowserTest.startBehindGate();
        // No dialog was created in this test, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
