/*
 * Robolectric tests for the browser screen, each starting BrowserActivity with the gate flag
 * already stored and calling the chrome client, touch listener and download listener directly as a
 * WebView would. Fake JsResult, PermissionRequest and callback objects record what the page is
 * told as words in one list. Dialogs are driven through ShadowAlertDialog, with the main looper
 * idled so posted work runs before assertions. The tests cover JavaScript dialogs, microphone and
 * location permissions, the progress bar, fullscreen video, file choosing, swipes, downloads and
 * clearing site data.
 */
package app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;

import app.license.BrowserChromeClient;
import app.license.PasswordSubmitClick;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private BrowserActivity activity;
    private BrowserChromeClient client;
    /**
     * Each fake appends a word here, so one list shows what the page was told and in which order.
     */
    private final List<String> answers = new ArrayList<>();

    // Starts the browser as a user who already passed the gate.
    static BrowserActivity startBehindGate() {
        // The same preference file and key BrowserActivity.onCreate reads, written with commit so
        // the flag is stored before setupActivity runs onCreate.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(PasswordSubmitClick.decodePrefsName("ChePOU7HCH6wMl7PIdDoMI"), Context.MODE_PRIVATE)
                .edit().putBoolean(StringDecoder.decodeString("ChsJCR8e"), true).commit();
        return Robolectric.setupActivity(BrowserActivity.class);
    }

    @Before
    public void start() {
        activity = startBehindGate();
        // The tests call this client's callbacks themselves in place of a real WebView.
        client = (BrowserChromeClient) shadowOf(activity.webView).getWebChromeClient();
    }

    private JsResult jsResult() {
        // The receiver records confirmed; the alert test expects it for the two positive clicks
        // only and checks cancels through the shadow.
        return new JsResult(r -> answers.add("confirmed"));
    }

    private PermissionRequest micRequest() {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://example.com/"); }
            // Asks only for audio capture, so the microphone permission is the one checked.
            public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { answers.add("granted"); }
            public void deny() { answers.add("denied"); }
        };
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets work posted by the click run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertAndConfirmDialogs() {
        client.onJsAlert(activity.webView, "", "hello", jsResult());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(AlertDialog.BUTTON_POSITIVE);
        client.onJsConfirm(activity.webView, "", "sure?", jsResult());
        click(AlertDialog.BUTTON_POSITIVE);
        JsResult cancelled = jsResult();
        client.onJsConfirm(activity.webView, "", "sure?", cancelled);
        click(AlertDialog.BUTTON_NEGATIVE);
        JsResult dismissed = jsResult();
        client.onJsConfirm(activity.webView, "", "sure?", dismissed);
        // Cancelling the dialog, as back or an outside tap would, must cancel the result just as
        // the negative button does.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirmed", "confirmed"), answers);
        assertTrue(shadowOf(cancelled).wasCancelled());
        assertTrue(shadowOf(dismissed).wasCancelled());
    }

    @Test
    public void microphoneGrantedAtOnceWhenHeld() {
        // With the permission already held, the page is granted at once and no system request is
        // made.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        client.onPermissionRequest(micRequest());
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void microphoneAskedAndAnswerGoesToPage() {
        client.onPermissionRequest(micRequest());
        // 101 is the code onRequestPermissionsResult routes to the page's pending request.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // 0 equals PERMISSION_GRANTED, so the pending request is granted its audio resource.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void microphoneRationaleYesAsksNoOrBackDenies() {
        // With a rationale due, the client shows its own dialog before any system request.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        client.onPermissionRequest(micRequest());
        // Yes goes on to the system request and tells the page nothing yet, so this first request
        // adds no answer.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        client.onPermissionRequest(micRequest());
        // No, and then a cancelled dialog, each deny, giving the two denied entries.
        click(AlertDialog.BUTTON_NEGATIVE);
        client.onPermissionRequest(micRequest());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied", "denied"), answers);
    }

    @Test
    public void geolocationAllowedOrAskedThenAnswered() {
        // Without the location permission the prompt is not answered yet; it starts a system
        // request with code 99.
        client.onGeolocationPermissionsShowPrompt("https://a.test", (origin, allow, retain) -> answers.add(origin + allow));
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission now held, the second prompt is answered at once without a request.
        client.onGeolocationPermissionsShowPrompt("https://b.test", (origin, allow, retain) -> answers.add(origin + allow));
        assertEquals(List.of("https://a.testtrue", "https://b.testtrue"), answers);
    }

    @Test
    public void progressBarShowsWhileLoading() {
        View bar = activity.findViewById(R.id.progressBar);
        // Progress 40 shows the bar and 100 hides it as GONE.
        client.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void fullscreenVideoInAndOut() {
        View video = new View(activity);
        // The video goes into the fullscreen container, the window gains FLAG_FULLSCREEN and the
        // screen turns landscape.
        client.onShowCustomView(video, () -> answers.add("hidden"));
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(activity.findViewById(R.id.fullscreenContainer), video.getParent());
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // With the settings the tests load, hiding undoes all three, asks for portrait and calls
        // the page's hidden callback once.
        client.onHideCustomView();
        flags = activity.getWindow().getAttributes().flags;
        assertNull(video.getParent());
        assertFalse((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(List.of("hidden"), answers);
    }

    @Test
    public void fileChooserResultGoesToPage() throws Exception {
        List<Uri[]> values = new ArrayList<>();
        // true tells WebView the client will answer the callback; the client starts a chooser for
        // a result.
        assertTrue(client.onShowFileChooser(activity.webView, values::add, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://files/1");
        // A picked content URI comes back as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        client.onShowFileChooser(activity.webView, values::add, null);
        // A cancelled chooser answers null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // With a camera, the photo it takes goes to the page.
        ComponentName camera = new ComponentName("camera", "camera.Camera");
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the client a camera to offer.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        client.onShowFileChooser(activity.webView, values::add, null);
        // An OK result with no data makes BrowserActivity fall back to the stored photo path.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{picked}, values.get(0));
        assertNull(values.get(1));
        // The third answer must be that path, as a file URI.
        assertEquals(Uri.parse(client.photoPath), values.get(2)[0]);
        assertEquals("file", values.get(2)[0].getScheme());
    }

    @Test
    public void swipeGoesBackAndForward() {
        View.OnTouchListener touch = shadowOf(activity.webView).getOnTouchListener();
        // History is seeded so the WebView has entries to move between.
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/1");
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/2");
        // A swipe right, from x 100 to 400, goes back; the reverse swipe goes forward.
        fling(touch, 100, 400);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        fling(touch, 400, 100);
        assertEquals(1, shadowOf(activity.webView).getGoForwardInvocations());
    }

    private void fling(View.OnTouchListener touch, float fromX, float toX) {
        // Down, a middle move and up at 10 ms steps along y 100, so a 300 px swipe takes 20 ms.
        long t = SystemClock.uptimeMillis();
        touch.onTouch(activity.webView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        touch.onTouch(activity.webView, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        touch.onTouch(activity.webView, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void downloadIsEnqueuedAndItsCompletionToasted() {
        // A completion broadcast before any download is started must not toast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "",
                "attachment; filename=a.pdf", "application/pdf", 10);
        // Starting a download replaces the -1 id and leaves the request in the shadow
        // DownloadManager.
        assertNotEquals(-1, activity.downloadId);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertNotNull(shadowOf(manager).getRequest(activity.downloadId));
        // Once a download is enqueued, the same broadcast does toast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void clearSiteDataGoesHomeOrBack() {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem clear = menu.getItem(0);
        // Moves away from the home page so the cleaner's reload can be seen.
        activity.webView.loadUrl("https://example.com/other");
        activity.onOptionsItemSelected(clear);
        // With no back history, clearing reloads the home URL of the test settings.
        assertEquals("https://example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(activity.webView).setCanGoBack(true);
        // With back history, clearing goes back once instead.
        activity.onOptionsItemSelected(clear);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }
}
