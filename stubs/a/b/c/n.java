// Stand-in for the library's activity base class (served under this shortened name by no registry).
package a.b.c;

import android.app.Activity;

public class n extends Activity {
}
