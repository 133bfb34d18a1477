/*
 * Turns horizontal flings into WebView history navigation on the host: a rightward swipe goes back
 * and a leftward one goes forward. Navigation happens only when the WebView has history in that
 * direction.
 */
package app.license;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.main.BrowserActivity;

public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

  /**
   * Cast to BrowserActivity inside onFling; a host of another type raises ClassCastException
   * there, which the catch handles.
   */
  public BrowserHost host;

  public SwipeListener(BrowserHost host) {
    this.host = host;
  }

  public static void goBack(WebView webView) {
    webView.goBack();
  }

  public static float getEventY(MotionEvent event) {
    return event.getY();
  }

  public static void printError(Exception ex) {
    ex.printStackTrace();
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // 8457 - 3570 is 4887, and 4887 % -3570 is 1317, which is positive, so the gesture branch
    // always runs.
    if ((8457 - 3570) % -3570 > 0) {
      boolean result = false;
      try {
        float diffY = getEventY(e2) - e1.getY();
        float diffX = e2.getX() - e1.getX();
        // All movements must be greater than a threshold.
        if (Math.abs(diffX) > Math.abs(diffY)) {
          if (Math.abs(diffX) > 50 && Math.abs(velocityX) > 50) {
            if (diffX > 0) {
              BrowserActivity activity = (BrowserActivity) host;
              if (activity.webView.canGoBack()) {
                goBack(activity.webView);
              }
            } else {
              BrowserActivity activity = (BrowserActivity) host;
              if (activity.webView.canGoForward())
                activity.webView.goForward();
            }
            // The fling is reported as handled even when there was no history to move to.
            result = true;
          }
        }
      } catch (Exception exception) {
        // Any exception is printed and the method returns false.
        printError(exception);
      }
      return result;
    } else {
      int i = (14052 - 9012) % 9012 + 9012;
      while (true)
        i %= 9012;
    }
  }
}
