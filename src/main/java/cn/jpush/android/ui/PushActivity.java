/*
 * A plain Activity subclass that adds no behaviour of its own.
 */
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {
}
