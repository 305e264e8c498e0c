/*
 * Converts a signed byte to its unsigned int value; for example, -1 becomes 255.
 */
package app.bytes;

public final class ByteUtils
{
    public static int toUnsigned(byte value)
    {
        return value & 0xFF;
    }
}
