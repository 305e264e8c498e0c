package net;

import app.net.TextLoader;

/**
 * Downloads the text at a URL. fetch blocks, so callers run it off the main thread; a failed or
 * missing response gives an empty string.
 */
public class NetworkRequest {

    private final String url;

    public NetworkRequest(String url) {
        this.url = url;
    }

    public String fetch() {
        String text = new TextLoader(url).loadText();
        return text == null || text.equals("0") ? "" : text.trim();
    }
}
