/*
 * Declares whether a retry is allowed, and an error callback that receives the session's
 * ActionQueue.
 */
package app.errors;

import app.references.ActionQueue;

public interface RetryHandler {
    boolean canRetry();
    void onError(ActionQueue<Object> session, Throwable t);
}
