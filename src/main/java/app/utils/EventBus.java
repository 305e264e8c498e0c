/*
 * Routes app-wide events from senders to listeners through one shared instance. Each BusEvent tag
 * maps to a list of listeners, and post calls every listener registered for that tag, in
 * registration order, on the caller's thread before it returns. The lists are copy-on-write, so a
 * listener may register or unregister during a post, and that post carries on over the list as it
 * was when it started.
 */
package app.utils;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    public enum BusEvent {
       APP_WAS_BACKGROUND,
        PLAYER_CHANGES,
        CLEAR_STATS,
        GAME_LOADING,
        DEVICE_KEY_PRESSED,
        FINISH_ACTIVITY,
        FINISH_GAME_DETAILS,
        FINISH_GOALS_ACTIVITY,
        FINISH_PRO_ACTIVITY,
        FINISH_TUTORIALS_ACTIVITY,
        FINISH_GAME,
        END_GAME_VIEW,
        UPDATED_IAB_INVENTORY,
        RESTORED_SUBSCRIPTION,
        UPDATED_XML_DATA,
        REGISTERED_NEW_USER,
        UPDATE_STATS_LAYER,
        UPDATED_FIRST_STATS,
        UPDATE_SCORE_COMPARE,
        ENABLE_GAME_PAUSE_POPUP_BUTTONS,
        UPDATED_REFERRALS,
        BACK_FROM_OFFERS,
        APP_ALIVE_FROM_BACKGROUND,
        SDKs_INITIALIZED,
        GDPR_DETECTOR,
        FETCH_ACCOUNT,
        REFRESH_WORKOUT_TAB,
        FORCE_LOGOUT,
        CONSENT_APPROVED

    }

    /**
     * A tag with no registered list is ignored, and the model is passed to each listener
     * unchanged.
     */
    public void post(EventBus.BusEvent tag, Object model) {
        if (listeners.get(tag) != null) {
            for (Listener listener : listeners.get(tag)) {
                listener.onEvent(tag, model);
            }
        }
    }

    private static EventBus instance = null;

    public interface Listener<T> {
        /**
         * Called by EventBus.post() for each listener registered for the tag.
         */
        void onEvent(BusEvent tag, T model);
    }

    private Hashtable<EventBus.BusEvent, CopyOnWriteArrayList<Listener>> listeners = new Hashtable<EventBus.BusEvent, CopyOnWriteArrayList<Listener>>();

    public static EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    /**
     * Adds the listener only if an equal one isn't already in the tag's list, so registering twice
     * still delivers once per post.
     */
    public void register(EventBus.BusEvent tag, Listener listener) {
        CopyOnWriteArrayList<Listener> list = listeners.get(tag);
        if (list == null)
            list = new CopyOnWriteArrayList();
        if (!list.contains(listener))
            list.add(listener);
        listeners.put(tag, list);
    }

    /**
     * Removes every tag's list, so later posts reach no one until listeners register again.
     */
    public void unregisterAll() {
        for (EventBus.BusEvent tag : EventBus.BusEvent.values()) {
            listeners.remove(tag);
        }
    }

    /**
     * A null listener drops the tag's whole list; otherwise only that listener is removed, and the
     * possibly empty list stays in place.
     */
    public void unregister(EventBus.BusEvent tag, Listener listener) {
        if (listeners.get(tag) != null) {
            if (listener != null)
                listeners.get(tag).remove(listener);
            else
                listeners.remove(tag);

        }
    }

}
