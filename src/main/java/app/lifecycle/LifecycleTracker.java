/*
 * Lets callers observe the Activity lifecycle events of the whole application through a
 * LifecycleListener subclass instead of implementing Application.ActivityLifecycleCallbacks
 * directly. The tracker takes the Application from any Context. Each register call wraps the
 * listener in a fresh callbacks adapter that forwards all seven events to the listener's methods
 * ending in 2. It then registers that adapter with the Application and keeps it in a set. Only
 * onActivityStarted2 must be overridden; the other hooks do nothing by default.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class LifecycleTracker {
    private final LifecycleRegistrar registrar;

    public LifecycleTracker(Context context) {
        // getApplicationContext is cast to Application, so a Context whose application context is
        // not an Application throws ClassCastException here.
        Application application = (Application) context.getApplicationContext();
        registrar = new LifecycleRegistrar(application);
    }

    /**
     * Returns true once an adapter is registered and false when no Application is available.
     * Registering the same listener twice delivers each event to it twice.
     */
    public boolean register(LifecycleListener listener) {
        return registrar != null && registrar.registerCallbacks(listener);
    }

    private static class LifecycleRegistrar {

        private final Application application;
        /**
         * Keeps a reference to every adapter this registrar has registered.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

        LifecycleRegistrar(Application application) {
            this.application = application;
        }

        private boolean registerCallbacks(final LifecycleListener listener) {
            if (application == null) {
                return false;
            }

            // Each hook passes its arguments unchanged to the listener hook for the same event.
            Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    listener.onActivityCreated2(activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    listener.onActivityStarted2(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    listener.onActivityResumed2(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    listener.onActivityPaused2(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    listener.onActivityStopped2(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    listener.onActivitySaveInstanceState2(activity, outState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    listener.onActivityDestroyed2(activity);
                }
            };

            application.registerActivityLifecycleCallbacks(activityCallbacks);
            callbacks.add(activityCallbacks);
            return true;
        }
    }

    /**
     * Subclasses must implement onActivityStarted2 and override the others only for the events
     * they need.
     */
    public abstract static class LifecycleListener {
        public abstract void onActivityStarted2(Activity activity);

        public void onActivityCreated2(Activity activity, Bundle saved) {
        }

        public void onActivityResumed2(Activity activity) {
        }

        public void onActivityPaused2(Activity activity) {
        }

        public void onActivityStopped2(Activity activity) {
        }

        public void onActivitySaveInstanceState2(Activity activity, Bundle saveBundle) {
        }

        public void onActivityDestroyed2(Activity activity) {
        }
    }
}
