/*
 * Wraps a Saveable's own serialization with an int version header of 1. save writes 1 and then the
 * object; load rejects any other header with IOException before reading. Both methods close the
 * stream passed in, because closing the Data stream closes the one it wraps.
 */
package app.saving;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveHelper {
    public static void save(Saveable s, OutputStream output) throws IOException {
        try (DataOutputStream out = new DataOutputStream(output)) {
            out.writeInt(1);
            s.writeTo(out);
        }
    }

   public static void load(Saveable s, InputStream input) throws IOException {
        try (DataInputStream in = new DataInputStream(input)) {
            final int version = in.readInt();
            if (version != 1) {
                throw new IOException("Invalid saved version found. Should be " + 1 + ", not " + version);
            }
            s.readFrom(in);
        }
    }
}
