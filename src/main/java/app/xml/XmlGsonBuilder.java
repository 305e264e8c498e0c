/*
 * Collects XML reader options and a parser factory, then builds an XmlGsonParser around a Gson
 * instance. The constructor defaults ignore namespaces, turn strict mode off and leave attributes
 * out.
 */
package app.xml;

import com.google.gson.GsonBuilder;

public class XmlGsonBuilder {
    private final XmlReader.XmlReaderOptions options;
    private GsonBuilder gsonBuilder;
    private XmlParserCreator parserCreator;

    public XmlGsonBuilder() {
        super();
        this.options = new XmlReader.XmlReaderOptions();
        this.options.ignoreNamespaces = true;
        this.options.strictMode = false;
        this.options.includeAttributes = false;
    }

    public XmlGsonParser build() {
        // A plain GsonBuilder is created lazily. Every parser built keeps a reference to this same
        // options object, and building without a parser creator makes the parser constructor
        // throw.
        if (gsonBuilder == null) {
            gsonBuilder = new GsonBuilder();
        }
        return new XmlGsonParser(gsonBuilder.create(), parserCreator, options);
    }

    public XmlGsonBuilder setIncludeAttributes(boolean self) {
        options.includeAttributes = self;
        return this;
    }

    public XmlGsonBuilder setIgnoreNamespaces(boolean namespaces) {
        options.ignoreNamespaces = namespaces;
        return this;
    }

    public XmlGsonBuilder setParserCreator(XmlParserCreator parserCreator) {
        this.parserCreator = parserCreator;
        return this;
    }
}
