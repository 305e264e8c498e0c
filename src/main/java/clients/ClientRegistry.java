package clients;

import endpoints.Endpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints the sync tasks tell about saved and sent payloads.
 */
public class ClientRegistry
{
    private static final ClientRegistry instance = new ClientRegistry();
    private final List<Endpoint> endpoints = new ArrayList<>();

    public static ClientRegistry getInstance()
    {
        return instance;
    }

    public synchronized void register(Endpoint endpoint)
    {
        if (!endpoints.contains(endpoint)) {
            endpoints.add(endpoint);
        }
    }

    public synchronized void unregister(Endpoint endpoint)
    {
        endpoints.remove(endpoint);
    }

    /**
     * A copy, so endpoints may unregister while the list is walked.
     */
    public synchronized List<Endpoint> getEndpoints()
    {
        return new ArrayList<>(endpoints);
    }
}
