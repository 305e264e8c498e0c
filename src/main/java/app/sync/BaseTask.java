package app.sync;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * One sync payload on its way to the endpoints named in endpointIds. The result string of
 * doInBackground goes back to the listener, which started the task.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, String>
{
    protected final SyncManager.TaskListener taskListener;
    protected final HashSet<String> endpointIds;
    protected final JSONObject json;
    protected final long size;

    protected BaseTask(SyncManager.TaskListener taskListener, HashSet<String> endpointIds, JSONObject json, long size)
    {
        this.taskListener = taskListener;
        this.endpointIds = endpointIds != null ? endpointIds : new HashSet<>();
        this.json = json;
        this.size = size;
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (taskListener != null) {
            taskListener.onTaskFinished(this, result);
        }
    }
}
