package network;

import app.net.TextLoader;

/**
 * Downloads the remote Blox shapes JSON. fetch blocks, so callers run it off the main thread; a failed or missing
 * response gives an empty string.
 */
public class RemoteBloxShapesClient {

    private final String url;

    public RemoteBloxShapesClient(String url) {
        this.url = url;
    }

    public String fetch() {
        String text = new TextLoader(url).loadText();
        return text == null || text.equals("0") ? "" : text.trim();
    }
}
