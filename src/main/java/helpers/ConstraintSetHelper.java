package helpers;

import org.json.JSONObject;

/**
 * Payload comparisons for the sync tasks.
 */
public final class ConstraintSetHelper
{
    private ConstraintSetHelper()
    {
    }

    /**
     * True when both payloads are present and serialize to the same text.
     */
    public static boolean isSameJson(JSONObject a, JSONObject b)
    {
        return a != null && b != null && a.toString().equals(b.toString());
    }
}
