/*
 * Wraps a Runnable with its submission time and task-context flag so the scheduler can queue it as
 * a Task; run simply delegates to the block.
 */
package coroutines.dispatch;

import coroutines.DebugStrings;

final class SchedulerTask extends Task {
   public final Runnable block;

   public SchedulerTask(Runnable block, long submissionTime, boolean taskContext) {
      super(submissionTime, taskContext);
      this.block = block;
   }

   @Override
   public void run() {
      this.block.run();
   }

   @Override
   public String toString() {
      return "Task[" + DebugStrings.classSimpleName(this.block) + "@" + DebugStrings.hexAddress(this.block) + ", " + this.submissionTime + ", " + SchedulerConfig.contextName(this.taskContext) + "]";
   }
}
