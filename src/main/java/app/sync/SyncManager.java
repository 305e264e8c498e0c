package app.sync;

import org.json.JSONObject;

/**
 * Sync of JSON payloads to registered endpoints (see clients.ClientRegistry).
 */
public class SyncManager
{
    /**
     * Told when a task is done; keeps the last payload sent so an identical one is skipped.
     */
    public interface TaskListener
    {
        JSONObject getLastJson();

        void setLastJson(JSONObject json);

        void onTaskFinished(BaseTask task, String result);
    }
}
