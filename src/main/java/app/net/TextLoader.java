/*
 * Reads the whole response as text, with one "\n" after each line, and returns "0" when the stream
 * cannot be opened or reading throws.
 */
package app.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextLoader extends RequestBase {

    /**
     * Reassigned on success before it is returned, so the "0" set in the constructor is never what
     * loadText returns; failures return a literal "0" instead.
     */
    private String text;

    public TextLoader(String query) {
        super(query);
        text = "0";
    }

    public String loadText() {

        InputStream source = null;
        try {
            source = this.openStream();
            if (source == null) {
                return "0";
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(source));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            text = sb.toString();
            source.close();
            connection.disconnect();
        } catch (Exception e) {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception ignored) {
                }
                connection.disconnect();
            }
            return "0";
        }
        return text;
    }

}
