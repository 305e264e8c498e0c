/*
 * Routes dispatched blocks into one TaskScheduler built in the constructor from the pool settings,
 * and exposes that same scheduler as the Executor.
 */
package coroutines.dispatch;

import java.util.concurrent.Executor;

import coroutines.ExecutorDispatcherBase;

import execution.ExecutionContext;

public class ExecutorDispatcher extends ExecutorDispatcherBase {
   private TaskScheduler scheduler;
   private final int corePoolSize;
   private final int maxPoolSize;
   private final long idleTimeNanos;
   private final String schedulerName;

   public ExecutorDispatcher(int corePoolSize, int maxPoolSize, long idleTimeNanos, String schedulerName) {
      this.corePoolSize = corePoolSize;
      this.maxPoolSize = maxPoolSize;
      this.idleTimeNanos = idleTimeNanos;
      this.schedulerName = schedulerName;
      // The pool fields must be assigned before createScheduler reads them; moving this call above
      // them would build the scheduler from zero values and a null name.
      this.scheduler = this.createScheduler();
   }

   private final TaskScheduler createScheduler() {
      return new TaskScheduler(this.corePoolSize, this.maxPoolSize, this.idleTimeNanos, this.schedulerName);
   }

   @Override
   public void dispatch(ExecutionContext context, Runnable block) {
      TaskScheduler.dispatch$default(this.scheduler, block, false, false, 6, null);
   }

   @Override
   public void dispatchYield(ExecutionContext context, Runnable block) {
      // Same as dispatch, except that true rather than false is passed as the third argument to
      // the scheduler helper.
      TaskScheduler.dispatch$default(this.scheduler, block, false, true, 2, null);
   }

   @Override
   public Executor getExecutor() {
      return this.scheduler;
   }

   /**
    * Skips the helper and passes both flags straight through; IoDispatcher uses this to share the
    * default scheduler.
    */
   public final void dispatchTask(Runnable block, boolean taskContext, boolean fair) {
      this.scheduler.dispatch(block, taskContext, fair);
   }
}
