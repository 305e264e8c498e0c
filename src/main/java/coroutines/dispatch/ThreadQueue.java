/*
 * A Task queue built on QueueBase with its flag set to false.
 */
package coroutines.dispatch;

import internal.QueueBase;

public final class ThreadQueue extends QueueBase<Task> {
   public ThreadQueue() {
      super(false);
   }
}
