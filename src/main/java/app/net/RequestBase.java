/*
 * Base for the XML and text loaders: the constructor turns a query into a URL, and openStream
 * opens an HTTPS connection to it, optionally writes a form body, and returns a buffered response
 * stream. The constructor passes the query through WebUrls.appendQueryParams and, for the
 * subscription-update endpoint, appends price and product parameters read from PlayerManager.
 * openStream keeps the connection in a protected field so subclasses can disconnect it after
 * reading; method and postBody are read at openStream time, so they must be set before the
 * subclass load call.
 */
package app.net;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.models.iab.SkuDetails;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import app.links.WebUrls;
import app.utils.AppLogger;

public class RequestBase {
    /**
     * Set by each openStream call and null until the first one.
     */
    protected HttpsURLConnection connection;
    protected URL url;
    private String urlText = "";
    public String postBody;
    public String method = "GET";
    public RequestBase(String query){
        try {
            query = WebUrls.appendQueryParams(query);
            // Subscription updates also carry the price and the purchased products
            if(query.startsWith("https://api.example/brain0_00/update_subscription.php?")) {
                SkuDetails details = PlayerManager.getInstance().getSubscriptionDetails();
                // Sends a non-fatal Crashlytics report when the player counts as subscribed but no
                // details exist; the request still goes out, just without price parameters.
                if(details == null && PlayerManager.getInstance().isSubscribed()) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Sub Details is null"));
                }
                if(details != null && details.getPriceAmountMicros() > 0 && details.getPriceCurrencyCode() != null)  {
                    // Converts micro-units to units, e.g. 4990000 becomes 4.99 and is formatted as
                    // "4.99"; Locale.ENGLISH keeps the decimal separator a dot whatever the device
                    // locale.
                    float price = details.getPriceAmountMicros() / 1000000f;
                    String price_string = String.format(Locale.ENGLISH, "%.02f", price);
                    query += String.format(Locale.ENGLISH, "&currency=%s&price=%s", details.getPriceCurrencyCode(), price_string);
                }

                String pday = PlayerManager.getInstance().getSubscriptionSKU2();
                if(TextUtils.isEmpty(pday) && PlayerManager.getInstance().isSubscribed()) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Purchased product is null"));
                }
                if(!TextUtils.isEmpty(pday))
                    query += String.format(Locale.ENGLISH, "&pday=%s", pday);
                String pmonth = PlayerManager.getInstance().getPurchasedMonthlyProduct();
                if(!TextUtils.isEmpty(pmonth))
                    query += String.format(Locale.ENGLISH, "&pmonth=%s", pmonth);
            }
            AppLogger.debug("URL", query);
            FirebaseCrashlytics.getInstance().setCustomKey("last_url", query != null ? query : "null url");
            urlText = query;
            // If any step above throws, the exception is only printed and url stays null, so
            // openStream later returns null when url.openConnection hits that null.
            url = new URL(query);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return urlText;
    }
    public InputStream openStream() {
        try{
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "no-cache");
            // Both timeouts are in milliseconds, so connecting and each read wait at most ten
            // seconds.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            // Only a non-empty postBody is sent, written as-is as UTF-8 form-encoded text; no
            // encoding of its contents happens here.
            if(postBody != null && !postBody.isEmpty()) {
                connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(postBody);
                writer.flush();
                writer.close();
                os.close();
            }
            return new BufferedInputStream(connection.getInputStream());
        }
        catch(Exception e){
            // Any failure ends in null, including HTTP error statuses, which make getInputStream
            // throw.
            return null;
        }
    }
}
