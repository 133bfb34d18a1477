/*
 * Holds a BrowserActivity reference so it can be passed wherever an a_2 is expected.
 */
package app.license;

import a.m.b.n.a_2;
import app.main.BrowserActivity;

public class ActivityHolder implements a_2 {
  public final BrowserActivity activity;

  public ActivityHolder(BrowserActivity activity) {
    this.activity = activity;
  }
}
