/*
 * A single shared dispatcher whose thread pool is sized from SchedulerConfig. It refuses to close.
 * A parallelism limit at or above the core pool size returns this dispatcher, renamed if a name is
 * given, instead of a limited view.
 */
package coroutines.dispatch;

import coroutines.Dispatcher;

import internal.ParallelismSupport;

public final class DefaultDispatcher extends ExecutorDispatcher {
   public static final DefaultDispatcher instance = new DefaultDispatcher();

   private DefaultDispatcher() {
      super(SchedulerConfig.corePoolSize, SchedulerConfig.maxPoolSize, SchedulerConfig.idleTimeNanos, SchedulerConfig.schedulerName);
   }

   @Override
   public Dispatcher limitedParallelism(int parallelism, String name) {
      // Validation runs first, so an invalid count throws before either branch is taken.
      ParallelismSupport.checkParallelism(parallelism);
      return  (parallelism >= SchedulerConfig.corePoolSize) ? ParallelismSupport.namedOrThis(this, name) : super.limitedParallelism(parallelism, name);
   }

   @Override
   public void close() {
      throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
   }

   @Override
   public String toString() {
      return "Dispatchers.Default";
   }
}
