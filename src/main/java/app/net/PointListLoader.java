/*
 * Fetches an XML reply over the connection opened by RequestBase and turns each point element
 * under the xml root into a Point, collecting them into a list. loadPoints first wires android.sax
 * listeners to the element tree, then opens the stream and runs one Xml.parse pass in which the
 * listeners fill the shared points and currentPoint fields. The connection field set by openStream
 * is disconnected here after parsing or on failure, and any failure makes the whole result null
 * rather than a partial list.
 */
package app.net;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.alrilin.android.models.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class PointListLoader extends RequestBase {

    private InputStream stream;
    /**
     * Rebuilt at the start of every loadPoints call, so a second call does not append to the
     * earlier result.
     */
    private ArrayList<Point> points;
    /**
     * The point whose children are being read; replaced at each point start tag and only
     * meaningful between that tag and its end.
     */
    private Point currentPoint;

    public PointListLoader(String query) {
        super(query);
    }

    /**
     * Returns the parsed points, an empty list if the reply has no point elements, or null if the
     * stream could not be opened or parsing threw.
     */
    public ArrayList<Point> loadPoints() {

        RootElement root = new RootElement("xml");
        Element pointElement = root.getChild("point");

        points = new ArrayList<Point>();

        pointElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // A fresh object per point element keeps values of one point from leaking into the
                // next.
                currentPoint = new Point();
            }
        });

        pointElement.setEndElementListener(new EndElementListener() {

            @Override
            public void end() {
                // Children end before their parent, so by now every recognised child value has
                // been written into currentPoint.
                points.add(currentPoint);
            }
        });

        pointElement.getChild("date")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setDate(body);
                    }
                });

        pointElement.getChild("iq")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        // A non-numeric or empty body makes Integer.parseInt throw
                        // NumberFormatException, which escapes Xml.parse into the catch below, so
                        // one bad number discards the whole list; the other numeric fields behave
                        // the same way.
                        currentPoint.setIq(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("memory")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setMemory(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("flexibility")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setFlexibility(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("attention")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setAttention(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("speed")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setSpeed(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("problemsolving")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setProblemsolving(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("math")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setMath(Integer.parseInt(body));
                    }
                });

        pointElement.getChild("language")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        currentPoint.setLanguage(Integer.parseInt(body));
                    }
                });

        try {
            stream = openStream();
            if (stream == null) {
                return null;
            }
            // Parsing is synchronous: all listeners above have run by the time this returns.
            Xml.parse(this.stream, Xml.Encoding.UTF_8, root.getContentHandler());
            stream.close();
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Closing is best-effort and its own IOException is swallowed, since null is returned
            // either way.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
        return points;
    }
}
