package async.reactive;

import disposables.Disposable;
import plugins.RxJavaPlugins;
import schedulers.NewThreadWorker;

import java.util.concurrent.TimeUnit;

/**
 * Schedules tasks on workers it creates.
 */

public abstract class Scheduler {


    /**
     * Read once at class load; setting the system property to true makes now() use
     * System.nanoTime.
     */
    static boolean useNanoTime;

    static final long driftToleranceNanos;
    static {
        useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

        // Default is 15 minutes, which is 900,000,000,000 ns.
        driftToleranceNanos =
                TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    /**
     * nanoTime has an arbitrary origin, so in that mode results are only comparable with each
     * other, not with wall-clock time.
     */
    static  long now(TimeUnit unit) {
        if(!useNanoTime) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
        return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the given task without delay.
     * @param run the task to schedule
     * @return the Disposable that can be used for cancelling the task
     */
    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the given task for execution after the specified delay and with
     * the specified time unit.
     * @param run the task to schedule
     * @param delay the amount of delay
     * @param unit the unit of time
     * @return the Disposable that can be used for cancelling the task
     */
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // Each call gets its own worker; the returned handle disposes that worker once the task
        // finishes or is cancelled.
        final Worker2 w = createWorker();

        final Runnable decorated = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable sr = new ScheduledRunnable(decorated, w);

        w.schedule(sr, delay, unit);

        return sr;
    }


    /**
     * A worker of the Scheduler that schedules tasks.
     */
    public abstract static class Worker2 implements Disposable {

        /**
         * Returns the time in the target time unit.
         * @param unit the target time unit of the returned value
         * @return the time in the given unit
         */
        public long now(TimeUnit unit) {
            return Scheduler.now(unit);
        }


        public Disposable scheduleNow(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        /**
         * Schedules the given task for execution after the specified delay and with
         * the specified time unit.
         *
         * @param run   the task to schedule
         * @param delay the amount of delay
         * @param unit  the unit of time
         * @return the Disposable that can be used for cancelling the task
         */
        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);



    }

    public abstract Worker2 createWorker();

    static final class ScheduledRunnable implements Disposable, Runnable {

        final  Runnable delegate;

        final  Scheduler.Worker2 worker;

        Thread runner;

        ScheduledRunnable(Runnable delegate, Scheduler.Worker2 worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Records the running thread so that dispose can tell whether it is being called from
            // inside the task.
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                // Runs even if the task throws, so the worker is always released.
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When called from its own task on a NewThreadWorker, this shuts the worker down;
            // every other case goes through worker.dispose().
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                ((NewThreadWorker)worker).shutdown();
            } else {
                worker.dispose();
            }
        }
    }
}
