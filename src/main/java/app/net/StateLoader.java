/*
 * Requests a short XML reply and returns the text of its state or status element, defaulting to
 * "0". Both elements write the same field, so if both appear the later one wins. "0" is also
 * returned when the stream cannot be opened or parsing throws, so callers cannot tell a failure
 * from a real "0".
 */
package app.net;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.InputStream;

public class StateLoader extends RequestBase {

    /**
     * Starts as "0" from the constructor and is only replaced by a matching element, so a reply
     * with neither element also yields "0".
     */
    private String state;

    public StateLoader(String query) {
        super(query);
        state = "0";
    }

    public String loadState() {

        RootElement root = new RootElement("xml");

        root.getChild("state")
                .setEndTextElementListener(
                        new EndTextElementListener() {

                            @Override
                            public void end(String body) {
                                state = body;
                            }
                        });

        root.getChild("status")
                .setEndTextElementListener(
                        new EndTextElementListener() {

                            @Override
                            public void end(String body) {
                                state = body;
                            }
                        });

        InputStream inputstream = null;
        try {
            inputstream = openStream();
            if (inputstream == null) {
                return "0";
            }
            Xml.parse(inputstream, Xml.Encoding.UTF_8, root.getContentHandler());
            inputstream.close();
            connection.disconnect();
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
            return "0";
        }
        return state;
    }

}
