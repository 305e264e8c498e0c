/*
 * Turns XML into Java objects by passing an XmlReader, which is a JsonReader, to Gson. A string
 * goes through a StringReader into fromReader, which builds a reader from the stored parser
 * factory and options, lets Gson bind it to the target type, and then requires that nothing is
 * left after that value.
 */
package app.xml;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;

public class XmlGsonParser {
    private final Gson gson;
    private final XmlParserCreator parserCreator;
    private final XmlReader.XmlReaderOptions options;

    XmlGsonParser(Gson gson, XmlParserCreator parserCreator, XmlReader.XmlReaderOptions options) {
        // A missing factory therefore fails at build time rather than on the first parse.
        if (parserCreator == null) {
            throw new NullPointerException("XmlParserCreator is null");
        }
        this.gson = gson;
        this.parserCreator = parserCreator;
        this.options = options;
    }

    private static void checkFullyConsumed(Object object, JsonReader reader) {
        try {
            // A null result skips this check. Leftover tokens raise JsonIOException, and a
            // malformed remainder becomes JsonSyntaxException.
            if ((object != null) && (reader.peek() != JsonToken.END_DOCUMENT)) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException exception) {
            throw new JsonIOException(exception);
        }
    }

    public <T> T fromReader(Reader src, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        XmlReader reader = new XmlReader(src, parserCreator, options);
        Object object = fromXmlReader(reader, typeOfT);
        checkFullyConsumed(object, reader);
        // The cast is unchecked, so a mismatched T surfaces only where the caller uses the result.
        return ((T) object);
    }

    public <T> T fromString(String json, Class<T> classOfT) throws JsonSyntaxException {
        Object object = fromStringWithType(json, classOfT);
        // Primitives.wrap maps a primitive class such as int.class to Integer.class, so the cast
        // also works for primitive targets.
        return (Primitives.wrap(classOfT)).cast(object);
    }

    public <T> T fromStringWithType(String json, Type typeOfT) throws JsonSyntaxException {
        // Null input returns null instead of throwing.
        if (json == null) {
            return null;
        }
        return fromReader(new StringReader(json), typeOfT);
    }

    public <T> T fromXmlReader(XmlReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return gson.fromJson(reader, typeOfT);
    }

    @Override
    public String toString() {
        return gson.toString();
    }
}
