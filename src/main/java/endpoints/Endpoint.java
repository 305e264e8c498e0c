package endpoints;

/**
 * A receiver of sync payloads, known by its id.
 */
public class Endpoint
{
    /**
     * Told with the payload and its size once it was saved or sent.
     */
    public interface Callback
    {
        void onSave(String payload, long size);

        void onSend(String payload, long size);
    }

    private final String id;
    private final Callback callback;

    public Endpoint(String id, Callback callback)
    {
        this.id = id;
        this.callback = callback;
    }

    public String getId()
    {
        return id;
    }

    public Callback getCallback()
    {
        return callback;
    }
}
