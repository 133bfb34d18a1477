package app.license;

/**
 * BrowserHost under the name GestureTouchListener takes; it hands it on to SwipeListener.
 */
public interface GestureCallback extends BrowserHost {
}
