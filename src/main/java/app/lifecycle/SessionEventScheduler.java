/*
 * Sends every stored session to an EventSink, but only when more than six hours have passed since
 * the last send or the UTC date has changed. register hooks sendIfDue to every Activity start.
 * sendIfDue needs a non-null sessionStore.e() and a grant from SendThrottle, then submits sendAll
 * to the executor. sendAll feeds each value of sessionStore.d() to the sink and then tells the
 * throttle it finished. The throttle is the state shared between the triggering thread and the
 * executor, hence its synchronized methods.
 */
package app.lifecycle;

import android.app.Activity;

import com.twitter.sdk.android.core.p_2;
import com.twitter.sdk.android.core.q_2;

import j$.util.DesugarTimeZone;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;

public class SessionEventScheduler<T extends p_2> {
    private final q_2<T> sessionStore;
    private final Clock clock;
    private final ExecutorService executor;
    protected final SendThrottle throttle;
    private final EventSink sink;

    public SessionEventScheduler(q_2<T> sessionStore, ExecutorService anExecutor, EventSink<T> eventSink) {
        this(sessionStore, new Clock(), anExecutor, new SendThrottle(), eventSink);
    }

    /**
     * Package-private constructor that takes the clock and throttle explicitly; the public one
     * supplies a system Clock and a new SendThrottle.
     */
    SessionEventScheduler(q_2<T> sessionStore, Clock clock, ExecutorService executor, SendThrottle sendThrottle, EventSink eventSink) {
        this.clock = clock;
        this.sessionStore = sessionStore;
        this.executor = executor;
        this.throttle = sendThrottle;
        this.sink = eventSink;
    }

    public void register(LifecycleTracker lifecycleTracker) {
        lifecycleTracker.register(
                new LifecycleTracker.LifecycleListener() {
                    @Override
                    public void onActivityStarted2(Activity activity) {
                        sendIfDue();
                    }
                });
    }

    public void sendIfDue() {
        final T activeSession = sessionStore.e();
        final long now = clock.now();

        // tryAcquire sets the throttle's sent flag, so a second trigger before markSent is refused
        // even when the time window would allow it.
        if (activeSession == null || !throttle.tryAcquire(now)) {
            return;
        }

        executor.submit(this::sendAll);
    }

    protected void sendAll() {
        for (T session : sessionStore.d().values()) {
            sink.accept(session);
        }

        // Completion is recorded after the loop, using the time at which the sending ended.
        throttle.markSent(clock.now());
    }

    protected static class SendThrottle {
        /**
         * This Calendar is reused by isSameDay, which is called only from tryAcquire while it
         * holds the lock.
         */
        private final Calendar cal = Calendar.getInstance(DesugarTimeZone.getTimeZone("UTC"));
        public boolean sent;
        public long lastSentTime;

        private boolean isSameDay(long a, long b) {
            cal.setTimeInMillis(a);
            int dayA = cal.get(Calendar.DAY_OF_YEAR);
            int yearA = cal.get(Calendar.YEAR);
            cal.setTimeInMillis(b);
            int dayB = cal.get(Calendar.DAY_OF_YEAR);
            int yearB = cal.get(Calendar.YEAR);

            return dayA == dayB && yearA == yearB;
        }

        public synchronized boolean tryAcquire(long now) {
            long diff = now - lastSentTime;
            final long _6_hours = 21600000L;
            boolean diff6Hours = diff > _6_hours;
            boolean sameDay = isSameDay(now, lastSentTime);
            // For example, with a last send at 01:00 UTC, 05:00 the same day is refused and 08:00
            // passes (seven hours). With a last send at 23:00, 01:00 the next day passes (new
            // date). The initial lastSentTime of 0 lets the first call through.
            if (sent || (!diff6Hours && sameDay)) {
                return false;
            }
            sent = true;
            return true;
        }

        public synchronized void markSent(long now) {
            sent = false;
            lastSentTime = now;
        }
    }
}
