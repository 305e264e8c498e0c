/*
 * An EventSink that builds a VerifyCredentialsService for each b0_2 session through
 * RequestFactory. It runs verifyCredentials(true, false, false) synchronously with execute, on
 * whichever thread calls accept.
 */
package app.lifecycle;

import app.twitter.VerifyCredentialsService;

import com.twitter.sdk.android.core.b0_2;
import com.twitter.sdk.android.core.s_2;

import java.io.IOException;

public class SessionEventSender implements EventSink<b0_2> {

    private final RequestFactory requestFactory;

    public SessionEventSender() {
        this(new RequestFactory());
    }


    SessionEventSender(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void accept(b0_2 session) {
        VerifyCredentialsService request = requestFactory.createRequest(session);
        // IOException and RuntimeException are swallowed, so one failing session does not stop
        // SessionEventScheduler.sendAll from reaching the rest.
        try {
            request.verifyCredentials(true, false, false).execute();
        } catch (IOException | RuntimeException e) {
            // Errors are ignored.
        }
    }

    protected static class RequestFactory {
        public VerifyCredentialsService createRequest(b0_2 session) {
            s_2 twitterCore = new s_2(session);
            return twitterCore.d();
        }
    }
}
