/*
 * Factory interface through which the XML parsing layer obtains a pull parser.
 */
package app.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * Creates XmlPullParser instances.
 */
public interface XmlParserCreator {

    XmlPullParser createParser();

}
