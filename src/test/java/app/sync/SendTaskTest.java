/*
 * Drives SendTask by hand, calling doInBackground and then onPostExecute, with two registered
 * endpoints whose send callbacks record each payload with the endpoint's id. It checks that only
 * endpoints whose ids are in the set reach their callback, and that a second task with the same
 * payload sends nothing. The tear-down unregisters both endpoints because ClientRegistry is
 * reached through getInstance, so they would otherwise remain registered for later tests.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import clients.ClientRegistry;
import endpoints.Endpoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendTaskTest {

    private final List<String> sent = new ArrayList<>();
    private final Endpoint watch = new Endpoint("watch", new Endpoint.Callback() {
        @Override public void onSave(String payload, long size) { }
        @Override public void onSend(String payload, long size) { sent.add("watch:" + payload); }
    });
    private final Endpoint other = new Endpoint("other", new Endpoint.Callback() {
        @Override public void onSave(String payload, long size) { }
        @Override public void onSend(String payload, long size) { sent.add("other:" + payload); }
    });

    /**
     * Keeps the last JSON the task hands back and counts finished tasks; both tasks share one
     * listener, so this state carries from the first task to the second.
     */
    private static class Listener implements SyncManager.TaskListener {
        JSONObject last;
        int finished;
        @Override public JSONObject getLastJson() { return last; }
        @Override public void setLastJson(JSONObject json) { last = json; }
        @Override public void onTaskFinished(BaseTask task, String result) { finished++; }
    }

    @After
    public void tearDown() {
        ClientRegistry.getInstance().unregister(watch);
        ClientRegistry.getInstance().unregister(other);
    }

    @Test
    public void sendsToListedEndpointsAndSkipsARepeatedPayload() throws Exception {
        ClientRegistry.getInstance().register(watch);
        ClientRegistry.getInstance().register(other);
        Listener listener = new Listener();
        HashSet<String> ids = new HashSet<>(Arrays.asList("watch"));

        // Only "watch" is in the id set, so "other" is registered but must get nothing.
        SendTask first = new SendTask(listener, ids, new JSONObject("{\"steps\":3}"), 1);
        String result = first.doInBackground();
        first.onPostExecute(result);
        assertEquals(Arrays.asList("watch:{\"steps\":3}"), sent);

        // The same payload again yields no result and reaches no endpoint.
        SendTask again = new SendTask(listener, ids, new JSONObject("{\"steps\":3}"), 1);
        String repeated = again.doInBackground();
        assertNull(repeated);
        again.onPostExecute(repeated);
        assertEquals(1, sent.size());
        // The finish count is two, so onPostExecute reports a finish even when the result is null.
        assertEquals(2, listener.finished);
    }
}
