/*
 * Fetches a JSON reply with a plain GET and maps it onto a RemoteSubscription with Jackson,
 * ignoring properties the class does not declare.
 */
package app.net;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.models.account.RemoteSubscription;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SubscriptionLoader extends UrlConnection {

    public SubscriptionLoader(String query) {
        super(query);
    }

    /**
     * Returns null when mapping fails: an unopenable stream yields an empty body, Jackson reports
     * the missing content as an IOException, and that is printed and sent to Crashlytics.
     */
    public RemoteSubscription parseSubscription() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        RemoteSubscription subscription = null;
        try {
            JsonParser parser = new JsonFactory().createParser(readBody());
            subscription = mapper.readValue(parser, RemoteSubscription.class);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return subscription;
    }

    public String readBody() {
        InputStream source = this.openStream();
        if (source == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(source));
        StringBuilder sb = new StringBuilder();
        String line;
        try {

            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so each line gets a "\n" back; "a\r\nb" becomes
                // "a\nb\n".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
