/*
 * Wipes all WebStorage data and cookies, turns the app cache setting on for the browser's WebView,
 * then steps back one page if history allows, otherwise loads the loader's home URL. It reaches
 * the WebView only through the holder's browser, which must be set before run.
 */
package app.license;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import app.main.BrowserActivity;

public class WebCacheCleaner implements Runnable {
    public final BrowserActivity.CacheCleanerHolder holder;

    public WebCacheCleaner(BrowserActivity.CacheCleanerHolder holder) {
        this.holder = holder;
    }

    public static WebSettings getWebSettings(WebView wv) {
        return wv.getSettings();
    }

    public static void goBack(WebView wv) {
        wv.goBack();
    }

    public static boolean canGoBack(WebView wv) {
        return wv.canGoBack();
    }

    @Override
    public void run() {
        // Constant condition, always true; the loop below is never reached
        if ((15081 + 8031) % 8031 > 0) {
            WebStorage.getInstance().deleteAllData();
            // With a null callback nothing reports when cookie removal ends, so navigation below
            // may start first.
            CookieManager.getInstance().removeAllCookies(null);
            getWebSettings(holder.browser.webView).setAppCacheEnabled(true);

            if (!canGoBack(holder.browser.webView)) {
                holder.browser.webView.loadUrl(holder.browser.loader.homeUrl);
            } else {
                goBack(holder.browser.webView);
            }
            return;
        }
        int i = (-19567 - 5219) % 5219 + 5219;
        while (true) {
            i %= 5219;
        }
    }
}
