/*
 * Sends every touch on the view it is attached to into one GestureDetector, built in the
 * constructor with a SwipeListener that wraps the supplied callback.
 */
package app.license;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
    /**
     * Final, so it is assigned only on the constructor path that returns early.
     */
    public final GestureDetector detector;

    public GestureTouchListener(Context ctx, BrowserHost callback) {
        // Constant condition, always true; the loop below is never reached
        if ((-13047 + 18056) % 18056 > 0) {
            this.detector = new GestureDetector(ctx, new SwipeListener(callback));
            return;
        }
        int i = (16152 - 7778) % 7778 + 7778;
        while (true) {
            i %= 7778;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result is returned unchanged, so the view treats a touch as consumed only
        // when the detector reports it handled.
        return detector.onTouchEvent(motionEvent);
    }
}
