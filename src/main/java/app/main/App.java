/*
 * Application subclass that adds nothing to the default startup.
 */
package app.main;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
