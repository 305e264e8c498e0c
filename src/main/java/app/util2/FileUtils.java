/*
 * Locates a file and its ".temp" sibling inside a directory, first creating the directory and
 * deleting any plain file in its place. It also writes bytes at an offset of a RandomAccessFile.
 * getFileLength reports the finished file's length, else the temp file's length, else 0.
 */
package app.util2;

import com.bytedance.sdk.openadsdk.oty.sya;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    public static File getFileInDir(String dir, String fileName) {
        File directory = new File(dir);
        // The return values of delete and mkdirs are ignored, and the returned File itself is not
        // created.
        if (directory.isFile()) {
            directory.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, fileName);
    }

    public static long getFileLength(String dir, String fileName) {
        File fileInDir = getFileInDir(dir, fileName);
        if (fileInDir.exists()) {
            return fileInDir.length();
        }
        File tempFile = getTempFile(dir, fileName);
        if (tempFile.exists()) {
            return tempFile.length();
        }
        return 0L;
    }

    /**
     * Writes length bytes from the start of bytes at position; any failure is passed to sya.ycx
     * and then rethrown unchanged.
     */
    public static void writeAt(RandomAccessFile file, byte[] bytes, int position, int length, String tag) throws IOException {
        try {
            file.seek(position);
            file.write(bytes, 0, length);
        } catch (Throwable throwable) {
            sya.ycx(throwable, "", "",
                    "",  69);
            throw throwable;
        }
    }

    public static File getTempFile(String dir, String fileName) {
        File directory = new File(dir);
        if (directory.isFile()) {
            directory.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, fileName + ".temp");
    }
}
