// Stand-in for android.support.v4.app.FragmentActivity (support-v4, not on Maven Central).
// The SDK's fragments are android.app.Fragment, so a plain Activity is all it needs.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
