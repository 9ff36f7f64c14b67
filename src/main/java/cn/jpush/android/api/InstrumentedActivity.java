/*
 * A plain Activity subclass that adds no behaviour of its own.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
