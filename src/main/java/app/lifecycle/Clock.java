/*
 * Supplies the current wall-clock time in milliseconds; SessionEventScheduler receives it through
 * its constructor.
 */
package app.lifecycle;

public class Clock {
    public long now() {
        return System.currentTimeMillis();
    }
}
