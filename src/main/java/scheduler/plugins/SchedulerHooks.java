/*
 * Lets optional global hooks step into scheduler creation and replace schedulers. initScheduler
 * either calls the Callable itself or hands it to the callable hook, and rejects a null result
 * either way. wrapScheduler returns the scheduler hook's result, or the input unchanged when no
 * hook is set. Any Throwable from a hook or a Callable goes through ExceptionUtil.propagate, and
 * whatever that returns is thrown.
 */
package scheduler.plugins;

import java.util.concurrent.Callable;

import async.reactive.Scheduler;

import app.error.ExceptionUtil;

import functions.Function;

public final class SchedulerHooks {
   private static volatile Function<Callable<Scheduler>, Scheduler> onCallableHook;
   private static volatile Function<Scheduler, Scheduler> onSchedulerHook;

   static <T, R> R applyHook(Function<T, R> f, T t) {
      try {
         return  f.apply(t);
      } catch (Throwable e) {
         throw ExceptionUtil.propagate(e);
      }
   }

   static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> t) {
      // Does not call t itself; the hook decides whether to call it.
      Scheduler r = (Scheduler)applyHook(f, t);
      if (r == null) {
         throw new NullPointerException("Scheduler Callable returned null");
      } else {
         return r;
      }
   }

   static Scheduler callScheduler(Callable<Scheduler> scheduler) {
      try {
         // The null check sits inside the try, so its NullPointerException also goes through
         // propagate.
         Scheduler result = (Scheduler)scheduler.call();
         if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         } else {
            return result;
         }
      } catch (Throwable e) {
         throw ExceptionUtil.propagate(e);
      }
   }

   public static Scheduler initScheduler(Callable<Scheduler> scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         // Read once into a local so that a concurrent change to the volatile hook cannot land
         // between the null check and the call.
         Function<Callable<Scheduler>, Scheduler> f = onCallableHook;
         return (f == null) ? callScheduler(scheduler) : applyCallableHook(f, scheduler);
      }
   }

   public static Scheduler wrapScheduler(Scheduler scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         Function<Scheduler, Scheduler> f = onSchedulerHook;
         return (f == null) ? scheduler : (Scheduler)applyHook(f, scheduler);
      }
   }
}
