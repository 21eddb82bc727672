// Stand-in for android.support.v4.app.FragmentActivity (support-v4). The SDK's fragments are
// android.app.Fragment, so a plain Activity is all it needs; the real one would bring the support
// fragments and lifecycles with it, which the code does not use.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
