/*
 * Tells whether the calling thread is the one Android's main Looper runs on.
 */
package threading;

import android.os.Looper;

public final class ThreadUtils {
    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
