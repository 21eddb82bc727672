// Stand-in for android.support.multidex.MultiDexApplication (multidex, not on Maven Central).
// One dex file here, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * The library's class calls MultiDex.install in attachBaseContext; this one does not.
 */
public class MultiDexApplication extends Application {
}
