/*
 * State that a type writes to data streams and reads back in the same order.
 */
package app.saving;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Saveable {

    void writeTo(DataOutputStream output) throws IOException;

    void readFrom(DataInputStream input) throws IOException;
}
