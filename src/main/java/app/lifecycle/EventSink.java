/*
 * A single-method consumer of events bounded by p_2; SessionEventScheduler passes each stored
 * session to it.
 */
package app.lifecycle;

import com.twitter.sdk.android.core.p_2;

public interface EventSink<T extends p_2> {
    void accept(T event);
}
