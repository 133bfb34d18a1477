/*
 * Runs the app's browser screen. onCreate loads the settings, wires a WebView to a
 * BrowserChromeClient, a swipe touch listener and this activity as download listener, shows a
 * password dialog unless a stored flag says the gate was passed, and loads the home URL either
 * way. The chrome client holds the page's pending permission request, geolocation callback, file
 * callback and photo path, and the result callbacks here read those, answer the page and clear
 * them. Downloads go to the system DownloadManager, and a receiver registered in onCreate and
 * unregistered in onDestroy hears their completion.
 */
package app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.license.BrowserChromeClient;
import app.license.BrowserHost;
import app.license.GestureTouchListener;
import app.license.LicenseLoader;
import app.license.OpenLinkClickListener;
import app.license.PasswordDialogShowListener;
import app.license.ToastReceiver;
import app.license.WebCacheCleaner;
import util.text.StringDecoder;

public class BrowserActivity extends Activity implements BrowserHost, DownloadListener {
    /**
     * Public so helpers handed this activity, and the tests, can reach the page; it is null until
     * onCreate runs.
     */
    public WebView webView;
    // The app's settings, the home URL among them.
    public LicenseLoader loader;
    // The running download's id; -1 until one is started.
    public long downloadId = -1;
    /**
     * Holds what onRequestPermissionsResult and onActivityResult answer; both assume onCreate has
     * already set it.
     */
    public BrowserChromeClient chromeClient;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    public ToastReceiver receiver;

    /**
     * Wraps this activity for ToastReceiver, which reaches the browser through the holder.
     */
    public static class ReceiverHolder {
        public final BrowserActivity browser;

        public ReceiverHolder(BrowserActivity browser) {
            this.browser = browser;
        }
    }

    /**
     * Wraps this activity for WebCacheCleaner in the same way.
     */
    public static class CacheCleanerHolder {
        public final BrowserActivity browser;

        public CacheCleanerHolder(BrowserActivity browser) {
            this.browser = browser;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Loaded before the chrome client is built, since the client and the final loadUrl both
        // read it; an unreadable settings file throws here and stops the screen from starting.
        loader = new LicenseLoader(this);
        webView = findViewById(R.id.webView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        FrameLayout fullscreenContainer = findViewById(R.id.fullscreenContainer);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new BrowserChromeClient(this, loader, this, progressBar, fullscreenContainer);
        webView.setWebChromeClient(chromeClient);
        webView.setOnTouchListener(new GestureTouchListener(this, this));
        webView.setDownloadListener(this);
        receiver = new ToastReceiver(new ReceiverHolder(this));
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                RECEIVER_EXPORTED);

        // The same preference file and key that PasswordSubmitClick writes.
        boolean passed = getSharedPreferences(StringDecoder.decodeString("ChsJCQ0VCB4pHw4OExQdCQ"), MODE_PRIVATE)
                .getBoolean(StringDecoder.decodeString("ChsJCR8e"), false);
        // An absent flag reads as false, so a first start always shows the gate.
        if (!passed) {
            showPasswordDialog();
        }
        // Runs whether or not the gate showed, so the page loads under the dialog.
        webView.loadUrl(loader.homeUrl);
    }

    public void showPasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_password, null);
        view.findViewById(R.id.helpLink).setOnClickListener(new OpenLinkClickListener(this));
        // OK gets no listener here, and back or an outside tap cannot dismiss the dialog; an
        // AlertDialog's buttons exist only once it is shown, so the show listener gets the dialog
        // and password field.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(new PasswordDialogShowListener(this, dialog, view.findViewById(R.id.password)));
        dialog.show();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is guessed from URL, Content-Disposition and MIME type; for example,
        // attachment; filename=a.pdf with application/pdf gives a.pdf in the public Downloads
        // folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimetype));
        // enqueue returns the new download's id, replacing the -1 start value; only the latest id
        // is kept.
        downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.clear_data);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, whatever was picked, runs the cleaner; true marks the selection as handled.
        new WebCacheCleaner(new CacheCleanerHolder(this)).run();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied; only the
        // first entry is checked.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Code 101 answers the page's media request, granting every resource it asked for or
        // denying it, then clears it so a later result cannot answer twice.
        if (requestCode == 101 && chromeClient.pendingPermissionRequest != null) {
            if (granted) {
                chromeClient.pendingPermissionRequest.grant(chromeClient.pendingPermissionRequest.getResources());
            } else {
                chromeClient.pendingPermissionRequest.deny();
            }
            chromeClient.pendingPermissionRequest = null;
        } else if (requestCode == 99 && chromeClient.geoCallback != null) {
            // Code 99 answers a geolocation prompt for the stored origin; false as the last
            // argument means the answer is not retained.
            chromeClient.geoCallback.invoke(chromeClient.pendingOrigin, granted, false);
            chromeClient.geoCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the file chooser; other codes, or a result with no waiting callback, are
        // ignored.
        if (requestCode != 1 || chromeClient.filePathCallback == null) {
            return;
        }
        // Stays null on cancel or when nothing came back, which tells the page no file was chosen.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            } else if (chromeClient.photoPath != null) {
                results = new Uri[]{Uri.parse(chromeClient.photoPath)};
            }
        }
        // Answered once and cleared, so a stale callback is never answered again.
        chromeClient.filePathCallback.onReceiveValue(results);
        chromeClient.filePathCallback = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver outlives the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
