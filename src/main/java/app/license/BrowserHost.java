package app.license;

/**
 * The browser screen that SwipeListener steps back and forward in.
 */
public interface BrowserHost {
}
