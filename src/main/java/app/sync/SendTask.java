/*
 * Passes JSON text to the onSend callbacks of the chosen endpoints unless it matches the last JSON
 * the listener holds. doInBackground returns null on a match; otherwise it records the JSON as the
 * new last one and returns its text. onPostExecute notifies the registered endpoints whose ids are
 * in the set, but only when the result is non-empty, so a repeated JSON reaches none of them. The
 * base onPostExecute runs in both cases.
 */
package app.sync;

import clients.ClientRegistry;
import endpoints.Endpoint;
import helpers.ConstraintSetHelper;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class SendTask extends BaseTask
{
    public SendTask(SyncManager.TaskListener taskListener,
                    HashSet<String> withEndpointIds,
                    JSONObject json,
                    long size)
    {
        super(taskListener, withEndpointIds, json, size);
    }

    private void notifyListeners(String str) {
        ClientRegistry bleClientRegistry = ClientRegistry.getInstance();
        if (bleClientRegistry == null) {
            return;
        }

        for (Endpoint bleClient : bleClientRegistry.getEndpoints()) {

            if (endpointIds.contains(bleClient.getId()))
            {
                bleClient.getCallback().onSend(str, size);
            }
        }
    }

    @Override
    protected void onPostExecute(String str) {
        if (!TextUtils.isEmpty(str))
        {
            notifyListeners(str);
        }

        super.onPostExecute(str);
    }

    @Override
    protected String doInBackground(Object... paramVarArgs) {

        if (ConstraintSetHelper.isSameJson(json, taskListener.getLastJson()))
        {
            return null;
        }

        // Recorded before the text is returned, so a later task carrying the same JSON is skipped.
        taskListener.setLastJson(json);
        return json.toString();
    }
}
