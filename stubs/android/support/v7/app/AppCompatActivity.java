/*
 * Stand-in for the support library's AppCompatActivity, which no registry we reach serves:
 * the platform Activity, with nothing added that this app does not call.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
