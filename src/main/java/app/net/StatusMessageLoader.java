/*
 * Same flow as the account variant, but reads only status and message from the xml root into a
 * StatusWithMessage built in the constructor, which repeated calls reuse.
 */
package app.net;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.alrilin.android.models.StatusWithMessage;

import java.io.InputStream;

public class StatusMessageLoader extends RequestBase {

    private final StatusWithMessage result;

    public StatusMessageLoader(String query) {
        super(query);
        result = new StatusWithMessage();
    }

    /**
     * Null means no stream or a parse failure; otherwise the result object is returned even when
     * neither element was present, with only the fields found in the reply written.
     */
    public StatusWithMessage loadStatusMessage() {
        RootElement root = new RootElement("xml");

        root.getChild("status")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        result.setStatus(body);
                    }
                });

        root.getChild("message")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        result.setMessage(body);
                    }
                });
        InputStream inputstream = null;
        try {
            inputstream = openStream();
            if (inputstream == null) {
                return null;
            }
            // All listener writes happen during this call, before the stream is closed and the
            // connection released.
            Xml.parse(inputstream, Xml.Encoding.UTF_8, root.getContentHandler());
            inputstream.close();
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
        return result;
    }
}
