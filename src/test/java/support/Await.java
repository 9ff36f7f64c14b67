/*
 * Polls the condition every 20 ms for at most 10 s, idling the main looper before each check, and
 * fails the test with "timed out waiting" when the time runs out.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for work on other threads: runs what they posted to the main looper until the condition
 * holds.
 */
public final class Await {

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20L);
        }
        fail("timed out waiting");
    }
}
