/*
 * Checks the bus's delivery rules on its shared instance: a listener registered twice is called
 * once per post, a post on another event never reaches it, and unregistering stops it. A listener
 * registered during a delivery hears only later posts. The tear-down clears every listener so none
 * carries into another test.
 */
package app.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class EventBusTest {

    private final EventBus bus = EventBus.getInstance();

    @After
    public void tearDown() {
        bus.unregisterAll();
    }

    @Test
    public void postReachesEachListenerOnceAndUnregisterStopsIt() {
        List<Object> seen = new ArrayList<>();
        EventBus.Listener<Object> listener = (tag, model) -> seen.add(model);
        bus.register(EventBus.BusEvent.PLAYER_CHANGES, listener);
        // Registers the same listener a second time; the expected list still holds a single "a".
        bus.register(EventBus.BusEvent.PLAYER_CHANGES, listener);
        bus.post(EventBus.BusEvent.PLAYER_CHANGES, "a");
        bus.post(EventBus.BusEvent.CLEAR_STATS, "other tag");
        bus.unregister(EventBus.BusEvent.PLAYER_CHANGES, listener);
        bus.post(EventBus.BusEvent.PLAYER_CHANGES, "b");
        assertEquals(List.of("a"), seen);
    }

    @Test
    public void listenerRegisteredDuringDeliveryHearsOnlyLaterPosts() {
        List<String> seen = new ArrayList<>();
        EventBus.Listener<String> late = (tag, model) -> seen.add("late " + model);
        bus.register(EventBus.BusEvent.FETCH_ACCOUNT, (EventBus.Listener<String>) (tag, model) -> {
            seen.add("first " + model);
            bus.register(EventBus.BusEvent.FETCH_ACCOUNT, late);
        });
        // This post registers late while it is being delivered; late must miss "1" and hear "2"
        // after the first listener.
        bus.post(EventBus.BusEvent.FETCH_ACCOUNT, "1");
        bus.post(EventBus.BusEvent.FETCH_ACCOUNT, "2");
        assertEquals(List.of("first 1", "first 2", "late 2"), seen);
    }
}
