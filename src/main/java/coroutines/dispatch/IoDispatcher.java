/*
 * Sends every block into the DefaultDispatcher's scheduler with the task-context flag set, so it
 * owns no threads of its own. A parallelism limit at or above the maximum pool size returns this
 * dispatcher itself.
 */
package coroutines.dispatch;

import coroutines.Dispatcher;

import execution.ExecutionContext;

import internal.ParallelismSupport;

final class IoDispatcher extends Dispatcher {
   public static final IoDispatcher instance = new IoDispatcher();

   private IoDispatcher() {
   }

   @Override
   public void dispatch(ExecutionContext context, Runnable block) {
      DefaultDispatcher.instance.dispatchTask(block, true, false);
   }

   @Override
   public void dispatchYield(ExecutionContext context, Runnable block) {
      // Same target as dispatch, but with the fair flag set to true.
      DefaultDispatcher.instance.dispatchTask(block, true, true);
   }

   @Override
   public Dispatcher limitedParallelism(int parallelism, String name) {
      ParallelismSupport.checkParallelism(parallelism);
      return  (parallelism >= SchedulerConfig.maxPoolSize) ? ParallelismSupport.namedOrThis(this, name) : super.limitedParallelism(parallelism, name);
   }

   @Override
   public String toString() {
      return "Dispatchers.IO";
   }
}
