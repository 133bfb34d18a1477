package app.license;

/**
 * The browser screen: GestureTouchListener hands it to SwipeListener, which steps back and forward in it.
 */
public interface BrowserHost {
}
