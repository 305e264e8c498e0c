/*
 * Turns its JSON into text in the background and then reports the result string and size through
 * onSave. Only registered endpoints whose id is in this task's set are told. The endpoints are
 * notified before the base class's onPostExecute runs. Without a ClientRegistry instance nothing
 * is reported.
 */
package app.sync;

import clients.ClientRegistry;
import endpoints.Endpoint;

import java.util.HashSet;

import org.json.JSONObject;

public class SaveTask extends BaseTask
{
    public SaveTask(SyncManager.TaskListener taskListener, HashSet<String> withEndpointIds, JSONObject json, long size)
    {
        super(taskListener, withEndpointIds, json, size);
    }

    private void notifyListeners(String endpointId) {
        ClientRegistry registry = ClientRegistry.getInstance();
        if (registry == null) {
            return;
        }

        for (Endpoint endpoint : registry.getEndpoints()) {

            if (endpointIds.contains(endpoint.getId())) {
                endpoint.getCallback().onSave(endpointId, size);
            }
        }
    }

    @Override
    protected void onPostExecute(String endpointId) {
        notifyListeners(endpointId);
        super.onPostExecute(endpointId);
    }

    @Override
    protected String doInBackground(Object... params) {
        return json.toString();
    }
}
