package app.net;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * The host's part for android.util.Xml.parse: Robolectric has no native Expat, so the SAX loaders
 * (PointListLoader, UserLoader, StatusMessageLoader, StatusAccountLoader, StateLoader) would throw
 * UnsatisfiedLinkError. This parses with the JDK's SAX parser instead; robolectric.properties
 * registers it for every test and the start runner.
 */
@Implements(Xml.class)
public class ShadowSaxXml {

    @Implementation
    public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        InputSource source = new InputSource(in);
        source.setEncoding(encoding.name().replace('_', '-'));
        reader.parse(source);
    }
}
