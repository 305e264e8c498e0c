/*
 * GET-only counterpart of RequestBase used by the JSON loaders: the constructor resolves the query
 * through WebUrls.appendQueryParams into a URL and records it for Crashlytics, and openStream
 * opens an uncached HTTPS connection with ten-second timeouts and returns a buffered stream, or
 * null on any failure.
 */
package app.net;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.links.WebUrls;
import app.utils.AppLogger;

public class UrlConnection {

    protected HttpsURLConnection connection;
    protected URL url;
    private String urlText = "";
    public UrlConnection(String query) {
        try {
            query = WebUrls.appendQueryParams(query);
            AppLogger.debug("URL", query);
            FirebaseCrashlytics.getInstance().setCustomKey("last_url", query != null ? query : "null url");
            urlText = query;
            // On a bad URL the error is only printed and url stays null, so openStream fails into
            // its catch and returns null.
            url = new URL(query);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InputStream openStream() {
        try {
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            return new BufferedInputStream(connection.getInputStream());
        } catch (Exception e) {
            return null;
        }
    }

}
